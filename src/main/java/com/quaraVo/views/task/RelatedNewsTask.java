package com.quaraVo.views.task;

import com.quaraVo.api.request.RelatedNewsRequest;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.presenter.NewsDetailPresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the news related to the article (its channel's other news) under the text; each start
 * asks again. Without an answer the list stays as it is.
 */
public class RelatedNewsTask {
	private final NewsDetailPresenter presenter;

	public RelatedNewsTask(NewsDetailPresenter presenter) {
		this.presenter = presenter;
	}

	public void start() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("news_id", presenter.getNewsId());
		params.put("channel_id", presenter.getChannelId());
		RequestExecutor.execute(presenter.getActivity(), RelatedNewsRequest.class, params, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				if (!presenter.getActivity().isFinishing()) {
					presenter.showRelated(result);
				}
			}

			public void onFailure(String message) {
			}
		});
	}
}
