/*
 * Shows an image screen whose presenter gets three intent extras (key_flag, type, success) before
 * its share, save and close buttons are wired and an ImageLoadTask is started. onActivityResult
 * handles a Tencent authorization result. On success it stores the token data and forwards the
 * content and picture uri to ShareActivity; otherwise it shows an error toast.
 */
package com.quaraVo.views;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.share.sina.ShareActivity;
import com.quaraVo.share.tencent.OAuthInfo;
import com.quaraVo.views.listener.ImageCloseListener;
import com.quaraVo.views.listener.ImageSaveListener;
import com.quaraVo.views.listener.ImageShareListener;
import com.quaraVo.views.presenter.ImagePresenter;
import com.quaraVo.views.task.ImageLoadTask;

public class ImageActivity extends BaseActivity {

	private String keyFlag;
	private String imageType;
	private String successFlag;
	private ImagePresenter presenter;
	private ImageView closeButton;
	private ImageLoadTask imageLoader;
	private ImageView shareButton;
	private ImageView saveButton;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 is acted on; every other result is ignored, whatever the request
		// code.
		if (resultCode == 2) {
			OAuthInfo auth = (OAuthInfo) data.getExtras().getSerializable("oauth");
			String shareContent = data.getStringExtra("com.weibo.android.content");
			String shareUri = data.getStringExtra("com.weibo.android.pic.uri");
			// An error code of 0 counts as success; any other value only shows the auth error
			// toast.
			if (auth.getErrorCode() == 0) {
				String token = auth.getAccessToken();
				String expires = auth.getExpiresIn();
				String openId = auth.getOpenId();

				// Each value gets its own editor and a synchronous commit, so the three keys are
				// written one after another.
				prefs.edit().putString("tencent_access_token", token).commit();
				prefs.edit().putString("tencent_openid", openId).commit();
				prefs.edit().putString("tencent_expiresin", expires).commit();

				// The OAuthInfo object and the two weibo extras from the result are passed on as
				// they arrived.
				Intent intent = new Intent(ImageActivity.this, ShareActivity.class);
				intent.putExtra("com.weibo.android.type", "tentent");
				intent.putExtra("oauth", auth);
				intent.putExtra("com.weibo.android.content", shareContent);
				intent.putExtra("com.weibo.android.pic.uri", shareUri);
				startActivity(intent);

			} else {
				Toast.makeText(getApplicationContext(), R.string.tencent_oauth_auth_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quaravo_image);

		keyFlag = getIntent().getStringExtra("key_flag");
		imageType = getIntent().getStringExtra("type");
		successFlag = getIntent().getStringExtra("success");

		presenter = new ImagePresenter(this);
		// The extras are handed to the presenter before the buttons are fetched and before the
		// loader is started.
		presenter.setKeyFlag(keyFlag);
		presenter.setType(imageType);
		presenter.setSuccess(successFlag);

		shareButton = presenter.getShareButton();
		saveButton = presenter.getSaveButton();
		closeButton = presenter.getCloseButton();
		shareButton.setOnClickListener(new ImageShareListener(presenter));
		saveButton.setOnClickListener(new ImageSaveListener(presenter));
		closeButton.setOnClickListener(new ImageCloseListener(presenter));

		imageLoader = new ImageLoadTask(presenter);
		imageLoader.start();

	}
}
