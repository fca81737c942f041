/*
 * Shows the alarm settings of a single Settings record as a fixed list of seven rows, for the
 * TEMPERATURE, HUMIDITY, CO2, TEMPSENSE, AIRV, WATER and FEED values. Each row displays min and
 * max limits plus a switch bound to that sensor's *_CONT flag. Toggling a switch writes "1" or "0"
 * into the record at index 0 and recomputes its NOTIFICATION flag. It then starts a ParameterTask
 * that serializes the whole record to JSON and passes it to modStatic.makeRequest off the main
 * thread. The list must hold at least one record, since every row and the task read mData.get(0).
 */
package com.galteren.www.adaptors;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.galteren.www.models.Settings;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.settings.SettingsListActivity;
import com.galteren.www.statics.modStatic;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsettingsAdaptor extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Only the first element is read or written. In the display, a *_CONT value of "1" means
     * enabled and anything else shows as off.
     */
    private ArrayList<Settings> mData;
    private View satirView = null;

    /**
     * Keeps the caller's list by reference, so the listener's writes change the caller's Settings
     * object as well.
     */
    public NewsettingsAdaptor(SettingsListActivity activity, ArrayList<Settings> list) {
        mInflater = (LayoutInflater) (activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE));
        mData = list;
    }

    @Override
    public int getCount() {
        // Fixed at seven to match switch cases 0 to 6 in getView, one row per sensor of the single
        // record.
        return 7;
    }

    @Override
    public Object getItem(int position) {
        // Every position maps to the same record, because the rows are fields of one settings
        // object rather than separate items.
        return mData.get(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder;

        // Lookups happen once per inflated row; recycled rows bring their Holder back through the
        // view tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lst_newsettings, null);

            holder = new Holder();

            holder.txtsettingsack = (TextView) convertView.findViewById(R.id.txtsettingsack);
            holder.txtsettingsmin = (TextView) convertView.findViewById(R.id.txtsettingsmin);
            holder.txtsettingsmax = (TextView) convertView.findViewById(R.id.txtsettingsmax);
            holder.swsettings = (Switch) convertView.findViewById(R.id.swsettings);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgnewsettings);

            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        // The switch carries its row position so the listener below can tell which *_CONT field to
        // change, even after the view has been recycled for another row.
        holder.swsettings.setTag(position);

        // Each row shows one sensor of the single settings record.
        switch (position) {
            case 0:
                holder.txtsettingsmin.setVisibility(View.VISIBLE);
                holder.txtsettingsmax.setVisibility(View.VISIBLE);
                holder.txtsettingsack.setText(convertView.getResources().getString(R.string.txtsensorname));
                holder.txtsettingsmin.setText("Min.: " + mData.get(0).TEMPERATURE_MIN + " °C");
                holder.txtsettingsmax.setText("Max.: " + mData.get(0).TEMPERATURE_MAX + " °C");
                holder.imgIcon.setImageResource(R.drawable.sicaklik);

                // Only the exact string "1" checks the switch. Any other text unchecks it, and a
                // null TEMP_CONT would throw NullPointerException; the same rule holds for each
                // sensor below.
                if (mData.get(0).TEMP_CONT.equals("1"))
                    holder.swsettings.setChecked(true);
                else
                    holder.swsettings.setChecked(false);
                break;
            case 1:
                holder.txtsettingsmin.setVisibility(View.VISIBLE);
                holder.txtsettingsmax.setVisibility(View.VISIBLE);
                holder.txtsettingsack.setText(convertView.getResources().getString(R.string.txtsensornamehum));
                holder.txtsettingsmin.setText("Min.:% " + mData.get(0).HUMIDITY_MIN);
                holder.txtsettingsmax.setText("Max.:% " + mData.get(0).HUMIDITY_MAX);
                holder.imgIcon.setImageResource(R.drawable.nem);

                if (mData.get(0).HUM_CONT.equals("1"))
                    holder.swsettings.setChecked(true);
                else
                    holder.swsettings.setChecked(false);
                break;
            case 2:
                holder.txtsettingsmax.setVisibility(View.VISIBLE);
                holder.txtsettingsack.setText(convertView.getResources().getString(R.string.co2list));
                holder.txtsettingsmin.setText("Min.: " + mData.get(0).CO2_MIN + " ppm");
                // CO2 shows only its maximum: the min text is still set but hidden.
                holder.txtsettingsmin.setVisibility(View.INVISIBLE);
                holder.txtsettingsmax.setText("Max.: " + mData.get(0).CO2_MAX + " ppm");
                holder.imgIcon.setImageResource(R.drawable.karbondioksit);

                if (mData.get(0).CO2_CONT.equals("1"))
                    holder.swsettings.setChecked(true);
                else
                    holder.swsettings.setChecked(false);
                break;
            case 3:
                holder.txtsettingsmin.setVisibility(View.VISIBLE);
                holder.txtsettingsmax.setVisibility(View.VISIBLE);
                holder.txtsettingsack.setText(convertView.getResources().getString(R.string.tempsense));
                holder.txtsettingsmin.setText("Min.: " + mData.get(0).TEMPSENSE_MIN + " °C");
                holder.txtsettingsmax.setText("Max.: " + mData.get(0).TEMPSENSE_MAX + " °C");
                holder.imgIcon.setImageResource(R.drawable.hissedilen);

                if (mData.get(0).TEMPSENSE_CONT.equals("1"))
                    holder.swsettings.setChecked(true);
                else
                    holder.swsettings.setChecked(false);
                break;
            case 4:
                holder.txtsettingsmin.setVisibility(View.VISIBLE);
                holder.txtsettingsmax.setVisibility(View.VISIBLE);
                holder.txtsettingsack.setText(convertView.getResources().getString(R.string.txtsensornameAirv));
                holder.txtsettingsmin.setText("Min.: " + mData.get(0).AIRV_MIN + "m/s");
                holder.txtsettingsmax.setText("Max.: " + mData.get(0).AIRV_MAX + "m/s");
                holder.imgIcon.setImageResource(R.drawable.havahizi);

                if (mData.get(0).AIRV_CONT.equals("1"))
                    holder.swsettings.setChecked(true);
                else
                    holder.swsettings.setChecked(false);
                break;
            case 5:
                holder.txtsettingsmax.setVisibility(View.VISIBLE);
                holder.txtsettingsack.setText(convertView.getResources().getString(R.string.watersensor));
                holder.txtsettingsmin.setText("Min.: " + mData.get(0).WATER_MIN + " lt");
                // Water likewise shows only its maximum.
                holder.txtsettingsmin.setVisibility(View.INVISIBLE);
                holder.txtsettingsmax.setText("Max.: " + mData.get(0).WATER_MAX + " lt");
                holder.imgIcon.setImageResource(R.drawable.suikon);

                if (mData.get(0).WATER_CONT.equals("1"))
                    holder.swsettings.setChecked(true);
                else
                    holder.swsettings.setChecked(false);
                break;
            case 6:
                holder.txtsettingsack.setText(convertView.getResources().getString(R.string.feedUpper));
                holder.txtsettingsmin.setVisibility(View.VISIBLE);
                // Feed is the reverse and shows only its minimum.
                holder.txtsettingsmax.setVisibility(View.INVISIBLE);
                holder.txtsettingsmin.setText("Min.: " + mData.get(0).FEED_MIN + " kg");
                holder.txtsettingsmax.setText("Max.: " + mData.get(0).FEED_MAX + " kg");
                holder.imgIcon.setImageResource(R.drawable.silo7);

                if (mData.get(0).FEED_CONT.equals("1"))
                    holder.swsettings.setChecked(true);
                else
                    holder.swsettings.setChecked(false);
                break;
        }


        // Each bind installs a new listener that replaces the earlier one. It is set after the
        // setChecked calls above, so those calls do not reach this listener.
        holder.swsettings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {

                // Unboxes the Integer position stored by setTag; case n updates the same sensor
                // that getView's case n displays.
                switch ((int) v.getTag()) {
                    case 0:
                        // holder.swsettings is the switch this listener is attached to, so
                        // its state matches isChecked.
                        if (holder.swsettings.isChecked())
                           mData.get(0).TEMP_CONT = "1";
                        else
                           mData.get(0).TEMP_CONT = "0";
                        break;
                    case 1:
                        if (holder.swsettings.isChecked())
                           mData.get(0).HUM_CONT = "1";
                        else
                           mData.get(0).HUM_CONT = "0";
                        break;
                    case 2:
                        if (holder.swsettings.isChecked())
                            mData.get(0).CO2_CONT = "1";
                        else
                            mData.get(0).CO2_CONT = "0";
                        break;
                    case 3:
                        if (holder.swsettings.isChecked())
                            mData.get(0).TEMPSENSE_CONT = "1";
                        else
                            mData.get(0).TEMPSENSE_CONT = "0";
                        break;
                    case 4:
                        if (holder.swsettings.isChecked())
                            mData.get(0).AIRV_CONT = "1";
                        else
                            mData.get(0).AIRV_CONT = "0";
                        break;
                    case 5:
                        if (holder.swsettings.isChecked())
                            mData.get(0).WATER_CONT = "1";
                        else
                            mData.get(0).WATER_CONT = "0";
                        break;
                    case 6:
                        if (holder.swsettings.isChecked())
                            mData.get(0).FEED_CONT = "1";
                        else
                            mData.get(0).FEED_CONT = "0";
                        break;
                }

                // Notifications stay on while any sensor check is enabled.
                if (mData.get(0).TEMP_CONT.equals("1") || mData.get(0).HUM_CONT.equals("1") || mData.get(0).LAMP_CONT.equals("1") ||
                        mData.get(0).CO2_CONT.equals("1") || mData.get(0).AIRV_CONT.equals("1") || mData.get(0).PRESSURE_CONT.equals("1") ||
                        mData.get(0).WATER_CONT.equals("1") || mData.get(0).FEED_CONT.equals("1") || mData.get(0).TEMPSENSE_CONT.equals("1"))
                    mData.get(0).NOTIFICATION = "1";
                else
                    mData.get(0).NOTIFICATION = "0";

                // NOTIFICATION is recomputed before the task starts, so the sent JSON carries the
                // new value. The check also reads LAMP_CONT and PRESSURE_CONT, which have no row
                // here. For example, turning FEED_CONT off while it is the only "1" among the nine
                // flags sets NOTIFICATION to "0". Every toggle sends the full record, not just the
                // changed field.
                new ParameterTask("", "", "").execute();

            }
        });
        return convertView;
    }

    /**
     * Caches one row's views; the final holder in getView is captured by that row's switch
     * listener.
     */
    private class Holder {
        TextView txtsettingsack;
        TextView txtsettingsmin;
        TextView txtsettingsmax;
        Switch swsettings;
        ImageView imgIcon;
    }

    /**
     * Builds and sends the settings request. doInBackground reads mData.get(0) when it runs, so
     * any values changed between execute() and that moment are sent too.
     */
    public class ParameterTask extends AsyncTask<Void, Void, Void> {

        private final String mCcode;
        private final String mHcode;
        private final String mState;
        private final String resultIndoor = "";
        String mJson = "";

        ParameterTask(String cCode, String hCode, String state) {
            mCcode = cCode;
            mHcode = hCode;
            mState = state;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Builds a flat JSON object whose keys mirror the Settings field names, then hands its
         * string form to modStatic.makeRequest with modStatic.urlParameterApi. This runs on a
         * worker thread, so it must not touch views.
         */
        @Override
        protected Void doInBackground(Void... params) {

            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject.put("ID", mData.get(0).ID);
                jsonObject.put("C_CODE", mData.get(0).C_CODE);
                jsonObject.put("H_CODE", mData.get(0).H_CODE);

                jsonObject.put("TEMP_CONT", mData.get(0).TEMP_CONT);
                jsonObject.put("TEMPERATURE_MIN", mData.get(0).TEMPERATURE_MIN);
                jsonObject.put("TEMPERATURE_MAX", mData.get(0).TEMPERATURE_MAX);

                jsonObject.put("HUM_CONT", mData.get(0).HUM_CONT);
                jsonObject.put("HUMIDITY_MIN", mData.get(0).HUMIDITY_MIN);
                jsonObject.put("HUMIDITY_MAX", mData.get(0).HUMIDITY_MAX);

                // Lamp values are sent as fixed "0" strings rather than read from the record.
                jsonObject.put("LAMP_CONT", "0");
                jsonObject.put("LAMP_MIN", "0");
                jsonObject.put("LAMP_MAX", "0");

                jsonObject.put("TEMPSENSE_CONT", mData.get(0).TEMPSENSE_CONT);
                jsonObject.put("TEMPSENSE_MIN", mData.get(0).TEMPSENSE_MIN);
                jsonObject.put("TEMPSENSE_MAX", mData.get(0).TEMPSENSE_MAX);

                jsonObject.put("CO2_CONT", mData.get(0).CO2_CONT);
                jsonObject.put("CO2_MIN", mData.get(0).CO2_MIN);
                jsonObject.put("CO2_MAX", mData.get(0).CO2_MAX);

                jsonObject.put("NOTIFICATION", mData.get(0).NOTIFICATION);
                jsonObject.put("TWITTER", mData.get(0).TWITTER);
                jsonObject.put("EMAIL", mData.get(0).EMAIL);

                // Pressure, like lamp, is sent as fixed "0" values.
                jsonObject.put("PRESSURE_CONT", "0");
                jsonObject.put("PRESSURE_MIN", "0");
                jsonObject.put("PRESSURE_MAX", "0");

                jsonObject.put("WATER_CONT", mData.get(0).WATER_CONT);
                jsonObject.put("WATER_MIN", mData.get(0).WATER_MIN);
                jsonObject.put("WATER_MAX", mData.get(0).WATER_MAX);

                jsonObject.put("AIRV_CONT", mData.get(0).AIRV_CONT);
                jsonObject.put("AIRV_MIN", mData.get(0).AIRV_MIN);
                jsonObject.put("AIRV_MAX", mData.get(0).AIRV_MAX);

                jsonObject.put("FEED_CONT", mData.get(0).FEED_CONT);
                jsonObject.put("FEED_MIN", mData.get(0).FEED_MIN);
                jsonObject.put("FEED_MAX", mData.get(0).FEED_MAX);

                // Both user keys carry the same shared modStatic.user_id.
                jsonObject.put("S_USER_ID", modStatic.user_id);
                jsonObject.put("USER_ID", modStatic.user_id);

                // If any put throws JSONException, control jumps past this call and no request is
                // made; the task returns null either way.
                modStatic.makeRequest(modStatic.urlParameterApi, jsonObject.toString());

            } catch (JSONException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
        }
    }


}
