/*
 * Supplies BaseRequest with the home timed news endpoint: RequestExecutor.API_URL plus
 * "/oneday/list".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 首页分时新闻（people_oneday），参数channel_id
 */
public class OneDayListRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/oneday/list";
	}
}
