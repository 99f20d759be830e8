package com.quaraVo.service;

import android.content.Context;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;

import java.util.Map;

/**
 * Posts a request of the newer screens (a comment, an ad click); RequestExecutor does the work.
 */
public class AdReporter {

	public static void postRequest(Context context, Class<? extends BaseRequest> requestClass,
			Map<String, ?> body, RequestCallback callback) {
		RequestExecutor.execute(context, requestClass, body, callback);
	}
}
