/*
 * Shows one news item's images one at a time in an ImageSwitcher, with buttons to favorite the set
 * and to share the current image to Sina or Wy weibo. The image list comes from the local database
 * by news id, and AlbumAsyncTask is started only when that list is empty. The shared field index
 * is moved by fling gestures and read by layoutByData, the favorite and share code and
 * AuthDialogListener, so sharing acts on whichever image is on screen. Each image change hides the
 * switcher, shows the progress bar and asks AsyncImageLoader for the drawable;
 * ImageSwitcherLoadComeplete swaps it in and reverses the visibility. Weibo tokens are kept as
 * comma-joined strings in the default shared preferences.
 */
package com.quaraVo.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.Favorite;
import com.quaraVo.items.GalleryImages;
import com.quaraVo.share.sina.AccessToken;
import com.quaraVo.share.sina.DialogError;
import com.quaraVo.share.sina.Oauth2AccessTokenHeader;
import com.quaraVo.share.sina.Utility;
import com.quaraVo.share.sina.Weibo;
import com.quaraVo.share.sina.WeiboDialogListener;
import com.quaraVo.share.sina.WeiboException;
import com.quaraVo.share.wy.WyWeibo;
import com.quaraVo.utils.AlbumAsyncTask;
import com.quaraVo.utils.AsyncImageLoader;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.FileUtil;
import com.quaraVo.utils.MD5Util;
import com.quaraVo.utils.StaticValues;

import java.io.File;
import java.util.List;

public class GalleryImageViewActivity extends BaseActivity {
	/**
	 * Cache subfolder where sharing looks for a local copy of the current image, named img_0_
	 * followed by the MD5 of its URL and .jpg.
	 */
	private static final String NEWS_PIC_CACHE_DIR = "img";

	private ImageSwitcher imageSwitcher;
	private TextView title;
	private List<GalleryImages> galleryImages;
	private AsyncImageLoader imgLoader;
	private ImageView favoriteOpt;
	private ImageView shareOpt;
	private String newsId;
	private DBManager dbManager;
	private ProgressBar progressBar;

	private String newsTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallary_image_view);
		myHandler = new MyHandler();
		set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
		app = (MyApplication) getApplicationContext();
		app.setHandler(myHandler);
		initLayout();
		Intent intent = getIntent();
		// getExtras() is used without a check, so starting this activity with no extras throws
		// here.
		newsId = intent.getExtras().getString("newsId");
		newsTxt = intent.getExtras().getString("newsTxt");
		dbManager = new DBManager(this);
		// An empty list skips layoutByData, which would otherwise fail on galleryImages.get(0).
		galleryImages = dbManager.getGalleryImagesForDB(newsId);
		if (galleryImages.size() == 0) {
			AlbumAsyncTask albumAsync = new AlbumAsyncTask(this);
			albumAsync.execute(new String[] { newsId });
		} else
			layoutByData();
	}

	/**
	 * 初始化layout
	 */
	private void initLayout() {
		imageSwitcher = (ImageSwitcher) findViewById(R.id.giv_imgswitcher);
		title = (TextView) findViewById(R.id.giv_title);
		// Fades are only the initial transitions; the fling handler replaces them with left or
		// right slide animations on each change.
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		// The factory must be set before the first setImageDrawable, since the switcher builds its
		// two ImageViews from it.
		imageSwitcher.setFactory(new CustomViewFactory());
		// The detector gets no events of its own; dispatchTouchEvent feeds it every touch.
		mGestureDetector = new GestureDetector(mGestureListener);
		imgLoader = new AsyncImageLoader(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		favoriteOpt = (ImageView) findViewById(R.id.favorite);
		favoriteOpt.setOnClickListener(btnClickListener);
		shareOpt = (ImageView) findViewById(R.id.share);
		shareOpt.setOnClickListener(btnClickListener);

	}

	/**
	 * Zero-based position in galleryImages; the fling bounds keep it within 0..size-1, and the
	 * title shows index + 1.
	 */
	int index = 0;// 当前显示的图片索引

	/**
	 * 处理滑屏手势
	 */
	private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling needs more than 180 px of horizontal travel. Example: down at x=400 and up
			// at x=150 gives e1-e2 = 250, so it moves to the next image; down at 150 and up at 400
			// moves to the previous one; 400 to 300 is ignored.
			if ((Math.abs(e2.getX() - e1.getX())) < 180) {
				// 水平位移不足，不切换图片

			} else if ((e1.getX() - e2.getX()) > 180
					&& Math.abs(velocityX) > 0) {
				// 向左滑动，移动到下一张
				if (index < (galleryImages.size() - 1)) {
					// At the last image the fling does nothing, so index never exceeds size - 1.
					index++;
					imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
							GalleryImageViewActivity.this,
							R.anim.slide_left_in));
					imageSwitcher
							.setOutAnimation(AnimationUtils.loadAnimation(
									GalleryImageViewActivity.this,
									R.anim.slide_left_out));

					// The switcher stays hidden until the loader callback shows it again along
					// with the new drawable.
					progressBar.setVisibility(View.VISIBLE);
					imageSwitcher.setVisibility(View.GONE);

					imgLoader.loadDrawable(
							galleryImages.get(index).getImageUrl(),
							new ImageSwitcherLoadComeplete());
					// Example: newsTxt "Tour", index 2 of 5 images gives "Tour 3/5";
					// String.valueOf turns a null newsTxt into "null".
					title.setText(String.valueOf(newsTxt) + " " + (index + 1)
							+ "/" + galleryImages.size());
				}
			} else if ((e2.getX() - e1.getX()) > 180 && Math.abs(velocityX) > 0) {
				// 向右滑动，移动到前一张
				if (index > 0) {
					// Mirror of the forward case; at index 0 a right swipe is a no-op.
					index--;
					imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
							GalleryImageViewActivity.this,
							R.anim.slide_right_in));
					imageSwitcher
							.setOutAnimation(AnimationUtils.loadAnimation(
									GalleryImageViewActivity.this,
									R.anim.slide_right_out));

					progressBar.setVisibility(View.VISIBLE);
					imageSwitcher.setVisibility(View.GONE);

					imgLoader.loadDrawable(
							galleryImages.get(index).getImageUrl(),
							new ImageSwitcherLoadComeplete());
					title.setText(String.valueOf(newsTxt) + " " + (index + 1)
							+ "/" + galleryImages.size());
				}
			}
			// Returns true whether or not the image changed.
			return true;
		}

	};

	private GestureDetector mGestureDetector;

	/**
	 * 处理滑屏手势
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The detector sees each event before normal dispatch, so swipes are detected even when a
		// child view consumes the touch.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 收藏，分享按钮动作
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.equals(favoriteOpt)) {
				String msg;
				// The favorite row is keyed by news id, an empty channel and the type "images"; a
				// click deletes an existing row or inserts a new one, and the icon is set to match
				// the new state.
				if (dbManager.isFavoriteExist(newsId, "", "images")) {
					msg = (String) GalleryImageViewActivity.this
							.getText(R.string.favorite_opt_del_success);

					dbManager.delFavorite(newsId, "", "images");
					favoriteOpt.setImageResource(R.drawable.favorite);
				} else {
					msg = (String) GalleryImageViewActivity.this
							.getText(R.string.favorite_opt_add_success);

					Favorite f = new Favorite();
					f.setFavoriteNewsId(newsId);
					f.setFavoriteType("images");
					// Stored as whole seconds since the epoch, cast to int.
					f.setFavoriteTime((int) (System.currentTimeMillis() / 1000));
					f.setFavoriteNewsChannel("");
					dbManager.saveFavorite(f);
					favoriteOpt.setImageResource(R.drawable.favorite_added);
				}
				Toast toast = Toast.makeText(GalleryImageViewActivity.this,
						msg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 80);
				toast.show();

			} else if (v.equals(shareOpt)) {
				// The item order fixes the shareType values: position 0 is Sina and 1 is Wy,
				// matching the switch below.
				AlertDialog list_dialog = new AlertDialog.Builder(
						GalleryImageViewActivity.this).setTitle("分享")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setItems(new String[] {
								(String) getText(R.string.share_to_sina),
								(String) getText(R.string.share_to_wy) },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int shareType) {

										// An empty list yields a blank URL, which skips the image
										// lookup and shares text only.
										String wyImgUrl = galleryImages.isEmpty() ? ""
												: galleryImages.get(index).getImageUrl();

										String weiboShareContent = newsTxt;
										String shareImagePath = "";

										// 过滤没有图片url的分享
										if (!StaticValues
												.isStrBlank(wyImgUrl)) {
											// The image is attached only if this cached file
											// exists; otherwise shareImagePath stays "" and only
											// newsTxt is sent.
											String shareImagelocalPath = "img_"
													+ "0"
													+ "_"
													+ MD5Util
															.getMD5(wyImgUrl
																	.getBytes())
													+ ".jpg";
											String imagePath = FileUtil
													.getPhoneCacheDirPath(GalleryImageViewActivity.this)
													+ File.separator
													+ NEWS_PIC_CACHE_DIR
													+ File.separator
													+ shareImagelocalPath;
											File imgFile = new File(imagePath);
											if (imgFile.exists()) {
												shareImagePath = imgFile
														.getPath();
											}
										}
										Weibo weibo;
										switch (shareType) {
										// 新浪微博
										case 0:
											weibo = Weibo.getInstance();
											weibo.setRedirectUrl("http://wap.news.example");
											// The saved Sina value has the form
											// token,secret,expiry; a blank value goes straight to
											// authorization.
											String sinaWeibo = set_prefs.getString(
													"sina.access.token.expert",
													"");
											if (sinaWeibo != null
													&& !"".equals(sinaWeibo)) {
												String access_token_array[] = sinaWeibo
														.split(",");
												// The token is reused only with exactly three parts
												// and an expiry later than the current time in
												// milliseconds. Example: "a,b,5000" counts as
												// expired once the clock passes 5000 ms, so
												// authorize runs and AuthDialogListener saves a new
												// value and shares.
												if (access_token_array.length == 3 && System.currentTimeMillis() < Long
														.parseLong(access_token_array[2])) {
													AccessToken accessToken = new AccessToken(
															access_token_array[0],
															access_token_array[1]);
													accessToken
															.setExpiresIn(Long
																	.parseLong(access_token_array[2]));
													weibo.setAccessToken(accessToken);
													Utility.setAuthorization(new Oauth2AccessTokenHeader());
													try {
														weibo.share2weibo(GalleryImageViewActivity.this, access_token_array[0],
																		 access_token_array[1],
																		 weiboShareContent,
																		 shareImagePath);
													} catch (WeiboException e) {
														Toast.makeText(getApplicationContext(),
																"Share exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
													}

												} else {
													weibo.authorize(GalleryImageViewActivity.this,new AuthDialogListener());
												}
											} else {
												weibo.authorize(GalleryImageViewActivity.this,new AuthDialogListener());
											}

											break;
										// 网易微博
										case 1:
											// The Wy value has the form token,secret; with exactly
											// two parts it shares directly, with any other part
											// count nothing happens, and a blank value opens
											// WyLoginActivity carrying the content, image path and
											// origin tag.
											String wyWeibo = set_prefs
													.getString("wy.access.token",
															"");
											if (wyWeibo != null
													&& !"".equals(wyWeibo)) {
												String access_token_array[] = set_prefs
														.getString(
																"wy.access.token",
																"").split(",");
												if (access_token_array.length == 2) {
													try {
														AccessToken accessToken = new AccessToken(
																access_token_array[0],
																access_token_array[1]);
														WyWeibo.getInstance().setAccessToken(accessToken);
														WyWeibo.getInstance().share2weibo(GalleryImageViewActivity.this, access_token_array[0],
																		access_token_array[1],
																		weiboShareContent,
																		shareImagePath);
													} catch (WeiboException e) {
														Toast.makeText(getApplicationContext(),
																"Share exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
													}
												}
											} else {
												Intent intent = new Intent();
												intent.putExtra(
														"intent.share.content",
														weiboShareContent);
												intent.putExtra(
														"intent.share.pic",
														shareImagePath);
												intent.putExtra(
														"wy.login.from",
														"contentpage");
												intent.setClass(
														GalleryImageViewActivity.this,
														WyLoginActivity.class);
												startActivity(intent);
											}
										}
									}
								}).show();
			}
		}
	};

	/**
	 * 获取data之后layout
	 */
	public void layoutByData() {

		// Uses the same loading pattern as a fling for the image at index, then sets the favorite
		// icon from the database state.
		progressBar.setVisibility(View.VISIBLE);
		imageSwitcher.setVisibility(View.GONE);
		imgLoader.loadDrawable(galleryImages.get(index).getImageUrl(),
				new ImageSwitcherLoadComeplete());
		title.setText(String.valueOf(newsTxt) + " " + (index + 1) + "/"
				+ galleryImages.size());
		if (dbManager.isFavoriteExist(newsId, "", "images")) {
			favoriteOpt.setImageResource(R.drawable.favorite_added);
		} else
			favoriteOpt.setImageResource(R.drawable.favorite);
	}

	// 内部类，用于imageloader callback的回调处理，因为图像加载都是异步实现，回调函数实现这个接口，从而达到异步更新UI的目的
	private class ImageSwitcherLoadComeplete implements
			AsyncImageLoader.AsyncImageLoaderCallback {

		@Override
		public void imageLoaded(Drawable imageDrawable) {
			// Runs when the loader finishes and undoes the visibility swap made before each load.
			imageSwitcher.setImageDrawable(imageDrawable);
			progressBar.setVisibility(View.GONE);
			imageSwitcher.setVisibility(View.VISIBLE);
		}

	}

	// 内部类，用于构造ImageSwitcher中的ImageView变量，因为ImageSwitch内容每次都在改变，不需要实现设置好ImageView,而是需要时由ImageSwitcher的回调函数进行获取
	private class CustomViewFactory implements ViewSwitcher.ViewFactory {

		@Override
		public View makeView() {
			// Each view fills the switcher and scales the image to fit inside it, keeping its
			// aspect ratio.
			ImageView i = new ImageView(GalleryImageViewActivity.this);
			// 实现黑色背景，否则会因为图像类型都导致背景不纯
			i.setBackgroundColor(android.graphics.Color.BLACK);
			i.setScaleType(ImageView.ScaleType.FIT_CENTER);
			i.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
			return i;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the database helper that was opened in onCreate.
		dbManager.close();
		super.onDestroy();
	}

	/**
	 * Only replaces the list; the screen is not redrawn until layoutByData is called.
	 */
	public void setGalleryImages(List<GalleryImages> galleryImages) {
		this.galleryImages = galleryImages;

	}

	/**
	 * 新浪微博授权完成后保存token并分享当前图片
	 */
	class AuthDialogListener implements WeiboDialogListener {

		@Override
		public void onComplete(Bundle values) {
			// Reads index when authorization completes, so the image on screen at that moment is
			// shared.
			String wyImgUrl = galleryImages.isEmpty() ? "" : galleryImages.get(index).getImageUrl();
			String weiboShareContent = newsTxt;
			Weibo weibo = Weibo.getInstance();
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			// The app key takes the secret slot, and the token is saved as token,secret,expiresIn,
			// the same comma format the share dialog splits into three parts.
			AccessToken accessToken = new AccessToken(token, com.quaraVo.share.sina.Weibo
					.getAppKey());
			accessToken.setExpiresIn(expires_in);
			set_prefs
					.edit()
					.putString(
							"sina.access.token.expert",
							accessToken.getToken() + ","
									+ accessToken.getSecret() + ","
									+ accessToken.getExpiresIn()).commit();
			Weibo.getInstance().setAccessToken(accessToken);
			try {
				String shareImagePath = "";
				// 过滤没有图片url的分享
				if (!StaticValues.isStrBlank(wyImgUrl)) {
					String shareImagelocalPath = "img_" + "0" + "_"
							+ MD5Util.getMD5(wyImgUrl.getBytes()) + ".jpg";
					String imagePath = FileUtil
							.getPhoneCacheDirPath(GalleryImageViewActivity.this)
							+ File.separator
							+ NEWS_PIC_CACHE_DIR
							+ File.separator
							+ shareImagelocalPath;
					File imgFile = new File(imagePath);
					if (imgFile.exists()) {
						shareImagePath = imgFile.getPath();
					}
				}
				// Shares with the token just set on the Weibo singleton, using the same cached
				// image lookup as the share dialog.
				weibo.share2weibo(GalleryImageViewActivity.this,
						weibo.getAccessToken().getToken(), weibo
								.getAccessToken().getSecret(),
						weiboShareContent, shareImagePath);
			} catch (WeiboException e) {
				Toast.makeText(getApplicationContext(),
						"Share exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
			}

		}

		@Override
		public void onError(DialogError e) {
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}
		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Registered with the application in onCreate, so messages posted through it reach this
	 * activity.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what == 100 stops the application timer if it is running, then shows the update
			// dialog with the stored updateMsg text or the default prompt.
			if (msg.what == 100) {
				if (app.getIsStart()) {
					// 关闭定时器
					app.stopTimer();
				}
				String m = set_prefs.getString("updateMsg", "是否下载更新");
				createUpdateDialog(m);
			}
			// The KEY checks are separate ifs, so one message can trigger the update branch and a
			// KEY branch together. For "SDCARD" the wait dialog is closed, and the APK at
			// SDCARDPATH is installed only when downFlag is set.
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SDCARD")) {
				if (waitlog3.isShowing()) {
					waitlog3.dismiss();
				}
				String sd = msg.getData().getString("SDCARDPATH");
				if (downFlag == true) {
					installAPK(sd);
				}
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("OK")) {
				// Unlike the SDCARD branch, this dismisses waitlog3 without checking that it is
				// showing, then shows the sdcard string.
				waitlog3.dismiss();
				Toast.makeText(GalleryImageViewActivity.this,
						getString(R.string.sdcard), Toast.LENGTH_LONG).show();
			}
		}
	}
}
