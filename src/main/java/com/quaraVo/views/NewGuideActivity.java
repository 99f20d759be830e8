/*
 * Builds a NewGuidePresenter for the paged guide and attaches the presenter's adapter to its
 * ViewPager. The skip, next and start buttons each get a listener that receives the presenter, so
 * every button action goes through the same object that supplies the pager.
 */
package com.quaraVo.views;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.quaraVo.R;
import com.quaraVo.views.adapter.NewGuidePagerAdapter;
import com.quaraVo.views.listener.NewGuideNextListener;
import com.quaraVo.views.listener.NewGuideSkipListener;
import com.quaraVo.views.listener.NewGuideStartListener;
import com.quaraVo.views.presenter.NewGuidePresenter;

public class NewGuideActivity extends BaseActivity {

	private ViewPager guidePager;
	private NewGuidePagerAdapter pagerAdapter;
	private Button skipButton;
	private Button nextButton;
	private Button startButton;
	private NewGuidePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quaravo_new_guide);
		presenter = new NewGuidePresenter(this);
		guidePager = presenter.getGuidePager();
		pagerAdapter = presenter.getPagerAdapter();
		// The adapter is attached before the buttons are wired up.
		guidePager.setAdapter(pagerAdapter);
		skipButton = presenter.getSkipButton();
		nextButton = presenter.getNextButton();
		startButton = presenter.getStartButton();
		skipButton.setOnClickListener(new NewGuideSkipListener(presenter));
		nextButton.setOnClickListener(new NewGuideNextListener(presenter));
		startButton.setOnClickListener(new NewGuideStartListener(presenter));
	}

}
