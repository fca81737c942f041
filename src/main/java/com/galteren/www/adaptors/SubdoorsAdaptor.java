/*
 * Shows one row per Subdoors entry with its S_NAME, and under it the data of the first project
 * that belongs to that subdoor. getView links the two lists by matching both H_CODE and S_CODE
 * between a project and the subdoor at that position. When a project matches, the detail block and
 * its five text views are made visible and filled in; when none matches, or the project list is
 * empty, they are all set to GONE. Both lists come from the constructor and are read afresh on
 * every getView call.
 */
package com.galteren.www.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteren.www.models.Datas;
import com.galteren.www.models.Projects;
import com.galteren.www.models.Subdoors;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.ortamtakip.SubdoorsActivity;

import java.util.ArrayList;

public class SubdoorsAdaptor extends BaseAdapter {

    private ArrayList<Subdoors> mData;
    private ArrayList<Datas> mOutDatas;
    private ArrayList<Projects> mProjects;
    private LayoutInflater mInflater;


    /**
     * Keeps both lists by reference, so projects added to the caller's list later are seen by
     * later getView calls.
     */
    public SubdoorsAdaptor(SubdoorsActivity c, ArrayList<Subdoors> subdoors, ArrayList<Projects> projects)
    {
        mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = subdoors;
        mProjects = projects;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // The row is inflated new each time, so the code sets visibility explicitly in both the
        // match and no-match cases rather than relying on the layout defaults.
        View vi = mInflater.inflate(R.layout.lst_subdoorsnew, null);

        final LinearLayout datas = (LinearLayout)vi.findViewById(R.id.linearDatas);
        final TextView room = (TextView) vi.findViewById(R.id.txtcoopssett);
        room.setText(mData.get(pos).S_NAME.toUpperCase());


        TextView StartDate = (TextView) vi.findViewById(R.id.txtSubProStartDate);
        TextView Age = (TextView) vi.findViewById(R.id.txtSunProAge);
        TextView ChickCount = (TextView) vi.findViewById(R.id.txtSubProChickCount);
        TextView DeadChick = (TextView) vi.findViewById(R.id.txtsubTotalDeadChick);
        TextView SubTotalLiveChick = (TextView) vi.findViewById(R.id.txtSubTotalLiveChick);

        if(mProjects.size() > 0 ) {
            // set to 1 once a project for this subdoor is found
            int matched = 0;
            // The first match wins: for a subdoor with H_CODE "A" and S_CODE "2" and projects
            // (A,1), (A,2), (A,2), the second project is shown and the loop stops before the
            // third.
            for (Projects data : mProjects) {

                // A project with a null H_CODE or S_CODE is skipped instead of compared, so it can
                // never match.
                if(data.H_CODE != null) {
                    if (data.H_CODE.equals(mData.get(pos).H_CODE) && data.S_CODE != null && data.S_CODE.equals(mData.get(pos).S_CODE)) {

                        datas.setVisibility(View.VISIBLE);
                        ChickCount.setVisibility(View.VISIBLE);
                        StartDate.setVisibility(View.VISIBLE);
                        Age.setVisibility(View.VISIBLE);
                        DeadChick.setVisibility(View.VISIBLE);
                        SubTotalLiveChick.setVisibility(View.VISIBLE);

                        StartDate.setText(vi.getResources().getString(R.string.txtProjectStartDate) + "  " + data.ST_DATE);
                        Age.setText(vi.getResources().getString(R.string.age2) + "  " + data.AGE);
                        ChickCount.setText(vi.getResources().getString(R.string.txtChickCountAck) + "  " + data.CHICK_COUNTER);
                        DeadChick.setText(vi.getResources().getString(R.string.txtPeriodReportDeathChickAck) + "  " + data.DEAD_CHICKS);
                        // The live count text is DEAD_CHICKS_DIFF, shown after the liveanimalcount
                        // label with two spaces, the same spacing as the other four values.
                        SubTotalLiveChick.setText(vi.getResources().getString(R.string.liveanimalcount) + "  " + data.DEAD_CHICKS_DIFF);

                        matched = 1;
                        break;
                    }
                }
            }
            // Without a matching project the whole detail block is hidden, which leaves only the
            // upper-cased subdoor name in the row.
            if(matched == 0)
            {
                datas.setVisibility(View.GONE);
                ChickCount.setVisibility(View.GONE);
                StartDate.setVisibility(View.GONE);
                Age.setVisibility(View.GONE);
                DeadChick.setVisibility(View.GONE);
                SubTotalLiveChick.setVisibility(View.GONE);
            }
        }else
        {
            // An empty project list gives the same result as finding no match.
            datas.setVisibility(View.GONE);
            ChickCount.setVisibility(View.GONE);
            StartDate.setVisibility(View.GONE);
            Age.setVisibility(View.GONE);
            DeadChick.setVisibility(View.GONE);
            SubTotalLiveChick.setVisibility(View.GONE);

        }

        return vi;
    }

}
