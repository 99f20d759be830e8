package com.quaraVo.views.presenter;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.d.ArticleStore;
import com.quaraVo.d.table.TableNewsDetail;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.utils.AsyncImageLoader;
import com.quaraVo.views.NewsDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the article page's views and the article it shows, for the tasks and listeners of
 * NewsDetailActivity. The article is shown as the stored settings say: the font size ("fontsize"
 * 0, 1 or 2: text 18, 20 or 22sp, line spacing 8, 14 or 20) and no-picture mode ("nopicmode").
 */
public class NewsDetailPresenter {
	/**
	 * 字号0、1、2对应的字体大小和行距，与NewsDetailBaseActivity.applyFontSize保存的值相同
	 */
	private static final float[] FONT_SIZES = { 18f, 20f, 22f };
	private static final float[] LINE_SPACES = { 8f, 14f, 20f };

	private final NewsDetailActivity activity;
	private final SharedPreferences prefs;
	private final AsyncImageLoader imageLoader;
	private String newsId;
	private String realId;
	private String type;
	private String channelId;
	private Handler handler;
	private ImageView settingsIcon;
	public TextView titleView;
	public LinearLayout footerLayout;
	private final ImageView favoriteButton;
	private final FrameLayout contentLayout;
	private final ImageView pictureView;
	private final ImageView playView;
	private final TextView sourceView;
	private final TextView picDescView;
	private final TextView textView;
	private final LinearLayout relatedLayout;
	private final LinearLayout adLayout;
	/**
	 * 当前显示的新闻，没有加载成功时为null
	 */
	private ContentValues detail;
	private boolean loadFailed = false;
	private String videoUrl;
	private String shareText;
	private String shareUrl;
	private String sharePicture;

	public NewsDetailPresenter(NewsDetailActivity activity) {
		this.activity = activity;
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		imageLoader = new AsyncImageLoader(activity);
		favoriteButton = (ImageView) activity.findViewById(R.id.detail_favorite);
		contentLayout = (FrameLayout) activity.findViewById(R.id.detail_picture_layout);
		pictureView = (ImageView) activity.findViewById(R.id.detail_picture);
		playView = (ImageView) activity.findViewById(R.id.detail_video_play);
		sourceView = (TextView) activity.findViewById(R.id.detail_source);
		picDescView = (TextView) activity.findViewById(R.id.detail_picdesc);
		textView = (TextView) activity.findViewById(R.id.detail_text);
		relatedLayout = (LinearLayout) activity.findViewById(R.id.detail_related);
		adLayout = (LinearLayout) activity.findViewById(R.id.detail_ad);
	}

	public NewsDetailActivity getActivity() {
		return activity;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setRealId(String realId) {
		this.realId = realId;
	}

	public String getRealId() {
		return realId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}

	/**
	 * The UI thread's handler: tasks post their results through it.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * The icon of the no-picture row in the font popup: it shows whether pictures are on.
	 */
	public void setSettingsIcon(ImageView settingsIcon) {
		this.settingsIcon = settingsIcon;
		showPictureMode();
	}

	public ImageView getFavoriteButton() {
		return favoriteButton;
	}

	/**
	 * The picture frame; a tap plays the video or opens the picture.
	 */
	public FrameLayout getContentLayout() {
		return contentLayout;
	}

	/**
	 * The container of the ad strip.
	 */
	public LinearLayout getWebView() {
		return adLayout;
	}

	/**
	 * The three values the comment page is opened with: the news id, its channel and its type.
	 */
	public String getCommentId() {
		return newsId;
	}

	public String getCommentTitle() {
		return channelId;
	}

	public String getCommentSource() {
		return type;
	}

	/**
	 * 新闻标题，没有加载时为空字符串
	 */
	public String getTitle() {
		return detail == null ? "" : detail.getAsString(TableNewsDetail.NEWS_TITLE);
	}

	public ContentValues getDetail() {
		return detail;
	}

	public boolean isLoadFailed() {
		return loadFailed;
	}

	public boolean hasPicture() {
		return detail != null && !CommonUtils.isEmpty(detail.getAsString(TableNewsDetail.NEWS_PICTURE));
	}

	public boolean isNoPicMode() {
		return prefs.getBoolean("nopicmode", false);
	}

	/**
	 * Shows the article: title, source and time, picture (not in no-picture mode) and text in the
	 * stored font size.
	 */
	public void showDetail(ContentValues values) {
		detail = values;
		loadFailed = false;
		titleView.setText(values.getAsString(TableNewsDetail.NEWS_TITLE));
		String source = values.getAsString(TableNewsDetail.NEWS_SOURCE);
		String date = values.getAsString(TableNewsDetail.NEWS_DATE);
		sourceView.setText((CommonUtils.isEmpty(source) ? "" : source + "  ") + (date == null ? "" : date));
		textView.setText(values.getAsString(TableNewsDetail.NEWS_CONTENT));
		int index = prefs.getInt("fontsize", 1);
		if (index < 0 || index > 2) {
			index = 1;
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZES[index]);
		textView.setLineSpacing(LINE_SPACES[index], 1f);
		showPicture();
		showFavorite(ArticleStore.isFavorite(activity, newsId));
	}

	/**
	 * 新闻加载失败：标题处提示点击重试
	 */
	public void showLoadFailed() {
		loadFailed = true;
		titleView.setText(R.string.detail_load_failed);
	}

	/**
	 * The picture of the article, or none in no-picture mode (its description goes with it).
	 */
	private void showPicture() {
		showPictureMode();
		String picture = detail.getAsString(TableNewsDetail.NEWS_PICTURE);
		if (isNoPicMode() || CommonUtils.isEmpty(picture)) {
			// A video's thumbnail stays where it is shown in place of a picture.
			if (isNoPicMode() || CommonUtils.isEmpty(videoUrl)) {
				pictureView.setVisibility(View.GONE);
			}
			picDescView.setVisibility(View.GONE);
			return;
		}
		String picDesc = detail.getAsString(TableNewsDetail.NEWS_PICDESC);
		picDescView.setText(picDesc);
		picDescView.setVisibility(CommonUtils.isEmpty(picDesc) ? View.GONE : View.VISIBLE);
		pictureView.setVisibility(View.VISIBLE);
		imageLoader.loadDrawable(picture, new AsyncImageLoader.AsyncImageLoaderCallback() {
			public void imageLoaded(Drawable imageDrawable) {
				if (imageDrawable != null && !isNoPicMode()) {
					pictureView.setImageDrawable(imageDrawable);
				}
			}
		});
	}

	private void showPictureMode() {
		if (settingsIcon != null) {
			settingsIcon.setImageResource(isNoPicMode() ? R.drawable.quaravo_pic_off : R.drawable.quaravo_pic_on);
		}
		if (adLayout != null) {
			adLayout.setVisibility(isNoPicMode() ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * A video article: its thumbnail (unless no-picture mode) and the play mark over it.
	 */
	public void showVideo(String url, String thumbnail) {
		videoUrl = url;
		if (CommonUtils.isEmpty(url)) {
			return;
		}
		playView.setVisibility(View.VISIBLE);
		if (!isNoPicMode() && !CommonUtils.isEmpty(thumbnail)) {
			pictureView.setVisibility(View.VISIBLE);
			imageLoader.loadDrawable(thumbnail, new AsyncImageLoader.AsyncImageLoaderCallback() {
				public void imageLoaded(Drawable imageDrawable) {
					if (imageDrawable != null) {
						pictureView.setImageDrawable(imageDrawable);
					}
				}
			});
		}
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * The ad strip is a picture: in no-picture mode it stays hidden.
	 */
	public void showAd() {
		showPictureMode();
	}

	public void showFavorite(boolean favorite) {
		favoriteButton.setImageResource(favorite ? R.drawable.favorite_added : R.drawable.favorite);
	}

	/**
	 * Related news of the answer {"news":[{news_id, title}, ...]}: a tap opens one.
	 */
	public void showRelated(JSONObject answer) {
		relatedLayout.removeAllViews();
		JSONArray news = answer.optJSONArray("news");
		if (news == null || news.length() == 0) {
			return;
		}
		TextView label = new TextView(activity);
		label.setText(R.string.detail_related);
		label.setTextColor(0xFFC40000);
		relatedLayout.addView(label);
		for (int i = 0; i < news.length(); i++) {
			JSONObject item = news.optJSONObject(i);
			if (item == null) {
				continue;
			}
			final String id = item.optString("news_id");
			TextView title = new TextView(activity);
			title.setText(item.optString("title"));
			title.setTextColor(0xFF222222);
			title.setPadding(0, 6, 0, 6);
			title.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(activity, NewsDetailActivity.class);
					intent.putExtra("news_newsid_key", id);
					intent.putExtra("custom_channel_id", channelId);
					activity.startActivity(intent);
				}
			});
			relatedLayout.addView(title);
		}
	}

	/**
	 * What a share of this article carries: text, address and picture.
	 */
	public void setShareInfo(String text, String url, String picture) {
		shareText = text;
		shareUrl = url;
		sharePicture = picture;
	}

	public String getShareText() {
		return shareText == null ? getTitle() : shareText;
	}

	public String getShareUrl() {
		return shareUrl == null ? "" : shareUrl;
	}

	public String getSharePicture() {
		return sharePicture == null ? "" : sharePicture;
	}
}
