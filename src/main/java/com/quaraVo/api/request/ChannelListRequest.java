/*
 * Supplies BaseRequest with the channel list endpoint, RequestExecutor.API_URL plus
 * "/channel/list".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 频道列表（people_channel）
 */
public class ChannelListRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/channel/list";
	}
}
