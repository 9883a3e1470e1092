package com.cytavan.homemeal.ui.Adapter.mineAdapter.MyCustomMade;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.CustomMade.MyCustomRecording;
import com.cytavan.homemeal.utils.DateUtils;

import java.util.List;

/**
 * 定制记录：已下单的定制订单与其状态
 */
public class MyCustomMadeRecoedingRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private RecyclerView recyclerView;
    private List<MyCustomRecording.DataEntity> list;

    public MyCustomMadeRecoedingRecyclerViewAdapter(Context context, RecyclerView recyclerView, List<MyCustomRecording.DataEntity> list) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item layout as the draft list. The ViewHolder holds nothing, so views are
        // found by id on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_custom_made, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unlike drafts, the menu name has no fallback. The state row is the status, two spaces,
        // then the paid total after the "实付款：¥ " label. A null status or total is printed as
        // "null".
        MyCustomRecording.DataEntity d = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_menu_name)).setText(d.getCurrentMenuName());
        ((TextView) holder.itemView.findViewById(R.id.tv_state)).setText(d.getStrStatus() + "  实付款：¥ " + d.getRealTotalPrice());
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(d.getCode() + "  " + DateUtils.ChangeDateFormat2(d.getCreateDate()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
