/*
 * Gives BaseRequest the depth report page endpoint: RequestExecutor.API_URL plus "/depth/detail".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 深度报道的各页
 */
public class DepthDetailRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/depth/detail";
	}
}
