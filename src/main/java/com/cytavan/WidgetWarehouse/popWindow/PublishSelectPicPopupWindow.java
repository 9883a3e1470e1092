package com.cytavan.WidgetWarehouse.popWindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 筛选菜单：上方一列选项（当前选中的一项勾选），下方半透明的空白处；点选项交给 itemClick，
 * 触摸空白处交给 outsideTouch。which 是第几个筛选（1 方式，2 口味，3 排序），三者样子相同。
 */
public class PublishSelectPicPopupWindow extends PopupWindow {
	public PublishSelectPicPopupWindow(Activity context, List<String> items, AdapterView.OnItemClickListener itemClick,
									   View.OnTouchListener outsideTouch, int which, String selected) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(context);
		list.setBackgroundColor(Color.WHITE);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
		// The row whose text equals selected is checked.
		list.setItemChecked(items.indexOf(selected), true);
		list.setOnItemClickListener(itemClick);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View shade = new View(context);
		shade.setOnTouchListener(outsideTouch);
		// With weight 1, the shade takes all the height below the list, and touches on it go to
		// outsideTouch.
		root.addView(shade, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// The popup fills the window so the shade covers everything below the list.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Semi-transparent black, seen through the shade.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		setFocusable(true);
	}

	/** 选定一项后收起菜单 **/
	public void cancel() {
		dismiss();
	}
}
