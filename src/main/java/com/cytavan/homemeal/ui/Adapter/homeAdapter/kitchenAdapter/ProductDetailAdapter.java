/*
 * Builds the four fixed rows of one product's detail list: row 0 is the header with a quantity
 * stepper, row 1 is the food description, source and food images, row 2 is the comments, and row 3
 * is the kitchen environment images. The constructor seeds one DownOrder from the product detail
 * and the passed count. The stepper clicks change that same order and hand it to the
 * ProductDetailFragment looked up by tag, through addBottomBar. Construction needs a
 * FragmentActivity context, that fragment already registered under its class simple name, and a
 * numeric count string.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter.kitchenAdapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavan.WidgetWarehouse.girdview.NoScrollGridView;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Home.Comment;
import com.cytavan.homemeal.model.Home.Detail;
import com.cytavan.homemeal.model.Home.ProductTotal;
import com.cytavan.homemeal.model.Order.DownOrder;
import com.cytavan.homemeal.ui.Adapter.StarAdapter;
import com.cytavan.homemeal.ui.fragment.Home.kitchen.ProductDetailFragment;
import com.cytavan.homemeal.utils.SpringUtils;
import com.cytavan.homemeal.widget.NoScrollListView;

import java.util.List;

public class ProductDetailAdapter extends BaseAdapter {
    /**
     * VIEW_TYPE serves both as the row count and as the type count, so TYPE_1 to TYPE_4 must stay
     * in 0..3, the range Android accepts for getItemViewType.
     */
    final int VIEW_TYPE = 4;    //  view种类
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;

    private LayoutInflater inflater;
    Context context;

    /**
     * One order object lives for the whole adapter, so each rebind and each click reads and writes
     * the same quantity.
     */
    private DownOrder downOrder = new DownOrder(); // 下单
    FragmentActivity activity;
    ProductDetailFragment productDetailFragment;
    private ProductTotal productTotal;  // 总的数据
    private String MenuSelectCount;    // 传入的菜品数量

    public ProductDetailAdapter(Context context, ProductTotal productTotal, String MenuSelectCount, int TypeCount) {
        this.context = context;
        // The cast throws ClassCastException for a non-FragmentActivity context;
        // productDetailFragment comes out null if no fragment carries that tag, and the stepper
        // and bind code then call it unchecked.
        activity = (FragmentActivity) context;
        //通过传入的Activity对象来获取Fragment
        productDetailFragment = (ProductDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(ProductDetailFragment.class.getSimpleName());

        this.productTotal = productTotal;
        this.MenuSelectCount = MenuSelectCount;

        // Integer.parseInt throws NumberFormatException for a null or non-numeric count, so the
        // caller must pass digits such as "1".
        downOrder.setNum(Integer.parseInt(MenuSelectCount));
        // Reads getData().getDetail() with no null check, so the detail must already be loaded
        // when the adapter is built, even though getView checks it again later.
        downOrder.setMenuId(productTotal.getData().getDetail().getId());
        downOrder.setOrderMoney(productTotal.getData().getDetail().getPrice());
        downOrder.setOrderType(TypeCount);
        downOrder.setOrderName(productTotal.getData().getDetail().getMenuName());
    }

    /**
     * 此方法根据当前列表项的选择，返回不同的ViewType，来表示不同的列表项样式
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        int current_type = TYPE_1;
        // Maps a position onto a type by remainder, for example position 2 to TYPE_3; with
        // getCount fixed at 4, only positions 0 to 3 occur, so each type appears once.
        switch (position % VIEW_TYPE) {
            case 0:
                current_type = TYPE_1;
                break;
            case 1:
                current_type = TYPE_2;
                break;
            case 2:
                current_type = TYPE_3;
                break;
            case 3:
                current_type = TYPE_4;
                break;
        }
        return current_type;
    }

    /**
     * 返回layout的种类数
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getCount() {
        // The row count is always four, whatever the data holds; a row with missing data is still
        // inflated, just left unbound.
        return VIEW_TYPE;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int current_type = getItemViewType(position);
        ViewHolder1 viewholder1 = null;
        ViewHolder2 viewholder2 = null;
        ViewHolder3 viewholder3 = null;
        ViewHolder4 viewholder4 = null;

        // A fresh row is inflated with the layout for its type, and its holder is stored in the
        // tag so a recycled view can skip the findViewById calls.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            switch (current_type) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.fragment_kitchen_product_layout1, parent, false);
                    viewholder1 = new ViewHolder1();
                    findView1(viewholder1, convertView);
                    convertView.setTag(viewholder1);
                    break;
                case TYPE_2:
                    convertView = inflater.inflate(R.layout.fragment_kitchen_product_layout3, parent, false);
                    viewholder2 = new ViewHolder2();
                    findView2(viewholder2, convertView);
                    convertView.setTag(viewholder2);
                    break;
                case TYPE_3:
                    convertView = inflater.inflate(R.layout.fragment_kitchen_layout5, parent, false);
                    viewholder3 = new ViewHolder3();
                    findView3(viewholder3, convertView);
                    convertView.setTag(viewholder3);
                    break;
                case TYPE_4:
                    convertView = inflater.inflate(R.layout.fragment_kitchen_product_layout2, parent, false);
                    viewholder4 = new ViewHolder4();
                    findView4(viewholder4, convertView);
                    convertView.setTag(viewholder4);
                    break;
            }
        } else {
            // The tag cast is correct only because the list recycles views by type, so a recycled
            // view always matches current_type.
            switch (current_type) {
                case TYPE_1:
                    viewholder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    viewholder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_3:
                    viewholder3 = (ViewHolder3) convertView.getTag();
                    break;
                case TYPE_4:
                    viewholder4 = (ViewHolder4) convertView.getTag();
                    break;
            }
        }
        // When productTotal or a row's section is null, the row is returned inflated but not
        // filled, showing the layout's defaults.
        if (productTotal != null) {
            switch (current_type) {
                case TYPE_1:
                    if (productTotal.getData().getDetail() != null)
                        layout01(viewholder1);
                    break;
                case TYPE_2:
                    if (productTotal.getData().getDetail() != null)
                        layout02(viewholder2);
                    break;
                case TYPE_3:
                    if (productTotal.getData().getComment() != null)
                        layout03(viewholder3);
                    break;
                case TYPE_4:
                    if (productTotal.getData().getImg() != null)
                        layout04(viewholder4);
                    break;
            }
        }
        return convertView;
    }

    private class ViewHolder1 {
        TextView mealsName;
        NoScrollGridView ratingBar;
        TextView distype;
        TextView foodtag;
        TextView meanMoney;
        TextView meanCount;
        TextView detailEditText;
        ImageView add;
        ImageView reduce;
    }

    private void findView1(ViewHolder1 holder1, View convertView) {
        holder1.mealsName = (TextView) convertView.findViewById(R.id.mealsName);
        holder1.distype = (TextView) convertView.findViewById(R.id.distype);
        holder1.ratingBar = (NoScrollGridView) convertView.findViewById(R.id.ratingBar);
        holder1.foodtag = (TextView) convertView.findViewById(R.id.foodtag);
        holder1.mealsName = (TextView) convertView.findViewById(R.id.mealsName);
        holder1.meanMoney = (TextView) convertView.findViewById(R.id.meanMoney);
        holder1.meanCount = (TextView) convertView.findViewById(R.id.meanCount);

        holder1.reduce = (ImageView) convertView.findViewById(R.id.reduce);
        holder1.detailEditText = (TextView) convertView.findViewById(R.id.detailEditText);
        holder1.add = (ImageView) convertView.findViewById(R.id.add);
    }

    /**
     * 属性赋值
     *
     * @param holder1
     */
    private void layout01(final ViewHolder1 holder1) {
        // Held as final so that the click listener below can read the stock count when it runs
        // later.
        final Detail detail = productTotal.getData().getDetail();

        holder1.mealsName.setText(detail.getMenuName());

        // This shows the passed count first; further down the text is overwritten with downOrder's
        // number, which may have changed since construction.
        holder1.detailEditText.setText(MenuSelectCount);
        // distype is shown only for that one taste string and hidden for any other value; an empty
        // or null taste leaves its visibility as it was.
        if (!TextUtils.isEmpty(detail.getTaste())) {
            if (detail.getTaste().equals("辣")) {
                holder1.distype.setVisibility(View.VISIBLE);
            } else {
                holder1.distype.setVisibility(View.GONE);
            }
        }
        // A new StarAdapter is built on every bind of this row, fed with the menu's star value.
        StarAdapter starad = new StarAdapter(context, detail.getMenuStar());
        holder1.ratingBar.setAdapter(starad);
        holder1.foodtag.setText(detail.getTag());
        // For example, a price of 12 displays as "¥ 12/份".
        holder1.meanMoney.setText("¥ " + detail.getPrice() + "/份");
        holder1.meanCount.setText("剩余" + detail.getNum() + "份");

        /**
         * 监听器事件
         */
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 只有数量总数大于零时才可以变
                if (detail.getNum() > 0) {
                    // The guard above means that with zero stock both buttons do nothing. Add has
                    // no upper bound of its own; once the order reaches stock, the check below
                    // hides the add button. For example, with stock 3 and count 2, a tap gives 3,
                    // and 3 >= 3 hides add.
                    switch (view.getId()) {
                        case R.id.add:
                            String countNum_add = holder1.detailEditText.getText().toString();
                            countNum_add = (downOrder.getNum() + 1) + "";
                            downOrder.setNum(Integer.parseInt(countNum_add));
                            holder1.detailEditText.setText("" + downOrder.getNum());
                            SpringUtils.getSpring(holder1.detailEditText);
                            // The fragment receives the same DownOrder instance each time, not a
                            // copy, so it sees the later changes to it.
                            productDetailFragment.addBottomBar(downOrder);
                            break;
                        case R.id.reduce:
                            // Reduce stops at zero, but the spring animation and addBottomBar
                            // still run at zero, even when the count did not change.
                            if (downOrder.getNum() > 0) {
                                String countNum_reduce = holder1.detailEditText.getText().toString();
                                countNum_reduce = (downOrder.getNum() - 1) + "";
                                downOrder.setNum(Integer.parseInt(countNum_reduce));
                                holder1.detailEditText.setText("" + downOrder.getNum());
                            }
                            SpringUtils.getSpring(holder1.detailEditText);
                            productDetailFragment.addBottomBar(downOrder);
                            break;
                    }

                    // Decided from the displayed text. At "0" the minus button and the counter
                    // turn invisible while add stays visible, so the user can start again from
                    // zero.
                    if (!holder1.detailEditText.getText().toString().equals("0")) {
                        holder1.reduce.setVisibility(View.VISIBLE);
                        holder1.detailEditText.setVisibility(View.VISIBLE);
                        holder1.add.setVisibility(View.VISIBLE);
                    } else {
                        holder1.reduce.setVisibility(View.INVISIBLE);
                        holder1.detailEditText.setVisibility(View.INVISIBLE);
                    }

                    //  最大值的操作
                    if (downOrder.getNum() >= detail.getNum()) {
                        // INVISIBLE rather than GONE keeps the stepper's layout space, so the
                        // other controls do not shift when the button hides.
                        holder1.add.setVisibility(View.INVISIBLE);
                    } else {
                        holder1.add.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // 点击事件
        holder1.add.setOnClickListener(click);
        // Both buttons share one listener, which branches on the clicked view's id.
        holder1.reduce.setOnClickListener(click);

        // 在底部显示数量
        holder1.detailEditText.setText("" + downOrder.getNum());
        // Every bind of row 0 pushes the order to the fragment again, so its bottom bar is
        // refreshed on each redraw as well as on clicks.
        productDetailFragment.addBottomBar(downOrder);
        // Repeats the click handler's visibility rules, so a freshly bound row starts in the same
        // state a click would leave it in.
        if (!holder1.detailEditText.getText().toString().equals("0")) {
            holder1.reduce.setVisibility(View.VISIBLE);
            holder1.detailEditText.setVisibility(View.VISIBLE);
        } else {
            holder1.reduce.setVisibility(View.INVISIBLE);
            holder1.detailEditText.setVisibility(View.INVISIBLE);
        }
        //  达到库存上限时隐藏加号
        if (downOrder.getNum() >= detail.getNum()) {
            // For example, with stock 0 and count 0, the test 0 >= 0 hides add at once.
            holder1.add.setVisibility(View.INVISIBLE);
        } else {
            holder1.add.setVisibility(View.VISIBLE);
        }
    }


    /**
     * viewHolder2 视图
     */
    private class ViewHolder2 {
        /**
         * txt2 holds the food description and txt4 the food source, as filled in by layout02.
         */
        TextView txt2;
        TextView txt4;
        NoScrollListView noscroll_list;
    }

    private void findView2(ViewHolder2 holder2, View convertView) {
        holder2.txt2 = (TextView) convertView.findViewById(R.id.txt2);
        holder2.txt4 = (TextView) convertView.findViewById(R.id.txt4);
        holder2.noscroll_list = (NoScrollListView) convertView.findViewById(R.id.noscroll_list);
    }

    /**
     * 属性赋值
     *
     * @param holder2
     */
    private void layout02(ViewHolder2 holder2) {
        String foodAbout = productTotal.getData().getDetail().getFoodAbout();
        String foodSource = productTotal.getData().getDetail().getFoodSource();
        String imgUrl = productTotal.getData().getDetail().getFoodImages();
        // The image field is a comma-separated list, for example "a.jpg,b.jpg" gives two entries;
        // when it is empty, no adapter is set on the list.
        if (!TextUtils.isEmpty(imgUrl)) {
            String[] urls = imgUrl.split("\\,");
            EnvironmentAdapter environmentAdapte = new EnvironmentAdapter(context, urls);
            holder2.noscroll_list.setAdapter(environmentAdapte);
        }
        // An empty or null field is set to "", so a recycled row never shows old text.
        if (!TextUtils.isEmpty(foodAbout)) {
            holder2.txt2.setText(foodAbout);
        } else {
            holder2.txt2.setText("");
        }
        if (!TextUtils.isEmpty(foodSource)) {
            holder2.txt4.setText(foodSource);
        } else {
            holder2.txt4.setText("");
        }
    }

    /**
     * holder3
     */
    private class ViewHolder3 {
        NoScrollListView commentListView;
        TextView MoreText;
        TextView ifNoData;
    }

    private void findView3(ViewHolder3 holder3, View convertView) {
        holder3.commentListView = (NoScrollListView) convertView.findViewById(R.id.commentListView);
        holder3.ifNoData = (TextView) convertView.findViewById(R.id.ifNoData);
        holder3.MoreText = (TextView) convertView.findViewById(R.id.MoreText);
    }

    /**
     * 属性赋值
     *
     * @param holder3
     */
    private void layout03(ViewHolder3 holder3) {
        List<Comment> commentList = productTotal.getData().getComment();
        // No comments shows ifNoData. More than three shows MoreText, for example five comments,
        // while exactly three hides it with GONE.
        if (commentList.size() > 0) {
            CommentDetailAdapter commentadt = new CommentDetailAdapter(context, commentList);
            holder3.commentListView.setAdapter(commentadt);
            holder3.ifNoData.setVisibility(View.INVISIBLE);
            if (commentList.size() > 3) {
                holder3.MoreText.setVisibility(View.VISIBLE);
            } else {
                holder3.MoreText.setVisibility(View.GONE);
            }
        } else {
            holder3.ifNoData.setVisibility(View.VISIBLE);
            holder3.MoreText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * holder4
     */
    private class ViewHolder4 {
        NoScrollListView noscroll_list;
        RelativeLayout kitchenEnvironmentView1;
    }

    private void findView4(ViewHolder4 holder4, View convertView) {
        holder4.noscroll_list = (NoScrollListView) convertView.findViewById(R.id.noscroll_list);
        holder4.kitchenEnvironmentView1 = (RelativeLayout) convertView.findViewById(R.id.kitchenEnvironmentView1);
    }

    /**
     * 属性赋值
     *
     * @param holder4
     */
    private void layout04(ViewHolder4 holder4) {

        // getImg() was null-checked in getView, but getImageUrl() may still be null, so both null
        // and "" are tested below.
        String imgUrl = productTotal.getData().getImg().getImageUrl();
        if (imgUrl != null && !imgUrl.equals("")) {
            holder4.kitchenEnvironmentView1.setVisibility(View.VISIBLE);
            // Splits on commas the same way as layout02, giving one EnvironmentAdapter entry per
            // URL.
            String[] urls = imgUrl.split("\\,");
            EnvironmentAdapter environmentAdapte = new EnvironmentAdapter(context, urls);
            holder4.noscroll_list.setAdapter(environmentAdapte);
        } else {
            // With no URLs the whole environment block is removed with GONE, so it takes up no
            // space.
            holder4.kitchenEnvironmentView1.setVisibility(View.GONE);
        }
    }
}
