/*
 * Shows a web page in a WebView, using the URL and optional title passed in the launching intent.
 * JavaScript is enabled, and a bridge object named "ff" lets the page show toasts. Each page load
 * shows a progress dialog and finishes by calling the page's hiheTitle script. The back key steps
 * through web history first and otherwise closes the screen with result 2.
 */
package com.cytavan.homemeal.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.widget.MaterialProgressDialog;

/**
 * 网页广告页面
 * 
 * 
 */
public class WebAdvertisementActivity extends BaseActivity {
	private WebView webView;
	private TextView tv_title;
	private MaterialProgressDialog progressDialog;
	private String WebUrl;

	private void init() {
		webView = (WebView) findViewById(R.id.webView);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title is replaced only when the extra is present. Otherwise the layout's default
		// text stays.
		if (getIntent().getStringExtra("Title") != null)
			tv_title.setText(getIntent().getStringExtra("Title"));
		WebUrl = getIntent().getStringExtra("WebUrl");
		WebSettings webSettings = webView.getSettings();
		webView.setWebViewClient(new webViewClient());
		webSettings.setJavaScriptEnabled(true);
		// 可以读取文件缓存(获取数据)：manifest的permission中 可设置能否访问文件系统
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		// Pages reach this object as "ff". Its two v methods only show a toast, with or without
		// the id.
		webView.addJavascriptInterface(new JavaScriptinterface(this), "ff");
		webView.loadUrl(WebUrl);
		// The dialog is created after loadUrl is issued, and the client's callbacks check it for
		// null.
		progressDialog = new MaterialProgressDialog(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webadvertisement);
		init();
	}

	public class JavaScriptinterface {

		private Context mContext;

		public JavaScriptinterface(Context context) {
			mContext = context;
		}

		public void v(int id) {
			Toast.makeText(mContext, "网页返回id：" + id, Toast.LENGTH_SHORT).show();
		}

		public void v() {
			Toast.makeText(mContext, "网页返回id：" , Toast.LENGTH_SHORT).show();
		}
	}

	private class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			// A back key seen by the WebView reloads the starting URL and is consumed. Every other
			// key is left to normal handling.
			if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
				return false;
			webView.loadUrl(WebUrl);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (progressDialog != null) {
				progressDialog.setMessage("加载中...");
				progressDialog.show();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (progressDialog != null)
				progressDialog.dismiss();
			// After each page finishes, the page's own hiheTitle function is run. It has an effect
			// only when the loaded page defines that function.
			webView.loadUrl("javascript:hiheTitle()");

		}

	}

	@Override
	public void OnClick_Event(View v) {
		super.OnClick_Event(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		boolean goback;
		// With web history, back goes one page back and returns true. Without history,
		// onBackPressed closes the screen and false is returned.
		if (!(goback = (keyCode == KeyEvent.KEYCODE_BACK && webView
				.canGoBack()))) {
			onBackPressed();
		} else {
			webView.goBack();
		}
		return goback;
	}

	@Override
	public void onBackPressed() {
		// Leaving always reports result 2 to the caller.
		setResult(2);
		finish();
	}
}
