package com.quaraVo.service;

import android.app.Service;

import com.quaraVo.request.RequestCallback;

import org.json.JSONObject;

/**
 * Stops the end-of-visit service once its event has been sent, whatever the answer.
 */
public class EndStatisticsCallback implements RequestCallback {
	private final Service service;

	public EndStatisticsCallback(Service service) {
		this.service = service;
	}

	@Override
	public void onSuccess(JSONObject result) {
		service.stopSelf();
	}

	@Override
	public void onFailure(String message) {
		service.stopSelf();
	}
}
