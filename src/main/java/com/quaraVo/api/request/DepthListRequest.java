/*
 * Gives BaseRequest the depth report list endpoint: RequestExecutor.API_URL plus "/depth/list".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 深度报道列表
 */
public class DepthListRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/depth/list";
	}
}
