/*
 * Supplies BaseRequest with the weather city list endpoint: RequestExecutor.API_URL plus
 * "/city/list".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 天气城市列表（people_city），参数province_id可选
 */
public class CityListRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/city/list";
	}
}
