/*
 * Sends the article's ids to the news API and turns the answer into one people_news_detail row,
 * which is saved and shown. A missing title or a failed request falls back to the stored copy, or
 * else to the load-failed view. show() serves both paths, and the page's follow-up calls run only
 * on its first use. Answers that arrive after the activity has started finishing are dropped.
 */
package com.quaraVo.views.task;

import android.content.ContentValues;

import com.quaraVo.api.request.NewsDetailRequest;
import com.quaraVo.d.ArticleStore;
import com.quaraVo.d.table.TableNewsDetail;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.NewsDetailActivity;
import com.quaraVo.views.presenter.NewsDetailPresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the article body of the page: start() fetches it from the news API, stores it in
 * people_news_detail and shows it; when the server can't be reached the stored copy is shown.
 * refresh() shows the stored copy again (after a font or no-picture change), or fetches the
 * article when none is stored.
 */
public class CommentLoadTask {
	/**
	 * people_news_detail的全部列，服务器返回的JSON以这些列名为键
	 */
	private static final String[] COLUMNS = { TableNewsDetail.NEWS_TITLE, TableNewsDetail.NEWS_CONTENT,
			TableNewsDetail.NEWS_TIMESTAMP, TableNewsDetail.NEWS_TIMEFLAG, TableNewsDetail.NEWS_PICTURE,
			TableNewsDetail.NEWS_PICDESC, TableNewsDetail.NEWS_PICTURE_FULL, TableNewsDetail.NEWS_DATE,
			TableNewsDetail.NEWS_SOURCE, TableNewsDetail.NEWS_SHORTURL, TableNewsDetail.NEWS_ADPLACE_ID,
			TableNewsDetail.NEWS_CHANNEL_ID, TableNewsDetail.NEWS_NEWS_ID, TableNewsDetail.NEWS_REALTIME_ID,
			TableNewsDetail.NEWS_IMPORTANT_ID, TableNewsDetail.NEWS_VIDEO_URL,
			TableNewsDetail.NEWS_VIDEO_THUMBNAIL };

	private final NewsDetailPresenter presenter;
	/**
	 * The page's follow-up work (share info, related news, push event) runs after the first show.
	 */
	private boolean shown = false;

	public CommentLoadTask(NewsDetailPresenter presenter) {
		this.presenter = presenter;
	}

	public void start() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("news_id", presenter.getNewsId());
		params.put("realtime_id", presenter.getRealId());
		params.put("type", presenter.getType());
		params.put("channel_id", presenter.getChannelId());
		// Each call sends a new request; start() can run more than once, from the page or from
		// refresh() when nothing is stored.
		RequestExecutor.execute(presenter.getActivity(), NewsDetailRequest.class, params, new DetailCallback());
	}

	public void refresh() {
		ContentValues stored = ArticleStore.readDetail(presenter.getActivity(), presenter.getNewsId());
		if (stored == null) {
			start();
		} else {
			show(stored);
		}
	}

	/**
	 * 服务器返回的新闻转为表的一行；没有标题时（未知的新闻ID）返回null
	 */
	static ContentValues toDetail(JSONObject json, String newsId) {
		// optString gives "" for a missing key, so an answer with no title counts as an unknown
		// article and yields null.
		if (json.optString(TableNewsDetail.NEWS_TITLE).length() == 0) {
			return null;
		}
		ContentValues values = new ContentValues();
		for (String column : COLUMNS) {
			// Every column is put, with "" for keys the answer lacks, so the row always has all of
			// COLUMNS and getAsString below is not null.
			values.put(column, json.optString(column));
		}
		// When the answer carries no news id, the requested one is used, so the saved row has the
		// id the page asked for.
		if (values.getAsString(TableNewsDetail.NEWS_NEWS_ID).length() == 0) {
			values.put(TableNewsDetail.NEWS_NEWS_ID, newsId);
		}
		return values;
	}

	private void show(ContentValues values) {
		presenter.showDetail(values);
		// A later refresh() after a font or picture change shows the article again but must not
		// repeat comments, related news or the push event.
		if (!shown) {
			shown = true;
			NewsDetailActivity activity = presenter.getActivity();
			activity.showRightButton();
			activity.loadComments();
			activity.loadRelatedNews();
			activity.sendPushEvent();
		}
	}

	private void showStoredOrFailure() {
		ContentValues stored = ArticleStore.readDetail(presenter.getActivity(), presenter.getNewsId());
		// Null means nothing was ever stored for this id, so there is no copy to fall back on.
		if (stored == null) {
			presenter.showLoadFailed();
		} else {
			show(stored);
		}
	}

	private class DetailCallback implements RequestCallback {
		@Override
		public void onSuccess(JSONObject result) {
			// The answer is dropped before it is saved, so a closing page stores nothing.
			if (presenter.getActivity().isFinishing()) {
				return;
			}
			ContentValues values = toDetail(result, presenter.getNewsId());
			if (values == null) {
				showStoredOrFailure();
				return;
			}
			// The article is saved before it is shown, so a later refresh() finds it without a new
			// request.
			ArticleStore.saveDetail(presenter.getActivity(), values);
			show(values);
		}

		@Override
		public void onFailure(String message) {
			if (!presenter.getActivity().isFinishing()) {
				showStoredOrFailure();
			}
		}
	}
}
