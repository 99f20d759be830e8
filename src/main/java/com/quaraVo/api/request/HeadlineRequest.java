/*
 * Supplies BaseRequest with the headline gallery endpoint: RequestExecutor.API_URL followed by
 * "/news/top".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 频道头条图集（people_topnews），参数channel_id
 */
public class HeadlineRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/news/top";
	}
}
