/*
 * Shows feed orders from an array of '&'-joined strings. getView splits each entry into a
 * FeedOrder, inflates a new list_order row on every call without reusing convertView, and fills
 * the row's five TextViews. It also translates the numeric close code into a status label.
 */
package com.galteren.www.adaptors;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteren.www.models.FeedOrder;
import com.galteren.www.order.FeedOrderActivity;
import com.galteren.www.ortamtakip.R;

import java.util.StringTokenizer;

public class FeedAdaptor extends BaseAdapter {

    private LayoutInflater mInflater;
    private String[] mData = null;

    public FeedAdaptor(FeedOrderActivity context, String[] mContentList) {
        mInflater = (LayoutInflater) (context.getSystemService(context.LAYOUT_INFLATER_SERVICE));
        mData = mContentList;
    }

    public int getCount() {
        return mData.length;
    }

    /**
     * Returns the raw '&'-joined string for the row, not a parsed FeedOrder.
     */
    public Object getItem(int position) {
        return mData[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        FeedOrder order = new FeedOrder();
        // Fields are read in the order code, quantity, close code, insert time, order number.
        // Fewer than five non-empty fields makes nextToken throw NoSuchElementException, because
        // StringTokenizer skips empty fields between adjacent '&'.
        StringTokenizer rows = new StringTokenizer(mData[position],"&");
        order.F_CODE = rows.nextToken();
        order.QORDER = rows.nextToken();
        order.ORDER_CLOSE = rows.nextToken();
        order.INSERT_TIME = rows.nextToken();
        order.ORDER_NUMBER = rows.nextToken();

        convertView = mInflater.inflate(R.layout.list_order, null);
        TextView mSetDateOrder = (TextView) convertView.findViewById(R.id.mSetDateOrder);
        TextView mSetOrderNumber = (TextView) convertView.findViewById(R.id.mSetOrderNumber);
        TextView mSetFeedAck = (TextView) convertView.findViewById(R.id.mSetFeedAck);
        TextView mSetOrderClose = (TextView) convertView.findViewById(R.id.mSetOrderClose);
        TextView mSetQuantity = (TextView) convertView.findViewById(R.id.mSetQuantity);

        mSetDateOrder.setText(order.INSERT_TIME);
        mSetOrderNumber.setText(convertView.getResources().getString(R.string.adpFeedOrderNumber) + order.ORDER_NUMBER);
        mSetFeedAck.setText(order.F_CODE);

        // Codes "0" to "3" map in turn to the adpFeedWaitAppr, adpFeedApproved, adpFeedDelivered
        // and adpFeedDelivery strings. Any other value leaves the status text as the freshly
        // inflated layout has it.
        if (order.ORDER_CLOSE.equals("0"))
            mSetOrderClose.setText(convertView.getResources().getString(R.string.adpFeedWaitAppr));
        else if (order.ORDER_CLOSE.equals("1"))
            mSetOrderClose.setText(convertView.getResources().getString(R.string.adpFeedApproved));
        else if (order.ORDER_CLOSE.equals("2"))
            mSetOrderClose.setText(convertView.getResources().getString(R.string.adpFeedDelivered));
        else if (order.ORDER_CLOSE.equals("3"))
            mSetOrderClose.setText(convertView.getResources().getString(R.string.adpFeedDelivery));
        // A QORDER of "250" shows as the adpFeedQuantity label followed by "250 Kg".
        mSetQuantity.setText(convertView.getResources().getString(R.string.adpFeedQuantity) + order.QORDER + " Kg");

        return convertView;
    }

}
