/*
 * Gives BaseRequest the related news endpoint: RequestExecutor.API_URL plus "/news/related".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 相关新闻
 */
public class RelatedNewsRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/news/related";
	}
}
