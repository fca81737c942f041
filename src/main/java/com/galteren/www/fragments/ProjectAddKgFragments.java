/*
 * Offers a button that opens DeathGrActivity for the current project. SetProjects supplies the
 * project list and copies the C_CODE, H_CODE and S_CODE of its first entry. The click handler
 * forwards those codes only when a first project with a non-empty PROJECT_NUMBER exists, and
 * otherwise shows the noopenproject message through modStatic.ShowInfo.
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

public class ProjectAddKgFragments extends Fragment implements projects {

    private View convertView;
    private Button btnAddChickKg;
    private String C_CODE;
    private String H_CODE;
    private String S_CODE;


    private ArrayList<Projects> mListProjects=new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView=inflater.inflate(R.layout.period_add_animalkg,container,false);

        btnAddChickKg=(Button)convertView.findViewById(R.id.btnAddChickKg);
        btnAddChickKg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before SetProjects is called the list is empty, so the message path runs and the
                // still-null codes are never sent. A null PROJECT_NUMBER would throw here.
                if(mListProjects.size()>0 && !mListProjects.get(0).PROJECT_NUMBER.equals("")){
                    Intent intent = new Intent(getContext(), DeathGrActivity.class);
                    intent.putExtra("C_CODE",C_CODE);
                    intent.putExtra("H_CODE",H_CODE);
                    intent.putExtra("S_CODE",S_CODE);
                    startActivity(intent);
                }else{
                    modStatic.ShowInfo(getResources().getString(R.string.info),getResources().getString(R.string.noopenproject),getContext());
                }
            }
        });

        return convertView;
    }

    @Override
    public void SetProjects(ArrayList<Projects> lstProject) {
        // The caller's list is kept by reference. An empty list leaves the three codes at their
        // previous values, and the click check then takes the message path because the list is
        // empty.
        mListProjects=lstProject;

        if(mListProjects.size()>0){
            C_CODE = this.mListProjects.get(0).C_CODE;
            H_CODE = this.mListProjects.get(0).H_CODE;
            S_CODE = this.mListProjects.get(0).S_CODE;
        }
    }
}
