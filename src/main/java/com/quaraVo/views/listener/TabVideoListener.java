/*
 * Click handler of the video tab: each click passes the key "Video" and DepthNewsActivity to the
 * shared MainActivityInfo's showTab.
 */
package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.R;
import com.quaraVo.views.DepthNewsActivity;
import com.quaraVo.views.presenter.MainActivityInfo;

/**
 * 视频标签：显示深度报道（DepthNewsActivity，以"mainAct"嵌入主界面）
 */
public class TabVideoListener implements View.OnClickListener {
	private final MainActivityInfo info;

	public TabVideoListener(MainActivityInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// The key and class differ from the tab's label; only the title string says "video".
		info.showTab("Video", DepthNewsActivity.class, v.getContext().getString(R.string.title_video));
	}
}
