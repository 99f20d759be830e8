/*
 * Looks up the feedback page's views once, in the constructor, and hands them out through getters,
 * so the activity and its listeners work on the same instances. It keeps no other state and
 * handles no input itself.
 */
package com.quaraVo.views.presenter;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.views.FeedBackActivity;

/**
 * The views of the feedback page: the send and contact-us buttons, the two input boxes and their
 * labels (title over the feedback box, subtitle over the contact box).
 */
public class FeedBackPresenter {
	private FeedBackActivity activity;
	private Button feedbackButton;
	private Button contactButton;
	private TextView titleView;
	private TextView subtitleView;
	private EditText contentEdit;
	private EditText contactEdit;

	/**
	 * The activity's content view must already be set, because findViewById runs only here; a view
	 * missing from the layout stays null in its getter for good.
	 */
	public FeedBackPresenter(FeedBackActivity activity) {
		this.activity = activity;
		feedbackButton = (Button) activity.findViewById(R.id.feedback_send);
		contactButton = (Button) activity.findViewById(R.id.feedback_contact_us);
		titleView = (TextView) activity.findViewById(R.id.feedback_content_label);
		subtitleView = (TextView) activity.findViewById(R.id.feedback_contact_label);
		contentEdit = (EditText) activity.findViewById(R.id.feedback_content);
		contactEdit = (EditText) activity.findViewById(R.id.feedback_contact);
	}

	/**
	 * Returned as a plain Activity, which hides the FeedBackActivity type from callers.
	 */
	public Activity getActivity() {
		return activity;
	}

	public Button getFeedbackButton() {
		return feedbackButton;
	}

	public Button getContactButton() {
		return contactButton;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getSubtitleView() {
		return subtitleView;
	}

	public EditText getContentEdit() {
		return contentEdit;
	}

	public EditText getContactEdit() {
		return contactEdit;
	}
}
