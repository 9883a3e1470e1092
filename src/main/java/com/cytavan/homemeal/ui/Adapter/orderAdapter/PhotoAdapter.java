/*
 * Shows local photo files as adapter rows, with an optional delete badge on each. A delete removes
 * the path from the shared list, redraws the rows, and passes the list back to
 * EvaluateOrderFragment.setPhoto with the index given at construction, so the fragment knows which
 * entry's photos changed.
 */
package com.cytavan.homemeal.ui.Adapter.orderAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.ui.fragment.Order.EvaluateOrderFragment;
import com.cytavan.homemeal.utils.RotateImageViewAware;
import com.cytavan.homemeal.utils.SpringUtils;
import com.cytavan.homemeal.utils.UniversalImageLoadTool;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private boolean is_showDelete;
    private List<String> list;
    private EvaluateOrderFragment evaluateOrderFragment;
    private int index;

    public PhotoAdapter(Context context, List<String> list, boolean is_showDelete, EvaluateOrderFragment evaluateOrderFragment, int index) {
        this.list = list;
        this.is_showDelete = is_showDelete;
        inflater = LayoutInflater.from(context);
        this.evaluateOrderFragment = evaluateOrderFragment;
        this.index = index;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each row gets
        // fresh listeners.
        View view = inflater.inflate(R.layout.item_photo, null);
        ImageView img_show = (ImageView) view.findViewById(R.id.img_show);
        ImageView img_delete_photo = (ImageView) view.findViewById(R.id.img_delete_photo);
        if (is_showDelete) {
            img_delete_photo.setVisibility(View.VISIBLE);
            SpringUtils.getSpring(img_delete_photo);
        } else {
            img_delete_photo.setVisibility(View.INVISIBLE);
        }
        img_delete_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal uses the position this row was built for. notifyDataSetChanged then
                // rebuilds every row, so the remaining rows have their new positions before the
                // next tap.
                list.remove(position);
                PhotoAdapter.this.notifyDataSetChanged();
                evaluateOrderFragment.setPhoto(index, list);
            }
        });
        UniversalImageLoadTool.disPlay("file://" + list.get(position), new RotateImageViewAware(img_show, "file://" + list.get(position)), R.mipmap.ic_launcher);
        return view;
    }

    public void showDeleteItem(boolean delete) {
        System.out.println("VVVVVVVVVBBBBBBBBBBBBBBBBBB:" + delete);
        // Setting the flag alone would not redraw visible rows. notifyDataSetChanged makes getView
        // run again so the badges appear or vanish.
        this.is_showDelete = delete;
        notifyDataSetChanged();
    }

    public boolean getDeleteItem() {
        return this.is_showDelete;
    }
}
