/*
 * Turns a list of Datas readings into rows of five kinds: feed silo, master panel, sensor panel,
 * empty filler, and one trailing water row. getView picks the kind from MASTER_NUMBER and from the
 * item's U_CODE compared with tempMaster, then writes the kind into the item's CLIENT_TYPE.
 * tempMaster and masterIndex are fields shared between getView calls. The water row reads the item
 * at masterIndex, so its content depends on which rows were bound before it. Each call inflates a
 * fresh layout rather than reusing convertView.
 */
package com.galteren.www.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.DataActivity;
import com.galteren.www.ortamtakip.R;

import java.util.ArrayList;

/**
 * List adapter over Datas readings. Each row's layout depends, through tempMaster, on the row
 * before it in the list, and one extra row at the end shows water.
 */
public class CustomAdaptor extends BaseAdapter {
    private ArrayList<Datas> mData;
    private LayoutInflater mInflater;
    /**
     * U_CODE of the item before the one being bound; a match with the current U_CODE marks the
     * current item as a repeat.
     */
    private String tempMaster="";
    /**
     * Set only in the master branch and read only by the water row, so its value carries over
     * between getView calls.
     */
    private int masterIndex=0;

    /**
     * Takes the inflater from the activity and keeps a reference to the caller's list, so items
     * added or changed there show up on the next rebind.
     */
    public CustomAdaptor(DataActivity activity, ArrayList<Datas> mData) {
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData=mData;

    }

    public int getCount() {
        // One more than the data size, for the trailing water row, or none without data; getItem
        // accepts only positions below mData.size().
        return mData.isEmpty() ? 0 : (mData.size()+1);
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        View lstView;
        // Positions below mData.size() are data rows; the single position equal to the size is the
        // water row.
        if(position<mData.size()){
            // Reset from the previous item on every call, so the chosen kind does not depend on
            // the order in which rows are requested; for position 0 it is empty.
            tempMaster = position > 0 ? mData.get(position - 1).U_CODE : "";
            // MASTER_NUMBER is parsed and integer-divided by 128: 0 to 127 give 0, while 128 gives
            // 1 and 300 gives 2, so any value of at least 128 picks the feed layout. A non-numeric
            // string throws NumberFormatException.
            int number=Integer.valueOf(mData.get(position).MASTER_NUMBER)/128;
        if(number!=0) {
            // The next row with the same U_CODE falls through to the empty layout.
            tempMaster=mData.get(position).U_CODE;
            lstView = mInflater.inflate(R.layout.lst_feedsensor, null);

            ((TextView) lstView.findViewById(R.id.txtfeedsensorname)).setText(mData.get(position).U_NAME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtfeedsensordate)).setText(mData.get(position).INSERT_TIME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtfeedkgack)).setText(lstView.getResources().getText(R.string.txtfeedkgack));
            ((TextView) lstView.findViewById(R.id.txtfeedratioack)).setText(lstView.getResources().getText(R.string.txtfeedratioack));
            ((TextView) lstView.findViewById(R.id.txtfeedsensorkg)).setText(mData.get(position).FEED_RESULT+" kg");
            ((TextView) lstView.findViewById(R.id.txtfeedratio)).setText("% "+(100-Integer.valueOf(mData.get(position).FEED_RATIO)));

            // The ratio label above shows 100 minus this value, so a FEED_RATIO of 30 shows "% 70"
            // and picks silo7.
            int value=Integer.valueOf(mData.get(position).FEED_RATIO);
            ImageView image = (ImageView) lstView.findViewById(R.id.imgFeedSensor);

            // Ten-point bands map 0–9 to silo10 and so on down to 90–99 as silo1, and 100 or more
            // to silo0; for example, 45 falls in 40–49 and gets silo6. A negative ratio matches no
            // branch, and no image is set.
            if(value>=0 && value<10)
                image.setImageResource(R.drawable.silo10);
            else if(value>=10 && value<20)
                image.setImageResource(R.drawable.silo9);
            else if(value>=20 && value<30)
                image.setImageResource(R.drawable.silo8);
            else if(value>=30 && value<40)
                image.setImageResource(R.drawable.silo7);
            else if(value>=40 && value<50)
                image.setImageResource(R.drawable.silo6);
            else if(value>=50 && value<60)
                image.setImageResource(R.drawable.silo5);
            else if(value>=60 && value<70)
                image.setImageResource(R.drawable.silo4);
            else if(value>=70 && value<80)
                image.setImageResource(R.drawable.silo3);
            else if(value>=80 && value<90)
                image.setImageResource(R.drawable.silo2);
            else if(value>=90 && value<100)
                image.setImageResource(R.drawable.silo1);
            else if(value>=100)
                image.setImageResource(R.drawable.silo0);

            // CLIENT_TYPE is written back into the list item itself, so the chosen kind stays on
            // the shared Datas object after the row is built.
            mData.get(position).CLIENT_TYPE="FEED";
        }
        else if(mData.get(position).U_CODE.equals("0") && Integer.valueOf(mData.get(position).MASTER_NUMBER)/128==0
                && !tempMaster.equals(mData.get(position).U_CODE))
        {
            // Master row: U_CODE "0" and not a repeat of the previous code. Its position is kept
            // for the trailing water row, which reads item 0 until a master row has been bound.
            masterIndex=position;
            tempMaster=mData.get(position).U_CODE;
            lstView = mInflater.inflate(R.layout.lst_masterpanel, null);

            ((TextView) lstView.findViewById(R.id.txtmastername)).setText(mData.get(position).U_NAME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtmasterdate)).setText(mData.get(position).INSERT_TIME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtmastertemp)).setText(mData.get(position).TEMPERATURE + " °C");
            ((TextView) lstView.findViewById(R.id.txtmasterhum)).setText("% " + mData.get(position).HUMIDITY);

            // ALARM, ALARM2 and ALARM3 are each shown as alarmOk when equal to "1" and as alarmNo
            // for any other value.
            TextView text = (TextView) lstView.findViewById(R.id.txtalarmr);
            if(mData.get(position).ALARM.equals("1"))
            text.setText(lstView.getResources().getString(R.string.alarmOk));
            else
            text.setText(lstView.getResources().getString(R.string.alarmNo));

            text = (TextView) lstView.findViewById(R.id.txtalarms);
            if(mData.get(position).ALARM2.equals("1"))
            text.setText(lstView.getResources().getString(R.string.alarmOk));
            else
            text.setText(lstView.getResources().getString(R.string.alarmNo));

            text = (TextView) lstView.findViewById(R.id.txtalarmt);
            if(mData.get(position).ALARM3.equals("1"))
            text.setText(lstView.getResources().getString(R.string.alarmOk));
            else
            text.setText(lstView.getResources().getString(R.string.alarmNo));

            mData.get(position).CLIENT_TYPE="MASTER";
        }
        else if(!mData.get(position).U_CODE.equals("0") && !tempMaster.equals(mData.get(position).U_CODE)
                && Integer.valueOf(mData.get(position).MASTER_NUMBER)/128==0)
        {
            // Sensor row: a U_CODE other than "0" that differs from the previous row's code.
            tempMaster=mData.get(position).U_CODE;
            // The sensor panel shows the raw strings with units appended: CO2GAS in ppm, LAMPM in
            // lux, AN12V in Pa and ANNTC in m/s.
            lstView = mInflater.inflate(R.layout.lst_sensorpanel, null);

            ((TextView) lstView.findViewById(R.id.txtsensorname)).setText(mData.get(position).U_NAME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtsensordate)).setText(mData.get(position).INSERT_TIME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtsensortemp)).setText(mData.get(position).TEMPERATURE + " °C");
            ((TextView) lstView.findViewById(R.id.txtsensorhum)).setText("% " + mData.get(position).HUMIDITY);

            ((TextView) lstView.findViewById(R.id.txtsensorco2)).setText(mData.get(position).CO2GAS+" ppm");
            ((TextView) lstView.findViewById(R.id.txtsensorlamp)).setText(mData.get(position).LAMPM + " lux");
            ((TextView) lstView.findViewById(R.id.txtsensorpressure)).setText(mData.get(position).AN12V + " Pa");
            ((TextView) lstView.findViewById(R.id.txtsensorairvelocity)).setText(mData.get(position).ANNTC+" m/s");

            mData.get(position).CLIENT_TYPE="SENSOR";
        } else
        {
            // Reached when MASTER_NUMBER is below 128 and U_CODE equals the previous item's code.
            // For example, with two consecutive items whose U_CODE is "5", the second one gets
            // this empty layout.
            lstView = mInflater.inflate(R.layout.lst_empty, null);
            mData.get(position).CLIENT_TYPE="EMPTY";
        }
        }
        else
        {
            // The extra last row shows the water reading of the most recent master panel
            lstView = mInflater.inflate(R.layout.lst_watersensor, null);

            ((TextView) lstView.findViewById(R.id.txtwaterdailyack)).setText(lstView.getResources().getText(R.string.txtwaterdailyack));
            ((TextView) lstView.findViewById(R.id.txtwaterdaily)).setText(mData.get(masterIndex).WATER + " lt");
            ((TextView) lstView.findViewById(R.id.txtwatersensorname)).setText(mData.get(masterIndex).U_NAME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtwatersensordate)).setText(mData.get(masterIndex).INSERT_TIME.toUpperCase());

        }

        // The row is always newly inflated with a null parent; the convertView passed in is never
        // returned.
        return lstView;
    }
}
