/*
 * Handles results that reach the SDK's base entry activity. The overridden a() returns what h.a
 * builds from this activity and YixinConfig.APP_ID. Both a(...) callbacks log what arrives, show a
 * toast and finish the activity.
 */
package com.quaraVo.views.yxapi;

import android.util.Log;
import android.widget.Toast;

import com.quaraVo.share.yixin.YixinConfig;

import im.yixin.sdk.api.BaseYXEntryActivity;
import im.yixin.sdk.api.b;
import im.yixin.sdk.api.c;
import im.yixin.sdk.api.f;
import im.yixin.sdk.api.g;
import im.yixin.sdk.api.h;

public class YXEntryActivity extends BaseYXEntryActivity {
	private c yxApi = null;

	@Override
	protected final c a() {
		return h.a(this, YixinConfig.APP_ID);
	}

	@Override
	public final void a(b resp) {
		Log.i("Yixin.SDK.YXEntryActivity", "onResp called: " + "errCode=" + resp.a + ",errStr=" + resp.b + ",transaction=" + resp.c);
		String result = null;
		// Reads field a after casting the response to g; codes 0, -1, -2 and -3 each pick a fixed
		// message, and any other code leaves result null.
		switch (((g) resp).a) {
		case 0:
			result = "分享成功";
			break;
		case -1:
			result = "分享失败";
			break;
		case -2:
			result = "用户取消";
			break;
		case -3:
			result = "发送失败";
			break;
		default:
			break;
		}

		// unknown codes close the screen without a message
		if (result != null) {
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
		this.finish();
	}

	@Override
	public final void a(im.yixin.sdk.api.a_2 request) {
		Log.i("YX-SDK-Client", "onReq called: " + "transaction=" + request.a);
		// The toast text is the title read from field b after casting the request to f.
		Toast.makeText(this, ((f) request).b.title, Toast.LENGTH_LONG).show();
		finish();
	}
}
