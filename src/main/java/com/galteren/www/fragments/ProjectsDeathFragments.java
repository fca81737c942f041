/*
 * Starts the death-entry activity for the current project. SetProjects supplies the project list
 * and copies C_CODE, H_CODE and S_CODE from element 0. The button launches DeathGrActivity with
 * those codes as extras only when element 0 has a non-empty project number. Otherwise it shows the
 * no open project message.
 */
package com.galteren.www.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.galteren.www.deathprocess.DeathGrActivity;
import com.galteren.www.models.Projects;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.statics.modStatic;

import java.util.ArrayList;

public class ProjectsDeathFragments extends Fragment  implements projects{

    private View convertView;
    private Button btnAddDeathChick;
    /**
     * Starts empty, so a click before SetProjects shows the no open project message.
     */
    private ArrayList<Projects> mListProjects=new ArrayList<>();

    private String C_CODE;
    private String H_CODE;
    private String S_CODE;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.period_death_entry, container, false);

        btnAddDeathChick=(Button)convertView.findViewById(R.id.btnAddDeathChick);
        btnAddDeathChick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListProjects.size()>0 && !mListProjects.get(0).PROJECT_NUMBER.equals(""))
                {
                    Intent intent = new Intent(getContext(), DeathGrActivity.class);
                    intent.putExtra("C_CODE",C_CODE);
                    intent.putExtra("H_CODE",H_CODE);
                    intent.putExtra("S_CODE",S_CODE);

                    startActivity(intent);
                }else
                {
                    modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.noopenproject),getContext());
                }
            }
        });

        return  convertView;
    }

    @Override
    public void SetProjects(ArrayList<Projects> arrProjects) {
        this.mListProjects=arrProjects;
        // An empty list leaves the three codes unchanged, and the button then refuses to launch
        // because its size check fails.
        if (mListProjects.size()>0)
        {
            C_CODE=mListProjects.get(0).C_CODE;
            H_CODE=mListProjects.get(0).H_CODE;
            S_CODE=mListProjects.get(0).S_CODE;
        }

    }


}
