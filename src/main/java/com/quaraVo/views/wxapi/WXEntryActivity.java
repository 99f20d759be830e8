/*
 * Receives the sharing SDK's callbacks for this app. onCreate and onNewIntent pass the launching
 * Intent to wxApi.handleIntent, which calls back onReq or onResp on this activity. onResp always
 * toasts a result and finishes, while onReq does so only for request types 3 and 4. onCreate must
 * run first because onNewIntent uses the wxApi field it sets.
 */
package com.quaraVo.views.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quaraVo.share.wechat.WechatConfig;
import com.quaraVo.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Set in onCreate and reused by onNewIntent.
	 */
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxentry);

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(this, WechatConfig.APP_ID, false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest Intent, since the activity is reused rather than
		// recreated.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public final void onReq(BaseReq req) {
		// Types 3 and 4 both show share_success and close; any other type leaves the activity open
		// with no message.
		switch (req.getType()) {
		case 3:
			Toast.makeText(this, R.string.share_success, Toast.LENGTH_LONG).show();
			this.finish();
			break;
		case 4:
			Toast.makeText(this, R.string.share_success, Toast.LENGTH_LONG).show();
			this.finish();
			break;
		}

	}

	@Override
	public final void onResp(BaseResp resp) {
		int result;

		// For example, -2 gives auth_cancel, 0 gives share_success, and an unlisted code such as
		// -3 falls to share_failed.
		switch (resp.errCode) {
		case -4:
			result = R.string.auth_denied;
			break;
		case -2:
			result = R.string.auth_cancel;
			break;
		case 0:
			result = R.string.share_success;
			break;
		default:
			result = R.string.share_failed;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		this.finish();
	}
}
