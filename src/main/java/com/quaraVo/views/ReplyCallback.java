package com.quaraVo.views;

import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.request.RequestCallback;

import org.json.JSONObject;

/**
 * The answer to a posted comment: {"result":"0"} means it was stored, and the reply page closes;
 * otherwise the user is told and the send button works again.
 */
class ReplyCallback implements RequestCallback {
	private final ReplyActivity activity;

	ReplyCallback(ReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		if ("0".equals(result.optString("result"))) {
			Toast.makeText(activity, R.string.reply_success, Toast.LENGTH_SHORT).show();
			activity.hideKeyboard();
			activity.finish();
		} else {
			onFailure(result.optString("message"));
		}
	}

	@Override
	public void onFailure(String message) {
		Toast.makeText(activity, R.string.reply_failed, Toast.LENGTH_SHORT).show();
		activity.rightButton.setClickable(true);
	}
}
