package com.cytavan.pickaddress.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A wheel adapter whose items are text: each item is inflated from itemResource and its text put into the
 * TextView itemTextResource (the root itself when that is 0). The current item's text is maxsize sp, the
 * others minsize sp; the text views made so far are kept for getTestViews().
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Set only in the constructor: the item at this index gets maxsize whatever the wheel later
     * shows.
     */
    private int currentIndex;
    private int maxsize;
    private int minsize;
    /**
     * Every distinct TextView handed out is kept; contains() stops a recycled view from being
     * added twice.
     */
    private ArrayList<View> textViews = new ArrayList<View>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                       int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public ArrayList<View> getTestViews() {
        return textViews;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Out-of-range indexes return null. WheelView never asks for one: blank rows request index
        // 0, and nothing is built when the count is 0.
        if (index < 0 || index >= getItemsCount())
            return null;
        if (cachedView == null)
            cachedView = inflater.inflate(itemResourceId, parent, false);
        // With itemTextResource 0, the inflated root itself must be a TextView, or this cast
        // fails.
        TextView textView = (TextView) (itemTextResourceId == 0 ? cachedView : cachedView.findViewById(itemTextResourceId));
        if (!textViews.contains(textView))
            textViews.add(textView);
        CharSequence text = getItemText(index);
        // A null text becomes empty, so a recycled view does not keep its old text.
        textView.setText(text == null ? "" : text);
        // setTextSize(float) takes sp, so maxsize 18 makes the current item 18sp.
        textView.setTextSize(index == currentIndex ? maxsize : minsize);
        return cachedView;
    }
}
