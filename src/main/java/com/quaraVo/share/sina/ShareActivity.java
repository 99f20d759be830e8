/*
 * Runs the share page. onCreate reads the extras into type, oauth and picture, wires the counter,
 * the picture delete, close and send buttons, and starts a worker thread to load the picture.
 * Sending trims the text, disables the button and hands the text and the current picture to a
 * worker thread. That thread posts through postTencent or postFirst and reports back through the
 * main-thread handler. Clearing the shared picture field before sending drops the picture from the
 * post.
 */
package com.quaraVo.share.sina;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.share.tencent.OAuthInfo;
import com.quaraVo.util.CommonUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * The share page: the text (which the user may still edit) and the picture, posted to the
 * microblog that "com.weibo.android.type" names: "tentent" the Tencent microblog with the token
 * of "oauth", any other the first microblog with its stored token. The outcome shows in a toast;
 * after a post the page closes.
 */
public class ShareActivity extends Activity {
	/**
	 * 腾讯微博接口地址
	 */
	public static final String TENCENT_API = "http://open.t.qq.com/api/t/";
	/**
	 * 微博字数上限
	 */
	private static final int TEXT_LIMIT = 140;

	private String type;
	private OAuthInfo oauth;
	private String picture;
	private EditText textEdit;
	private TextView limitView;
	private Button sendButton;
	private View pictureLayout;
	private ImageView pictureView;
	/**
	 * Bound to the main looper so the worker threads can post their view updates back to the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_mblog_view);
		type = getIntent().getStringExtra("com.weibo.android.type");
		// Only postTencent reads oauth; the other microblog uses its stored token instead.
		oauth = (OAuthInfo) getIntent().getSerializableExtra("oauth");
		picture = getIntent().getStringExtra("com.weibo.android.pic.uri");

		((TextView) findViewById(R.id.share_title)).setText("tentent".equals(type)
				? R.string.share_to_tencent : R.string.share_to_sina);
		limitView = (TextView) findViewById(R.id.tv_text_limit);
		textEdit = (EditText) findViewById(R.id.etEdit);
		textEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				showLimit();
			}
		});
		String content = getIntent().getStringExtra("com.weibo.android.content");
		// A missing content extra becomes empty text, so the counter starts at 140.
		textEdit.setText(content == null ? "" : content);
		showLimit();

		pictureLayout = findViewById(R.id.flPic);
		pictureView = (ImageView) findViewById(R.id.ivImage);
		findViewById(R.id.ivDelPic).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the field and the layout change; a send started afterwards carries no
				// picture.
				picture = null;
				pictureLayout.setVisibility(View.GONE);
			}
		});
		if (TextUtils.isEmpty(picture)) {
			pictureLayout.setVisibility(View.GONE);
		} else {
			// Loaded off the main thread because the picture may be a network address.
			new Thread(new PictureRunnable(picture)).start();
		}

		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		sendButton = (Button) findViewById(R.id.btnSend);
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
	}

	/**
	 * 剩余字数，超出时为负数
	 */
	private void showLimit() {
		// For example, 150 characters show -10; send() does not check this count and refuses only
		// empty text.
		limitView.setText(String.valueOf(TEXT_LIMIT - textEdit.getText().length()));
	}

	private void send() {
		String text = textEdit.getText().toString().trim();
		// Text of only spaces trims to empty and is refused here too.
		if (text.length() == 0) {
			Toast.makeText(this, R.string.share_text_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// Blocks a second post while one is running; the handler callback enables the button again
		// on success and on failure.
		sendButton.setEnabled(false);
		new Thread(new SendRunnable(text, picture)).start();
	}

	/**
	 * Posts on a worker thread; the toast and the close come on the main thread.
	 */
	private class SendRunnable implements Runnable {
		private final String text;
		private final String pic;

		SendRunnable(String text, String pic) {
			this.text = text;
			this.pic = pic;
		}

		public void run() {
			String error = null;
			try {
				if ("tentent".equals(type)) {
					postTencent(text, pic);
				} else {
					postFirst(text, pic);
				}
			} catch (Exception e) {
				error = e.getMessage() == null ? e.toString() : e.getMessage();
			}
			final String failure = error;
			handler.post(new Runnable() {
				public void run() {
					sendButton.setEnabled(true);
					if (failure == null) {
						Toast.makeText(ShareActivity.this, R.string.share_success, Toast.LENGTH_SHORT).show();
						// The page closes only on success; after a failure it stays open with the
						// text, so the user can retry.
						finish();
					} else {
						Toast.makeText(ShareActivity.this, getString(R.string.share_failed) + ": " + failure,
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * t/add for text, t/add_pic_url for a picture address, t/add_pic for a picture file. The
	 * answer's "ret" is 0 when the status was posted.
	 */
	private void postTencent(String text, String pic) throws Exception {
		WeiboParameters params = new WeiboParameters();
		params.add("oauth_consumer_key", oauth.getClientId());
		params.add("access_token", oauth.getAccessToken());
		params.add("openid", oauth.getOpenId());
		// The token and app id travel as form fields; openUrl below gets a null header writer, so
		// no Authorization header is sent.
		params.add("clientip", CommonUtils.getIpAddress(this));
		params.add("oauth_version", "2.a");
		params.add("scope", "all");
		params.add("format", "json");
		params.add("content", text);
		String api = "add";
		if (!TextUtils.isEmpty(pic) && pic.startsWith("http")) {
			params.add("pic_url", pic);
			api = "add_pic_url";
		} else if (!TextUtils.isEmpty(pic) && new File(pic).isFile()) {
			params.add("pic", pic);
			api = "add_pic";
		}
		String answer = Utility.openUrl(this, TENCENT_API + api, "POST", params, null, null);
		JSONObject json = new JSONObject(answer);
		// A missing "ret" counts as -1, so it fails too; the message is "msg" or else the raw
		// answer.
		if (json.optInt("ret", -1) != 0) {
			throw new WeiboException(json.optString("msg", answer));
		}
	}

	/**
	 * The first microblog, with the token stored as "token,secret,expiry" when it was bound; a
	 * picture goes along when it is a file.
	 */
	private void postFirst(String text, String pic) throws Exception {
		String[] token = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("sina_access_token_expert", "").split(",");
		// With no stored value, "" splits into one empty part and fails here; "t,s,123" gives the
		// three parts.
		if (token.length != 3) {
			throw new WeiboException(getString(R.string.message_auth_fail));
		}
		Weibo weibo = Weibo.getInstance();
		AccessToken accessToken = new AccessToken(token[0], token[1]);
		// The stored expiry is already an absolute time, so the long setter is used, not the
		// string one that adds the current time.
		accessToken.setExpiresIn(Long.parseLong(token[2]));
		weibo.setAccessToken(accessToken);
		// Sets the static header writer of Utility, which every later call that takes no explicit
		// writer also uses.
		Utility.setAuthorization(new Oauth2AccessTokenHeader());
		WeiboParameters params = new WeiboParameters();
		params.add("status", text);
		String url = Weibo.SERVER + "statuses/update.json";
		// A picture address starting with "http" is not sent here; only a picture file is.
		if (!TextUtils.isEmpty(pic) && new File(pic).isFile()) {
			params.add("pic", pic);
			url = Weibo.SERVER + "statuses/upload.json";
		}
		// The answer body is not checked; only a thrown exception makes the post fail.
		weibo.request(this, url, params, "POST", accessToken);
	}

	/**
	 * Shows the picture, from its address or its file.
	 */
	private class PictureRunnable implements Runnable {
		private final String uri;

		PictureRunnable(String uri) {
			this.uri = uri;
		}

		public void run() {
			Bitmap bitmap = null;
			try {
				InputStream in = uri.startsWith("http") ? new URL(uri).openStream()
						: new java.io.FileInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
			}
			final Bitmap shown = bitmap;
			handler.post(new Runnable() {
				public void run() {
					if (shown != null) {
						pictureView.setImageBitmap(shown);
					}
				}
			});
		}
	}
}
