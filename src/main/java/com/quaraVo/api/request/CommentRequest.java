/*
 * Points BaseRequest at comment posting: RequestExecutor.API_URL followed by "/comment/post".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 发表评论
 */
public class CommentRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/comment/post";
	}
}
