/*
 * Supplies BaseRequest with the local news endpoint, built as RequestExecutor.API_URL plus
 * "/local/news".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 地方新闻（people_local_news），参数channel_id
 */
public class LocalNewsRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/local/news";
	}
}
