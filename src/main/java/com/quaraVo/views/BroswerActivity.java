package com.quaraVo.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.quaraVo.R;
import com.quaraVo.views.helper.WebHelper;
import com.quaraVo.views.task.WebLoader;

public class BroswerActivity extends BaseActivity {
    
    WebView webView;
    ProgressBar progressBar;
    Button backButton;
    private Button forwardButton;
    private Button refreshButton;
    private Button closeButton;
    private WebHelper webHelper;
    private WebLoader webLoader;
    private String url;
    String successFlag;
    
    /**
     * Picks the next startup screen from two preference flags. NewGuide false goes to
     * NewGuideActivity. NewGuide true with Guide true goes to MainActivityGroup. NewGuide true
     * with Guide false goes to GuideActivity with key_flag Welcome. Finishing afterwards keeps the
     * browser out of the back stack.
     */
    final void openNextScreen(){
    	Intent it = new Intent();
		boolean firstNew = prefs.getBoolean("NewGuide", false);
		boolean firstUse = prefs.getBoolean("Guide", false);
		if (!firstNew) {
			it.setClass(this, NewGuideActivity.class);
		} else {
			if (firstUse) {
				it.setClass(this, MainActivityGroup.class);
			} else {
				it.setClass(this, GuideActivity.class);
				it.putExtra("key_flag", "Welcome");
			}
		}
		startActivity(it);
		finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.quaravo_browser);
        // webview_link must be present, since url is used by startsWith below.
        this.url = getIntent().getStringExtra("webview_link");
        this.successFlag = getIntent().getStringExtra("success");
        webHelper = new WebHelper(this);
		if (!this.url.startsWith("http://") && !this.url.startsWith("https://")) {
			this.url = "http://" + this.url;
		}
		webHelper.setUrl(this.url);
		this.backButton = webHelper.getBackButton();
		this.forwardButton = webHelper.getForwardButton();
		this.refreshButton = webHelper.getRefreshButton();
		this.closeButton = webHelper.getCloseButton();
		this.webView = webHelper.getWebView();
		this.progressBar = webHelper.getProgressBar();
        this.webView.setHorizontalScrollBarEnabled(true);//显示水平滚动条
        this.webView.getSettings().setSupportZoom(true);          //支持缩放
		this.webView.getSettings().setBuiltInZoomControls(true);  //显示缩放按钮
        this.webView.getSettings().setJavaScriptEnabled(true);    //支持js
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        this.webView.getSettings().setBlockNetworkImage(true);		//设置阻止图片加载
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.setWebViewClient(new DepthNewsDetailClickListener(this));
        this.webView.setWebChromeClient(new WebChromeHandler(this));
        this.backButton.setOnClickListener(new WebBackClickListener(this));
        this.forwardButton.setOnClickListener(new WebForwardClickListener(this));
        this.refreshButton.setOnClickListener(new WebRefreshClickListener(this));
        this.closeButton.setOnClickListener(new WebCloseClickListener(this));
        // WebLoader is created last, with the same helper that holds the configured views.
        this.webLoader = new WebLoader(this.webHelper);
        this.webLoader.start();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history. Only on the first page does it leave: to
		// the next startup screen when successFlag is Welcome, otherwise through the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				if ("Welcome".equals(this.successFlag)) {
					openNextScreen();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
