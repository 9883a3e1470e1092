/*
 * Holds the home list's header row, the auto-scrolling banner and its dot indicator, looked up
 * once from the inflated header layout so the adapter can configure them on every bind.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytavan.WidgetWarehouse.viewflow.CircleFlowIndicator;
import com.cytavan.WidgetWarehouse.viewflow.MyViewFlow;
import com.cytavan.homemeal.R;

public class HomeListHeadView extends RecyclerView.ViewHolder {

    MyViewFlow viewflowCommAdv; //幻灯轮播控件
    CircleFlowIndicator indicCommAdv; //轮播小圆点控件

    public HomeListHeadView(View itemView) {
        super(itemView);

        viewflowCommAdv = (MyViewFlow) itemView.findViewById(R.id.viewflowCommAdv);
        indicCommAdv = (CircleFlowIndicator) itemView.findViewById(R.id.indicCommAdv);

    }
}
