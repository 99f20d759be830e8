/*
 * Shows an authorization page in a full-screen WebView built in code. The share text, picture URI
 * and OAuthInfo come from the launching intent. OAuthUrlBuilder builds the URL from the OAuthInfo,
 * and OAuthWebViewClient receives page navigation.
 */
package com.quaraVo.share.tencent;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.quaraVo.views.BaseActivity;

public class OAuthV2AuthorizeWebView extends BaseActivity{
	OAuthInfo oauthInfo;
	String content;
	String picUri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(this);
		WebView webView = new WebView(this);
		ll.addView(webView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		setContentView(ll);
		Intent it=getIntent();
		this.content=it.getStringExtra("com.weibo.android.content");
		this.picUri=it.getStringExtra("com.weibo.android.pic.uri");
		// The intent must carry extras with an OAuthInfo under oauth, because getExtras() returns
		// null when there are none.
		this.oauthInfo=(OAuthInfo)it.getExtras().getSerializable("oauth");
		
		String uri = OAuthUrlBuilder.buildAuthorizeUrl(this.oauthInfo);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webView.requestFocus();
		webView.loadUrl(uri);
		// The client gets this activity, and with it the content, picUri and oauthInfo fields set
		// above.
		webView.setWebViewClient(new OAuthWebViewClient(this));
	}
}
