package com.cytavan.homemeal.ui.Adapter.customMadeAadapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.CustomMade.DishResult;
import com.cytavan.homemeal.ui.fragment.CustomMade.SelectDishesFragment;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选择菜式：每页一道菜，页内选口味（菜的 taste 以逗号分隔）
 */
public class SelectDishAdapter extends PagerAdapter {
    private Context context;
    /**
     * The list is held by reference, so changes made by the caller need notifyDataSetChanged.
     */
    private List<DishResult.DataEntity> list;

    public SelectDishAdapter(Context context, List<DishResult.DataEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_dish, container, false);
        DishResult.DataEntity dish = list.get(position);
        ((TextView) view.findViewById(R.id.tv_menu_name)).setText(dish.getMenuName());
        ((TextView) view.findViewById(R.id.tv_price)).setText("¥ " + dish.getPrice());
        ((TextView) view.findViewById(R.id.tv_about)).setText(dish.getAbout());
        ImageLoader.getInstance().displayImage(ImageLoaderUtils.getDomainName(dish.getFirstImageUrl()),
                (ImageView) view.findViewById(R.id.img_menu), ImageLoaderUtils.getDisplayImageOptions());
        RadioGroup tastes = (RadioGroup) view.findViewById(R.id.rg_taste);
        if (!TextUtils.isEmpty(dish.getTaste())) {
            // "spicy,mild" gives two buttons. Trailing commas are dropped by split, but "a,,b"
            // makes an empty button.
            for (String taste : dish.getTaste().split(",")) {
                RadioButton button = new RadioButton(context);
                button.setText(taste);
                // RadioGroup gives each added button an id, so checkedId can find it. An empty
                // taste gives no buttons.
                tastes.addView(button);
            }
        }
        // Each page has its own group, so one taste is checked per page. The fragment receives the
        // last one checked on any page.
        tastes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = (RadioButton) group.findViewById(checkedId);
                SelectDishesFragment fragment = (SelectDishesFragment) ((FragmentActivity) context)
                        .getSupportFragmentManager().findFragmentByTag("SelectDishesFragment");
                // checkedId is -1 when the check is cleared; findViewById then returns null and
                // nothing is sent.
                if (button != null && fragment != null)
                    fragment.SetTaste(button.getText().toString());
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
