/*
 * Supplies BaseRequest with the calendar endpoint, RequestExecutor.API_URL followed by
 * "/calendar".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 日历（people_system），参数date
 */
public class CalendarRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/calendar";
	}
}
