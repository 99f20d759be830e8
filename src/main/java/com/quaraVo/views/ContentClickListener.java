package com.quaraVo.views;

import android.content.Intent;
import android.view.View;

import com.quaraVo.util.CommonUtils;

/**
 * The picture of the article: a video article plays its video, any other opens the picture full
 * screen.
 */
class ContentClickListener implements View.OnClickListener {
	private final NewsDetailActivity activity;

	ContentClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String videoUrl = activity.presenter.getVideoUrl();
		if (!CommonUtils.isEmpty(videoUrl)) {
			Intent intent = new Intent(activity, VideoViewActivity.class);
			intent.putExtra("videoUrl1", videoUrl);
			activity.startActivity(intent);
		} else if (activity.presenter.hasPicture()) {
			// ImageActivity takes the article by its id in key_flag and finds the picture itself.
			Intent intent = new Intent(activity, ImageActivity.class);
			intent.putExtra("key_flag", activity.newsId);
			intent.putExtra("type", activity.newsType);
			activity.startActivity(intent);
		}
	}
}
