/*
 * Shows a list of reason strings, each with a checkbox, with at most one row checked. setSeletion
 * records the chosen index, redraws the list and returns that reason's text.
 */
package com.cytavan.homemeal.ui.Adapter.orderAdapter.MyOrder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.utils.SpringUtils;

import java.util.List;

public class ReasonAdapter extends BaseAdapter {

    private List<String> list;
    private LayoutInflater inflater;
    /**
     * Index of the checked row; -1 means none, and then setSeletion returns an empty string.
     */
    private int select = -1;

    public ReasonAdapter(List<String> mList, LayoutInflater mInflater){
        list = mList ;
        inflater = mInflater ;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so no checkbox or divider state carries over from
        // an earlier row.
        View view = inflater.inflate(R.layout.item_reason,null);
        TextView tv_reason = (TextView)view.findViewById(R.id.tv_reason);
        CheckBox check_choose = (CheckBox)view.findViewById(R.id.check_choose);
        tv_reason.setText(list.get(position));
        // Only the last row hides its divider line.
        if (position == list.size() - 1) {
            view.findViewById(R.id.line).setVisibility(View.GONE);
        }
        if (position == select && select != -1){
            check_choose.setChecked(true);
            SpringUtils.getSpring(check_choose);
        }else {
            check_choose.setChecked(false);
        }
        return view;

    }

    public void updateList(List<String> mlist){
        list = mlist ;
        this.notifyDataSetChanged();
    }

    public String setSeletion(int position){
        select = position ;
        this.notifyDataSetChanged();
        // With reasons A, B, C, setSeletion(1) checks the second row and returns B, while
        // setSeletion(-1) clears every check and returns "".
        return position == -1? "" : list.get(position);
    }
}
