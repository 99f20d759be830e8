package com.quaraVo.views.listener;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.quaraVo.d.table.TableNews;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.utils.AsyncImageLoader;
import com.quaraVo.views.NewsDetailActivity;
import com.quaraVo.views.WebViewActivity;

/**
 * Opens what a row of the news lists and galleries stands for: an ad (type "ad") at its link in the
 * in-app browser, any other row as an article in NewsDetailActivity (a row whose video_type is "1" as
 * a video article). Also shows the ad pictures of the lists' headers.
 */
public class NewsOpener {
	/**
	 * 搜索页面地址
	 */
	public static final String SEARCH_URL = "http://m.news.example/search";

	/**
	 * @param type the article type NewsDetailActivity reads ("full", "df" for local news)
	 */
	public static void open(Context context, ContentValues row, String type) {
		if ("ad".equals(row.getAsString("type"))) {
			openLink(context, row.getAsString("link"));
			return;
		}
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("news_newsid_key", row.getAsString("news_id"));
		intent.putExtra("news_realid_key", row.getAsString("realtime_id"));
		intent.putExtra("custom_channel_id", row.getAsString("channel_id"));
		intent.putExtra("type", "1".equals(row.getAsString(TableNews.NEWS_VIDEOTYPE)) ? "video" : type);
		context.startActivity(intent);
	}

	/**
	 * 在应用内浏览器中打开地址，地址为空时不做任何事
	 */
	public static void openLink(Context context, String link) {
		if (!CommonUtils.isEmpty(link)) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("webview_link", link);
			context.startActivity(intent);
		}
	}

	/**
	 * Shows the ad's picture in view, which opens the ad's link; no ad hides the view.
	 */
	public static void showAd(final Context context, final ImageView view, AsyncImageLoader imageLoader,
			final ContentValues ad) {
		if (ad == null) {
			view.setVisibility(View.GONE);
			return;
		}
		view.setVisibility(View.VISIBLE);
		view.setImageDrawable(null);
		imageLoader.loadDrawable(ad.getAsString("picture"), new AsyncImageLoader.AsyncImageLoaderCallback() {
			public void imageLoaded(Drawable drawable) {
				view.setImageDrawable(drawable);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openLink(context, ad.getAsString("link"));
			}
		});
	}
}
