/*
 * Holds the child views of one tea product row, found once when the holder is made so that each
 * bind can reach them directly.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter.TeatimeAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavan.WidgetWarehouse.girdview.NoScrollGridView;
import com.cytavan.homemeal.R;

/***
 * Recycler viewholder
 */
public class TeatimeProductRecyclerViewHolder extends RecyclerView.ViewHolder {
    public ImageView detailImg, detailImgTop;
    /**
     * detailEditText is a plain TextView that shows the chosen count, and the adapter reads its
     * text back to decide which buttons to show.
     */
    public TextView DeatiMeanName, distype, MeanCount, DeatiMeanPrice, detailEditText;

    public NoScrollGridView DeatiratingBar;
    /**
     * Image views used as the minus and plus buttons, which the adapter wires to a shared click
     * listener.
     */
    public ImageView reduce,add;

    /**
     * Each lookup expects the item_teaproduct layout, so the ids must exist in the row that is
     * inflated.
     */
    public TeatimeProductRecyclerViewHolder(View itemView) {
        super(itemView);
        detailImg = (ImageView) itemView.findViewById(R.id.detailImg);
        detailImgTop = (ImageView) itemView.findViewById(R.id.detailImgTop);
        DeatiMeanName = (TextView) itemView.findViewById(R.id.DeatiMeanName);
        distype = (TextView) itemView.findViewById(R.id.distype);
        MeanCount = (TextView) itemView.findViewById(R.id.MeanCount);
        DeatiMeanPrice = (TextView) itemView.findViewById(R.id.DeatiMeanPrice);
        DeatiratingBar = (NoScrollGridView) itemView.findViewById(R.id.DeatiratingBar);

        reduce = (ImageView) itemView.findViewById(R.id.reduce);
        add = (ImageView) itemView.findViewById(R.id.add);
        detailEditText = (TextView) itemView.findViewById(R.id.detailEditText);

    }
}
