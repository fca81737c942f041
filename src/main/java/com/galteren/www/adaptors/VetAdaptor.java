/*
 * Shows readings held as "&"-separated strings, one row per array entry, with a name, a time,
 * temperature, humidity and one more value, each beside an icon. getView splits the entry at its
 * position and puts the parts into list_dataitem views. The array is kept as given, and getCount
 * returns its length.
 */
package com.galteren.www.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteren.www.ortamtakip.MainActivity;
import com.galteren.www.ortamtakip.R;

import java.util.StringTokenizer;

public class VetAdaptor extends BaseAdapter
{

    private LayoutInflater mInflater;
    private String[] mData;

    public VetAdaptor(MainActivity c, String[] data)
    {
        mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
    }



    @Override
    public int getCount()
    {
        return mData.length;
    }

    @Override
    public Object getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        // Each entry needs at least six fields; with fewer, nextToken throws
        // NoSuchElementException. StringTokenizer also skips empty fields, so "a&&b" yields two
        // tokens, not three. For example, "R1&10:00&21&60&x&5" gives name R1, time 10:00,
        // temperature 21, humidity 60, skips x and gives data6 as 5.
        StringTokenizer stringTokenizer = new StringTokenizer(mData[pos] , "&");
        String name = stringTokenizer.nextToken();
        String tzaman = stringTokenizer.nextToken();
        String temperature = stringTokenizer.nextToken();
        String humidity = stringTokenizer.nextToken();
        // fifth field is not shown
        stringTokenizer.nextToken();
        String data6 = stringTokenizer.nextToken();

        View vi = mInflater.inflate(R.layout.list_dataitem, null);

        final TextView clientName = (TextView) vi.findViewById(R.id.txtClientName);
        final TextView inserTime = (TextView) vi.findViewById(R.id.txtInsertTime);
        final TextView data2 = (TextView) vi.findViewById(R.id.txtData);
        final ImageView sun = (ImageView) vi.findViewById(R.id.ImageSun);

        final TextView data3 = (TextView) vi.findViewById(R.id.txtDataHum);
        final ImageView hum = (ImageView) vi.findViewById(R.id.ImageHum);

        final TextView data4 = (TextView) vi.findViewById(R.id.txtDataNH3);
        final ImageView nh3 = (ImageView) vi.findViewById(R.id.ImageNH3);

        // With the example entry the texts are "21 °C ", " % 60 " and "5 °C "; the same unit is
        // added after data6.
        String unit = "°C";
        data2.setText(temperature + " " + unit + " ");
        sun.setImageResource(R.mipmap.fridge);
        data3.setText(" % " + humidity + " ");
        hum.setImageResource(R.mipmap.humidity);
        data4.setText( data6 + " " + unit + " ");
        nh3.setImageResource(R.mipmap.medicine);


        // The first two fields are shown exactly as stored, with no parsing or formatting.
        clientName.setText(name);
        inserTime.setText(tzaman);
       return vi;
    }

}
