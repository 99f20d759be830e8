/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory), which no package
 * registry serves. The API it makes stands for the messenger app on the device:
 * - sendReq keeps the message it was given (title, description, web page, scene, transaction) in
 *   the stand-in's own preferences file "wechat_stub", as the messenger would show it, and answers
 *   at once by starting the app's <package>.wxapi.WXEntryActivity with the answer's extras
 *   "_wxapi_command_type" (2), "_wxapi_baseresp_errcode" and "_wxapi_baseresp_transaction". The
 *   answer's code is the user's choice in the messenger: the system property "wechat.answer"
 *   (0 sent, -2 cancelled, -4 denied, ...), 0 when it is not set.
 * - handleIntent turns such extras back into the answer (onResp); command types 3 and 4 (the
 *   messenger asking for or showing a message) become a request of that type (onReq).
 * Nothing goes over the network.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class WXAPIFactory {
	public static final String PREFS_NAME = "wechat_stub";
	public static final String KEY_ANSWER = "wechat.answer";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StubApi(context, appId);
	}

	private static class StubApi implements IWXAPI {
		private final Context context;
		private String appId;

		StubApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof SendMessageToWX.Req) || ((SendMessageToWX.Req) req).message == null) {
				return false;
			}
			SendMessageToWX.Req send = (SendMessageToWX.Req) req;
			SharedPreferences.Editor kept = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
			kept.putString("app_id", appId);
			kept.putString("title", send.message.title);
			kept.putString("description", send.message.description);
			kept.putString("url", send.message.mediaObject instanceof WXWebpageObject
					? ((WXWebpageObject) send.message.mediaObject).webpageUrl : null);
			kept.putInt("scene", send.scene);
			kept.putString("transaction", send.transaction);
			kept.commit();

			Intent answer = new Intent();
			answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			answer.putExtra("_wxapi_command_type", send.getType());
			answer.putExtra("_wxapi_baseresp_errcode", Integer.parseInt(System.getProperty(KEY_ANSWER, "0")));
			answer.putExtra("_wxapi_baseresp_transaction", send.transaction);
			context.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			int type = intent == null ? 0 : intent.getIntExtra("_wxapi_command_type", 0);
			if (type == SendMessageToWX.COMMAND) {
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ERR_COMM);
				resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
				resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
				handler.onResp(resp);
				return true;
			}
			if (type == 3 || type == 4) {
				handler.onReq(new MessengerReq(type));
				return true;
			}
			return false;
		}
	}

	/** A request of the messenger: only its command type. */
	private static class MessengerReq extends BaseReq {
		private final int type;

		MessengerReq(int type) {
			this.type = type;
		}

		@Override
		public int getType() {
			return type;
		}
	}
}
