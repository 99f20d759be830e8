/*
 * Gives BaseRequest the ad click endpoint: RequestExecutor.API_URL followed by "/ad/click".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 广告点击上报
 */
public class AdClickRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/ad/click";
	}
}
