/*
 * Points BaseRequest at the recommended app list: RequestExecutor.API_URL plus "/app/list".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 推荐应用列表（people_app）
 */
public class AppListRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/app/list";
	}
}
