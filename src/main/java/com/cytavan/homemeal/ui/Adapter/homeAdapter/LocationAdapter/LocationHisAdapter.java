/*
 * Fills a list of location-history rows from a list of strings, showing at most the first ten.
 * getCount caps the row count, and getView inflates item_location_list_history afresh for each row
 * and writes the string at that position into its text view.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter.LocationAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavan.homemeal.R;

import java.util.ArrayList;
import java.util.List;

public class LocationHisAdapter extends BaseAdapter {
    List<String> listadapter = new ArrayList<>();
    Context context;

    public LocationHisAdapter(Context context, List<String> mDataArrays) {
        this.context = context;
        listadapter = mDataArrays;
    }

    @Override
    public int getCount() {
        int total = 0;
        if (listadapter != null) {
            // A list of 15 entries yields 10 rows and one of 4 yields 4; a null list yields 0, so
            // getView is never asked for an index past the cap.
            total = listadapter.size() > 10 ? total = 10 : listadapter.size();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_location_list_history, null);

        TextView location_textview = (TextView) convertView.findViewById(R.id.location_textview);
        if (listadapter != null) {
            String his = listadapter.get(position);
            location_textview.setText(his);
        }

        return convertView;
    }
}
