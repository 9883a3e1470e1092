package com.cytavan.WidgetWarehouse.popWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A drop-down text menu (a PopupWindow holding a list of the given items); a tapped item is reported by
 * its position to the listener set with setOnItemClick. It wraps the PopupWindow rather than extending it, so
 * that showAtLocation has only the View form (a generic findViewById argument would fit both of PopupWindow's).
 */
public class MenuListPopWindow {

    public interface MenuListClickListener {
        void onItemClick(View v, int position);
    }

    private MenuListClickListener listener;
    private final PopupWindow window;

    public MenuListPopWindow(Context context, List<String> items) {
        window = new PopupWindow(context);
        ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before setOnItemClick is called are dropped.
                if (listener != null)
                    listener.onItemClick(view, position);
            }
        });
        window.setContentView(list);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with a background let the back key and outside
        // touches dismiss the popup.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }

    public void setOnItemClick(MenuListClickListener listener) {
        this.listener = listener;
    }
}
