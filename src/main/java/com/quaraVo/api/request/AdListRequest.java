/*
 * Gives BaseRequest the ad list endpoint, built as RequestExecutor.API_URL plus "/ad/list".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 广告位的广告（people_topnews，type为ad），参数adplace_id
 */
public class AdListRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/ad/list";
	}
}
