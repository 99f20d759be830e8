/*
 * Browser screen that shows the page named by the "webview_link" extra in a WebView with
 * JavaScript and zoom controls enabled, with a progress dialog shown while it loads. The back key
 * steps back through the page history before falling through to the base class.
 */
package com.quaraVo.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.quaraVo.R;

public class WebViewActivity extends MActivity {
	// 网页视图控件
	WebView webView;
	// 页面链接地址
	String url;
	// 加载提示框
	ProgressDialog progressDialog;

	@Override
	protected final View createContentView() {
		// Returns null; the WebView is looked up by id after super.onCreate instead.
		return null;
	}

	@Override
	protected final View createHeaderView() {
		return inflater.inflate(R.layout.browser_tip, null);
	}

	@Override
	protected final void initViews() {
		finish();
	}

	@Override
	protected final void loadData() {
	}

	@Override
	protected final void setupHeader() {
	}

	@Override
	protected final void showEmptyState() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideRightButton();
		// 加载提示
		progressDialog = ProgressDialog.show(WebViewActivity.this, null,
				"正在进入网页，请稍后…");

		// 获取页面链接地址
		Intent intent = getIntent();
		url = intent.getStringExtra("webview_link");

		// 显示web视图
		webView = (WebView) findViewById(R.id.open_link_web);
		// 开启Js
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置缩放
		webView.getSettings().setSupportZoom(true);
		// 产生缩放控件
		webView.getSettings().setBuiltInZoomControls(true);

		// 设置网页客户端
		webView.setWebViewClient(new BrowserWebViewClient(this));
		progressDialog.show();
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back is consumed only while the WebView has history to return to; otherwise the base
		// class decides what the key does.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // 返回上一页面
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
