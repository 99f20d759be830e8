/*
 * Points BaseRequest at the version check: RequestExecutor.API_URL followed by "/update".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 检查新版本
 */
public class UpdateRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/update";
	}
}
