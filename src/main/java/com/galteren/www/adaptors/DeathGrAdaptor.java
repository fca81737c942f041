/*
 * Renders each entry of a string array as one list row of death records. getView splits the entry
 * at '&' into six fields and writes them, with labels from string resources, into the six
 * TextViews of raw_layout. An inflated row keeps its TextView lookups in a Holder stored as the
 * view tag, so a recycled row is only refilled.
 */
package com.galteren.www.adaptors;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteren.www.ortamtakip.R;

import java.util.StringTokenizer;

public class DeathGrAdaptor extends BaseAdapter {
    /**
     * One entry per row. The array length is the row count, and each entry must carry at least six
     * '&'-separated fields.
     */
    private String[] mDeathChick;
    private Activity mContext;

    public DeathGrAdaptor(Activity context, String[] deathChick) {
        mContext = context;
        mDeathChick = deathChick;
    }

    @Override
    public int getCount() {
        return mDeathChick.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // Each row holds six '&'-separated fields.
        StringTokenizer token = new StringTokenizer(mDeathChick[position], "&");
        // StringTokenizer merges adjacent delimiters and skips empty fields, so an entry with
        // fewer than six non-empty fields makes a nextToken call throw NoSuchElementException. For
        // "D&T&3&2400&150&850" the fields go, in order, to date, text, death count, weight, total
        // dead and remaining.
        String mSetDate = token.nextToken();
        String mSetText = token.nextToken();
        String mSetDeathCount = token.nextToken();
        String mSetGr = token.nextToken();
        String mSetAllChick = token.nextToken();
        String mSetDiffChick = token.nextToken();

        Holder holder;
        // A fresh row is inflated and its views looked up once; a recycled row brings them back
        // through its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = mContext.getLayoutInflater().inflate(R.layout.raw_layout, null);
            holder.mSetText = (TextView) convertView.findViewById(R.id.mSetText);
            holder.mSetDeathCount = (TextView) convertView.findViewById(R.id.mSetDeathCount);
            holder.mSetDate = (TextView) convertView.findViewById(R.id.mSetDate);
            holder.mSetGr = (TextView) convertView.findViewById(R.id.mSetGr);
            holder.mSetAllChick = (TextView) convertView.findViewById(R.id.mSetAllChick);
            holder.mSetDiffChick = (TextView) convertView.findViewById(R.id.mSetDiffChick);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        holder.mSetDate.setText(mSetDate);
        // The day label follows the text value, while the other four labels come before their
        // values.
        holder.mSetText.setText(mSetText + convertView.getResources().getString(R.string.adpDeathDay));
        holder.mSetDeathCount.setText(convertView.getResources().getString(R.string.adpDeathCount) + mSetDeathCount);
        holder.mSetGr.setText(convertView.getResources().getString(R.string.adpDeathWeight) + mSetGr);
        holder.mSetAllChick.setText(convertView.getResources().getString(R.string.adpDeathTotaldead) + mSetAllChick);
        holder.mSetDiffChick.setText(convertView.getResources().getString(R.string.adpDeathRemainin) + mSetDiffChick);

        return convertView;
    }

    /**
     * Caches the six TextViews of one row so refills skip findViewById.
     */
    private class Holder {
        TextView mSetText;
        TextView mSetAllChick;
        TextView mSetDate;
        TextView mSetDeathCount;
        TextView mSetDiffChick;
        TextView mSetGr;
    }
}
