/*
 * Looks up the browser's buttons, web view and progress bar once and hands them out through
 * getters, and keeps the address to load, which is only stored and returned here.
 */
package com.quaraVo.views.helper;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.quaraVo.R;

/**
 * Views of the in-app browser (layout quaravo_browser) and the address it shows.
 */
public class WebHelper {
	/**
	 * Set by the caller; stays null until setUrl is called.
	 */
	private String url;
	private Button backButton;
	private Button forwardButton;
	private Button refreshButton;
	private Button closeButton;
	private WebView webView;
	private ProgressBar progressBar;

	/**
	 * The activity's content view must be set already.
	 */
	public WebHelper(Activity activity) {
		// Each lookup returns null if the layout set lacks that id.
		backButton = (Button) activity.findViewById(R.id.browser_back);
		forwardButton = (Button) activity.findViewById(R.id.browser_forward);
		refreshButton = (Button) activity.findViewById(R.id.browser_refresh);
		closeButton = (Button) activity.findViewById(R.id.browser_close);
		webView = (WebView) activity.findViewById(R.id.browser_webview);
		progressBar = (ProgressBar) activity.findViewById(R.id.browser_progress);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public Button getBackButton() {
		return backButton;
	}

	public Button getForwardButton() {
		return forwardButton;
	}

	public Button getRefreshButton() {
		return refreshButton;
	}

	public Button getCloseButton() {
		return closeButton;
	}

	public WebView getWebView() {
		return webView;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}
}
