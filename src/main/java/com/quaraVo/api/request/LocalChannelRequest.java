/*
 * Supplies BaseRequest with the local channel list endpoint: RequestExecutor.API_URL plus
 * "/local/channels".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 地方频道（省份）列表（people_city_df）
 */
public class LocalChannelRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/local/channels";
	}
}
