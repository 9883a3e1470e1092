package com.cytavan.homemeal.ui.Adapter.customMadeAadapter;

import android.content.Context;

import com.cytavan.homemeal.R;
import com.cytavan.pickaddress.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 定制送达时间滚轮的文字适配器
 */
public class TimeTextAdapter extends AbstractWheelTextAdapter {
    private ArrayList<String> list;

    /**
     * The wheel reads this list itself, not a copy, for its count and texts. Each text is set into
     * R.id.tempValue of item_choose_time.
     */
    public TimeTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
        super(context, R.layout.item_choose_time, 0, currentItem, maxsize, minsize);
        this.list = list;
        setItemTextResource(R.id.tempValue);
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return list.get(index);
    }
}
