/*
 * Each click reads both fields, sends them with the app version and device model through
 * RequestExecutor, and handles the reply in a callback that holds the clicked button. The button
 * stays disabled while the request runs, and any failure turns it back on.
 */
package com.quaraVo.views;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.api.request.FeedbackRequest;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.util.CommonUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The send button of the feedback page: posts the feedback and the contact typed to the news
 * API. The page closes once the server has kept it; an empty feedback is not sent.
 */
class FeedBackClickListener implements View.OnClickListener {
	private FeedBackActivity activity;

	FeedBackClickListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = ((EditText) activity.findViewById(R.id.feedback_content)).getText().toString().trim();
		String contact = ((EditText) activity.findViewById(R.id.feedback_contact)).getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(activity, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabling here blocks a second send while one is running. Only onFailure enables the
		// button again, because success closes the page.
		v.setEnabled(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("feedback_content", content);
		params.put("feedback_contact", contact);
		params.put("client_ver", CommonUtils.getVersionName(activity));
		params.put("device_model", CommonUtils.getDeviceModel(activity));
		RequestExecutor.execute(activity, FeedbackRequest.class, params, new SendCallback(v));
	}

	private class SendCallback implements RequestCallback {
		private final View button;

		SendCallback(View button) {
			this.button = button;
		}

		@Override
		public void onSuccess(JSONObject result) {
			// The server marks acceptance with result "0". Any other value, or a missing one
			// (optString then gives ""), counts as a failure.
			if ("0".equals(result.optString("result"))) {
				Toast.makeText(activity, R.string.feedback_success, Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				// The server's message is passed along, but onFailure shows only the fixed failure
				// text.
				onFailure(result.optString("message"));
			}
		}

		@Override
		public void onFailure(String message) {
			button.setEnabled(true);
			Toast.makeText(activity, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
