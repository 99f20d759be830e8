/*
 * Supplies BaseRequest with the channel news list endpoint: RequestExecutor.API_URL followed by
 * "/news/list".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 频道新闻列表（people_news），参数channel_id、page
 */
public class NewsListRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/news/list";
	}
}
