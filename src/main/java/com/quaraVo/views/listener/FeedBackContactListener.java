/*
 * Starts a mail to the feedback address from the string resources, with the feedback title as
 * subject and the current text of the content box as body.
 */
package com.quaraVo.views.listener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import android.view.View;

import com.quaraVo.R;
import com.quaraVo.views.presenter.FeedBackPresenter;

/**
 * "Contact us": a mail to the editors with the text typed so far.
 */
public class FeedBackContactListener implements View.OnClickListener {
	private FeedBackPresenter presenter;

	public FeedBackContactListener(FeedBackPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		Activity activity = presenter.getActivity();
		// ACTION_SENDTO with a mailto URI offers only apps that handle mail addresses.
		Intent mail = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + activity.getString(R.string.feedback_mail)));
		mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_title));
		mail.putExtra(Intent.EXTRA_TEXT, presenter.getContentEdit().getText().toString());
		try {
			activity.startActivity(mail);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.feedback_no_mail, Toast.LENGTH_SHORT).show();
		}
	}
}
