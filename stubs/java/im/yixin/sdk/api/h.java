/*
 * Stand-in for the Yixin SDK's factory (obfuscated in the SDK as im.yixin.sdk.api.h), which no
 * package registry serves. The API it makes reads the extras with which the messenger app starts
 * the app's <package>.yxapi.YXEntryActivity:
 *   "_yxapi_command_type" 1: the answer to a shared message (g): "_yxapi_errcode" (0 sent,
 *     -1 failed, -2 cancelled, -3 not sent), "_yxapi_errstr", "_yxapi_transaction";
 *   "_yxapi_command_type" 2: the messenger shows a message of the app (f): "_yxapi_title",
 *     "_yxapi_transaction".
 * Nothing goes over the network.
 */
package im.yixin.sdk.api;

import android.content.Context;
import android.content.Intent;

public class h {

	public static c a(Context context, String appId) {
		return new StubApi();
	}

	private static class StubApi implements c {
		@Override
		public boolean a(Intent intent, BaseYXEntryActivity handler) {
			int type = intent == null ? 0 : intent.getIntExtra("_yxapi_command_type", 0);
			if (type == 1) {
				g resp = new g();
				resp.a = intent.getIntExtra("_yxapi_errcode", -1);
				resp.b = intent.getStringExtra("_yxapi_errstr");
				resp.c = intent.getStringExtra("_yxapi_transaction");
				handler.a(resp);
				return true;
			}
			if (type == 2) {
				f req = new f();
				req.a = intent.getStringExtra("_yxapi_transaction");
				req.b = new d();
				req.b.title = intent.getStringExtra("_yxapi_title");
				handler.a(req);
				return true;
			}
			return false;
		}
	}
}
