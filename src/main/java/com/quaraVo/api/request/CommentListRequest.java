/*
 * Gives BaseRequest the comment list endpoint: RequestExecutor.API_URL plus "/comment/list".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 评论列表
 */
public class CommentListRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/comment/list";
	}
}
