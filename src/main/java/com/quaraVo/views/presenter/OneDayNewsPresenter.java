package com.quaraVo.views.presenter;

import android.app.Dialog;
import android.widget.ImageView;

/**
 * What the main group needs of the home page's views: the "process" overlay and the popup
 * picture that Back closes first. factory.OneDayNewsPresenter, the home page's view factory, is
 * this type and sets both.
 */
public class OneDayNewsPresenter {
	protected Dialog processView;
	protected ImageView popupView;

	public Dialog getProcessView() {
		return processView;
	}

	public ImageView getPopupView() {
		return popupView;
	}
}
