/*
 * Supplies BaseRequest with the weather forecast endpoint, built as RequestExecutor.API_URL plus
 * "/weather".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 城市天气预报（people_weather），参数city_name
 */
public class WeatherRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/weather";
	}
}
