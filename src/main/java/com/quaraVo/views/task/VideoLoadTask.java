package com.quaraVo.views.task;

import com.quaraVo.api.request.NewsDetailRequest;
import com.quaraVo.d.table.TableNewsDetail;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.presenter.NewsDetailPresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the video of a video article (its video_url and video_thumbnail) and shows the thumbnail
 * with a play mark; a tap on it plays the video. Each start asks again.
 */
public class VideoLoadTask {
	private final NewsDetailPresenter presenter;

	public VideoLoadTask(NewsDetailPresenter presenter) {
		this.presenter = presenter;
	}

	public void start() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("news_id", presenter.getNewsId());
		params.put("type", presenter.getType());
		RequestExecutor.execute(presenter.getActivity(), NewsDetailRequest.class, params, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				if (!presenter.getActivity().isFinishing()) {
					presenter.showVideo(result.optString(TableNewsDetail.NEWS_VIDEO_URL),
							result.optString(TableNewsDetail.NEWS_VIDEO_THUMBNAIL));
				}
			}

			public void onFailure(String message) {
			}
		});
	}
}
