/*
 * Builds one list row per Datas item, choosing the layout from the item's sensor flags, each
 * compared with "1". getView tests the flags in a fixed order: silo, then the environmental group,
 * electric, water, load cell, scales and weather. Each matching flag inflates a new layout that
 * replaces the one before it, so the last matching flag in that order decides the row. When no
 * flag is "1", the row is whatever convertView was passed in.
 */
package com.galteren.www.adaptors;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteren.www.models.DataChild;
import com.galteren.www.models.Datas;
import com.galteren.www.ortamtakip.R;

import java.util.List;

public class DataModifiedAdaptor extends BaseAdapter {

    private Activity _context;
    /**
     * Items to display; getCount and getItem read this list directly, so there is one row per item
     * and no extra rows.
     */
    private List<Datas> _listDataHeader;
    private List<DataChild> _listDataChild;
    private LayoutInflater mInflater;

    /**
     * Keeps references to the given lists and takes the inflater from the activity.
     */
    public DataModifiedAdaptor(Activity context, List<Datas> listDataHeader,
                                 List<DataChild> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return _listDataHeader.size();
    }

    public Object getItem(int position) {
        return _listDataHeader.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    public View getView(final int groupPosition, View convertView, ViewGroup parent) {
        // Each sensor flag picks a layout; later matching flags replace the earlier view
        View lstView=convertView;

        // Every flag is tested by calling equals on the field, so a null flag throws
        // NullPointerException. FEED_RATIO must parse as an int; the label shows 100 minus it, so
        // 25 shows "% 75".
        if(_listDataHeader.get(groupPosition).SILO_SENSOR.equals("1")) {
            lstView = mInflater.inflate(R.layout.lst_feedsensornew, null);

            ((TextView) lstView.findViewById(R.id.txtfeedsensorname)).setText(_listDataHeader.get(groupPosition).U_NAME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtfeedsensordate)).setText(_listDataHeader.get(groupPosition).INSERT_TIME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtweightfeed)).setText(lstView.getResources().getText(R.string.txtfeedkgack));
            ((TextView) lstView.findViewById(R.id.txtfeedweightdaily)).setText(lstView.getResources().getText(R.string.txtfeedratioack));
            ((TextView) lstView.findViewById(R.id.txtweightfeedvalue)).setText(_listDataHeader.get(groupPosition).FEED_RESULT + " kg");
            ((TextView) lstView.findViewById(R.id.txtweightfeeddailyvalue)).setText("% " + (100 - Integer.valueOf(_listDataHeader.get(groupPosition).FEED_RATIO)));

            int value = Integer.valueOf(_listDataHeader.get(groupPosition).FEED_RATIO);
            ImageView image = (ImageView) lstView.findViewById(R.id.imgloadcell);

            // Ten-point bands pick the image: 0–9 gives silo10, 10–19 gives silo9, and so on to
            // 90–99 as silo1, with 100 or more as silo0. For example, 72 falls in 70–79 and gets
            // silo3. A negative ratio matches no band, and no image is set.
            if (value >= 0 && value < 10)
                image.setImageResource(R.drawable.silo10);
            else if (value >= 10 && value < 20)
                image.setImageResource(R.drawable.silo9);
            else if (value >= 20 && value < 30)
                image.setImageResource(R.drawable.silo8);
            else if (value >= 30 && value < 40)
                image.setImageResource(R.drawable.silo7);
            else if (value >= 40 && value < 50)
                image.setImageResource(R.drawable.silo6);
            else if (value >= 50 && value < 60)
                image.setImageResource(R.drawable.silo5);
            else if (value >= 60 && value < 70)
                image.setImageResource(R.drawable.silo4);
            else if (value >= 70 && value < 80)
                image.setImageResource(R.drawable.silo3);
            else if (value >= 80 && value < 90)
                image.setImageResource(R.drawable.silo2);
            else if (value >= 90 && value < 100)
                image.setImageResource(R.drawable.silo1);
            else if (value >= 100)
                image.setImageResource(R.drawable.silo0);
        }

        // Any of these nine flags selects the combined sensor list layout, which replaces a silo
        // layout chosen above. In it, each reading sits in its own container that is shown or
        // hidden by its flag.
        if(_listDataHeader.get(groupPosition).TEMP_SENSOR.equals("1") ||
                _listDataHeader.get(groupPosition).HUM_SENSOR.equals("1") ||
                _listDataHeader.get(groupPosition).LAMP_SENSOR.equals("1") ||
                _listDataHeader.get(groupPosition).CO2_SENSOR.equals("1") ||
                _listDataHeader.get(groupPosition).AIRV_SENSOR.equals("1") ||
                _listDataHeader.get(groupPosition).AIRV5_SENSOR.equals("1") ||
                _listDataHeader.get(groupPosition).TEMPSENSE_SENSOR.equals("1") ||
                _listDataHeader.get(groupPosition).PRESSURE_SENSOR.equals("1") ||
                _listDataHeader.get(groupPosition).FRIDGE_SENSOR.equals("1")) {

            lstView = mInflater.inflate(R.layout.lst_sensorlist,null);

            ((TextView) lstView.findViewById(R.id.txtheadersensorname)).setText(_listDataHeader.get(groupPosition).U_NAME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtheadersensordate)).setText(_listDataHeader.get(groupPosition).INSERT_TIME.toUpperCase());

            // row is reassigned to each reading's container in turn, and each one is given an
            // explicit visibility.
            LinearLayout row = (LinearLayout) lstView.findViewById(R.id.linearTemp);
            // The temperature container is hidden only when neither TEMP_SENSOR nor FRIDGE_SENSOR
            // is "1". When both are "1", TEMPERATURE is shown and FRIDGE is not, because
            // TEMP_SENSOR is tested first.
            if(!_listDataHeader.get(groupPosition).TEMP_SENSOR.equals("1") &&
                    !_listDataHeader.get(groupPosition).FRIDGE_SENSOR.equals("1"))
            {
                row.setVisibility(View.GONE);
            }
            else if(_listDataHeader.get(groupPosition).TEMP_SENSOR.equals("1"))
            {
                ((TextView) lstView.findViewById(R.id.txtsensorvalue)).setText(_listDataHeader.get(groupPosition).TEMPERATURE + " °C");
                row.setVisibility(View.VISIBLE);
            }
            else if(_listDataHeader.get(groupPosition).FRIDGE_SENSOR.equals("1"))
            {
                ((TextView) lstView.findViewById(R.id.txtsensorvalue)).setText(_listDataHeader.get(groupPosition).FRIDGE + " °C");
                row.setVisibility(View.VISIBLE);
            }
            else
            {
                row.setVisibility(View.VISIBLE);
            }

            // Each remaining container follows one pattern: if its flag is "1", the value is
            // filled with its unit and the container shown; otherwise it is set GONE and takes no
            // space.
            row = (LinearLayout) lstView.findViewById(R.id.linearHum);
            if(_listDataHeader.get(groupPosition).HUM_SENSOR.equals("1"))
            {
                ((TextView) lstView.findViewById(R.id.txtsensorvaluehum)).setText("% "+_listDataHeader.get(groupPosition).HUMIDITY);
                row.setVisibility(View.VISIBLE);
            }
            else
            {
                row.setVisibility(View.GONE);
            }

            row = (LinearLayout) lstView.findViewById(R.id.linearLamp);
            if(_listDataHeader.get(groupPosition).LAMP_SENSOR.equals("1"))
            {
                ((TextView) lstView.findViewById(R.id.txtsensorvalueLamp)).setText(_listDataHeader.get(groupPosition).LAMPM +" Lux" );
                row.setVisibility(View.VISIBLE);
            }
            else
            {
                row.setVisibility(View.GONE);
            }

            row = (LinearLayout) lstView.findViewById(R.id.linearCo2);
            if(_listDataHeader.get(groupPosition).CO2_SENSOR.equals("1"))
            {
                ((TextView) lstView.findViewById(R.id.txtsensorvalueCo2)).setText(_listDataHeader.get(groupPosition).CO2GAS+" ppm");
                row.setVisibility(View.VISIBLE);
            }
            else
            {
                row.setVisibility(View.GONE);
            }

            row = (LinearLayout) lstView.findViewById(R.id.linearAirv);
            // Either air velocity flag shows the same ANNTC value, in m/s.
            if(_listDataHeader.get(groupPosition).AIRV_SENSOR.equals("1") ||
                    _listDataHeader.get(groupPosition).AIRV5_SENSOR.equals("1"))
            {
                ((TextView) lstView.findViewById(R.id.txtsensorvalueAirv)).setText(_listDataHeader.get(groupPosition).ANNTC +" m/s");
                row.setVisibility(View.VISIBLE);
            }
            else
            {
                row.setVisibility(View.GONE);
            }

            row = (LinearLayout) lstView.findViewById(R.id.linearPress);
            // PRESSURE is shown in Pa here.
            if(_listDataHeader.get(groupPosition).PRESSURE_SENSOR.equals("1"))
            {
                ((TextView) lstView.findViewById(R.id.txtsensorvaluePress)).setText(_listDataHeader.get(groupPosition).PRESSURE +" Pa");
                row.setVisibility(View.VISIBLE);
            }
            else
            {
                row.setVisibility(View.GONE);
            }

            row = (LinearLayout) lstView.findViewById(R.id.linearTempSense);
            // TEMP_SENSE is shown in °C, in a container separate from the main temperature.
            if(_listDataHeader.get(groupPosition).TEMPSENSE_SENSOR.equals("1"))
            {
                ((TextView) lstView.findViewById(R.id.txtsensorvalueTempSense)).setText(_listDataHeader.get(groupPosition).TEMP_SENSE +" °C");
                row.setVisibility(View.VISIBLE);
            }
            else
            {
                row.setVisibility(View.GONE);
            }

        }

        // The electric layout replaces any layout chosen above. ALARM, ALARM2 and ALARM3 fill the
        // three phase fields in that order, each showing alarmOk for "1" and alarmNo for anything
        // else.
        if(_listDataHeader.get(groupPosition).ELECTRIC_SENSOR.equals("1")) {
            lstView = mInflater.inflate(R.layout.lst_elektric,null);

            TextView sensoren=(TextView)lstView.findViewById(R.id.txtheadersensornameelectric);

            TextView sensorde=(TextView)lstView.findViewById(R.id.txtheadersensordateelectric);
            TextView sensorr=(TextView)lstView.findViewById(R.id.txtsensorrphasevalue);
            TextView sensors=(TextView)lstView.findViewById(R.id.txtsensorsphasevalue);
            TextView sensort=(TextView)lstView.findViewById(R.id.txtsensortphasevalue);

            sensoren.setText(_listDataHeader.get(groupPosition).U_NAME.toUpperCase());
            sensorde.setText(_listDataHeader.get(groupPosition).INSERT_TIME.toUpperCase());
            if(_listDataHeader.get(groupPosition).ALARM.equals("1"))
                sensorr.setText(lstView.getResources().getString(R.string.alarmOk));
            else
                sensorr.setText(lstView.getResources().getString(R.string.alarmNo));
            if(_listDataHeader.get(groupPosition).ALARM2.equals("1"))
                sensors.setText(lstView.getResources().getString(R.string.alarmOk));
            else
                sensors.setText(lstView.getResources().getString(R.string.alarmNo));
            if(_listDataHeader.get(groupPosition).ALARM3.equals("1"))
                sensort.setText(lstView.getResources().getString(R.string.alarmOk));
            else
                sensort.setText(lstView.getResources().getString(R.string.alarmNo));
        }

        // The water layout shows WATER in litres beside a fixed label from resources, and replaces
        // any earlier layout.
        if(_listDataHeader.get(groupPosition).WATER_SENSOR.equals("1")) {
            lstView = mInflater.inflate(R.layout.lst_watersensornew,null);

            ((TextView) lstView.findViewById(R.id.txtheadersensornamewaternew)).setText(_listDataHeader.get(groupPosition).U_NAME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtheadersensordatewaternew)).setText(_listDataHeader.get(groupPosition).INSERT_TIME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtsensornamewaternew)).setText(lstView.getResources().getText(R.string.txtwaternewdailyack));
            ((TextView) lstView.findViewById(R.id.txtsensorwaternewvalue)).setText(_listDataHeader.get(groupPosition).WATER + " lt");
        }

        // The load cell layout uses the same name and date ids as the silo layout; LOADCELL and
        // FEED_DAILY are both shown in KG.
        if(_listDataHeader.get(groupPosition).LOADCELL_SENSOR.equals("1")) {
            lstView = mInflater.inflate(R.layout.lst_weightfeed,null);

            ((TextView) lstView.findViewById(R.id.txtfeedsensorname)).setText(_listDataHeader.get(groupPosition).U_NAME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtfeedsensordate)).setText(_listDataHeader.get(groupPosition).INSERT_TIME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtweightfeedvalue)).setText(_listDataHeader.get(groupPosition).LOADCELL+" KG");
            ((TextView) lstView.findViewById(R.id.txtweightfeeddailyvalue)).setText(_listDataHeader.get(groupPosition).FEED_DAILY +" KG");
        }
        // In the scales layout, ALIVE_COUNT is set as text with no unit, while SCALES and
        // UNIT_ALIVE get " KG".
        if(_listDataHeader.get(groupPosition).SCALES_SENSOR.equals("1")) {
            lstView = mInflater.inflate(R.layout.lst_weight,null);

            ((TextView) lstView.findViewById(R.id.txtheadersensornameweight)).setText(_listDataHeader.get(groupPosition).U_NAME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtheadersensordateweight)).setText(_listDataHeader.get(groupPosition).INSERT_TIME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtweighttotal)).setText(_listDataHeader.get(groupPosition).SCALES+" KG");
            ((TextView) lstView.findViewById(R.id.txtalivecount)).setText(_listDataHeader.get(groupPosition).ALIVE_COUNT);
            ((TextView) lstView.findViewById(R.id.txtunitalivecount)).setText(_listDataHeader.get(groupPosition).UNIT_ALIVE+" KG");
        }
        // Weather is tested last, so when WEATHER_SENSOR is "1" its layout replaces every other
        // one. Its name and value fields show TEMPERATURE in °C and HUMIDITY as a percentage.
        if(_listDataHeader.get(groupPosition).WEATHER_SENSOR.equals("1")) {
            lstView = mInflater.inflate(R.layout.list_outside,null);

            ((TextView) lstView.findViewById(R.id.txtheadersensorname)).setText(_listDataHeader.get(groupPosition).U_NAME.toUpperCase());
            ((TextView) lstView.findViewById(R.id.txtheadersensordate)).setText(_listDataHeader.get(groupPosition).INSERT_TIME.toUpperCase());
            TextView sensorn=(TextView)lstView.findViewById(R.id.txtsensorname);
            TextView sensorv=(TextView)lstView.findViewById(R.id.txtsensorvalue);
            sensorn.setText(_listDataHeader.get(groupPosition).TEMPERATURE+" °C");
            sensorv.setText("% "+_listDataHeader.get(groupPosition).HUMIDITY);

        }
        // Returns the last layout chosen. When no flag equals "1", this is the convertView passed
        // in, untouched, and may be null.
        return lstView;
    }
}
