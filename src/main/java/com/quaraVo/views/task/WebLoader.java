package com.quaraVo.views.task;

import com.quaraVo.views.helper.WebHelper;

/**
 * Loads the browser's address into its web view; each start loads it again.
 */
public class WebLoader {
	private final WebHelper helper;

	public WebLoader(WebHelper helper) {
		this.helper = helper;
	}

	public void start() {
		helper.getWebView().loadUrl(helper.getUrl());
	}
}
