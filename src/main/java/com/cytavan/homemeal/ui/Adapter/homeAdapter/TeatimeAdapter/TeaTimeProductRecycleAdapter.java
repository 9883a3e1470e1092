/*
 * Shows tea products as rows in a RecyclerView and keeps, in step with them, a list of DownOrder
 * counts that the add and reduce buttons change. The constructor builds one DownOrder per product
 * with a count of zero. Each binding reads the count back from that list, because row views are
 * recycled and cannot hold it. After each add or reduce, the whole list goes to the
 * TeatimeProductFragment found by tag through addBottomBar. Clicks on a whole row reach the item
 * listener with the row's adapter position, and clicks on the image open a product screen.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter.TeatimeAdapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Home.TeaProduct;
import com.cytavan.homemeal.model.Order.DownOrder;
import com.cytavan.homemeal.ui.ActToFrag.ActToFragActivity;
import com.cytavan.homemeal.ui.Adapter.StarAdapter;
import com.cytavan.homemeal.ui.fragment.Home.teatime.TeatimeProductFragment;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.cytavan.homemeal.utils.SpringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/***
 * Home page product display adapter
 */
public class TeaTimeProductRecycleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Must be a FragmentActivity, because onBindViewHolder casts it to one to reach its fragment
     * manager.
     */
    private Activity context;
    private TeaTimeProductRecyOnItemClickListener recyOnItemClickListener;
    private TeaTimeProductRecyOnClickListener recyOnClickListener;
    private LayoutInflater layoutInflater;
    private List<TeaProduct.TeaPro> teaList;
    /**
     * Used only to turn a clicked row view back into its adapter position.
     */
    private RecyclerView recyclerView;
    /**
     * One entry per product, in the order of the list given to the constructor. The menu id is the
     * key, and entries are only created there. The counts live here rather than in the views, so
     * they survive scrolling and rebinding.
     */
    private List<DownOrder> downOrders = new ArrayList<>();
    private List<Integer> numList = new ArrayList<>();

    /**
     * Builds the order list from the products as they are when the adapter is made, each starting
     * at count 0.
     */
    public TeaTimeProductRecycleAdapter(Activity context, RecyclerView recyclerView, List<TeaProduct.TeaPro> teaList) {
        this.recyclerView = recyclerView;
        this.teaList = teaList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        for (TeaProduct.TeaPro Menu : teaList) {
            DownOrder downOrder = new DownOrder();
            downOrder.setNum(0);
            // The price is turned into text by string concatenation.
            downOrder.setOrderMoney(Menu.getPrice() + "");
            downOrder.setOrderName(Menu.getMenuName());
            downOrder.setMenuId(Menu.getId());
            downOrder.setOrderType(0);
            downOrders.add(downOrder);
        }
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the parent's layout params but lets RecyclerView
        // attach the view itself.
        View mView = layoutInflater.inflate(R.layout.item_teaproduct, parent, false);
        TeatimeProductRecyclerViewHolder mViewHolder = new TeatimeProductRecyclerViewHolder(mView);
        // Every row routes its click to this adapter's onClick, which forwards it to the item
        // listener.
        mView.setOnClickListener(this);
        mViewHolder.setIsRecyclable(true);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TeatimeProductRecyclerViewHolder viewHolder = (TeatimeProductRecyclerViewHolder) holder;
        FragmentActivity activity = (FragmentActivity) context;
        // The fragment that receives the order list is looked up with its simple class name as the
        // tag.
        final TeatimeProductFragment teatimeFragment = (TeatimeProductFragment) activity.getSupportFragmentManager().findFragmentByTag(TeatimeProductFragment.class.getSimpleName());
        if (teaList == null || teaList.size() == 0)
            return;
        final TeaProduct.TeaPro teapro = teaList.get(position);
        if (teapro != null) {
            viewHolder.DeatiMeanName.setText(teapro.getMenuName());
        }
        if (teapro.getFirstImageUrl() != null) {
            ImageLoader.getInstance().displayImage("http://images.example/" + teapro.getFirstImageUrl(), viewHolder.detailImg, ImageLoaderUtils.getDisplayImageOptions());
        }

        // Opens ActToFragActivity, passing the char 'k' under "fragtype" and the product id under
        // "MenuID".
        viewHolder.detailImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ActToFragActivity.class).putExtra("fragtype", 'k').putExtra("MenuID", teapro.getId()));
            }
        });

        // A fresh StarAdapter is made on each bind to draw the product's star value in the grid.
        StarAdapter adapter = new StarAdapter(context, teapro.getMenuStar());
        viewHolder.DeatiratingBar.setAdapter(adapter);

        viewHolder.MeanCount.setText("剩余" + teapro.getNum() + "份");
        viewHolder.DeatiMeanPrice.setText("¥ " + teapro.getPrice() + "/份");

        // The spicy badge is shown only when the taste equals the fixed literal and is gone for
        // any other taste.
        if (teapro.getTaste() != null) {
            if (teapro.getTaste().equals("辣")) {

                viewHolder.distype.setVisibility(View.VISIBLE);
            } else {
                viewHolder.distype.setVisibility(View.GONE);
            }
        }
        if (teapro.isIsSuggest()) {
            viewHolder.detailImgTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.detailImgTop.setVisibility(View.GONE);
        }

        // One listener serves both the add and reduce buttons, which are told apart by view id.
        // The order entry is found through the product's menu id, not the row position. When the
        // product's stock number is 0, a click changes nothing.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int downPosition = getPostion(teaList.get(position).getId());
                if (teaList.get(position).getNum() == 0) {

                } else {
                    switch (view.getId()) {
                        case R.id.add:
                            String s = viewHolder.detailEditText.getText().toString();
                            // Add only increments. The stock limit is kept by hiding the add
                            // button further down, not by a check here.
                            int countNum = downOrders.get(downPosition).getNum() + 1;
                            downOrders.get(downPosition).setNum(countNum);
                            viewHolder.detailEditText.setText("" + downOrders.get(downPosition).getNum());
                            SpringUtils.getSpring(viewHolder.detailEditText);
                            teatimeFragment.addBottomBar(downOrders);
                            break;
                        case R.id.reduce:

                            // Reduce stops at zero, but the bottom bar is still refreshed even
                            // when nothing changed.
                            if (downOrders.get(downPosition).getNum() > 0) {
                                String reduce = viewHolder.detailEditText.getText().toString();
                                int countNumreduce = downOrders.get(downPosition).getNum() - 1;
                                downOrders.get(downPosition).setNum(countNumreduce);
                                viewHolder.detailEditText.setText("" + downOrders.get(downPosition).getNum());
                            }

                            SpringUtils.getSpring(viewHolder.detailEditText);
                            teatimeFragment.addBottomBar(downOrders);
                            break;
                    }
                    // Visibility follows the shown text. At "0" the minus button and the count are
                    // hidden, while the add button is left to the stock check below.
                    if (!viewHolder.detailEditText.getText().toString().equals("0")) {
                        viewHolder.reduce.setVisibility(View.VISIBLE);
                        viewHolder.detailEditText.setVisibility(View.VISIBLE);
                        viewHolder.add.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.reduce.setVisibility(View.INVISIBLE);
                        viewHolder.detailEditText.setVisibility(View.INVISIBLE);
                    }
                    // The add button is hidden once the count reaches stock. For example, with
                    // stock 3, a count of 3 hides it and a count of 2 shows it.
                    if (downOrders.get(downPosition).getNum()>= teaList.get(position).getNum()){
                        viewHolder.add.setVisibility(View.INVISIBLE);
                    }else{
                        viewHolder.add.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // Restores this product's saved count into the recycled view before the visibility rules
        // run.
        viewHolder.detailEditText.setText(""+ downOrders.get(getPostion(teaList.get(position).getId())).getNum());
        if (!viewHolder.detailEditText.getText().toString().equals("0")) {
            viewHolder.reduce.setVisibility(View.VISIBLE);
            viewHolder.detailEditText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.reduce.setVisibility(View.INVISIBLE);
            viewHolder.detailEditText.setVisibility(View.INVISIBLE);
        }
        // At bind time, add is hidden only when stock is above 0 and fully taken. A product with
        // stock 0 keeps a visible add button whose clicks are ignored.
        if (teapro.getNum() > 0 && downOrders.get(getPostion(teapro.getId())).getNum() >= teapro.getNum()) {
            viewHolder.add.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.add.setVisibility(View.VISIBLE);
        }
        viewHolder.add.setOnClickListener(click);
        viewHolder.reduce.setOnClickListener(click);
    }


    /**
     * Linear scan that returns the index of the last order with this menu id, or 0 if none
     * matches. For example, ids [5, 7, 9] with MenuID 7 give 1.
     */
    private int getPostion(int MenuID) {
        int position = 0;
        for (int i = 0; i < downOrders.size(); i++) {
            if (MenuID == downOrders.get(i).getMenuId())
                position = i;
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return teaList.size();
    }


    /**
     * Does nothing until setOnItemClick has stored a listener.
     */
    @Override
    public void onClick(View view) {

        if (recyOnItemClickListener != null) {
            final int itemPosition = recyclerView.getChildPosition(view);
            recyOnItemClickListener.onItemClick(view, itemPosition);
        }
    }


    public void setOnItemClick(TeaTimeProductRecyOnItemClickListener onItemClick) {
        this.recyOnItemClickListener = onItemClick;
    }

    public void setOnRecyClick(TeaTimeProductRecyOnClickListener onClick) {

        this.recyOnClickListener = onClick;
    }

    /**
     * Callback for whole-row clicks, receiving the clicked view and its adapter position.
     */
    public interface TeaTimeProductRecyOnItemClickListener {
        void onItemClick(View view, int position);

    }

    public interface TeaTimeProductRecyOnClickListener {
        void OnRecyClick(View view, int position);

    }


}
