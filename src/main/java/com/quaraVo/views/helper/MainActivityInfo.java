package com.quaraVo.views.helper;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.util.AppMetadata;

import java.io.Serializable;

/**
 * The main group as its tab screens see it: it shows a screen in the group's content area under a
 * tab tag. Each hosted screen gets the attached info as the Serializable extra "mainAct";
 * LocalActivityManager hands the Intent over inside the process, so the screen receives this live
 * object (its views and preferences are transient).
 */
public class MainActivityInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private transient ActivityGroup group;
	private transient SharedPreferences preferences;
	private transient MainActivityInfo attached;
	private transient TextView titleView;
	private transient FrameLayout contentLayout;
	private transient ImageView tabHome;
	private transient ImageView tabNews;
	private transient ImageView tabVideo;
	private transient ImageView tabMine;

	/**
	 * The group's content view (quaravo_main) must be set already.
	 */
	public MainActivityInfo(ActivityGroup group) {
		this.group = group;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(group);
		this.attached = this;
		titleView = (TextView) group.findViewById(R.id.main_title);
		contentLayout = (FrameLayout) group.findViewById(R.id.main_content);
		tabHome = (ImageView) group.findViewById(R.id.main_tab_home);
		tabNews = (ImageView) group.findViewById(R.id.main_tab_news);
		tabVideo = (ImageView) group.findViewById(R.id.main_tab_video);
		tabMine = (ImageView) group.findViewById(R.id.main_tab_mine);
	}

	/**
	 * 设置传给各标签页的主界面信息（"mainAct"）
	 */
	public void attach(MainActivityInfo info) {
		this.attached = info;
	}

	/**
	 * 默认的SharedPreferences
	 */
	public SharedPreferences getPreferences() {
		return preferences;
	}

	public ImageView getTabHome() {
		return tabHome;
	}

	public ImageView getTabNews() {
		return tabNews;
	}

	public ImageView getTabVideo() {
		return tabVideo;
	}

	public ImageView getTabMine() {
		return tabMine;
	}

	/**
	 * Starts (or brings back) the screen under the tag in the group, shows its window in the
	 * content area and the title above it, and marks the tab icon of the tag as selected. A tag
	 * shown again with the same screen keeps its activity; another screen under the tag replaces it.
	 */
	public void showTab(String tag, Class<? extends Activity> screen, String title) {
		Intent intent = new Intent(group, screen);
		intent.putExtra("mainAct", attached);
		Window window = group.getLocalActivityManager().startActivity(tag, intent);
		View decor = window.getDecorView();
		contentLayout.removeAllViews();
		if (decor.getParent() != null) {
			((ViewGroup) decor.getParent()).removeView(decor);
		}
		contentLayout.addView(decor, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		titleView.setText(title);
		tabHome.setSelected("Home".equals(tag));
		tabNews.setSelected("News".equals(tag));
		tabVideo.setSelected("Video".equals(tag));
		tabMine.setSelected("Mine".equals(tag));
		// The push receiver toasts only on the "More" page, the settings page of the Mine tab.
		AppMetadata.setCurrentPage(group, "Mine".equals(tag) ? "More" : tag);
	}
}
