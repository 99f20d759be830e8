/*
 * Hosts the app's tabs as an ActivityGroup. onCreate builds a MainActivityInfo presenter, wires
 * the four tab images and opens the News tab. It then runs an automatic update check, marks
 * app_start true and starts the Baidu push service unless autopush is off. dispatchKeyEvent gives
 * Back three roles, checked in order: dismiss an overlay on the current tab, arm a 2500 ms exit
 * window, or exit when the window is already armed.
 */
package com.quaraVo.views;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.quaraVo.R;
import com.quaraVo.service.EndStatisticsService;
import com.quaraVo.util.AppMetadata;
import com.quaraVo.views.listener.TabHomeListener;
import com.quaraVo.views.listener.TabMineListener;
import com.quaraVo.views.listener.TabNewsListener;
import com.quaraVo.views.listener.TabVideoListener;
import com.quaraVo.views.presenter.MainActivityInfo;
import com.quaraVo.views.presenter.OneDayNewsPresenter;
import com.quaraVo.views.task.UpdateChecker;

public class MainActivityGroup extends ActivityGroup {

	private MainActivityInfo presenter;
	private SharedPreferences prefs;
	private ImageView tabHome;
	private ImageView tabVideo;
	private ImageView tabNews;
	private ImageView tabMine;
	private UpdateChecker updateChecker;
	/**
	 * Set on the first Back; the exit branch in dispatchKeyEvent runs only while this is true.
	 */
	boolean exitPending = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the Back key's ACTION_DOWN is handled here; its ACTION_UP and every other key go to
		// super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Activity current = getCurrentActivity();
			// A Back that closes the process view also hides the popup image and makes it
			// unclickable. It returns without touching exitPending.
			if (current instanceof OneDayNewsActivity) {
				OneDayNewsPresenter view = ((OneDayNewsActivity) current)
						.getViewFactory();
				if (view.getProcessView().isShowing()) {
					view.getProcessView().hide();
					ImageView popup = view.getPopupView();
					popup.setVisibility(View.INVISIBLE);
					popup.setClickable(false);
					return true;
				}
			} else if (current instanceof NewsActivity) {
				// Same pattern for NewsActivity's lead overlay: this Back only hides it and does
				// not count toward exiting.
				if (((NewsActivity) current).getPresenter().getTopLayout()
						.getVisibility() == View.VISIBLE) {
					((NewsActivity) current).getPresenter().getTopLayout().setVisibility(
							View.INVISIBLE);
					prefs.edit().putBoolean("NewsLead", true)
							.commit();
					return true;
				}
			}
			// Second Back while exitPending is still set: starts the stats service, finishes the
			// current tab, sets app_start to false and ends the group; the process lives on until
			// the service has sent its event. NewsDetailActivity checks that flag to reopen this
			// group.
			if (exitPending == true) {
				Intent intent = new Intent();
				intent.setClass(this, EndStatisticsService.class);
				startService(intent);

				Activity activity = getCurrentActivity();
				if (null != activity) {
					activity.finish();
				}
				prefs.edit()
						.putBoolean("app_start", false)
						.commit();
				prefs.edit().putString("Toast", "").commit();
				finish();
			} else {
				// Example: Back at t=0 arms the flag, shows the hint toast and posts
				// ResetExitRunnable on a new Handler for t=2500 ms. A second Back while the flag
				// is still true takes the exit branch.
				exitPending = true;
				Toast.makeText(this, R.string.text_toast, Toast.LENGTH_SHORT)
						.show();
				Handler timer = new Handler();
				timer.postDelayed(new ResetExitRunnable(this), 2500);
			}
			// Every Back ACTION_DOWN is consumed, so the framework's default Back handling never
			// runs.
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.quaravo_main);

		presenter = new MainActivityInfo(this);
		presenter.attach(presenter);
		// prefs comes from the presenter, and dispatchKeyEvent uses it, so key handling relies on
		// onCreate having run.
		prefs = presenter.getPreferences();

		tabHome = presenter.getTabHome();
		tabNews = presenter.getTabNews();
		tabVideo = presenter.getTabVideo();
		tabMine = presenter.getTabMine();
		tabHome.setOnClickListener(new TabHomeListener(presenter));
		tabNews.setOnClickListener(new TabNewsListener(presenter));
		tabVideo.setOnClickListener(new TabVideoListener(presenter));
		tabMine.setOnClickListener(new TabMineListener(presenter));

		String compact = getResources().getString(R.string.title_news);
		presenter.showTab("News", NewsActivity.class, compact);
		// The update checker is asked for an "auto" check each time this group is created.
		if (updateChecker == null){
			updateChecker = new UpdateChecker(MainActivityGroup.this);
		}
		updateChecker.check("auto");
		prefs.edit().putBoolean("app_start", true).commit();
		// autopush defaults to true, so push starts unless the preference was stored as false. The
		// key comes from AppMetadata under "api_key".
		if (prefs.getBoolean("autopush", true)) {
			PushManager.startWork(getApplicationContext(),
					0,
					AppMetadata.getMetaValue(this, "api_key"));
			PushSettings.enableDebugMode(this, true);
		}
	}
}
