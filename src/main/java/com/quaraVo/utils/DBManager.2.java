package com.quaraVo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.quaraVo.items.Image;
import com.quaraVo.items.WebChannelList;
import com.quaraVo.items.WebNewsDetail;
import com.quaraVo.items.WebNewsList;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache over one SQLite database: most save methods wipe and refill a table or one channel's
 * rows, and most getters return null rather than an empty list when nothing is stored.
 */
public class DBManager {

	/* Database information */
	public static final int DATABASE_VERSION = 11;
	public static final String DATABASE_NAME = "quaravo";

	/* Database update mode */
	public static final int TYPE_UPDATE = 0;
	/**
	 * Mode for saveWebNewsLists: TYPE_UPDATE replaces the channel's stored rows, while TYPE_APPEND
	 * keeps them and numbers new rows after the highest stored web_news_order.
	 */
	public static final int TYPE_APPEND = 1;

	/* SQL to create database tables */
	private static final String DATABASE_CREATE_TABLE_WEB_NEWS_LIST = "create table web_news_list ( " + "web_news_id text, web_news_title text, "
			+ "web_news_link text, web_news_url text, web_news_pub_date text, " + "web_news_category text, web_news_description text, web_news_order int, "
			+ "web_news_channel text, web_news_pic text, primary key(web_news_id,web_news_channel) );";

	private static final String DATABASE_CREATE_TABLE_WEB_NEWS_TOP = "create table web_news_top ( " + "web_news_id text, web_news_title text, "
			+ "web_news_url text, web_news_link text, web_news_pub_date text, " + "web_news_category text, web_news_description text, "
			+ "web_news_channel text, web_news_pic text, " + "primary key(web_news_id,web_news_channel) );";

	private static final String DATABASE_CREATE_TABLE_WEB_NEWS_DETAIL = "create table web_news_detail ( " + "web_detail_id text, web_detail_title text, "
			+ "web_detail_pic text, web_detail_link text, web_detail_date text, " + "web_detail_source text, web_detail_content text, "
			+ "web_detail_channel text, " + "primary key(web_detail_id,web_detail_channel) );";

	private static final String DATABASE_CREATE_TABLE_WEB_SYSTEM_VALUE = "create table web_system_value ( web_system_key text primary key, "
			+ "web_system_value text );";

	/**
	 * Images are keyed by URL and channel, so one URL is cached separately for each channel that
	 * references it.
	 */
	private static final String DATABASE_CREATE_TABLE_WEB_IMAGE = "create table web_image ( " + "web_image_url text, web_image_data Blob, "
			+ "web_image_date text,web_image_channel text, primary key(web_image_url,web_image_channel) );";

	
	/**
	 * This table declares no primary key, so repeated inserts of the same image row are all kept.
	 */
	private static final String DATEBASE_CREATE_TABLE_PEOPLE_DAILY_NEWS_IMAGE_LIST = "create table people_daily_news_image_list ( "
					+ "people_daily_image_url text, people_daily_image_day text," 
					+ "people_daily_image_pagenum text, people_daily_image_pagename text, people_daily_image_pdflink text, "
					+ "people_daily_image_data Blob );";

	private static final String DATEBASE_CREATE_TABLE_PEOPLE_DAILY_NEWS_DETAIL = "create table people_daily_news_detail ( "
			+ "people_daily_news_nsid text primary key, people_daily_news_title text, people_daily_news_author text, people_daily_news_content text, "
			+ "people_daily_news_nsdate text, people_daily_news_source text, people_daily_news_piccount text, "
			+ "people_daily_news_picname text, people_daily_news_picurl text, people_daily_news_pictxt text, "
			+ "people_daily_news_pagenum text, people_daily_news_pagename text, people_daily_news_pdflink text );";

	private static final String DATEBASE_CREATE_TABLE_PEOPLE_DAILY_NEWS_IMAGE_DETAIL = "create table people_daily_news_image_detail ( "
			+ "people_daily_image_url text, people_daily_image_day text," 
			+ "people_daily_image_pagenum text, people_daily_image_pagename text, people_daily_image_pdflink text, "
			+ "people_daily_image_data Blob );";

	public static final String FORUM_BOARD_UPDATE = "fbu";
	public static final String FORUM_DETAIL_UPDATE = "fdu";
	public static final String FORUM_MESSAGE_UPDATE = "fmu";
	public static final String FORUM_MEMERY_RECORD = "FORUM_MEMERY_RECORD";
	/**
	 * 更新表中时间的时候 ，根据时间来 插入或者更新 到表
	 */
	public static final String WEB_NEWS_UPDATE = "web_news_update";
	public static final String WEB_CHANNEL_LIST_UPDATE = "web_channel_list_update";
	public static final String IMAGE_IN_WEBNEWS = "webnews_image";
	public static final String IMAGE_IN_PDNCHANNEL = "pdnchannel_image";
	public static final String IMAGE_IN_PDNDETAIL = "pdndetail_image";
	public static final String IMAGE_IN_ALBUM = "album_image";

	
	/* Database Tables */
	private static final String TABLE_WEB_NEWS_LIST = "web_news_list";
	private static final String TABLE_WEB_NEWS_TOP = "web_news_top";
	private static final String TABLE_WEB_NEWS_DETAIL = "web_news_detail";
	private static final String TABLE_WEB_CHANNEL_LIST = "web_channel_list";
	private static final String TABLE_WEB_CHANNEL_TOP_COLUMN = "web_channel_top_column";
	private static final String TABLE_WEB_CHANNEL_MORE_COLUMN = "web_channel_more_column";
	private static final String TABLE_WEB_SYSTEM_VALUE = "web_system_value";
	private static final String TABLE_WEB_IMAGE = "web_image";
	private static final String TABLE_PEOPLE_DAILY_NEWS_CHANNEL = "people_daily_news_channel";
	

	private static final String TABLE_PEOPLE_DAILY_NEWS_IMAGE_DETAIL = "people_daily_news_image_detail";
	private static final String TABLE_PEOPLE_DAILY_NEWS_DETAIL = "people_daily_news_detail";
	private static final String TABLE_PEOPLE_DAILY_NEWS_IMAGE_LIST = "people_daily_news_image_list";

	private static final String TABLE_ALBUM_PIC_LIST = "album_pic_list";
	private static final String TABLE_GALLERY_PIC_LIST = "gallery_pic_list";
	private static final String TABLE_FAVORITE = "favorite";

	public static final String TABLE_BBS_BOARD = "bbs_board";
	public static final String TABLE_BBS_HOT_REPLY_LIST = "bbs_hot_reply_list";
	public static final String TABLE_BBS_HOT_TOPIC_LIST = "bbs_hot_topic_list";
	public static final String TABLE_BBS_IMAGE = "bbs_image";
	public static final String TABLE_BBS_SYSTEM = "bbs_system";
	public static final String TABLE_BBS_TOPIC_DETAIL = "bbs_topic_detail";
	public static final String TABLE_BBS_TOPIC_LIST = "bbs_topic_list";

	public static final String TABLE_FORUM_BOARD = "people_forum_board";
	public static final String TABLE_FORUM_DETAIL = "people_forum_detail";
	public static final String TABLE_FORUM_HOT_MESSAGE = "people_forum_hot_message";
	public static final String TABLE_FORUM_IMAGE = "people_forum_image";
	public static final String TABLE_FORUM_MESSAGE = "people_forum_message";
	public static final String TABLE_FORUM_REPLY_MESSAGE = "people_forum_reply_message";
	public static final String TABLE_FORUM_SYSTEM = "people_forum_system";
	public static final String TABLE_FORUM_TOP_MESSAGE = "people_forum_top_message";

	public static final String TABLE_PEOPLE_BLOG_BLOG = "people_blog_blog";
	public static final String TABLE_PEOPLE_BLOG_COMMENT = "people_blog_comment";
	public static final String TABLE_PEOPLE_BLOG_IMAGE = "people_blog_image";
	public static final String TABLE_PEOPLE_BLOG_INDEX = "people_blog_index";
	public static final String TABLE_PEOPLE_BLOG_LIVE = "people_blog_live";
	public static final String TABLE_PEOPLE_BLOG_LOGIN = "people_blog_login";
	public static final String TABLE_PEOPLE_BLOG_UPDATE = "people_blog_update";
	public static final String TABLE_PEOPLE_BLOG_USER = "people_blog_user";

	private SQLiteDatabase database;

	private DatabaseHelper helper;

	/**
	 * The database is opened writable here and held until close(), so every method assumes an open
	 * handle.
	 */
	public DBManager(Context context) {
		helper = new DatabaseHelper(context);
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
		database.close();
	}

	/**
	 * 更新系统时间
	 * 
	 * @param key
	 *            更新的名称
	 * @param value
	 *            更新的时间
	 */
	public long setUpdateTime(String key, String value) {
		// Acts as an upsert on web_system_key. It returns the updated row count when the key
		// exists, the new row id when it is inserted, and -1 when either argument is null.
		if (key != null && value != null) {
			ContentValues cv = new ContentValues();
			Cursor cursor = database.query(TABLE_WEB_SYSTEM_VALUE, new String[] { "web_system_value" }, "web_system_key = ?", new String[] { key }, null,
					null, null);
			if (cursor.getCount() > 0) {
				cursor.close();
				cv.put("web_system_value", value);
				return database.update(TABLE_WEB_SYSTEM_VALUE, cv, "web_system_key = ?", new String[] { key });
			} else {
				cursor.close();
				cv.put("web_system_key", key);
				cv.put("web_system_value", value);
				return database.insert(TABLE_WEB_SYSTEM_VALUE, null, cv);
			}
		} else {
			return -1;
		}
	}

	/**
	 * Returns null for a null key, a key made only of spaces, or a key with no stored value, so
	 * callers cannot tell these cases apart.
	 */
	public String getSystemValue(String key) {
		String value = null;
		if (key != null && !key.replaceAll(" ", "").equals("")) {
			Cursor cursor = database.query(TABLE_WEB_SYSTEM_VALUE, new String[] { "web_system_value" }, "web_system_key = ?", new String[] { key }, null,
					null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				value = cursor.getString(cursor.getColumnIndex("web_system_value"));
				cursor.close();
			} else {
				cursor.close();
			}
		}
		return value;
	}

	public long saveWebChannelTopColumn(List<WebChannelList> webChannelList) {
		// The whole table is cleared before inserting, so the stored rows are exactly the given
		// list. The return value is always 0.
		database.delete(TABLE_WEB_CHANNEL_TOP_COLUMN, null, null);
		for (int i = 0; i < webChannelList.size(); i++) {
			ContentValues cv = new ContentValues();

			cv.put("web_channel_id", webChannelList.get(i).getChannelId());
			cv.put("web_channel_name", webChannelList.get(i).getChannelName());

			database.insert(TABLE_WEB_CHANNEL_TOP_COLUMN, null, cv);
		}
		return 0;
	}

	public List<WebChannelList> getWebChannelTopColumn() {
		List<WebChannelList> temp = new ArrayList<WebChannelList>();
		Cursor cursor = database.query(TABLE_WEB_CHANNEL_TOP_COLUMN, new String[] { "web_channel_id", "web_channel_name" }, null, null, null, null, null);
		// An empty table gives null, not an empty list.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				WebChannelList channel = new WebChannelList();
				channel.setChannelId(cursor.getString(cursor.getColumnIndex("web_channel_id")));
				channel.setChannelName(cursor.getString(cursor.getColumnIndex("web_channel_name")));
				temp.add(channel);
				cursor.moveToNext();
			}
			cursor.close();
			return temp;
		} else {
			cursor.close();
			return null;
		}
	}

	public long saveWebChannelMoreColumn(List<WebChannelList> webChannelList) {
		database.delete(TABLE_WEB_CHANNEL_MORE_COLUMN, null, null);
		for (int i = 0; i < webChannelList.size(); i++) {
			ContentValues cv = new ContentValues();
			cv.put("web_channel_id", webChannelList.get(i).getChannelId());
			cv.put("web_channel_name", webChannelList.get(i).getChannelName());
			database.insert(TABLE_WEB_CHANNEL_MORE_COLUMN, null, cv);
		}
		return 0;
	}

	public List<WebChannelList> getWebChannelMoreColumn() {
		List<WebChannelList> temp = new ArrayList<WebChannelList>();
		Cursor cursor = database.query(TABLE_WEB_CHANNEL_MORE_COLUMN, new String[] { "web_channel_id", "web_channel_name" }, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				WebChannelList channel = new WebChannelList();
				channel.setChannelId(cursor.getString(cursor.getColumnIndex("web_channel_id")));
				channel.setChannelName(cursor.getString(cursor.getColumnIndex("web_channel_name")));
				temp.add(channel);
				cursor.moveToNext();
			}
			cursor.close();
			return temp;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * The channel table is rewritten only when the stored row count differs from the new list, or
	 * when any position fails equals() against the stored row at the same index. If the counts
	 * match and both are zero, nothing is written. The update time is recorded in every case.
	 */
	public long saveWebChannelLists(List<WebChannelList> webChannelList) {
		int size;
		List<WebChannelList> tempLastList = new ArrayList<WebChannelList>();
		Cursor cursor = database.query(TABLE_WEB_CHANNEL_LIST, new String[] { "web_channel_id", "web_channel_name" }, null, null, null, null, null);
		if (cursor.getCount() == webChannelList.size()) {
			if (cursor.getCount() > 0) {
				size = cursor.getCount();
				cursor.moveToFirst();
				// 将上次的保存的数据保存到tempLastList。
				while (!cursor.isAfterLast()) {
					WebChannelList channel = new WebChannelList();
					channel.setChannelId(cursor.getString(cursor.getColumnIndex("web_channel_id")));
					channel.setChannelName(cursor.getString(cursor.getColumnIndex("web_channel_name")));
					tempLastList.add(channel);
					cursor.moveToNext();
				}
				for (int i = 0; i < size; i++) {
					// The comparison is by position, so the same channels in a new order also
					// count as a change and trigger a rewrite.
					if (!tempLastList.get(i).equals(webChannelList.get(i))) {
						saveChannel(webChannelList);
						break;
					}
				}
			}
		} else {
			saveChannel(webChannelList);
		}
		setUpdateTime(WEB_CHANNEL_LIST_UPDATE, String.valueOf(System.currentTimeMillis()));
		return 0;
	}

	private void saveChannel(List<WebChannelList> webChannelList) {
		// Clears the full channel table, then derives the top and more tables from the same list.
		// The list needs at least two entries, or the subList bounds below go negative.
		database.delete(TABLE_WEB_CHANNEL_LIST, null, null);
		for (int i = 0; i < webChannelList.size(); i++) {
			ContentValues cv = new ContentValues();

			cv.put("web_channel_id", webChannelList.get(i).getChannelId());
			cv.put("web_channel_name", webChannelList.get(i).getChannelName());
			cv.put("web_channel_en", webChannelList.get(i).getChannelEn());
			cv.put("web_channel_pic", webChannelList.get(i).getChannelPic());
			cv.put("web_channel_url", webChannelList.get(i).getChannelUrl());

			database.insert(TABLE_WEB_CHANNEL_LIST, null, cv);
		}
		/* 将前7个项目显示为top栏目 */
		saveWebChannelTopColumn(webChannelList.subList(0, webChannelList.size() > 7 ? 7 : webChannelList.size() - 2));
		/* 将较多的栏目显示为more栏目 */
		saveWebChannelMoreColumn(webChannelList.subList(webChannelList.size() <= 7 ? webChannelList.size() - 2 : 7, webChannelList.size()));
	}

	public List<WebChannelList> getWebChannelLists() {
		List<WebChannelList> temp = new ArrayList<WebChannelList>();

		Cursor cursor = database.query(TABLE_WEB_CHANNEL_LIST, new String[] { "web_channel_id", "web_channel_name", "web_channel_en", "web_channel_pic",
				"web_channel_url" }, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				WebChannelList channel = new WebChannelList();
				channel.setChannelId(cursor.getString(cursor.getColumnIndex("web_channel_id")));
				channel.setChannelName(cursor.getString(cursor.getColumnIndex("web_channel_name")));
				channel.setChannelEn(cursor.getString(cursor.getColumnIndex("web_channel_en")));
				channel.setChannelPic(cursor.getString(cursor.getColumnIndex("web_channel_pic")));
				channel.setChannelUrl(cursor.getString(cursor.getColumnIndex("web_channel_url")));
				temp.add(channel);
				cursor.moveToNext();
			}
			cursor.close();
			return temp;
		} else {
			cursor.close();
			return null;
		}
	}

	/************************************** 新闻列表 **************************************/
	public long saveWebNewsLists(List<WebNewsList> webNewsList, int type) {
		// Each row gets a running order number. With TYPE_APPEND and a stored maximum of 20, five
		// new items are stored with orders 21 to 25.
		int order = 0;
		try {
			// An empty list changes nothing, so TYPE_UPDATE with no items leaves the old rows in
			// place.
			if (webNewsList.size() > 0) {
				if (type == TYPE_UPDATE) {
					// Only the first item's channel is cleared or queried, so every item in the
					// list is expected to share that channel.
					database.delete(TABLE_WEB_NEWS_LIST, "web_news_channel=?", new String[] { webNewsList.get(0).getNewsChannel() });
				} else {
					Cursor cursor = database.rawQuery("select max(web_news_order) as ordernum from web_news_list where web_news_channel=?",
							new String[] { webNewsList.get(0).getNewsChannel() });
					if (cursor.moveToNext()) {
						order = cursor.getInt(cursor.getColumnIndex("ordernum"));
					}
					cursor.close();
				}
				for (int i = 0; i < webNewsList.size(); i++) {
					order++;
					ContentValues cv = new ContentValues();
					cv.put("web_news_id", webNewsList.get(i).getNewsId());
					cv.put("web_news_title", webNewsList.get(i).getNewsTitle());
					cv.put("web_news_link", webNewsList.get(i).getNewsLink());
					cv.put("web_news_url", webNewsList.get(i).getNewsUrl());
					cv.put("web_news_pub_date", webNewsList.get(i).getNewsPubDate());
					cv.put("web_news_category", webNewsList.get(i).getNewsCategory());
					cv.put("web_news_description", webNewsList.get(i).getNewsDescription());
					cv.put("web_news_channel", webNewsList.get(i).getNewsChannel());
					cv.put("web_news_pic", webNewsList.get(i).getNewsPic());
					cv.put("web_news_order", order);
					database.insert(TABLE_WEB_NEWS_LIST, null, cv);
					// getNewsPic() must not be null here. An empty string means no picture. A
					// placeholder image row without data is queued only when none exists yet for
					// that URL and channel, which leaves existing cached data untouched.
					if (!webNewsList.get(i).getNewsPic().equals("")) {
						if (getImage(webNewsList.get(i).getNewsPic(), webNewsList.get(i).getNewsChannel(), IMAGE_IN_WEBNEWS) == null) {
							Image image = new Image();
							image.setImageUrl(webNewsList.get(i).getNewsPic());
							image.setImageDate(webNewsList.get(i).getNewsPubDate());
							image.setImageChannel(webNewsList.get(i).getNewsChannel());
							saveImage(image, TYPE_APPEND, "");
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including one partway through the loop, is only printed. Rows inserted
			// before it stay, and the method still returns 0.
			e.printStackTrace();
		}
		return 0;
	}

	public List<WebNewsList> getWebNewsLists(String channelName) {
		List<WebNewsList> temp = new ArrayList<WebNewsList>();
		Cursor cursor = database.query(TABLE_WEB_NEWS_LIST, new String[] { "web_news_id", "web_news_title", "web_news_link", "web_news_url",
				"web_news_pub_date", "web_news_category", "web_news_description", "web_news_channel", "web_news_pic" }, "web_news_channel=?",
				new String[] { channelName }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				WebNewsList newsList = new WebNewsList();
				newsList.setNewsId(cursor.getString(cursor.getColumnIndex("web_news_id")));
				newsList.setNewsTitle(cursor.getString(cursor.getColumnIndex("web_news_title")));
				newsList.setNewsLink(cursor.getString(cursor.getColumnIndex("web_news_link")));
				newsList.setNewsUrl(cursor.getString(cursor.getColumnIndex("web_news_url")));
				newsList.setNewsPubDate(cursor.getString(cursor.getColumnIndex("web_news_pub_date")));
				newsList.setNewsCategory(cursor.getString(cursor.getColumnIndex("web_news_category")));
				newsList.setNewsDescription(cursor.getString(cursor.getColumnIndex("web_news_description")));
				newsList.setNewsChannel(cursor.getString(cursor.getColumnIndex("web_news_channel")));
				newsList.setNewsPic(cursor.getString(cursor.getColumnIndex("web_news_pic")));
				temp.add(newsList);
				cursor.moveToNext();
			}
			cursor.close();
			return temp;
		} else {
			cursor.close();
			return null;
		}
	}

	/************************************** 头条新闻 **************************************/
	public long saveWebNewsTop(List<WebNewsList> webNewsTopList) {
		// The list must be non-empty, because the first item's channel decides which top rows are
		// replaced. All items are expected to share that channel.
		database.delete(TABLE_WEB_NEWS_TOP, "web_news_channel=?", new String[] { webNewsTopList.get(0).getNewsChannel() });
		for (int i = 0; i < webNewsTopList.size(); i++) {
			ContentValues cv = new ContentValues();
			WebNewsList newsTop = webNewsTopList.get(i);
			cv.put("web_news_id", newsTop.getNewsId());
			cv.put("web_news_title", newsTop.getNewsTitle());
			cv.put("web_news_url", newsTop.getNewsUrl());
			cv.put("web_news_link", newsTop.getNewsLink());
			cv.put("web_news_pub_date", newsTop.getNewsPubDate());
			cv.put("web_news_category", newsTop.getNewsCategory());
			cv.put("web_news_description", newsTop.getNewsDescription());
			cv.put("web_news_channel", newsTop.getNewsChannel());
			cv.put("web_news_pic", newsTop.getNewsPic());

			database.insert(TABLE_WEB_NEWS_TOP, null, cv);
			// Same placeholder rule as for list items: an empty picture URL means no image, and an
			// existing image row for that URL and channel is kept.
			if (!newsTop.getNewsPic().equals("")) {
				if (getImage(newsTop.getNewsPic(), newsTop.getNewsChannel(), IMAGE_IN_WEBNEWS) == null) {
					Image image = new Image();
					image.setImageUrl(newsTop.getNewsPic());
					image.setImageDate(newsTop.getNewsPubDate());
					image.setImageChannel(newsTop.getNewsChannel());
					saveImage(image, TYPE_APPEND, "");
				}
			}
		}
		return 0;
	}

	public List<WebNewsList> getWebNewsTop(String channelId) {
		List<WebNewsList> temp = new ArrayList<WebNewsList>();
		Cursor cursor = database.query(TABLE_WEB_NEWS_TOP, new String[] { "web_news_id", "web_news_title", "web_news_url", "web_news_link",
				"web_news_pub_date", "web_news_category", "web_news_description", "web_news_channel", "web_news_pic" }, "web_news_channel=?",
				new String[] { channelId }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				WebNewsList newsTop = new WebNewsList();

				newsTop.setNewsId(cursor.getString(cursor.getColumnIndex("web_news_id")));
				newsTop.setNewsTitle(cursor.getString(cursor.getColumnIndex("web_news_title")));
				newsTop.setNewsUrl(cursor.getString(cursor.getColumnIndex("web_news_url")));
				newsTop.setNewsLink(cursor.getString(cursor.getColumnIndex("web_news_link")));
				newsTop.setNewsPubDate(cursor.getString(cursor.getColumnIndex("web_news_pub_date")));
				newsTop.setNewsCategory(cursor.getString(cursor.getColumnIndex("web_news_category")));
				newsTop.setNewsDescription(cursor.getString(cursor.getColumnIndex("web_news_description")));
				newsTop.setNewsChannel(cursor.getString(cursor.getColumnIndex("web_news_channel")));
				newsTop.setNewsPic(cursor.getString(cursor.getColumnIndex("web_news_pic")));
				temp.add(newsTop);
				cursor.moveToNext();
			}
			cursor.close();
			return temp;
		} else {
			cursor.close();
			return null;
		}
	}

	/************************************** 新闻具体内容 **************************************/

	public long saveWebNewsDetail(WebNewsDetail newsDetail) {
		ContentValues cv = new ContentValues();
		cv.put("web_detail_id", newsDetail.getDetailId());
		cv.put("web_detail_title", newsDetail.getDetailTitle());
		cv.put("web_detail_pic", newsDetail.getDetailPic());
		cv.put("web_detail_link", newsDetail.getDetailLink());
		cv.put("web_detail_date", newsDetail.getDetailDate());
		cv.put("web_detail_source", newsDetail.getDetailSource());
		cv.put("web_detail_content", newsDetail.getDetailContent());
		cv.put("web_detail_channel", newsDetail.getDetailChannel());

		// The row is keyed by (id, channel). Saving the same detail again leaves the first stored
		// row and does not update it.
		database.insert(TABLE_WEB_NEWS_DETAIL, null, cv);

		// getDetailPic() must not be null. A placeholder image row is added only if none is cached
		// yet for that URL and channel.
		if (!newsDetail.getDetailPic().equals("")) {
			if (getImage(newsDetail.getDetailPic(), newsDetail.getDetailChannel(), IMAGE_IN_WEBNEWS) == null) {
				Image image = new Image();
				image.setImageUrl(newsDetail.getDetailPic());
				image.setImageDate(newsDetail.getDetailDate());
				image.setImageChannel(newsDetail.getDetailChannel());
				saveImage(image, TYPE_APPEND, "");
			}
		}
		return 0;
	}

}
