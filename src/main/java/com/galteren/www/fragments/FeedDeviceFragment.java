/*
 * Shows one feed sensor reading in an inflated card. The host calls SetData with a list and an
 * index after the view exists, and the chosen entry fills the name, time, weight and a percentage
 * label. The entry's FEED_RATIO also picks one of eleven silo drawables. Tapping that image starts
 * FeedActivity with the entry's four feed values as extras.
 */
package com.galteren.www.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galteren.www.feedprocess.FeedActivity;
import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;

import java.util.ArrayList;

public class FeedDeviceFragment extends Fragment implements reports {

    private View convertView;
    /**
     * These fields are shadowed by SetData's parameters of the same names, and SetData and its
     * click listener read only those parameters.
     */
    private int mPosition=0;
    private ArrayList<Datas> mData=new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // convertView is kept so SetData can look up child views, so SetData called before this
        // runs would dereference null.
        convertView=inflater.inflate(R.layout.lst_feedsensornew,container,false);
        return convertView;
    }

    /**
     * Only index mPosition of the list is read, so the index must be in range and that entry's
     * U_NAME and INSERT_TIME must be non-null for toUpperCase.
     */
    @Override
    public void SetData(ArrayList<Datas> mData, int mPosition) {
        TextView txtname=(TextView)convertView.findViewById(R.id.txtfeedsensorname);
        txtname.setText(mData.get(mPosition).U_NAME.toUpperCase());
        TextView txtdate=(TextView)convertView.findViewById(R.id.txtfeedsensordate);
        txtdate.setText(mData.get(mPosition).INSERT_TIME.toUpperCase());

        TextView txtkgTitle=(TextView)convertView.findViewById(R.id.txtweightfeed);
        txtkgTitle.setText(convertView.getResources().getText(R.string.txtfeedkgack));

        TextView txtrationTitle=(TextView)convertView.findViewById(R.id.txtfeedweightdaily);
        txtrationTitle.setText(convertView.getResources().getText(R.string.txtfeedratioack));

        TextView txtkg=(TextView)convertView.findViewById(R.id.txtweightfeedvalue);
        txtkg.setText(mData.get(mPosition).FEED_RESULT + " kg");

        TextView txtratio=(TextView)convertView.findViewById(R.id.txtweightfeeddailyvalue);
        // Shows the complement of FEED_RATIO, so a ratio of 30 displays "% 70". FEED_RATIO must be
        // an integer string or Integer.valueOf throws NumberFormatException, here and again in the
        // next statement.
        txtratio.setText("% " +  (100-Integer.valueOf(mData.get(mPosition).FEED_RATIO)));

        int ratiovalue=Integer.valueOf(mData.get(mPosition).FEED_RATIO);

        ImageView imgFeedAnim=(ImageView)convertView.findViewById(R.id.imgloadcell);
        // Tapping the silo opens its fill picture with this entry's values.
        imgFeedAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous listener captures this call's list and index parameters, so a tap
                // reads the same entry that SetData displayed.
                Intent intent = new Intent(getActivity(), FeedActivity.class);
                intent.putExtra("FeedRatio", mData.get(mPosition).FEED_RATIO);
                intent.putExtra("FeedResult", mData.get(mPosition).FEED_RESULT);
                intent.putExtra("FeedMax", mData.get(mPosition).FEED_MAX);
                intent.putExtra("Feed", mData.get(mPosition).FEED);
                startActivity(intent);
            }
        });

        // Bands of ten map higher ratios to lower-numbered drawables: 45 falls in 40 to 49 and
        // shows silo6, and anything from 100 up shows silo0. A negative ratio matches no branch,
        // and the image keeps whatever it already had.
        if(ratiovalue>=0 && ratiovalue<10){
            imgFeedAnim.setImageResource(R.drawable.silo10);
        }
        else if(ratiovalue>=10 && ratiovalue<20){
            imgFeedAnim.setImageResource(R.drawable.silo9);
        }
        else if(ratiovalue>=20 && ratiovalue<30){
            imgFeedAnim.setImageResource(R.drawable.silo8);
        }
        else if(ratiovalue>=30 && ratiovalue<40){
            imgFeedAnim.setImageResource(R.drawable.silo7);
        }
        else if(ratiovalue>=40 && ratiovalue<50){
            imgFeedAnim.setImageResource(R.drawable.silo6);
        }
        else if(ratiovalue>=50 && ratiovalue<60){
            imgFeedAnim.setImageResource(R.drawable.silo5);
        }
        else if(ratiovalue>=60 && ratiovalue<70){
            imgFeedAnim.setImageResource(R.drawable.silo4);
        }
        else if(ratiovalue>=70 && ratiovalue<80){
            imgFeedAnim.setImageResource(R.drawable.silo3);
        }
        else if(ratiovalue>=80 && ratiovalue<90){
            imgFeedAnim.setImageResource(R.drawable.silo2);
        }
        else if(ratiovalue>=90 && ratiovalue<100){
            imgFeedAnim.setImageResource(R.drawable.silo1);
        }
        else if(ratiovalue>=100 ){
            imgFeedAnim.setImageResource(R.drawable.silo0);
        }
    }
}
