package com.quaraVo.views.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.quaraVo.R;
import com.quaraVo.views.GuideActivity;
import com.quaraVo.views.MainActivityGroup;
import com.quaraVo.views.adapter.NewGuidePagerAdapter;

/**
 * Views of the new-features guide (quaravo_new_guide): the pager with its pages and the skip,
 * next and start buttons.
 */
public class NewGuidePresenter {
	private final Activity activity;
	private final ViewPager guidePager;
	private final NewGuidePagerAdapter pagerAdapter;
	private final Button skipButton;
	private final Button nextButton;
	private final Button startButton;

	/**
	 * The activity's content view must be set already.
	 */
	public NewGuidePresenter(Activity activity) {
		this.activity = activity;
		guidePager = (ViewPager) activity.findViewById(R.id.new_guide_pager);
		skipButton = (Button) activity.findViewById(R.id.new_guide_skip);
		nextButton = (Button) activity.findViewById(R.id.new_guide_next);
		startButton = (Button) activity.findViewById(R.id.new_guide_start);
		pagerAdapter = new NewGuidePagerAdapter(activity, new int[] {
				R.drawable.new_guide_page1, R.drawable.new_guide_page2, R.drawable.new_guide_page3 },
				activity.getResources().getStringArray(R.array.new_guide_texts));
	}

	public ViewPager getGuidePager() {
		return guidePager;
	}

	public NewGuidePagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	public Button getSkipButton() {
		return skipButton;
	}

	public Button getNextButton() {
		return nextButton;
	}

	public Button getStartButton() {
		return startButton;
	}

	/**
	 * Stores that the new guide was seen ("NewGuide") and leaves it: to the main group when the
	 * guide ("Guide") was seen too, otherwise to the guide.
	 */
	public void openNextScreen() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		preferences.edit().putBoolean("NewGuide", true).commit();
		Intent intent = new Intent();
		if (preferences.getBoolean("Guide", false)) {
			intent.setClass(activity, MainActivityGroup.class);
		} else {
			intent.setClass(activity, GuideActivity.class);
			intent.putExtra("key_flag", "Welcome");
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
