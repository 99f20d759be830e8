package com.quaraVo.views.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.model.WelcomeItem;
import com.quaraVo.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Views and state of the welcome screen: the item's picture (the "more" button that opens it), its
 * title, the skip and enter (share) buttons, the loaded item and the tasks loading it.
 */
public class WelcomeController {
	private final Activity activity;
	private final ImageView moreButton;
	private final TextView titleView;
	private final Button skipButton;
	private final Button enterButton;
	private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<AsyncTask<?, ?, ?>>();
	private WelcomeItem welcomeItem;
	private Bitmap picture;
	private boolean stopped;

	/**
	 * The activity's content view (welcome) must be set already.
	 */
	public WelcomeController(Activity activity) {
		this.activity = activity;
		moreButton = (ImageView) activity.findViewById(R.id.welcome_picture);
		titleView = (TextView) activity.findViewById(R.id.welcome_title);
		skipButton = (Button) activity.findViewById(R.id.welcome_skip);
		enterButton = (Button) activity.findViewById(R.id.welcome_enter);
	}

	/**
	 * A normal launch (no flag) shows only the splash. A launch with a flag shows the skip button;
	 * the item's picture, title and enter button show once it is loaded.
	 */
	public void setup(String launchFlag) {
		skipButton.setVisibility(CommonUtils.isEmpty(launchFlag) ? View.GONE : View.VISIBLE);
		moreButton.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		enterButton.setVisibility(View.GONE);
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * 已加载的欢迎页内容，加载完成前为null
	 */
	public WelcomeItem getWelcomeItem() {
		return welcomeItem;
	}

	/**
	 * Shows a loaded item: its picture (when it could be read) and title, and the enter button.
	 * Nothing changes once the tasks were stopped.
	 */
	public void showWelcomeItem(WelcomeItem item, Bitmap bitmap) {
		if (stopped) {
			return;
		}
		welcomeItem = item;
		picture = bitmap;
		if (bitmap != null) {
			moreButton.setImageBitmap(bitmap);
		}
		moreButton.setVisibility(View.VISIBLE);
		titleView.setText(item.getTitle());
		titleView.setVisibility(View.VISIBLE);
		enterButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps a running task so that stopTasks can cancel it; after stopTasks it is cancelled at once.
	 */
	public void addTask(AsyncTask<?, ?, ?> task) {
		if (stopped) {
			task.cancel(true);
		} else {
			tasks.add(task);
		}
	}

	/**
	 * 是否已停止加载
	 */
	public boolean isStopped() {
		return stopped;
	}

	/**
	 * 停止所有加载任务
	 */
	public void stopTasks() {
		stopped = true;
		for (AsyncTask<?, ?, ?> task : tasks) {
			task.cancel(true);
		}
		tasks.clear();
	}

	/**
	 * 释放欢迎页图片
	 */
	public void release() {
		moreButton.setImageDrawable(null);
		if (picture != null) {
			picture.recycle();
			picture = null;
		}
	}

	public Button getSkipButton() {
		return skipButton;
	}

	public Button getEnterButton() {
		return enterButton;
	}

	public ImageView getMoreButton() {
		return moreButton;
	}
}
