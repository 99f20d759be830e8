/*
 * Points BaseRequest at event reporting: RequestExecutor.API_URL followed by "/event".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 统计事件上报
 */
public class EventRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/event";
	}
}
