/*
 * Shows up to ten search strings, one per item_search row. getView inflates a new row on every
 * call and copies the string at that position into its text view; the adapter hands out no item
 * objects or ids.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter.SearchAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavan.homemeal.R;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> listadapter;

    public SearchAdapter(Context context, ArrayList<String> mDataArrays) {
        this.context = context;
        listadapter = mDataArrays;
    }

    @Override
    public int getCount() {
        int total = 0;
        if (listadapter != null) {
            // Caps the count at ten, so a list of 12 shows its first 10; a null list gives no
            // rows.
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
        convertView = LayoutInflater.from(context).inflate(R.layout.item_search, null);

        TextView item_topics_list_textview = (TextView) convertView.findViewById(R.id.item_topics_list_textview);

        if (listadapter.size() > 0) {
            String reg = listadapter.get(position);
            item_topics_list_textview.setText(reg);
        }

        return convertView;
    }
}
