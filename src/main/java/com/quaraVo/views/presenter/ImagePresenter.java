package com.quaraVo.views.presenter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.quaraVo.R;
import com.quaraVo.views.ImageActivity;

/**
 * The views of the full-screen picture page and what it shows: key_flag names the article whose
 * picture it is, type the article's type; success is handed on by the caller.
 */
public class ImagePresenter {
	private final ImageActivity activity;
	private final ImageView pictureView;
	private final ImageView shareButton;
	private final ImageView saveButton;
	private final ImageView closeButton;
	private String keyFlag;
	private String type;
	private String success;
	private String title;
	private String pictureUrl;
	private Drawable picture;

	public ImagePresenter(ImageActivity activity) {
		this.activity = activity;
		pictureView = (ImageView) activity.findViewById(R.id.image_picture);
		shareButton = (ImageView) activity.findViewById(R.id.image_share);
		saveButton = (ImageView) activity.findViewById(R.id.image_save);
		closeButton = (ImageView) activity.findViewById(R.id.image_close);
	}

	public ImageActivity getActivity() {
		return activity;
	}

	public void setKeyFlag(String keyFlag) {
		this.keyFlag = keyFlag;
	}

	/**
	 * 图片所属新闻的ID
	 */
	public String getKeyFlag() {
		return keyFlag;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getSuccess() {
		return success;
	}

	public ImageView getShareButton() {
		return shareButton;
	}

	public ImageView getSaveButton() {
		return saveButton;
	}

	public ImageView getCloseButton() {
		return closeButton;
	}

	/**
	 * The picture loaded, with its article's title and address.
	 */
	public void showPicture(String title, String pictureUrl, Drawable picture) {
		this.title = title;
		this.pictureUrl = pictureUrl;
		this.picture = picture;
		pictureView.setImageDrawable(picture);
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public String getPictureUrl() {
		return pictureUrl == null ? "" : pictureUrl;
	}

	/**
	 * 已加载的图片，未加载时为null
	 */
	public Drawable getPicture() {
		return picture;
	}
}
