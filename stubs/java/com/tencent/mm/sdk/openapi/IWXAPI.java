/*
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI), which no package registry
 * serves. WXAPIFactory makes one; see there for what the stand-in does.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	/**
	 * Sends a request to the messenger, which answers later through the app's WXEntryActivity.
	 */
	boolean sendReq(BaseReq req);

	/**
	 * Hands the request or answer an intent of the messenger carries to the handler; false when
	 * the intent carries none.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
