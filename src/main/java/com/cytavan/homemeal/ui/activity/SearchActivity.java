package com.cytavan.homemeal.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.ui.fragment.Home.search.HotHistoryFragment;
import com.cytavan.homemeal.ui.fragment.Home.search.SearchDetailFragment;

/**
 * 搜索页：输入框为空时显示热门关键词与搜索历史，有内容时显示搜到的厨房和菜品
 */
public class SearchActivity extends BaseActivity {
	public EditText etSearch;
	public View SearchLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		etSearch = (EditText) findViewById(R.id.etSearch);
		SearchLoading = findViewById(R.id.SearchLoading);
		// Tags are the char constants turned to strings. search finds the detail page by the same
		// string.
		show(new HotHistoryFragment(), HotHistoryFragment.HotHisFrag);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString().trim());
			}
		});
	}

	/** 关键词变了：空则回到热门与历史，否则搜索 **/
	private void search(String keyword) {
		// Looked up before any replace, so a detail page already shown is reused and just reloaded
		// through initdata.
		Fragment detail = getSupportFragmentManager().findFragmentByTag(String.valueOf(SearchDetailFragment.SearchDetailFrag));
		if (keyword.length() == 0) {
			SearchLoading.setVisibility(View.GONE);
			// Clearing always builds a fresh HotHistoryFragment in place of the detail page.
			show(new HotHistoryFragment(), HotHistoryFragment.HotHisFrag);
			return;
		}
		// The loading view is shown here. This class only hides it when the box is cleared.
		SearchLoading.setVisibility(View.VISIBLE);
		if (detail != null)
			((SearchDetailFragment) detail).initdata(keyword);
		else
			show(new SearchDetailFragment(), SearchDetailFragment.SearchDetailFrag);
	}

	private void show(Fragment fragment, char tag) {
		// commitNow applies the replace at once, so the next keystroke's findFragmentByTag already
		// sees the new page.
		getSupportFragmentManager().beginTransaction().replace(R.id.searchContent, fragment, String.valueOf(tag)).commitNow();
	}
}
