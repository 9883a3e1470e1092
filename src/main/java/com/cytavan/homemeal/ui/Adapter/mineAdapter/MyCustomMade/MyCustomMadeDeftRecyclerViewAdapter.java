package com.cytavan.homemeal.ui.Adapter.mineAdapter.MyCustomMade;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.CustomMade.MyCustomDraft;
import com.cytavan.homemeal.utils.DateUtils;

import java.util.List;

/**
 * 草稿箱：未完成的定制，显示停在哪一步
 */
public class MyCustomMadeDeftRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private RecyclerView recyclerView;
    private List<MyCustomDraft.DataEntity> list;

    public MyCustomMadeDeftRecyclerViewAdapter(Context context, RecyclerView recyclerView, List<MyCustomDraft.DataEntity> list) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty subclass. Child views are looked up
        // by id on each bind rather than cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_custom_made, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The name falls back to the current card title only when the menu name is null; an empty
        // string is still shown as is. The time row reads: code, two spaces, then the creation
        // date as formatted by DateUtils.ChangeDateFormat2.
        MyCustomDraft.DataEntity d = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_menu_name)).setText(d.getCurrentMenuName() != null ? d.getCurrentMenuName() : d.getCurrentCardTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_state)).setText(d.getStepRemark());
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(d.getCode() + "  " + DateUtils.ChangeDateFormat2(d.getCreateDate()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
