/*
 * Gives BaseRequest the welcome page endpoint: RequestExecutor.API_URL followed by "/welcome".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 欢迎页内容（广告或新闻）
 */
public class WelcomeRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/welcome";
	}
}
