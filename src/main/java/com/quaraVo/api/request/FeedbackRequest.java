/*
 * Supplies BaseRequest with the feedback endpoint, built from RequestExecutor.API_URL plus
 * "/feedback".
 */
package com.quaraVo.api.request;

import com.quaraVo.request.BaseRequest;
import com.quaraVo.request.RequestExecutor;

/**
 * 意见反馈，参数feedback_content、feedback_contact
 */
public class FeedbackRequest extends BaseRequest {

	@Override
	protected String getUrl() {
		return RequestExecutor.API_URL + "/feedback";
	}
}
