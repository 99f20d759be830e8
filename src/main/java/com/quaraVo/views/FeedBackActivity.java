/*
 * Sets up the feedback screen. After inflating its layout, it builds a FeedBackPresenter over this
 * activity, takes the feedback and contact buttons and the title and subtitle views from it, and
 * gives each one its own click listener.
 */
package com.quaraVo.views;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.views.listener.FeedBackContactListener;
import com.quaraVo.views.listener.FeedBackSubtitleListener;
import com.quaraVo.views.listener.FeedBackTitleListener;
import com.quaraVo.views.presenter.FeedBackPresenter;

/**
 *       反馈界面
 * 
 */
public class FeedBackActivity extends BaseActivity {

	private FeedBackPresenter presenter;
	private Button feedbackButton;
	private Button contactButton;
	private TextView titleView;
	private TextView subtitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quaravo_feedback);

		presenter = new FeedBackPresenter(this);

		feedbackButton = presenter.getFeedbackButton();
		contactButton = presenter.getContactButton();
		titleView = presenter.getTitleView();
		subtitleView = presenter.getSubtitleView();
		// Only the feedback button's listener receives the activity itself; the other three
		// listeners get the presenter.
		feedbackButton.setOnClickListener(new FeedBackClickListener(this));
		contactButton.setOnClickListener(new FeedBackContactListener(presenter));
		titleView.setOnClickListener(new FeedBackTitleListener(presenter));
		subtitleView.setOnClickListener(new FeedBackSubtitleListener(presenter));

	}

}
