/*
 * Gives BaseRequest the article body endpoint: RequestExecutor.API_URL plus "/news/detail".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 新闻正文
 */
public class NewsDetailRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/news/detail";
	}
}
