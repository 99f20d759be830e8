package com.quaraVo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaraVo.items.AlbumImage;
import com.quaraVo.items.BlogArticle;
import com.quaraVo.items.BlogComment;
import com.quaraVo.items.BlogLive;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.items.BlogUser;
import com.quaraVo.items.Favorite;
import com.quaraVo.items.GalleryImages;
import com.quaraVo.items.Image;
import com.quaraVo.items.PDNDetail;
import com.quaraVo.items.PDNImage;
import com.quaraVo.items.PeopleDailyNewsChannel;
import com.quaraVo.items.PeopleDailyNewsDetail;
import com.quaraVo.items.WebChannelList;
import com.quaraVo.items.WebNewsDetail;
import com.quaraVo.items.WebNewsList;
import com.quaraVo.items.bbs.BbsBoard;
import com.quaraVo.items.bbs.BbsHotReply;
import com.quaraVo.items.bbs.BbsHotTopic;
import com.quaraVo.items.bbs.BbsImage;
import com.quaraVo.items.bbs.BbsTopic;
import com.quaraVo.items.bbs.BbsTopicDetail;
import com.quaraVo.items.forum.ForumBoard;
import com.quaraVo.items.forum.ForumDetail;
import com.quaraVo.items.forum.ForumMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Database query, save and delete methods for web news, People's Daily news
 * and album images.
 */
public class DBManager {

	// ---------------------
	// 数据库表名
	// ---------------------

	// 论坛： 人民
	public static final String CREATE_TABLE_FORUM_BOARD = "create table people_forum_board ( col_forum_board_fid text not null, col_forum_board_name text not null, col_forum_board_pfid text not null);";
	/**
	 * Every column is declared text not null, so if any ForumDetail getter returns null,
	 * SQLiteDatabase.insert returns -1 for that row instead of throwing, and saveForumDetails
	 * carries on with the next item. The table actually in use is created by the literal statement
	 * in DatabaseHelper.onCreate, which repeats this text.
	 */
	public static final String CREATE_TABLE_FORUM_DETAIL = "create table people_forum_detail ( col_forum_detail_pid text not null, col_forum_detail_tid text not null, col_forum_detail_fid text not null, col_forum_detail_first text not null, col_forum_detail_isanswer text not null, col_forum_detail_useip text not null, col_forum_detail_subject text not null, col_forum_detail_dateline text not null, col_forum_detail_content text not null, col_forum_detail_image text not null);";
	/**
	 * The hot, plain, reply and top message tables share these five columns, so a ForumMessage
	 * maps to a row the same way in each. They differ only in which save method fills them, what
	 * that method clears on type 0 and which update key it stamps afterwards.
	 */
	public static final String CREATE_TABLE_FORUM_HOT_MESSAGE = "create table people_forum_hot_message ( col_forum_message_tid text not null, col_forum_message_replied text not null, col_forum_message_subject text not null, col_forum_message_content text not null, col_forum_message_fid text not null);";
	public static final String CREATE_TABLE_FORUM_IMAGE = "create table people_forum_image ( col_forum_image_url text not null, col_forum_image_data text not null, col_forum_image_date text not null);";
	public static final String CREATE_TABLE_FORUM_MESSAGE = "create table people_forum_message ( col_forum_message_tid text not null, col_forum_message_replied text not null, col_forum_message_subject text not null, col_forum_message_content text not null, col_forum_message_fid text not null);";
	public static final String CREATE_TABLE_FORUM_REPLY_MESSAGE = "create table people_forum_reply_message ( col_forum_message_tid text not null, col_forum_message_replied text not null, col_forum_message_subject text not null, col_forum_message_content text not null, col_forum_message_fid text not null);";
	/**
	 * Key-value table for the forum area. The saveForum*Update methods write keys built from a
	 * prefix (fbu, fmu, fdu) plus an id, saveForumDefaultUser writes rows keyed col_blog_name and
	 * col_blog_password, and saveForumMemeryRecord writes one FORUM_MEMERY_RECORD row. The schema
	 * makes no key unique, so each writer deletes its key before inserting to keep one row per
	 * key.
	 */
	public static final String CREATE_TABLE_FORUM_SYSTEM = "create table people_forum_system ( col_forum_system_key text not null, col_forum_system_value text not null);";
	public static final String CREATE_TABLE_FORUM_TOP_MESSAGE = "create table people_forum_top_message ( col_forum_message_tid text not null, col_forum_message_replied text not null, col_forum_message_subject text not null, col_forum_message_content text not null, col_forum_message_fid text not null);";
	
	// 人民博客
	public static final String CREATE_TABLE_PEOPLE_BLOG_LIVE = "create table people_blog_live ( col_blog_id text not null, col_blog_user_id text not null, col_blog_content_body text not null, col_blog_nick_name text not null, col_blog_show_time text not null, col_blog_show_type text not null, col_blog_is_content_image text not null, col_blog_content_image text not null, col_blog_msg_image text not null);";
	/**
	 * Every column, including the counters and col_blog_last_update, is text. getBlogUserList and
	 * getBlogBlogUser parse col_blog_last_update back with Long.parseLong, so it must hold a
	 * decimal number or those reads throw NumberFormatException.
	 */
	public static final String CREATE_TABLE_PEOPLE_BLOG_USER = "create table people_blog_user ( col_blog_id text not null, col_blog_nick_name text not null, col_blog_image text not null, col_blog_home_city text not null, col_blog_user_info text not null, col_blog_is_close text not null, col_blog_is_online text not null, col_blog_sex text not null, col_blog_validate text not null, col_blog_focus_on_num text not null, col_blog_follower_num text not null, col_blog_msg_num text not null, col_blog_is_my_focus_on text not null, col_blog_last_update text not null);";
	public static final String CREATE_TABLE_PEOPLE_BLOG_BLOG = "create table people_blog_blog ( col_blog_id text not null, col_blog_user_id text not null, col_blog_content_body text not null, col_blog_nick_name text not null, col_blog_show_time text not null, col_blog_show_type text not null, col_blog_is_content_image text not null, col_blog_content_image text not null, col_blog_msg_image text not null, col_blog_is_me text not null);";
	public static final String CREATE_TABLE_PEOPLE_BLOG_COMMENT = "create table people_blog_comment ( col_blog_id text not null, col_blog_user_id text not null, col_blog_content_body text not null, col_blog_nick_name text not null, col_blog_show_time text not null, col_blog_show_type text not null, col_blog_user_validate text not null, col_blog_reply_id text not null, col_blog_yes_del text not null);";
	/**
	 * Blob cache for blog avatars and message images, looked up by name. There is no primary key,
	 * so there is one row per name only because saveBlogImage looks the name up before it inserts.
	 */
	public static final String CREATE_TABLE_PEOPLE_BLOG_IMAGE = "create table people_blog_image ( col_blog_name text not null, col_blog_image blob no null);";
	/**
	 * Holds the blog login. saveBlogDefaultUser empties the table before inserting, so it has at
	 * most one row, and getBlogDefaultUser reads the first.
	 */
	public static final String CREATE_TABLE_PEOPLE_BLOG_LOGIN = "create table people_blog_login ( col_blog_name text not null, col_blog_password text no null, col_blog_id text not null);";
	/**
	 * One row per blog id holding the last refresh time in milliseconds as text; saveBlogUpdate
	 * deletes before inserting, and getBlogUpdate parses the value back to a long.
	 */
	public static final String CREATE_TABLE_PEOPLE_BLOG_UPDATE = "create table people_blog_update ( col_blog_update_id text not null, col_blog_update_time text not null);";
	/**
	 * Same columns as people_blog_blog in a different order. Every reader and writer addresses
	 * columns by name, so the order makes no difference.
	 */
	public static final String CREATE_TABLE_PEOPLE_BLOG_INDEX = "create table people_blog_index ( col_blog_id text not null, col_blog_user_id text not null, col_blog_content_body text not null, col_blog_nick_name text not null, col_blog_show_time text not null, col_blog_show_type text not null, col_blog_msg_image text not null, col_blog_is_content_image text not null, col_blog_content_image text not null, col_blog_is_me text not null);";
	
	// 人民网新闻
		// category表：  <web_news_category,web_news_channel>
		// page表：<web_news_id,web_news_order,web_news_category,web_news_channel>
		// content表：<web_detail_id,web_detail_channel,web_detail_content,web_detail_source,web_detail_date,web_detail_link,web_detail_pic,web_detail_title>
		// image表：<web_image_url,web_image_data,web_image_date>
		// system：<web_system_key,web_system_value>
		// 收藏夹：即收藏页面 <favorite_id,favorite_type,favorite_channel,favorite_time>
	public static final String CHANNEL_WEB_NEWS = "channel_web_news"; 		// 图象接口中图片缓存
	// 新闻列表表
	private static final String COL_WEB_NEWS_CATEGORY = "web_news_category";
	/**
	 * The methods below spell table and column names as string literals rather than using these
	 * constants, so renaming a constant does not rename the column that is actually queried; both
	 * places must be changed together.
	 */
	private static final String COL_WEB_NEWS_CHANNEL = "web_news_channel";
	private static final String COL_WEB_NEWS_DESCRIPTION = "web_news_description";
	private static final String COL_WEB_NEWS_ID = "web_news_id";
	private static final String COL_WEB_NEWS_LINK = "web_news_link";
	/**
	 * Integer position of an item within its channel. saveWebNewsLists numbers items 1, 2, 3 after
	 * a replace and continues from the channel's maximum on append, and getWebNewsDetailIdNearBy
	 * follows it to find the previous or next item.
	 */
	private static final String COL_WEB_NEWS_ORDER = "web_news_order";
	private static final String COL_WEB_NEWS_PIC = "web_news_pic";
	private static final String COL_WEB_NEWS_PUB_DATE = "web_news_pub_date";
	private static final String COL_WEB_NEWS_TITLE = "web_news_title";
	private static final String COL_WEB_NEWS_URL = "web_news_url";
	// 新闻内容表
	private static final String COL_WEB_DETAIL_CHANNEL = "web_detail_channel";
	private static final String COL_WEB_DETAIL_CONTENT = "web_detail_content";
	private static final String COL_WEB_DETAIL_DATE = "web_detail_date";
	private static final String COL_WEB_DETAIL_ID = "web_detail_id";
	private static final String COL_WEB_DETAIL_LINK = "web_detail_link";
	private static final String COL_WEB_DETAIL_PIC = "web_detail_pic";
	private static final String COL_WEB_DETAIL_SOURCE = "web_detail_source";
	private static final String COL_WEB_DETAIL_TITLE = "web_detail_title";
	// 系统表
	private static final String COL_WEB_SYSTEM_KEY = "web_system_key";
	private static final String COL_WEB_SYSTEM_VALUE = "web_system_value";
	// 图象表
	private static final String COL_WEB_IMAGE_URL = "web_image_url"; 		// 图象网址
	private static final String COL_WEB_IMAGE_DATA = "web_image_data"; 		// 图象数据
	private static final String COL_WEB_IMAGE_DATE = "web_image_date"; 		// 图象缓存时间
	/**
	 * Together with the URL this forms the primary key of web_image, so the same picture URL is
	 * cached once per channel, and each copy is found by both values.
	 */
	private static final String COL_WEB_IMAGE_CHANNEL = "web_image_channel";// 图象栏目
	
	// 图库列表缓存表 字段
	private static final String COL_ALBUM_PIC_ID = "album_pic_id";
	private static final String COL_ALBUM_PIC_URL = "album_pic_url";
	private static final String COL_ALBUM_PIC_DATA = "album_pic_data"; // 图库图片数据
	private static final String COL_ALBUM_PIC_DATE = "album_pic_date";
	private static final String COL_ALBUM_PIC_TXT = "album_pic_txt";
	
	// 图库大图缓存表 字段
	private static final String COL_GALLERY_PIC_ID = "album_gallery_id";
	private static final String COL_GALLERY_PIC_URL = "album_gallery_url";
	/**
	 * Gallery rows carry a thumbnail URL and a full URL per album id; getGalleryImages fills both
	 * from the same JSON field.
	 */
	private static final String COL_GALLERY_PIC_THUMB = "album_gallery_thumb";
	
	// 收藏表
	private static final String COL_FAVORITE_ID = "favorite_id";
	private static final String COL_FAVORITE_TYPE = "favorite_type";
	private static final String COL_FAVORITE_CHANNEL = "favorite_channel";
	/**
	 * Declared int in the favorite table. saveFavorite passes the value through Integer.valueOf,
	 * and both favorite list queries sort on it in descending order.
	 */
	private static final String COL_FAVORITE_TIME = "favorite_time";

	// 主键
	private static final String COL_ID = "_id";
	
	// 人民日报表
	private static final String COL_PEOPLE_DAILY_IMAGE_PDFLINK = "people_daily_image_pdflink";
	private static final String COL_PEOPLE_DAILY_IMAGE_URL = "people_daily_image_url"; // 人民日报页面图片URL
	private static final String COL_PEOPLE_DAILY_IMAGE_DATA = "people_daily_image_data"; // 人民日报页面图片数据
	private static final String COL_PEOPLE_DAILY_IMAGE_DAY = "people_daily_image_day"; // 缓存时间
	private static final String COL_PEOPLE_DAILY_IMAGE_PAGENUM = "people_daily_image_pagenum";
	private static final String COL_PEOPLE_DAILY_IMAGE_PAGENAME = "people_daily_image_pagename";
	
	// 人民日报栏目表
	private static final String COL_PEOPLE_DAILY_CHANNEL_DAY = "people_daily_channel_day"; // 人民日报栏目指定那张版面gallery的缓存时间
	private static final String COL_PEOPLE_DAILY_CHANNEL_PAGENUM = "people_daily_channel_pagenum"; // 版号
	private static final String COL_PEOPLE_DAILY_CHANNEL_PAGENAME = "people_daily_channel_pagename"; // 版名
	private static final String COL_PEOPLE_DAILY_CHANNEL_IMAGE = "people_daily_channel_image"; // 对应图片URL
	/**
	 * Article count of a page, kept as text like the other channel columns and stripped of line
	 * breaks by savePDNChannels.
	 */
	private static final String COL_PEOPLE_DAILY_CHANNEL_ARTICLE_NUM = "people_daily_channel_article_num";

	// 新闻详情表
	private static final String COL_PEOPLE_DAILY_NEWS_NSID = "people_daily_news_nsid";
	private static final String COL_PEOPLE_DAILY_NEWS_NSDATE = "people_daily_news_nsdate";
	private static final String COL_PEOPLE_DAILY_NEWS_PAGENUM = "people_daily_news_pagenum";
	private static final String COL_PEOPLE_DAILY_NEWS_PAGENAME = "people_daily_news_pagename";
	private static final String COL_PEOPLE_DAILY_NEWS_PDFLINK = "people_daily_news_pdflink";
	private static final String COL_PEOPLE_DAILY_NEWS_PICCOUNT = "people_daily_news_piccount";
	private static final String COL_PEOPLE_DAILY_NEWS_PICNAME = "people_daily_news_picname";
	private static final String COL_PEOPLE_DAILY_NEWS_PICURL = "people_daily_news_picurl";
	private static final String COL_PEOPLE_DAILY_NEWS_PICTXT = "people_daily_news_pictxt";
	private static final String COL_PEOPLE_DAILY_NEWS_TITLE = "people_daily_news_title";
	private static final String COL_PEOPLE_DAILY_NEWS_CONTENT = "people_daily_news_content";
	private static final String COL_PEOPLE_DAILY_NEWS_SOURCE = "people_daily_news_source";
	private static final String COL_PEOPLE_DAILY_NEWS_AUTHOR = "people_daily_news_author";
	// WEB表
	private static final String COL_WEB_CHANNEL_NAME = "web_channel_name";
	private static final String COL_WEB_CHANNEL_EN = "web_channel_en";
	private static final String COL_WEB_CHANNEL_ID = "web_channel_id";
	private static final String COL_WEB_CHANNEL_PIC = "web_channel_pic";
	private static final String COL_WEB_CHANNEL_URL = "web_channel_url";	
	
	
	/**
	 * The primary key is (album_pic_id, album_pic_url). saveAlbumImages checks both before
	 * inserting, while the AlbumImage branch of saveImage checks the URL alone, so two ids sharing
	 * one URL can be stored through the first method but not the second.
	 */
	private static final String DATABASE_CREATE_TABLE_ALBUM_PIC_LIST = "create table album_pic_list ( album_pic_id text ,"
			+ "album_pic_url text ," + "album_pic_data Blob, album_pic_txt text, album_pic_date text,"
			+ "primary key(" + COL_ALBUM_PIC_ID + "," + COL_ALBUM_PIC_URL + ") );";

	
	/**
	 * No key: insertGalleryImages appends, so inserting the same album twice gives repeated rows
	 * unless deleteGalleryImage empties the table first.
	 */
	private static final String DATABASE_CREATE_TABLE_GALLERY_PIC_LIST = "create table gallery_pic_list ( album_gallery_id text ,"
			+ "album_gallery_thumb text ," + "album_gallery_url text);";

	// 人民日报表
	
	private static final String DATABASE_CREATE_TABLE_PEOPLE_DAILY_NEWS_CHANNEL = "create table people_daily_news_channel ( people_daily_channel_day text, "
			+ "people_daily_channel_pagenum text, "
			+ "people_daily_channel_pagename text, "
			+ "people_daily_channel_image text, "
			+ "people_daily_channel_article_num text "
			+ ");";

	// WEB表
	private static final String DATABASE_CREATE_TABLE_WEB_CHANNEL_LIST = "create table web_channel_list ( web_channel_id text primary key, "
			+ "web_channel_name text, " + "web_channel_en text, " + "web_channel_pic text, " + "web_channel_url text " + ");";

	/**
	 * Holds the leading channels of web_channel_list for the top bar. saveChannel fills it and
	 * web_channel_more_column with consecutive slices of the same list, so the two never overlap.
	 */
	private static final String DATABASE_CREATE_TABLE_WEB_CHANNEL_TOP_COLUMN = "create table web_channel_top_column ( web_channel_id text primary key, "
			+ "web_channel_name text );";

	/**
	 * Receives the channels after the top-bar slice; like the top table it is emptied and refilled
	 * as a whole.
	 */
	private static final String DATABASE_CREATE_TABLE_WEB_CHANNEL_MORE_COLUMN = "create table web_channel_more_column ( web_channel_id text primary key, "
			+ "web_channel_name text );";

	
	/**
	 * Neither uniqueness nor a key is declared. saveFavorite inserts without checking, so
	 * isFavoriteExist is how a caller avoids storing a favorite twice, and delFavorite removes
	 * every matching copy.
	 */
	private static final String DATABASE_CREATE_TABLE_FAVORITE = "create table favorite ( favorite_id text, favorite_type text, favorite_channel text, favorite_time int);";

	// bbs
	public static final String CREATE_TABLE_BBS_IMAGE = "create table bbs_image ( bbs_image_url text, bbs_image_data Blob,bbs_image_date text );";// 画板图片缓存表
	public static final String CREATE_TABLE_BBS_BOARD = "create table bbs_board ( bbs_board_id text, bbs_board_name text, bbs_board_url text );";// 画板表
	/**
	 * The bbs tables have no primary keys. The save methods keep them consistent by deleting by
	 * board id or topic id before inserting, and the readers match those ids exactly.
	 */
	public static final String CREATE_TABLE_BBS_TOPIC_LIST = "create table bbs_topic_list ( bbs_topic_id text, bbs_topic_title text, bbs_topic_userid text,bbs_topic_createtime text,bbs_topic_nickname text,bbs_topic_parentid text,bbs_topic_threadid text,bbs_topic_boardname text,bbs_topic_boardid text );";// 贴子表
	public static final String CREATE_TABLE_BBS_TOPIC_DETAIL = "create table bbs_topic_detail ( bbs_topic_id text,bbs_topic_boardid text,bbs_topic_userid text,bbs_topic_nickname text,bbs_topic_createtime text, bbs_topic_boardname text,bbs_topic_title text,bbs_topic_content text,bbs_topic_pic text );";// 帖子详情表
	public static final String CREATE_TABLE_BBS_SYSTEM = "create table bbs_system ( bbs_system_key text, bbs_system_value text );";// 系统表
	public static final String CREATE_TABLE_BBS_HOT_TOPIC_LIST = "create table bbs_hot_topic_list ( bbs_topic_id text,bbs_topic_order text,bbs_topic_title text,bbs_topic_usernick text,bbs_topic_createtime text,bbs_topic_boardid text );";// 热帖
	public static final String CREATE_TABLE_BBS_HOT_REPLY_LIST = "create table bbs_hot_reply_list ( bbs_topic_id text, bbs_topic_order text, bbs_topic_title text, bbs_topic_usernick text, bbs_topic_createtime text, bbs_topic_boardid text );";// 热评

	// bbs 数据表字段
	public static final String COL_BBS_IMAGE_URL = "bbs_image_url";
	public static final String COL_BBS_IMAGE_DATA = "bbs_image_data";
	public static final String COL_BBS_IMAGE_DATE = "bbs_image_date";
	// bbs 画板表
	public static final String COL_BBS_BOARD_ID = "bbs_board_id";
	public static final String COL_BBS_BOARD_NAME = "bbs_board_name";
	public static final String COL_BBS_BOARD_URL = "bbs_board_url";
	// 帖子表
	public static final String COL_BBS_TOPIC_ID = "bbs_topic_id";
	public static final String COL_BBS_TOPIC_TITLE = "bbs_topic_title";
	public static final String COL_BBS_TOPIC_CONTENT = "bbs_topic_content";
	public static final String COL_BBS_TOPIC_USERID = "bbs_topic_userid";
	public static final String COL_BBS_TOPIC_CREATETIME = "bbs_topic_createtime";
	public static final String COL_BBS_TOPIC_NICKNAME = "bbs_topic_nickname";
	public static final String COL_BBS_TOPIC_PARENTID = "bbs_topic_parentid";
	public static final String COL_BBS_TOPIC_THREADID = "bbs_topic_threadid";
	public static final String COL_BBS_TOPIC_BOARDNAME = "bbs_topic_boardname";
	public static final String COL_BBS_TOPIC_BOARDID = "bbs_topic_boardid";
	public static final String COL_BBS_TOPIC_USERNICK = "bbs_topic_usernick";
	public static final String COL_BBS_TOPIC_PIC = "bbs_topic_pic";
	public static final String COL_BBS_TOPIC_ORDER = "bbs_topic_order";
	// bbs系统表
	public static final String COL_BBS_SYSTEM_KEY = "bbs_system_key";
	public static final String COL_BBS_SYSTEM_VALUE = "bbs_system_value";
	// 更新情况
	public static final String BBS_BOARD_UPDATE = "BBU";
	/**
	 * Keys used in bbs_system: BBU stands alone, while BTU, BHTU and BHRU are followed by a
	 * trimmed board id, so board 5 gets BTU5, BHTU5 and BHRU5. BBS_USER holds the default user.
	 */
	public static final String BBS_TOPIC_UPDATE = "BTU";
	public static final String BBS_DETAIL_UPDATE = "BDU";
	public static final String BBS_DEFAULT_USER = "BBS_USER";
	public static final String ALBUM_IMAGE_UPDATE = "album_image_update";
	public static final String BBS_HOTTOPIC_UPDATE = "BHTU";
	public static final String BBS_HOTREPLY_UPDATE = "BHRU";
	// 论坛
	public static final String COL_FORUM_IMAGE_URL = "col_forum_image_url";
	public static final String COL_FORUM_IMAGE_DATA = "col_forum_image_data";
	public static final String COL_FORUM_IMAGE_DATE = "col_forum_image_date";

	public static final String COL_FORUM_SYSTEM_KEY = "col_forum_system_key";
	public static final String COL_FORUM_SYSTEM_VALUE = "col_forum_system_value";

	// 论坛版块
	public static final String COL_FORUM_BOARD_FID = "col_forum_board_fid";
	public static final String COL_FORUM_BOARD_NAME = "col_forum_board_name";
	public static final String COL_FORUM_BOARD_PFID = "col_forum_board_pfid";
	// 论坛首页热门帖子
	public static final String COL_FORUM_MESSAGE_TID = "col_forum_message_tid";
	public static final String COL_FORUM_MESSAGE_REPLIED = "col_forum_message_replied";
	public static final String COL_FORUM_MESSAGE_SUBJECT = "col_forum_message_subject";
	public static final String COL_FORUM_MESSAGE_CONTENT = "col_forum_message_content";
	public static final String COL_FORUM_MESSAGE_FID = "col_forum_message_fid";

	// 论坛内容
	public static final String COL_FORUM_DETAIL_PID = "col_forum_detail_pid";
	public static final String COL_FORUM_DETAIL_TID = "col_forum_detail_tid";
	public static final String COL_FORUM_DETAIL_FID = "col_forum_detail_fid";
	public static final String COL_FORUM_DETAIL_FIRST = "col_forum_detail_first";
	public static final String COL_FORUM_DETAIL_ISANSWER = "col_forum_detail_isanswer";
	public static final String COL_FORUM_DETAIL_USEIP = "col_forum_detail_useip";
	public static final String COL_FORUM_DETAIL_SUBJECT = "col_forum_detail_subject";
	public static final String COL_FORUM_DETAIL_DATELINE = "col_forum_detail_dateline";
	public static final String COL_FORUM_DETAIL_CONTENT = "col_forum_detail_content";
	public static final String COL_FORUM_DETAIL_IMAGE = "col_forum_detail_image";

	// 人民博客
	// 人民博客动态表
	public static final String COL_BLOG_BLOG_ID = "col_blog_id";
	public static final String COL_BLOG_BLOG_USER_ID = "col_blog_user_id";
	public static final String COL_BLOG_BLOG_CONTENT = "col_blog_content_body";
	public static final String COL_BLOG_BLOG_NICK_NAME = "col_blog_nick_name";
	public static final String COL_BLOG_BLOG_SHOW_TIME = "col_blog_show_time";
	public static final String COL_BLOG_BLOG_SHOW_TYPE = "col_blog_show_type";
	public static final String COL_BLOG_BLOG_IS_CONTENT_IMAGE = "col_blog_is_content_image";
	public static final String COL_BLOG_BLOG_CONTENT_IMAGE = "col_blog_content_image";
	public static final String COL_BLOG_BLOG_MSG_IMAGE = "col_blog_msg_image";
	public static final String COL_BLOG_BLOG_IS_ME = "col_blog_is_me";
	// 人民博客网友信息表
	public static final String COL_BLOG_USER_ID = "col_blog_id";
	public static final String COL_BLOG_USER_NICK_NAME = "col_blog_nick_name";
	public static final String COL_BLOG_USER_IMAGE = "col_blog_image";
	public static final String COL_BLOG_USER_HOME_CITY = "col_blog_home_city";
	public static final String COL_BLOG_USER_USER_INFO = "col_blog_user_info";
	public static final String COL_BLOG_USER_IS_CLOSE = "col_blog_is_close";
	public static final String COL_BLOG_USER_IS_ONLINE = "col_blog_is_online";
	public static final String COL_BLOG_USER_SEX = "col_blog_sex";
	public static final String COL_BLOG_USER_IS_VALIDATE = "col_blog_validate";
	public static final String COL_BLOG_USER_FOCUS_ON_NUM = "col_blog_focus_on_num";
	public static final String COL_BLOG_USER_FOLLOWER_NUM = "col_blog_follower_num";
	public static final String COL_BLOG_USER_MSG_NUM = "col_blog_msg_num";
	public static final String COL_BLOG_USER_IS_MY_FOCUSON = "col_blog_is_my_focus_on";
	public static final String COL_BLOG_USER_LAST_UPDATE = "col_blog_last_update";

	// 人民博客评论表
	public static final String COL_BLOG_COMMENT_ID = "col_blog_id";
	public static final String COL_BLOG_COMMENT_USER_ID = "col_blog_user_id";
	public static final String COL_BLOG_COMMENT_CONTENT = "col_blog_content_body";
	public static final String COL_BLOG_COMMENT_NICK_NAME = "col_blog_nick_name";
	public static final String COL_BLOG_COMMENT_SHOW_TIME = "col_blog_show_time";
	public static final String COL_BLOG_COMMENT_SHOW_TYPE = "col_blog_show_type";
	public static final String COL_BLOG_COMMENT_REPLY_ID = "col_blog_reply_id";
	public static final String COL_BLOG_COMMENT_USER_VALIDATE = "col_blog_user_validate";
	public static final String COL_BLOG_COMMENT_YES_DEL = "col_blog_yes_del";
	// 人民博客缓存更新表
	public static final String COL_BLOG_UPDATE_ID = "col_blog_update_id";
	public static final String COL_BLOG_UPDATE_TIME = "col_blog_update_time";
	// 人民博客直播表
	public static final String COL_BLOG_LIVE_ID = "col_blog_id";
	public static final String COL_BLOG_LIVE_USER_ID = "col_blog_user_id";
	public static final String COL_BLOG_LIVE_CONTENT = "col_blog_content_body";
	public static final String COL_BLOG_LIVE_NICK_NAME = "col_blog_nick_name";
	public static final String COL_BLOG_LIVE_SHOW_TIME = "col_blog_show_time";
	public static final String COL_BLOG_LIVE_SHOW_TYPE = "col_blog_show_type";
	public static final String COL_BLOG_LIVE_IS_CONTENT_IMAGE = "col_blog_is_content_image";
	public static final String COL_BLOG_LIVE_CONTENT_IMAGE = "col_blog_content_image";
	public static final String COL_BLOG_LIVE_MSG_IMAGE = "col_blog_msg_image";
	// 人民博客登陆表
	public static final String COL_BLOG_LOGIN_ID = "col_blog_id";
	public static final String COL_BLOG_LOGIN_NAME = "col_blog_name";
	public static final String COL_BLOG_LOGIN_PASSWORD = "col_blog_password";
	// 人民博客图片表
	public static final String COL_BLOG_IMAGE_NAME = "col_blog_name";
	public static final String COL_BLOG_IMAGE_IMAGE = "col_blog_image";
	

	/* Database information */
	public static final int DATABASE_VERSION = 11;
	public static final String DATABASE_NAME = "quaravo";

	/* Database update mode */
	public static final int TYPE_UPDATE = 0;
	/**
	 * Names the 0/1 convention of the save methods: 0 deletes the rows being replaced before
	 * inserting, 1 keeps existing rows. Several methods return -1 or do nothing for a value
	 * outside 0 to 1, while others treat any non-zero value as 1.
	 */
	public static final int TYPE_APPEND = 1;

	/* SQL to create database tables */
	private static final String DATABASE_CREATE_TABLE_WEB_NEWS_LIST = "create table web_news_list ( " + "web_news_id text, web_news_title text, "
			+ "web_news_link text, web_news_url text, web_news_pub_date text, " + "web_news_category text, web_news_description text, web_news_order int, "
			+ "web_news_channel text, web_news_pic text, primary key(web_news_id,web_news_channel) );";

	/**
	 * Unlike web_news_list there is no order column, so getWebNewsTop returns the rows in SQLite's
	 * default order.
	 */
	private static final String DATABASE_CREATE_TABLE_WEB_NEWS_TOP = "create table web_news_top ( " + "web_news_id text, web_news_title text, "
			+ "web_news_url text, web_news_link text, web_news_pub_date text, " + "web_news_category text, web_news_description text, "
			+ "web_news_channel text, web_news_pic text, " + "primary key(web_news_id,web_news_channel) );";

	private static final String DATABASE_CREATE_TABLE_WEB_NEWS_DETAIL = "create table web_news_detail ( " + "web_detail_id text, web_detail_title text, "
			+ "web_detail_pic text, web_detail_link text, web_detail_date text, " + "web_detail_source text, web_detail_content text, "
			+ "web_detail_channel text, " + "primary key(web_detail_id,web_detail_channel) );";

	/**
	 * The key column is the primary key, which guarantees setUpdateTime one row per key.
	 */
	private static final String DATABASE_CREATE_TABLE_WEB_SYSTEM_VALUE = "create table web_system_value ( web_system_key text primary key, "
			+ "web_system_value text );";

	private static final String DATABASE_CREATE_TABLE_WEB_IMAGE = "create table web_image ( " + "web_image_url text, web_image_data Blob, "
			+ "web_image_date text,web_image_channel text, primary key(web_image_url,web_image_channel) );";

	
	/**
	 * No key here: saveImage avoids duplicates by first looking up the URL together with the page
	 * number. Channel images go to this table, and story thumbnails go to
	 * people_daily_news_image_detail, which has the same columns.
	 */
	private static final String DATEBASE_CREATE_TABLE_PEOPLE_DAILY_NEWS_IMAGE_LIST = "create table people_daily_news_image_list ( "
					+ "people_daily_image_url text, people_daily_image_day text," 
					+ "people_daily_image_pagenum text, people_daily_image_pagename text, people_daily_image_pdflink text, "
					+ "people_daily_image_data Blob );";

	/**
	 * nsid is the primary key, while savePDNDetails clears only the rows of one page number.
	 * Inserting an nsid that is already stored under another page therefore returns -1, and the
	 * older row stays.
	 */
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
	/**
	 * Prefixes for people_forum_system keys. The save and get update methods write the same
	 * letters as literals, followed by a forum, board or topic id.
	 */
	public static final String FORUM_DETAIL_UPDATE = "fdu";
	public static final String FORUM_MESSAGE_UPDATE = "fmu";
	public static final String FORUM_MEMERY_RECORD = "FORUM_MEMERY_RECORD";
	/**
	 * 更新表中时间的时候 ，根据时间来 插入或者更新 到表
	 */
	public static final String WEB_NEWS_UPDATE = "web_news_update";
	/**
	 * Key under which saveWebChannelLists records, through setUpdateTime, the time of its latest
	 * call in milliseconds.
	 */
	public static final String WEB_CHANNEL_LIST_UPDATE = "web_channel_list_update";
	/**
	 * Flags that choose the image table for getImage, getImageData and updateImage: webnews_image
	 * selects web_image, album_image selects album_pic_list, pdnchannel_image selects
	 * people_daily_news_image_list and pdndetail_image selects people_daily_news_image_detail.
	 * saveImage uses a flag only to choose between the two PDN tables.
	 */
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

	/**
	 * One handle, opened in the constructor and used by every method. After close it cannot be
	 * used again, so close belongs at the end of the manager's life.
	 */
	private SQLiteDatabase database;

	private DatabaseHelper helper;

	/**
	 * getWritableDatabase opens or creates the file. On first use it runs DatabaseHelper.onCreate,
	 * and when the stored schema version is below the helper's it runs onUpgrade, which wipes the
	 * cache; both do disk work on the calling thread.
	 */
	public DBManager(Context context) {
		helper = new DatabaseHelper(context);
		database = helper.getWritableDatabase();
	}

	/**
	 * Closes the helper and then the shared handle. Any later call on this manager fails, because
	 * every method goes through database.
	 */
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
		// An upsert on web_system_value. With both arguments non-null it either updates the
		// existing key and returns the number of rows changed, normally 1, or inserts the pair and
		// returns its new row id; a null key or value writes nothing and returns -1. Example: the
		// first call for a key inserts it, and a second call with a new value updates that same
		// row.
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
	 * Returns null for a null key, for a key that becomes empty once spaces are removed (so "  "
	 * behaves like ""), and for a key with no row; otherwise it returns the stored string. Only
	 * the space character is stripped by that check, so a key made of tabs still reaches the
	 * query.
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

	/**
	 * Replaces the whole top-column table with each channel's id and name and always returns 0. A
	 * repeated channel id breaks the primary key, so insert returns -1 for that row and the loop
	 * carries on.
	 */
	public long saveWebChannelTopColumn(List<WebChannelList> webChannelList) {
		database.delete(TABLE_WEB_CHANNEL_TOP_COLUMN, null, null);
		for (int i = 0; i < webChannelList.size(); i++) {
			ContentValues cv = new ContentValues();

			cv.put("web_channel_id", webChannelList.get(i).getChannelId());
			cv.put("web_channel_name", webChannelList.get(i).getChannelName());

			database.insert(TABLE_WEB_CHANNEL_TOP_COLUMN, null, cv);
		}
		return 0;
	}

	/**
	 * No ORDER BY is given, so rows come back in SQLite's default order. An empty table yields
	 * null rather than an empty list, so callers must test for null.
	 */
	public List<WebChannelList> getWebChannelTopColumn() {
		List<WebChannelList> temp = new ArrayList<WebChannelList>();
		Cursor cursor = database.query(TABLE_WEB_CHANNEL_TOP_COLUMN, new String[] { "web_channel_id", "web_channel_name" }, null, null, null, null, null);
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
	 * Same delete-all-then-insert as saveWebChannelTopColumn, for the channels after the top-bar
	 * slice; it also returns 0 whatever happens.
	 */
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

	/**
	 * Mirrors getWebChannelTopColumn for the more table: ids and names only, and null when the
	 * table is empty.
	 */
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
	 * Rewrites the stored channel list only when it differs. If the stored row count equals the
	 * new list's size, stored rows are read and compared with WebChannelList.equals, and the first
	 * mismatch calls saveChannel; any difference in size calls saveChannel at once. For example,
	 * 10 stored and 10 identical new channels write nothing, while 10 stored and 11 new rebuild
	 * all three channel tables.
	 */
	public long saveWebChannelLists(List<WebChannelList> webChannelList) {
		int size;
		List<WebChannelList> tempLastList = new ArrayList<WebChannelList>();
		Cursor cursor = database.query(TABLE_WEB_CHANNEL_LIST, new String[] { "web_channel_id", "web_channel_name" }, null, null, null, null, null);
		// When both lists are empty the counts match and the inner branch is skipped, so nothing
		// is compared or written; only the update time below changes.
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
				// Channels are compared by position: the i-th stored row against the i-th new
				// item. Only one saveChannel call can happen, because the loop breaks after it.
				for (int i = 0; i < size; i++) {
					if (!tempLastList.get(i).equals(webChannelList.get(i))) {
						saveChannel(webChannelList);
						break;
					}
				}
			}
		} else {
			saveChannel(webChannelList);
		}
		cursor.close();
		// The stamp is written after the comparison whether or not anything was rewritten, so this
		// key holds the time of the last check, not of the last change.
		setUpdateTime(WEB_CHANNEL_LIST_UPDATE, String.valueOf(System.currentTimeMillis()));
		return 0;
	}

	/**
	 * Empties web_channel_list, inserts every channel with all five fields, then rebuilds the top
	 * and more tables from slices of the same list, keeping the three tables in step.
	 */
	private void saveChannel(List<WebChannelList> webChannelList) {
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

	/**
	 * Reads all five fields of every stored channel in SQLite's default order; null when the table
	 * is empty.
	 */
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
		// order is the running value for web_news_order. On TYPE_UPDATE the channel's rows are
		// deleted and it starts at 0, so new items get 1, 2, 3; on any other type it starts at the
		// channel's current maximum, so with orders 1 to 20 stored, appending 5 items gives 21 to
		// 25.
		int order = 0;
		try {
			if (webNewsList.size() > 0) {
				if (type == TYPE_UPDATE) {
					// Every item is assumed to share the first item's channel: only that channel's
					// rows are deleted, and only its maximum order is read.
					database.delete(TABLE_WEB_NEWS_LIST, "web_news_channel=?", new String[] { webNewsList.get(0).getNewsChannel() });
				} else {
					Cursor cursor = database.rawQuery("select max(web_news_order) as ordernum from web_news_list where web_news_channel=?",
							new String[] { webNewsList.get(0).getNewsChannel() });
					// The aggregate query always yields one row, so moveToNext succeeds and the
					// alias ordernum holds the channel's largest order.
					if (cursor.moveToNext()) {
						order = cursor.getInt(cursor.getColumnIndex("ordernum"));
					}
					cursor.close();
				}
				for (int i = 0; i < webNewsList.size(); i++) {
					// order is incremented before the insert, even when that insert fails on the
					// (id, channel) primary key, so a duplicate item leaves a gap in the
					// numbering.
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
					// An empty picture URL means the item has no image. A null URL throws
					// NullPointerException here, which the catch below prints, and the remaining
					// items are skipped.
					if (!webNewsList.get(i).getNewsPic().equals("")) {
						// Registers a web_image row holding the URL, publication date and channel
						// but no data, only when no row exists for that URL and channel. saveImage
						// sends a plain Image to web_image, and updateImage with the webnews_image
						// flag can fill in the data later.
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
			// The failure is only printed and the method still returns 0, so a caller cannot tell
			// whether every item was stored.
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns one channel's items without an ORDER BY, so they are not sorted by web_news_order,
	 * which this query does not even select. Null when the channel has no rows.
	 */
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
		// The channel comes from the first item, and get(0) throws IndexOutOfBoundsException on an
		// empty list, so callers must pass at least one item. There is no type argument: the
		// channel's top items are always replaced.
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
			// As in saveWebNewsLists, a non-empty picture URL registers an empty web_image row for
			// the item's channel unless one exists; a null URL throws, and nothing here catches
			// it.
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

	/**
	 * Top items of one channel with every stored field; null when the channel has none.
	 */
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
		// A plain insert with no prior delete. Because (web_detail_id, web_detail_channel) is the
		// primary key, saving the same story in the same channel again makes insert return -1, and
		// the earlier row stays.
		ContentValues cv = new ContentValues();
		cv.put("web_detail_id", newsDetail.getDetailId());
		cv.put("web_detail_title", newsDetail.getDetailTitle());
		cv.put("web_detail_pic", newsDetail.getDetailPic());
		cv.put("web_detail_link", newsDetail.getDetailLink());
		cv.put("web_detail_date", newsDetail.getDetailDate());
		cv.put("web_detail_source", newsDetail.getDetailSource());
		cv.put("web_detail_content", newsDetail.getDetailContent());
		cv.put("web_detail_channel", newsDetail.getDetailChannel());

		database.insert(TABLE_WEB_NEWS_DETAIL, null, cv);

		// The picture check runs even when the insert above failed, so an image row can be
		// registered for a detail that was not stored. A null picture URL throws
		// NullPointerException.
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

	/**
	 * Looks up by id only, not by channel, so if a story is cached under two channels the first
	 * row SQLite returns is used. No row gives null.
	 */
	public WebNewsDetail getWebNewsDetail(String id) {
		WebNewsDetail webNewsDetail = new WebNewsDetail();
		Cursor cursor = database.query("web_news_detail", new String[] {
				"web_detail_id", "web_detail_title", "web_detail_pic",
				"web_detail_link", "web_detail_date", "web_detail_source",
				"web_detail_content", "web_detail_channel" }, "web_detail_id=?",
				new String[] { id }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			webNewsDetail.setDetailId(cursor.getString(cursor
					.getColumnIndex("web_detail_id")));
			webNewsDetail.setDetailTitle(cursor.getString(cursor
					.getColumnIndex("web_detail_title")));
			webNewsDetail.setDetailPic(cursor.getString(cursor
					.getColumnIndex("web_detail_pic")));
			webNewsDetail.setDetailLink(cursor.getString(cursor
					.getColumnIndex("web_detail_link")));
			webNewsDetail.setDetailDate(cursor.getString(cursor
					.getColumnIndex("web_detail_date")));
			webNewsDetail.setDetailSource(cursor.getString(cursor
					.getColumnIndex("web_detail_source")));
			webNewsDetail.setDetailContent(cursor.getString(cursor
					.getColumnIndex("web_detail_content")));
			webNewsDetail.setDetailChannel(cursor.getString(cursor
					.getColumnIndex("web_detail_channel")));
			cursor.close();
		} else {
			cursor.close();
			webNewsDetail = null;
		}
		return webNewsDetail;
	}

	/**
	 * Finds the id of the item next to id in the channel's list by web_news_order: type 0 takes
	 * the largest order below the current one (previous), any other type the smallest above it
	 * (next). Example: with orders 3, 4 and 5 and the current item at 4, type 0 gives the item at
	 * 3 and type 1 the item at 5; at either end the result is null.
	 */
	public String getWebNewsDetailIdNearBy(String id, String channel, int type) {
		String detailId = null;
		// 根据查询到的上一或者下一的ID之前最后阅读的id的序号来从list表中查询
		// 先根据id从list表查询到序号
		Cursor cursor = database.query("web_news_list",
				new String[] { "web_news_order" },
				"web_news_id=? and web_news_channel=?", new String[] { id,
						channel }, null, null, null);
		// Stays 0 if id is not in the list. Because saveWebNewsLists numbers from 1, type 0 then
		// finds nothing and returns null, while type 1 returns the channel's first item.
		int orderText = 0;
		if (cursor.moveToNext()) {
			orderText = cursor.getInt(cursor.getColumnIndex("web_news_order"));
		}
		cursor.close();
		String where = "web_news_order<? and web_news_channel=?";
		String orderby = "web_news_order desc";
		if (type != 0) {
			where = "web_news_order>? and web_news_channel=?";
			orderby = "web_news_order asc";
		}
		cursor = database.query("web_news_list",
				new String[] { "web_news_id" }, where, new String[] {
						orderText + "", channel }, null, null, orderby, "1");
		if (cursor.moveToNext()) {
			detailId = cursor.getString(cursor.getColumnIndex("web_news_id"));
		}
		cursor.close();
		return detailId;
	}

	/**
	 * Deletes a channel's cached details and web images except those the caller keeps.
	 * mWebNewsItems lists the story ids to keep; for each one with a cached detail, its id is
	 * excluded and its non-empty picture URL is appended to mWebNewsItemsUrl, so the caller's list
	 * is modified. Every URL in mWebNewsItemsUrl that exists in web_image is then excluded from
	 * the image delete. Always returns 0.
	 */
	public long clearWeb(String channel, List<String> mWebNewsItems,
			List<String> mWebNewsItemsUrl) {
		List<String> mWhereArgs = new ArrayList<String>();
		String where = "";
		List<String> mWhereArgsUrl = new ArrayList<String>();
		String whereUrl = "";
		Cursor cWhere;

		for (int i = 0; i < mWebNewsItems.size(); i++) {
			// The existence check matches the id in any channel, while the delete below is limited
			// to channel. Ids with no cached detail add no condition.
			cWhere = database.query("web_news_detail",
					new String[] { "web_detail_pic" }, "web_detail_id=?",
					new String[] { mWebNewsItems.get(i) }, null, null, null);
			// Each cached id adds "and web_detail_id!=? " with its value as the next argument; the
			// leading "and " is cut off by substring(4) below. For kept ids a and b the clause
			// becomes web_detail_id!=? and web_detail_id!=? and web_detail_channel=?, with
			// arguments a, b, channel.
			if (cWhere.getCount() > 0) {
				where = where + "and " + "web_detail_id" + "!=? ";
				mWhereArgs.add(mWebNewsItems.get(i));
				cWhere.moveToFirst();
				String url = cWhere.getString(cWhere
						.getColumnIndex("web_detail_pic"));
				if (!"".equals(url))
					mWebNewsItemsUrl.add(url);
			}
			cWhere.close();
		}
		where = where.equals("") ? "web_detail_channel=?" : (where
				.substring(4)
				+ "and " + "web_detail_channel" + "=?");
		// The channel goes last because its placeholder is the last one in where. With no cached
		// ids the clause is just web_detail_channel=?, and every detail of the channel is deleted.
		mWhereArgs.add(channel);
		String[] whereArgs = new String[mWhereArgs.size()];
		for (int i = 0; i < mWhereArgs.size(); i++) {
			whereArgs[i] = mWhereArgs.get(i);
		}

		// URLs added by the loop above and those passed in by the caller are treated alike; only
		// ones present in web_image become exclusions.
		for (int i = 0; i < mWebNewsItemsUrl.size(); i++) {
			cWhere = database.query("web_image",
					new String[] { "web_image_url" }, "web_image_url=?",
					new String[] { mWebNewsItemsUrl.get(i) }, null, null, null);
			if (cWhere.getCount() > 0) {
				whereUrl = whereUrl + "and " + "web_image_url" + "!=? ";
				mWhereArgsUrl.add(mWebNewsItemsUrl.get(i));
			}
			cWhere.close();
		}
		// Built like the detail clause: for kept URLs u1 and u2 it becomes web_image_url!=? and
		// web_image_url!=? and web_image_channel=?, with arguments u1, u2, channel.
		whereUrl = whereUrl.equals("") ? "web_image_channel=?" : (whereUrl
				.substring(4)
				+ "and " + "web_image_channel" + "=?");
		mWhereArgsUrl.add(channel);
		String[] whereArgsUrl = new String[mWhereArgsUrl.size()];
		for (int i = 0; i < mWhereArgsUrl.size(); i++) {
			whereArgsUrl[i] = mWhereArgsUrl.get(i);
		}
		// Both deletes run once the clauses are ready; images of other channels are never touched,
		// because each clause ends with the channel condition.
		database.delete("web_news_detail", where, whereArgs);
		database.delete("web_image", whereUrl, whereArgsUrl);

		return 0;
	}

	/**
	 * Empties all four PDN tables, whatever the day or page, and returns 0.
	 */
	public long deletePDNRecord() {
		// 删除数据库中的PDN频道数据
		database.delete("people_daily_news_channel", null, null);
		// 删除数据库中的PDN新闻列表数据
		database.delete("people_daily_news_detail", null, null);
		// 删除数据库中的PDN图文列表
		database.delete("people_daily_news_image_list", null, null);
		database.delete("people_daily_news_image_detail", null, null);
		return 0;
	}

	/**
	 * Replaces the channels of one day. Rows whose day equals the first channel's day as given are
	 * deleted, then each channel is inserted with carriage returns and line feeds stripped from
	 * every field except the page name. An empty list throws at get(0), and a null field throws at
	 * replaceAll.
	 */
	public long savePDNChannels(List<PeopleDailyNewsChannel> pdnChannels) {
		// 删除数据库中的对应日期的PDN频道数据
		database.delete("people_daily_news_channel",
				"people_daily_channel_day=?",
				new String[] { pdnChannels.get(0).getPdnChannelDay() });
		ContentValues values;
		PeopleDailyNewsChannel pdnChannel;
		PDNImage image;
		int size = pdnChannels.size();
		for (int i = 0; i < size; i++) {
			pdnChannel = pdnChannels.get(i);
			values = new ContentValues();
			values.put("people_daily_channel_day", pdnChannel.getPdnChannelDay()
					.replaceAll("\\n|\\r", ""));
			values.put("people_daily_channel_pagenum",
					pdnChannel.getPdnChannelPageNum().replaceAll("\\n|\\r", ""));
			values.put("people_daily_channel_pagename",
					pdnChannel.getPdnChannelPageName());
			values.put("people_daily_channel_image", pdnChannel
					.getPdnChannelImage().replaceAll("\\n|\\r", ""));
			values.put("people_daily_channel_article_num",
					pdnChannel.getPdChannelArticleNum().replaceAll("\\n|\\r",
							""));
			database.insert("people_daily_news_channel", null, values);
			// Each channel also gets a PDNImage row in people_daily_news_image_list, keyed by its
			// stripped image URL and page number and holding no data yet; saveImage skips it if
			// that pair is already stored.
			image = new PDNImage();
			image.setImageDate(pdnChannel.getPdnChannelDay().replaceAll(
					"\\n|\\r", ""));
			image.setImagePageNum(pdnChannel.getPdnChannelPageNum().replaceAll(
					"\\n|\\r", ""));
			image.setImagePageName(pdnChannel.getPdnChannelPageName());
			image.setImageUrl(pdnChannel.getPdnChannelImage().replaceAll(
					"\\n|\\r", ""));
			// The type 0 passed here is not used by saveImage's PDN branch, which never deletes.
			// The flag pdnchannel_image sends the row to the list table rather than the detail
			// table.
			saveImage(image, 0, "pdnchannel_image");
		}
		return 0;
	}

	/**
	 * Returns every stored channel of every day, ordered by the page-number text. As text, "10"
	 * sorts before "2", so pages 1 to 12 come back as 1, 10, 11, 12, 2, 3 and so on. Null when the
	 * table is empty.
	 */
	public List<PeopleDailyNewsChannel> getPDNChannels() {
		List<PeopleDailyNewsChannel> pdnChannelList = new ArrayList<PeopleDailyNewsChannel>();
		PeopleDailyNewsChannel pdnChannel;
		// 按PageNum正序排序
		Cursor cursor = database.query("people_daily_news_channel",
				new String[] { "people_daily_channel_day",
						"people_daily_channel_pagenum",
						"people_daily_channel_pagename",
						"people_daily_channel_image",
						"people_daily_channel_article_num" }, null, null, null,
				null, "people_daily_channel_pagenum");
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				pdnChannel = new PeopleDailyNewsChannel();
				pdnChannel.setPdnChannelDay(cursor.getString(cursor
						.getColumnIndex("people_daily_channel_day")));
				pdnChannel.setPdnChannelPageNum(cursor.getString(cursor
						.getColumnIndex("people_daily_channel_pagenum")));
				pdnChannel.setPdnChannelPageName(cursor.getString(cursor
						.getColumnIndex("people_daily_channel_pagename")));
				pdnChannel.setPdnChannelImage(cursor.getString(cursor
						.getColumnIndex("people_daily_channel_image")));
				pdnChannel
						.setPdnChannelArticleNum(cursor.getString(cursor
								.getColumnIndex("people_daily_channel_article_num")));
				pdnChannelList.add(pdnChannel);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
			return null;
		}
		return pdnChannelList;
	}

	/**
	 * Returns -1 for a null or empty list. Otherwise it deletes the stored stories of the first
	 * story's page number, inserts each story with line breaks stripped from its id, date, picture
	 * count, picture URL and page number, and returns 0. All stories are assumed to share that
	 * page.
	 */
	public long savePDNDetails(List<PeopleDailyNewsDetail> pdnDetailList) {
		if (pdnDetailList == null || pdnDetailList.size() == 0)
			return -1;
		// 删除数据库中对应版面的新闻数据
		database.delete("people_daily_news_detail",
				"people_daily_news_pagenum=?",
				new String[] { pdnDetailList.get(0).getPdnPageNum() });
		PeopleDailyNewsDetail pdnNsList;
		PDNImage image;
		ContentValues values;
		int size = pdnDetailList.size();
		for (int i = 0; i < size; i++) {
			pdnNsList = pdnDetailList.get(i);
			values = new ContentValues();
			values.put("people_daily_news_nsid", pdnNsList.getPdnNsId()
					.replaceAll("\\n|\\r", ""));
			values.put("people_daily_news_title",
					pdnDetailList.get(i).getPdnTitle());
			values.put("people_daily_news_author",
					pdnDetailList.get(i).getPdnAuthor());
			values.put("people_daily_news_content",
					pdnDetailList.get(i).getPdnContent());
			values.put("people_daily_news_nsdate", pdnDetailList.get(i)
					.getPdnNsDate().replaceAll("\\n|\\r", ""));
			values.put("people_daily_news_source",
					pdnDetailList.get(i).getPdnSource());
			values.put("people_daily_news_piccount", pdnDetailList.get(i)
					.getPdnPicCount().replaceAll("\\n|\\r", ""));
			values.put("people_daily_news_picname",
					pdnDetailList.get(i).getPdnPicName());
			values.put("people_daily_news_picurl", pdnDetailList.get(i)
					.getPdnPicUrl().replaceAll("\\n|\\r", ""));
			values.put("people_daily_news_pictxt",
					pdnDetailList.get(i).getPdnPicTxt());
			values.put("people_daily_news_pagenum", pdnDetailList.get(i)
					.getPdnPageNum().replaceAll("\\n|\\r", ""));
			values.put("people_daily_news_pagename",
					pdnDetailList.get(i).getPdnPageName());
			values.put("people_daily_news_pdflink",
					pdnDetailList.get(i).getPdnPdfLink());
			database.insert("people_daily_news_detail", null, values);
			// Any picture count other than exactly "0" counts as having a picture, including "" or
			// "00". The thumbnail row goes to people_daily_news_image_detail under the story's URL
			// and page number, with no data yet.
			if (!pdnDetailList.get(i).getPdnPicCount().equals("0")) {
				// 当该新闻有图时将图片保存在对应数据库中
				image = new PDNImage();
				// save the news's thumbnail
				image.setImageUrl(pdnNsList.getPdnPicUrl().replaceAll(
						"\\n|\\r", ""));
				image.setImageDate(pdnNsList.getPdnNsDate().replaceAll(
						"\\n|\\r", ""));
				image.setImagePageNum(pdnNsList.getPdnPageNum().replaceAll(
						"\\n|\\r", ""));
				image.setImagePageName(pdnNsList.getPdnPageName());
				saveImage(image, 0, "pdndetail_image");
			}
		}
		return 0;
	}

	/**
	 * Returns the stories whose stored page number equals page_num exactly, in SQLite's default
	 * order, and null when there are none. Page numbers were stored with line breaks removed, so
	 * page_num must have none either.
	 */
	public List<PeopleDailyNewsDetail> getPDNDetailList(String page_num) {
		List<PeopleDailyNewsDetail> pdnDetailList = new ArrayList<PeopleDailyNewsDetail>();
		PeopleDailyNewsDetail pdnnsList;
		Cursor cursor = database
				.query("people_daily_news_detail", new String[] {
						"people_daily_news_nsid", "people_daily_news_title",
						"people_daily_news_author", "people_daily_news_content",
						"people_daily_news_nsdate", "people_daily_news_source",
						"people_daily_news_piccount",
						"people_daily_news_picname",
						"people_daily_news_picurl", "people_daily_news_pictxt",
						"people_daily_news_pagenum",
						"people_daily_news_pagename",
						"people_daily_news_pdflink" },
						"people_daily_news_pagenum=?",
						new String[] { page_num }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				pdnnsList = new PeopleDailyNewsDetail();
				pdnnsList.setPdnNsId(cursor.getString(cursor
						.getColumnIndex("people_daily_news_nsid")));
				pdnnsList.setPdnTitle(cursor.getString(cursor
						.getColumnIndex("people_daily_news_title")));
				pdnnsList.setPdnAuthor(cursor.getString(cursor
						.getColumnIndex("people_daily_news_author")));
				pdnnsList
						.setPdnContent(cursor.getString(cursor
								.getColumnIndex("people_daily_news_content")));
				pdnnsList.setPdnNsDate(cursor.getString(cursor
						.getColumnIndex("people_daily_news_nsdate")));
				pdnnsList
						.setPdnSource(cursor.getString(cursor
								.getColumnIndex("people_daily_news_source")));
				pdnnsList.setPdnPicCount(cursor.getString(cursor
						.getColumnIndex("people_daily_news_piccount")));
				pdnnsList.setPdnPicName(cursor.getString(cursor
						.getColumnIndex("people_daily_news_picname")));
				pdnnsList
						.setPdnPicUrl(cursor.getString(cursor
								.getColumnIndex("people_daily_news_picurl")));
				pdnnsList.setPdnPicTxt(cursor.getString(cursor
						.getColumnIndex("people_daily_news_pictxt")));
				pdnnsList.setPdnPageNum(cursor.getString(cursor
						.getColumnIndex("people_daily_news_pagenum")));
				pdnnsList.setPdnPageName(cursor.getString(cursor
						.getColumnIndex("people_daily_news_pagename")));
				pdnnsList.setPdnPdfLink(cursor.getString(cursor
						.getColumnIndex("people_daily_news_pdflink")));
				pdnDetailList.add(pdnnsList);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
			return null;
		}
		return pdnDetailList;
	}

	/**
	 * Loads one story by nsid into a PDNDetail, taking the day from the story's date column;
	 * source, picture name, picture text and pdf link are not read. Returns null when the id is
	 * absent.
	 */
	public PDNDetail getPDNDetail(String newsId) {
		PDNDetail pdnDetail = new PDNDetail();
		List<PDNImage> pdnImages = new ArrayList<PDNImage>();
		Cursor cursor = database.query("people_daily_news_detail", new String[] {
				"people_daily_news_nsid", "people_daily_news_title",
				"people_daily_news_author", "people_daily_news_content",
				"people_daily_news_piccount", "people_daily_news_picurl",
				"people_daily_news_pagenum", "people_daily_news_pagename",
				"people_daily_news_nsdate" }, "people_daily_news_nsid=?",
				new String[] { newsId }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			pdnDetail.setDetailNsId(cursor.getString(cursor
					.getColumnIndex("people_daily_news_nsid")));
			pdnDetail.setDetailTitle(cursor.getString(cursor
					.getColumnIndex("people_daily_news_title")));
			pdnDetail.setDetailAuthor(cursor.getString(cursor
					.getColumnIndex("people_daily_news_author")));
			pdnDetail.setDetailContent(cursor.getString(cursor
					.getColumnIndex("people_daily_news_content")));
			pdnDetail.setDetailPicCount(cursor.getString(cursor
					.getColumnIndex("people_daily_news_piccount")));
			pdnDetail.setDetailPicUrl(cursor.getString(cursor
					.getColumnIndex("people_daily_news_picurl")));
			pdnDetail.setDetailPageNum(cursor.getString(cursor
					.getColumnIndex("people_daily_news_pagenum")));
			pdnDetail.setDetailPageName(cursor.getString(cursor
					.getColumnIndex("people_daily_news_pagename")));
			pdnDetail.setDetailDay(cursor.getString(cursor
					.getColumnIndex("people_daily_news_nsdate")));
			cursor.close();
		} else {
			cursor.close();
			return null;
		}

		return pdnDetail;
	}

	/**
	 * Looks up one cached image row according to flag. For webnews_image, imageId is the URL and
	 * id the channel; for album_image, imageId is the album id and id is ignored; for the two PDN
	 * flags, imageId is the URL and id the page number. Those flags return an AlbumImage or a
	 * PDNImage. An unknown flag, or no matching row, returns null.
	 */
	public Image getImage(String imageId, String id, String flag) {
		Image image = null;
		Cursor cursor;
		if ("webnews_image".equals(flag)) {
			image = new Image();
			cursor = database.query("web_image", new String[] {
					"web_image_url", "web_image_data", "web_image_date",
					"web_image_channel" },
					"web_image_url=? and web_image_channel=?", new String[] {
							imageId, id }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				image.setImageUrl(cursor.getString(cursor
						.getColumnIndex("web_image_url")));
				image.setImageData(cursor.getBlob(cursor
						.getColumnIndex("web_image_data")));
				image.setImageDate(cursor.getString(cursor
						.getColumnIndex("web_image_date")));
				image.setImageChannel(cursor.getString(cursor
						.getColumnIndex("web_image_channel")));
				cursor.close();
			} else {
				cursor.close();
				return null;
			}
		} else if ("album_image".equals(flag)) {
			// An album id can have several rows, one per URL, since the key is id plus URL; only
			// the first row SQLite returns is used.
			image = new AlbumImage();
			cursor = database.query("album_pic_list", new String[] {
					"album_pic_id", "album_pic_url", "album_pic_data",
					"album_pic_txt", "album_pic_date" }, "album_pic_id=?",
					new String[] { imageId }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				((AlbumImage) image).setImageId(cursor.getString(cursor
						.getColumnIndex("album_pic_id")));
				image.setImageUrl(cursor.getString(cursor
						.getColumnIndex("album_pic_url")));
				image.setImageData(cursor.getBlob(cursor
						.getColumnIndex("album_pic_data")));
				((AlbumImage) image).setImageTxt(cursor.getString(cursor
						.getColumnIndex("album_pic_txt")));
				((AlbumImage) image).setImageDate(cursor.getString(cursor
						.getColumnIndex("album_pic_date")));
				cursor.close();
			} else {
				cursor.close();
				return null;
			}
		} else if ("pdnchannel_image".equals(flag)) {
			// The PDN lookups require both URL and page number, matching the pair that saveImage
			// uses to detect an existing row.
			image = new PDNImage();
			cursor = database.query("people_daily_news_image_list", new String[] {
					"people_daily_image_url", "people_daily_image_day",
					"people_daily_image_pagenum", "people_daily_image_pagename",
					"people_daily_image_pdflink", "people_daily_image_data" },
					"people_daily_image_url=? and people_daily_image_pagenum=?",
					new String[] { imageId, id }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				image.setImageUrl(cursor.getString(cursor
						.getColumnIndex("people_daily_image_url")));
				((PDNImage) image).setImageDate(cursor.getString(cursor
						.getColumnIndex("people_daily_image_day")));
				((PDNImage) image)
						.setImagePageNum(cursor.getString(cursor
								.getColumnIndex("people_daily_image_pagenum")));
				((PDNImage) image)
						.setImagePageName(cursor.getString(cursor
								.getColumnIndex("people_daily_image_pagename")));
				((PDNImage) image)
						.setImagePdfLink(cursor.getString(cursor
								.getColumnIndex("people_daily_image_pdflink")));
				((PDNImage) image).setImageData(cursor.getBlob(cursor
						.getColumnIndex("people_daily_image_data")));
				cursor.close();
			} else {
				cursor.close();
				return null;
			}
		} else if ("pdndetail_image".equals(flag)) {
			image = new PDNImage();
			cursor = database.query("people_daily_news_image_detail", new String[] {
					"people_daily_image_url", "people_daily_image_day",
					"people_daily_image_pagenum", "people_daily_image_pagename",
					"people_daily_image_pdflink", "people_daily_image_data" },
					"people_daily_image_url=? and people_daily_image_pagenum=?",
					new String[] { imageId, id }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				image.setImageUrl(cursor.getString(cursor
						.getColumnIndex("people_daily_image_url")));
				((PDNImage) image).setImageDate(cursor.getString(cursor
						.getColumnIndex("people_daily_image_day")));
				((PDNImage) image)
						.setImagePageNum(cursor.getString(cursor
								.getColumnIndex("people_daily_image_pagenum")));
				((PDNImage) image)
						.setImagePageName(cursor.getString(cursor
								.getColumnIndex("people_daily_image_pagename")));
				((PDNImage) image)
						.setImagePdfLink(cursor.getString(cursor
								.getColumnIndex("people_daily_image_pdflink")));
				((PDNImage) image).setImageData(cursor.getBlob(cursor
						.getColumnIndex("people_daily_image_data")));
				cursor.close();
			} else {
				cursor.close();
				return null;
			}
		}

		return image;
	}

	/**
	 * Returns only the blob. Unlike getImage, the two PDN branches match the URL without the page
	 * number, so when one URL is stored for several pages the first row's data is returned. An
	 * unknown flag or a missing row gives null.
	 */
	public byte[] getImageData(String imageId, String id, String flag) {
		byte[] data = null;
		Cursor cursor;
		if ("webnews_image".equals(flag)) {
			cursor = database.query("web_image", new String[] { "web_image_data" },
					"web_image_url=? and web_image_channel=?", new String[] {
							imageId, id }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				data = cursor.getBlob(cursor.getColumnIndex("web_image_data"));
			}
			cursor.close();
		} else if ("album_image".equals(flag)) {
			cursor = database.query("album_pic_list",
					new String[] { "album_pic_data" }, "album_pic_id=?",
					new String[] { imageId }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				data = cursor.getBlob(cursor.getColumnIndex("album_pic_data"));
			}
			cursor.close();
		} else if ("pdnchannel_image".equals(flag)) {
			cursor = database.query("people_daily_news_image_list", new String[] { "people_daily_image_data" },
					"people_daily_image_url=?", new String[] { imageId }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				data = cursor.getBlob(cursor.getColumnIndex("people_daily_image_data"));
			}
			cursor.close();
		} else if ("pdndetail_image".equals(flag)) {
			cursor = database.query("people_daily_news_image_detail", new String[] { "people_daily_image_data" },
					"people_daily_image_url=?", new String[] { imageId }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				data = cursor.getBlob(cursor.getColumnIndex("people_daily_image_data"));
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Loads every album row, image blob included, into memory in one pass; null when the table is
	 * empty.
	 */
	public List<AlbumImage> getAlbumImages() {
		List<AlbumImage> images = new ArrayList<AlbumImage>();
		AlbumImage image;
		Cursor cursor = database.query("album_pic_list", new String[] { "album_pic_id",
				"album_pic_url", "album_pic_data", "album_pic_txt",
				"album_pic_date" }, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				image = new AlbumImage();
				image.setImageId(cursor.getString(cursor
						.getColumnIndex("album_pic_id")));
				image.setImageUrl(cursor.getString(cursor
						.getColumnIndex("album_pic_url")));
				image.setImageData(cursor.getBlob(cursor
						.getColumnIndex("album_pic_data")));
				image.setImageTxt(cursor.getString(cursor
						.getColumnIndex("album_pic_txt")));
				image.setImageDate(cursor.getString(cursor
						.getColumnIndex("album_pic_date")));
				images.add(image);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
			return null;
		}
		return images;
	}

	/**
	 * Returns -1 for a null list or a type outside 0 to 1. Type 0 empties the whole album table
	 * first, not only the ids in the list. Each image is then inserted unless a row with the same
	 * id and URL exists, which also skips duplicates within the list itself. Returns 0.
	 */
	public  long saveAlbumImages(List<AlbumImage> albumImages,int type)
	{
		Cursor cursor;
		if(albumImages == null || type < 0 || type>1)
			return -1;
		
		if(type == 0){
			database.delete("album_pic_list", null, null);
		}
		
		for(int i=0;i<albumImages.size();i++){
			AlbumImage image = albumImages.get(i);
			cursor = database.query("album_pic_list", new String[]{"album_pic_id"}, "album_pic_id=? and album_pic_url=?",
					new String[]{image.getImageId(),image.getImageUrl()}, null, null, null);
			if(cursor.getCount()>0){
				cursor.close();
				continue;
			}
			
			ContentValues imgValues = new ContentValues();
			imgValues.put("album_pic_id", image.getImageId());
			imgValues.put("album_pic_url",image.getImageUrl());
			imgValues.put("album_pic_data", image.getImageData());
			imgValues.put("album_pic_txt", image.getImageTxt());
			imgValues.put("album_pic_date", image.getImageDate());
			 database.insert("album_pic_list", null, imgValues);
			 cursor.close();
		}
		
		return 0;
	}
	
	/**
	 * Stores one image row, choosing the table by runtime class. Returns -1 for a null image or a
	 * type outside 0 to 1, and 0 both when a row is inserted and when an existing row is kept.
	 */
	public  long saveImage(Image image,int type,String flag)
	{
		String tableName;
		Cursor cursor;
		if(image == null || type < 0 || type>1)
			return -1;
		
		// AlbumImage and PDNImage are tested before the final else because they are also Images
		// and would otherwise be written to web_image; every other Image ends up in the web
		// branch.
		if(image instanceof AlbumImage){
			AlbumImage albumImage = (AlbumImage)image;
			// For albums, type 0 deletes the rows with this URL so that the insert below replaces
			// them, and type 1 keeps an existing row. The check is by URL alone, although the
			// table's key is id plus URL.
			if(type == 0)
				database.delete("album_pic_list", "album_pic_url=?", new String[]{albumImage.getImageUrl()});
			
			cursor = database.query("album_pic_list", new String[]{"album_pic_url"}, "album_pic_url=?",
					new String[]{albumImage.getImageUrl()}, null, null, null);
			if(cursor.getCount()>0){
				cursor.close();
				return 0;
			}
			
			ContentValues values = new ContentValues();
			values.put("album_pic_id", albumImage.getImageId());
			values.put("album_pic_url",albumImage.getImageUrl());
			values.put("album_pic_data", albumImage.getImageData());
			values.put("album_pic_txt", albumImage.getImageTxt());
			values.put("album_pic_date", albumImage.getImageDate());
			database.insert("album_pic_list",null, values);
		} else if (image instanceof PDNImage) {
			PDNImage pdnImage = (PDNImage) image;
			// flag matters only here: pdndetail_image selects the story-image table and anything
			// else the channel-image list, while a null flag throws NullPointerException. This
			// branch ignores type and never deletes, so when the URL and page pair exists the new
			// data is not written.
			if (flag.equals("pdndetail_image"))
				tableName = "people_daily_news_image_detail";
			else
				tableName = "people_daily_news_image_list";
			cursor = database.query(tableName, new String[] { "people_daily_image_url" },
					"people_daily_image_url=? and people_daily_image_pagenum=?",
					new String[] { pdnImage.getImageUrl(), pdnImage.getImagePageNum() }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.close();
				return 0;
			}
			ContentValues values = new ContentValues();
			values.put("people_daily_image_url", pdnImage.getImageUrl());
			values.put("people_daily_image_day", pdnImage.getImageDate());
			values.put("people_daily_image_pagenum", pdnImage.getImagePageNum());
			values.put("people_daily_image_pagename", pdnImage.getImagePageName());
			values.put("people_daily_image_pdflink", pdnImage.getImagePdfLink());
			values.put("people_daily_image_data", pdnImage.getImageData());
			database.insert(tableName, null, values);
		} else {
			// Web images are keyed by URL and channel. Type 0 deletes the old row so the new data
			// replaces it; type 1 keeps an existing row and returns 0 without writing.
			if(type == 0)
				database.delete("web_image","web_image_url=? and web_image_channel=?",
					new String[]{image.getImageUrl(),image.getImageChannel()});
			
			cursor = database.query("web_image", new String[]{"web_image_url"}, "web_image_url=? and web_image_channel=?",
					new String[]{image.getImageUrl(),image.getImageChannel()}, null, null, null);
			if(cursor.getCount()>0){
				cursor.close();
				return 0;
			}
			
			ContentValues values = new ContentValues();
			values.put("web_image_url",image.getImageUrl());
			values.put("web_image_data", image.getImageData());
			values.put("web_image_date", image.getImageDate());
			values.put("web_image_channel",image.getImageChannel());
			database.insert("web_image", null, values);
		}
		// Closes the cursor of whichever branch reached its insert; the early returns above close
		// their own.
		cursor.close();
		return 0;
	}
	
	/**
	 * Writes imgData into an existing row chosen by the flag passed as tableName. For web images
	 * imgId is the URL and tagName the channel; for albums imgId is the album id and tagName is
	 * unused; for PDN images imgId is the URL and tagName the page number. If no row matches,
	 * nothing is created, so the row must be registered first, for example by saveImage. Always
	 * returns 0.
	 */
	public long updateImage(byte[] imgData,String imgId,String tagName,String tableName)
	{
		ContentValues values = new ContentValues();
		if ("webnews_image".equals(tableName)) {
			values.put("web_image_data",imgData);
			database.update("web_image", values, "web_image_url=? and web_image_channel=?", new String[]{imgId,tagName});
		} else if ("album_image".equals(tableName)) {
			values.put("album_pic_data",imgData);
			database.update("album_pic_list", values, "album_pic_id=?", new String[]{imgId});
		} else if ("pdnchannel_image".equals(tableName)) {
			values.put("people_daily_image_data", imgData);
			database.update("people_daily_news_image_list", values, 
					"people_daily_image_url=? and people_daily_image_pagenum=?",
					new String[] {imgId,tagName});
		} else if ("pdndetail_image".equals(tableName)) {
			values.put("people_daily_image_data", imgData);
			database.update("people_daily_news_image_detail", values,
					"people_daily_image_url=? and people_daily_image_pagenum=?", 
					new String[]{imgId,tagName});
		}
		return 0;
	}

	/**
	 * Returns the single stored blog login with id, name and password, or null when none is
	 * stored.
	 */
	public BlogLogin getBlogDefaultUser()
	{
		BlogLogin user=new BlogLogin();
		Cursor cursor=database.query("people_blog_login", new String[]{"col_blog_id","col_blog_name","col_blog_password"}, null, null, null, null, null);
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			user.setId(cursor.getString(cursor.getColumnIndex("col_blog_id")));
			user.setName(cursor.getString(cursor.getColumnIndex("col_blog_name")));
			user.setPassword(cursor.getString(cursor.getColumnIndex("col_blog_password")));
			cursor.close();
		}else
		{
			cursor.close();
			user=null;
		}
		return user;
	}
	
	/**
	 * Deletes every login row before inserting, so the table holds at most one user. The name and
	 * id columns are not null, so a null name or id makes insert return -1 and leaves the table
	 * empty.
	 */
	public void saveBlogDefaultUser(String id,String name,String password)
	{ 
		database.delete("people_blog_login", null, null); 
		ContentValues values = new ContentValues();
		values.put("col_blog_name",name);
		values.put("col_blog_password", password);
		values.put("col_blog_id", id);
		database.insert("people_blog_login", null, values);
	}
	
	public void deleteBlogDefaultUser()
	{
		database.delete("people_blog_login", null, null); 
	}
	
	/**
	 * Reads every stored user and runs getBlogImage for each row to attach the avatar blob by its
	 * stored name, one extra query per user. The online and focus flags that getBlogBlogUser fills
	 * are not read. Long.parseLong throws NumberFormatException if col_blog_last_update is not a
	 * number. Null when the table is empty.
	 */
	public List<BlogUser> getBlogUserList()
	{

		Cursor cursor=database.query("people_blog_user", new String[]{"col_blog_id","col_blog_focus_on_num","col_blog_follower_num","col_blog_home_city",
				"col_blog_image","col_blog_is_close","col_blog_validate","col_blog_last_update","col_blog_msg_num","col_blog_nick_name","col_blog_sex","col_blog_user_info"},
				null, null, null, null, null);
		
		List<BlogUser> users=new ArrayList<BlogUser>();
		BlogUser user;
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				user=new BlogUser();
				user.setId(cursor.getString(cursor.getColumnIndex("col_blog_id")));
				user.setFocusonNum(cursor.getString(cursor.getColumnIndex("col_blog_focus_on_num")));
				user.setFollowerNum(cursor.getString(cursor.getColumnIndex("col_blog_follower_num")));
				user.setHomeCity(cursor.getString(cursor.getColumnIndex("col_blog_home_city")));
				// the image itself lives in people_blog_image, keyed by its name
				String image=cursor.getString(cursor.getColumnIndex("col_blog_image"));
				user.setImageName(image);
				user.setImage(this.getBlogImage(image));
				user.setIsClose(cursor.getString(cursor.getColumnIndex("col_blog_is_close")));
				user.setIsValidate(cursor.getString(cursor.getColumnIndex("col_blog_validate")));
				user.setLastUpdate(Long.parseLong(cursor.getString(cursor.getColumnIndex("col_blog_last_update"))));
				user.setMsgNum(cursor.getString(cursor.getColumnIndex("col_blog_msg_num")));
				user.setNickName(cursor.getString(cursor.getColumnIndex("col_blog_nick_name")));
				user.setSex(cursor.getString(cursor.getColumnIndex("col_blog_sex")));
				user.setUserInfo(cursor.getString(cursor.getColumnIndex("col_blog_user_info")));
				users.add(user);
				cursor.moveToNext();
			}
			cursor.close();
		}else
		{
			cursor.close();
			users=null;
		}
		
		return users;
	}
	
	/**
	 * Inserts only users whose id is not yet stored, through saveBlogUser with type 1. Users
	 * already present keep their old row, so this does not refresh changed data; a null list does
	 * nothing.
	 */
	public void saveBlogUserList(List<BlogUser> us)
	{
		
		if(us!=null)
		{
			for(int i=0;i<us.size();i++)
			{
				BlogUser u=us.get(i);
				Cursor cursor=database.query("people_blog_user", new String[]{"col_blog_id"},
						"col_blog_id=?", new String[]{u.getId()}, null, null, null);
				if(cursor.getCount()==0)
				{
					this.saveBlogUser(u, 1);
				}
				cursor.close();
			}
		}
	}
	
	/**
	 * Reads one user by id, taking the first row if several share it, and also fills is_online and
	 * is_my_focus_on; null when the id is absent.
	 */
	public BlogUser getBlogBlogUser(String id)
	{
		
		Cursor cursor=database.query("people_blog_user", new String[]{"col_blog_focus_on_num","col_blog_follower_num","col_blog_home_city",
				"col_blog_image","col_blog_is_close","col_blog_validate","col_blog_last_update","col_blog_msg_num","col_blog_nick_name","col_blog_sex","col_blog_user_info",
				"col_blog_is_online","col_blog_is_my_focus_on"},
				"col_blog_id =? ", new String[]{id}, null, null, null);
		BlogUser user;
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			user=new BlogUser();
			user.setId(id);
			user.setFocusonNum(cursor.getString(cursor.getColumnIndex("col_blog_focus_on_num")));
			user.setFollowerNum(cursor.getString(cursor.getColumnIndex("col_blog_follower_num")));
			user.setHomeCity(cursor.getString(cursor.getColumnIndex("col_blog_home_city")));
			String image=cursor.getString(cursor.getColumnIndex("col_blog_image"));
			user.setImageName(image);
			user.setImage(this.getBlogImage(image));
			user.setIsClose(cursor.getString(cursor.getColumnIndex("col_blog_is_close")));
			user.setIsValidate(cursor.getString(cursor.getColumnIndex("col_blog_validate")));
			user.setLastUpdate(Long.parseLong(cursor.getString(cursor.getColumnIndex("col_blog_last_update"))));
			user.setMsgNum(cursor.getString(cursor.getColumnIndex("col_blog_msg_num")));
			user.setNickName(cursor.getString(cursor.getColumnIndex("col_blog_nick_name")));
			user.setSex(cursor.getString(cursor.getColumnIndex("col_blog_sex")));
			user.setUserInfo(cursor.getString(cursor.getColumnIndex("col_blog_user_info")));
			user.setIsOnLine(cursor.getString(cursor.getColumnIndex("col_blog_is_online")));
			user.setIsMyFocusOn(cursor.getString(cursor.getColumnIndex("col_blog_is_my_focus_on")));
			cursor.close();
		}else
		{
			cursor.close();
			user=null;
		}
		
		return user;
	}

	/**
	 * Skips a null user or an empty id, while a null id throws NullPointerException at equals.
	 * Type 0 deletes this id's rows first; any other type inserts regardless, and since the table
	 * has no key, a second type-1 save of one id leaves two rows. Every column is not null, so a
	 * null field makes insert return -1. The image is stored with type 1, so an existing blob with
	 * the same name is kept.
	 */
	public void saveBlogUser(BlogUser u,int type)
	{
		
		if(u!=null)
		{
			String id=u.getId();
			if(id.equals(""))
			{
				return;
			}
			if(type==0)
				database.delete("people_blog_user","col_blog_id =? ", new String[]{id});
			ContentValues values = new ContentValues();
			values.put("col_blog_focus_on_num",u.getFocusonNum() );
			values.put("col_blog_follower_num", u.getFollowerNum());
			values.put("col_blog_home_city", u.getHomeCity());
			values.put("col_blog_id",id);
			
			// only the image name is stored here; the data goes to people_blog_image
			values.put("col_blog_image", u.getImageName());
			
			values.put("col_blog_is_close", u.getIsClose());
			values.put("col_blog_validate", u.getIsValidate());
			values.put("col_blog_last_update",u.getLastUpdate());
			values.put("col_blog_msg_num", u.getMsgNum());
			values.put("col_blog_nick_name", u.getNickName());
			values.put("col_blog_sex", u.getSex());
			values.put("col_blog_user_info", u.getUserInfo());
			values.put("col_blog_is_online", u.getIsOnLine());
			values.put("col_blog_is_my_focus_on", u.getIsMyFocusOn());
			database.insert("people_blog_user", null, values);
			
			if(u.getImageName()!=null&&!u.getImageName().equals("")&&u.getImage()!=null)
			{
				saveBlogImage(u.getImageName(), u.getImage(), 1);
			}
		}
	}
	
	/**
	 * Returns the blob stored under imageName, or null when no row has that name.
	 */
	public byte[] getBlogImage(String imageName)
	{
		Cursor cursor=database.query("people_blog_image", new String[]{"col_blog_image"},
				 "col_blog_name=?", new String[]{imageName}, null, null, null);
		byte[] image;
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			 image=cursor.getBlob(cursor.getColumnIndex("col_blog_image"));
			 cursor.close();
		}else
		{
			cursor.close();
			image=null;
		}
			
		return image;
	}
	
	/**
	 * Does nothing for null data or a type outside 0 to 1. Type 0 deletes the named image so the
	 * new bytes replace it; with type 1 an existing name is left unchanged. Every caller in this
	 * class passes 1.
	 */
	public void saveBlogImage(String imageName,byte[] image,int type)
	{

		Cursor cursor;
		if(image == null || type < 0 || type>1)
			return;
		
		if(type == 0){
			database.delete("people_blog_image", "col_blog_name=?", new String[]{imageName});
		}
		
		
		cursor = database.query("people_blog_image", new String[]{"col_blog_name"}, "col_blog_name=?",
				new String[]{imageName}, null, null, null);
		if(cursor.getCount()>0){
			cursor.close();
			return ;
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("col_blog_name",imageName);
		values.put("col_blog_image", image);
		database.insert("people_blog_image", null, values);
	}

	/**
	 * Articles of one user. userId is copied into each result rather than read back, and each
	 * message image is loaded through getBlogImage. Null when the user has no cached articles.
	 */
	public List<BlogArticle> getBlogArticles(String userId)
	{
		List<BlogArticle> blogs=new ArrayList<BlogArticle>();
		Cursor cursor=database.query("people_blog_blog", new String[]{"col_blog_id","col_blog_user_id","col_blog_content_body",
				"col_blog_nick_name","col_blog_show_time","col_blog_show_type",
				"col_blog_msg_image","col_blog_is_me","col_blog_is_content_image","col_blog_content_image"},
				"col_blog_user_id =? ", new String[]{userId}, null, null, null);
		BlogArticle blog;
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				blog=new BlogArticle();
				blog.setContentBody(cursor.getString(cursor.getColumnIndex("col_blog_content_body")));
				blog.setId(cursor.getString(cursor.getColumnIndex("col_blog_id")));
				blog.setIsMe(cursor.getString(cursor.getColumnIndex("col_blog_is_me")));
				String imageName=cursor.getString(cursor.getColumnIndex("col_blog_msg_image"));
				blog.setMsgImageName(imageName);
				blog.setMsgImage(this.getBlogImage(imageName));
				blog.setNickName(cursor.getString(cursor.getColumnIndex("col_blog_nick_name")));
				blog.setShowTime(cursor.getString(cursor.getColumnIndex("col_blog_show_time")));
				blog.setShowType(cursor.getString(cursor.getColumnIndex("col_blog_show_type")));
				blog.setUserId(userId);
				blog.setIsContentImage(cursor.getString(cursor.getColumnIndex("col_blog_is_content_image")));
				blog.setContentImage(cursor.getString(cursor.getColumnIndex("col_blog_content_image")));
				blogs.add(blog);
				cursor.moveToNext();
			}
			cursor.close();
		
		}
		else{
			cursor.close();
			blogs=null;
			
		}
		
		return blogs;
	}
	
	public void saveBlogArticles(List<BlogArticle> blogs, int type)
	{
		BlogArticle blog;

		if(blogs!=null)
		{
			// Type 0 deletes the rows of the first article's user; an empty list deletes
			// nothing. Any other type just appends.
			if(type==0 && blogs.size()>0)
				database.delete("people_blog_blog", "col_blog_user_id =? ", new String[]{blogs.get(0).getUserId()});
			for(int i=0;i<blogs.size();i++)
			{
				blog=blogs.get(i);
				ContentValues values = new ContentValues();
				values.put("col_blog_id",blog.getId());
				values.put("col_blog_user_id", blog.getUserId());
				values.put("col_blog_content_body", blog.getContentBody());
				values.put("col_blog_nick_name",blog.getNickName());
				values.put("col_blog_show_time", blog.getShowTime());
				values.put("col_blog_show_type", blog.getShowType());
				values.put("col_blog_msg_image", blog.getMsgImageName());
				values.put("col_blog_is_me", blog.getIsMe());
				values.put("col_blog_is_content_image",blog.getIsContentImage());
				values.put("col_blog_content_image",blog.getContentImage());
				database.insert("people_blog_blog", null, values);
				// The message image is stored only when the article has both a non-empty image
				// name and data; the name alone is still written to the article row.
				if(blog.getMsgImageName()!=null&&!blog.getMsgImageName().equals("")&&blog.getMsgImage()!=null)
				{
					saveBlogImage(blog.getMsgImageName(), blog.getMsgImage(), 1);
				}
			}
		}
		
	}
	
	/**
	 * Reads one article by its id, taking the first row if several share it, and attaches the
	 * message image by name; null when absent.
	 */
	public BlogArticle getBlogArticle(String id)
	{
		BlogArticle blog;
		Cursor cursor=database.query("people_blog_blog", new String[]{"col_blog_id","col_blog_user_id","col_blog_content_body",
				"col_blog_nick_name","col_blog_show_time","col_blog_show_type",
				"col_blog_msg_image","col_blog_is_me","col_blog_is_content_image",
				"col_blog_content_image"},
				"col_blog_id =? ", new String[]{id}, null, null, null);
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			blog=new BlogArticle();
			blog.setContentBody(cursor.getString(cursor.getColumnIndex("col_blog_content_body")));
			blog.setId(id);
			blog.setIsMe(cursor.getString(cursor.getColumnIndex("col_blog_is_me")));
			String imageName=cursor.getString(cursor.getColumnIndex("col_blog_msg_image"));
			blog.setMsgImageName(imageName);
			blog.setMsgImage(this.getBlogImage(imageName));
			blog.setNickName(cursor.getString(cursor.getColumnIndex("col_blog_nick_name")));
			blog.setShowTime(cursor.getString(cursor.getColumnIndex("col_blog_show_time")));
			blog.setShowType(cursor.getString(cursor.getColumnIndex("col_blog_show_type")));
			blog.setUserId(cursor.getString(cursor.getColumnIndex("col_blog_user_id")));
			blog.setIsContentImage(cursor.getString(cursor.getColumnIndex("col_blog_is_content_image")));
			blog.setContentImage(cursor.getString(cursor.getColumnIndex("col_blog_content_image")));
			cursor.close();
		
		}else
		{
			cursor.close();
			blog=null;
		}
		return blog;
	
	}
	

	/**
	 * Appends a single article with no delete or existence check, so saving the same id twice
	 * leaves two rows, and getBlogArticle returns whichever SQLite yields first.
	 */
	public void saveBlogArticle(BlogArticle blog)
	{

		
		if(blog!=null)
		{
			
			ContentValues values = new ContentValues();
			values.put("col_blog_id",blog.getId());
			values.put("col_blog_user_id", blog.getUserId());
			values.put("col_blog_content_body", blog.getContentBody());
			values.put("col_blog_nick_name",blog.getNickName());
			values.put("col_blog_show_time", blog.getShowTime());
			values.put("col_blog_show_type", blog.getShowType());
			values.put("col_blog_msg_image", blog.getMsgImageName());
			values.put("col_blog_is_me", blog.getIsMe());
			values.put("col_blog_is_content_image",blog.getIsContentImage());
			values.put("col_blog_content_image",blog.getContentImage());
			database.insert("people_blog_blog", null, values);
			
			if(blog.getMsgImageName()!=null&&!blog.getMsgImageName().equals("")&&blog.getMsgImage()!=null)
			{
				saveBlogImage(blog.getMsgImageName(), blog.getMsgImage(), 1);
			}
		
		}
		
	}
	
	/**
	 * Reads the whole index table in SQLite's default order, with message images attached by name;
	 * null when empty.
	 */
	public List<BlogArticle> getBlogIndex()
	{
		List<BlogArticle> blogs=new ArrayList<BlogArticle>();
		Cursor cursor=database.query("people_blog_index", new String[]{"col_blog_id","col_blog_user_id","col_blog_content_body",
				"col_blog_nick_name","col_blog_show_time","col_blog_show_type","col_blog_msg_image",
				"col_blog_is_me","col_blog_is_content_image",
				"col_blog_content_image"},
				 null, null, null, null, null);
		BlogArticle blog;
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				blog=new BlogArticle();
				blog.setContentBody(cursor.getString(cursor.getColumnIndex("col_blog_content_body")));
				blog.setId(cursor.getString(cursor.getColumnIndex("col_blog_id")));
				blog.setIsMe(cursor.getString(cursor.getColumnIndex("col_blog_is_me")));
				String imageName=cursor.getString(cursor.getColumnIndex("col_blog_msg_image"));
				blog.setMsgImageName(imageName);
				blog.setMsgImage(this.getBlogImage(imageName));
				blog.setNickName(cursor.getString(cursor.getColumnIndex("col_blog_nick_name")));
				blog.setShowTime(cursor.getString(cursor.getColumnIndex("col_blog_show_time")));
				blog.setShowType(cursor.getString(cursor.getColumnIndex("col_blog_show_type")));
				blog.setUserId(cursor.getString(cursor.getColumnIndex("col_blog_user_id")));
				blog.setIsContentImage(cursor.getString(cursor.getColumnIndex("col_blog_is_content_image")));
				blog.setContentImage(cursor.getString(cursor.getColumnIndex("col_blog_content_image")));
				blogs.add(blog);
				cursor.moveToNext();
			}
			cursor.close();
		
		}
		else{
			cursor.close();
			blogs=null;
			
		}
		return blogs;
	}
	
	/**
	 * Returns without writing for a null list or a type outside 0 to 1. Type 0 empties the whole
	 * index table; type 1 appends after the existing rows.
	 */
	public void saveBlogIndex(List<BlogArticle> blogArticles,int type)
	{
		BlogArticle blog;
		if(blogArticles==null || type < 0 || type>1)
			return;

		if(type == 0)
			database.delete("people_blog_index", null, null);
		for(int i=0;i<blogArticles.size();i++)
			{
				blog=blogArticles.get(i);
				ContentValues values = new ContentValues();
				values.put("col_blog_id",blog.getId());
				values.put("col_blog_user_id", blog.getUserId());
				values.put("col_blog_content_body", blog.getContentBody());
				values.put("col_blog_nick_name",blog.getNickName());
				values.put("col_blog_show_time", blog.getShowTime());
				values.put("col_blog_show_type", blog.getShowType());
				values.put("col_blog_msg_image", blog.getMsgImageName());
				values.put("col_blog_is_me", blog.getIsMe());
				values.put("col_blog_is_content_image",blog.getIsContentImage());
				values.put("col_blog_content_image",blog.getContentImage());
				database.insert("people_blog_index", null, values);
				if(blog.getMsgImageName()!=null&&!blog.getMsgImageName().equals("")&&blog.getMsgImage()!=null)
				{
					saveBlogImage(blog.getMsgImageName(), blog.getMsgImage(), 1);
				}
			}
		
	}
	


	/**
	 * 通过博客id获得博客评论列表
	 * 
	 * @param id
	 * @return
	 */
	public List<BlogComment> getBlogComents(String id) {
		// Comments are selected on col_blog_id, the column that saveBlogComments clears by cid.
		// Null when there are none.
		List<BlogComment> commentList = new ArrayList<BlogComment>();
		Cursor cursor = database.query("people_blog_comment", new String[] { "col_blog_id", "col_blog_user_id",
				"col_blog_content_body", "col_blog_nick_name", "col_blog_show_time", "col_blog_show_type",
				"col_blog_user_validate", "col_blog_reply_id", "col_blog_yes_del" }, "col_blog_id =? ",
				new String[] { id }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				BlogComment com = new BlogComment();
				com.setContentBody(cursor.getString(cursor.getColumnIndex("col_blog_content_body")));
				com.setId(cursor.getString(cursor.getColumnIndex("col_blog_id")));
				com.setNickName(cursor.getString(cursor.getColumnIndex("col_blog_nick_name")));
				com.setReplyId(cursor.getString(cursor.getColumnIndex("col_blog_reply_id")));
				com.setShowTime(cursor.getString(cursor.getColumnIndex("col_blog_show_time")));
				com.setShowType(cursor.getString(cursor.getColumnIndex("col_blog_show_type")));
				com.setUserId(cursor.getString(cursor.getColumnIndex("col_blog_user_id")));
				com.setUserValidate(cursor.getString(cursor.getColumnIndex("col_blog_user_validate")));
				com.setYesDel(cursor.getString(cursor.getColumnIndex("col_blog_yes_del")));
				commentList.add(com);
				cursor.moveToNext();
			}
			cursor.close();
			return commentList;
		}

		cursor.close();
		return null;
	}

	public void saveBlogComments(List<BlogComment> comments, String cid, int type) {
		// A null list does nothing, while an empty list with type 0 still deletes the post's
		// comments and then inserts nothing.
		if (comments != null) {
			if (type == 0) {
				// Only type 0 clears old rows: those of post cid, which each inserted row
				// carries as its id. Any other type appends.
				database.delete("people_blog_comment", "col_blog_id=?", new String[] { cid });
			}
			for (int i = 0; i < comments.size(); i++) {
				BlogComment com = comments.get(i);
				ContentValues values = new ContentValues();
				values.put("col_blog_id", com.getId());
				values.put("col_blog_user_id", com.getUserId());
				values.put("col_blog_content_body", com.getContentBody());
				values.put("col_blog_nick_name", com.getNickName());
				values.put("col_blog_show_time", com.getShowTime());
				values.put("col_blog_show_type", com.getShowType());
				values.put("col_blog_user_validate", com.getUserValidate());
				values.put("col_blog_reply_id", com.getReplyId());
				values.put("col_blog_yes_del", com.getYesDel());
				database.insert("people_blog_comment", null, values);
			}
		}
	}

	/**
	 * Reads every live row and attaches each message image by name through getBlogImage; null when
	 * the table is empty.
	 */
	public List<BlogLive> getBlogLives() {
		List<BlogLive> liveList = new ArrayList<BlogLive>();
		Cursor cursor = database.query("people_blog_live", new String[] { "col_blog_id", "col_blog_user_id",
				"col_blog_content_body", "col_blog_nick_name", "col_blog_show_time", "col_blog_show_type", "col_blog_msg_image",
				"col_blog_is_content_image", "col_blog_content_image" }, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				BlogLive live = new BlogLive();
				live.setContentBody(cursor.getString(cursor.getColumnIndex("col_blog_content_body")));
				live.setId(cursor.getString(cursor.getColumnIndex("col_blog_id")));
				live.setNickName(cursor.getString(cursor.getColumnIndex("col_blog_nick_name")));
				live.setShowTime(cursor.getString(cursor.getColumnIndex("col_blog_show_time")));
				live.setShowType(cursor.getString(cursor.getColumnIndex("col_blog_show_type")));
				live.setUserId(cursor.getString(cursor.getColumnIndex("col_blog_user_id")));
				String msgName = cursor.getString(cursor.getColumnIndex("col_blog_msg_image"));

				live.setMsgImageName(msgName);
				byte[] msgByte = getBlogImage(msgName);
				live.setMsgImage(msgByte);

				live.setIsContentImage(cursor.getString(cursor.getColumnIndex("col_blog_is_content_image")));
				live.setContentImage(cursor.getString(cursor.getColumnIndex("col_blog_content_image")));
				liveList.add(live);
				cursor.moveToNext();
			}
			cursor.close();
			return liveList;
		}

		cursor.close();
		return null;
	}

	/**
	 * Method description 保存游览信息
	 * @param type[0:delete 1:add]
	 */
	public void saveBlogLives(List<BlogLive> liveList, int type) {
		// A null list does nothing. Type 0 empties the whole live table even when the list is
		// empty, and each item is then inserted, with its message image stored once per name.
		if (liveList != null) {
			if (type == 0) {
				database.delete("people_blog_live", null, null);
			}
			for (int i = 0; i < liveList.size(); i++) {
				BlogLive live = liveList.get(i);
				ContentValues values = new ContentValues();
				values.put("col_blog_id", live.getId());
				values.put("col_blog_user_id", live.getUserId());
				values.put("col_blog_content_body", live.getContentBody());
				values.put("col_blog_nick_name", live.getNickName());
				values.put("col_blog_show_time", live.getShowTime());
				values.put("col_blog_show_type", live.getShowType());
				values.put("col_blog_msg_image", live.getMsgImageName());
				values.put("col_blog_is_content_image", live.getIsContentImage());
				values.put("col_blog_content_image", live.getContentImage());
				database.insert("people_blog_live", null, values);

				if (live.getMsgImageName() != null && !live.getMsgImageName().equals("")) {
					if (live.getMsgImage() != null) {
						saveBlogImage(live.getMsgImageName(), live.getMsgImage(), 1);
					}
				}
			}
		}

	}

	/**
	 * Method description 修改博客的更新时间
	 * 
	 * @param blogId
	 */
	public void saveBlogUpdate(String blogId) {
		// Keeps one stamp per blog id by deleting before inserting. The value is the current time
		// in milliseconds as text, which getBlogUpdate parses back.
		database.delete("people_blog_update", "col_blog_update_id=?", new String[] { blogId });
		ContentValues values = new ContentValues();
		values.put("col_blog_update_id", blogId);
		values.put("col_blog_update_time", "" + (new Date()).getTime());
		database.insert("people_blog_update", null, values);
	}

	/**
	 * Method description 获得博客更新的时间
	 * 
	 * @return
	 */
	public long getBlogUpdate(String blogId) {
		// Returns 0 when no stamp exists, so an absent record reads as the oldest possible time.
		long result = 0;
		Cursor cursor = database.query("people_blog_update", new String[] { "col_blog_update_time" }, "col_blog_update_id =?",
				new String[] { blogId }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			String temp = cursor.getString(cursor.getColumnIndex("col_blog_update_time"));
			cursor.close();
			result = Long.parseLong(temp);
		} else {
			cursor.close();
		}
		return result;
	}

	/**
	 * Method description 通过Id删除blog一条数据
	 * 
	 * @param blogId
	 */
	public void deleteBlogUpdate(String blogId) {
		database.delete("people_blog_update", "col_blog_update_id =? ", new String[] { blogId });
	}

	public void deleteBlogArticle(String cid) {
		// Removes the article's rows from three tables keyed by col_blog_id. Its comments, in their
		// own table, are left alone.
		database.delete("people_blog_blog", "col_blog_id=?", new String[] { cid });
		database.delete("people_blog_index", "col_blog_id=?", new String[] { cid });
		database.delete("people_blog_live", "col_blog_id=?", new String[] { cid });
	}

	/**
	 * Null or empty input is ignored. Type 0 deletes the boards under the first board's pfid, so
	 * all boards are assumed to share one parent.
	 */
	public void saveForumBoards(List<ForumBoard> forumLists, int type) {
		if (forumLists == null || forumLists.size() == 0) {
			return;
		}
		if (type == 0) {
			database.delete("people_forum_board", "col_forum_board_pfid =? ",
					new String[] { forumLists.get(0).getPfid() });
		}
		for (int i = 0; i < forumLists.size(); i++) {
			ForumBoard board = forumLists.get(i);
			ContentValues values = new ContentValues();
			values.put("col_forum_board_fid", board.getFid());
			values.put("col_forum_board_name", board.getName());
			values.put("col_forum_board_pfid", board.getPfid());
			database.insert("people_forum_board", null, values);
		}
		// The parent's fbu key is stamped after every non-empty save, type 1 included.
		saveForumBoardUpdate(forumLists.get(0).getPfid());
	}

	/**
	 * Method description 通过父论坛的id获得论坛列表
	 * 
	 * @param pfid
	 * @return
	 */
	public List<ForumBoard> getForumBoards(String pfid) {
		// Boards under one parent id, in SQLite's default order; null when none are cached.
		List<ForumBoard> forumList = new ArrayList<ForumBoard>();
		Cursor cursor = database.query("people_forum_board", new String[] { "col_forum_board_fid", "col_forum_board_name",
				"col_forum_board_pfid" }, "col_forum_board_pfid =?", new String[] { pfid }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ForumBoard board = new ForumBoard();
				board.setFid(cursor.getString(cursor.getColumnIndex("col_forum_board_fid")));
				board.setName(cursor.getString(cursor.getColumnIndex("col_forum_board_name")));
				board.setPfid(cursor.getString(cursor.getColumnIndex("col_forum_board_pfid")));
				forumList.add(board);
				cursor.moveToNext();
			}
			cursor.close();
			return forumList;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * Type 0 empties people_forum_message for every forum, not only for the first message's fid,
	 * while the fmu stamp written afterwards covers that one fid only.
	 */
	public void saveForumMessages(List<ForumMessage> forumLists, int type) {
		if (forumLists == null || forumLists.size() == 0) {
			return;
		}
		if (type == 0) {
			database.delete("people_forum_message", null, null);
		}
		for (int i = 0; i < forumLists.size(); i++) {
			ForumMessage message = forumLists.get(i);
			ContentValues values = new ContentValues();
			values.put("col_forum_message_content", message.getContent());
			values.put("col_forum_message_fid", message.getFid());
			values.put("col_forum_message_replied", message.getReplied());
			values.put("col_forum_message_subject", message.getSubject());
			values.put("col_forum_message_tid", message.getTid());
			database.insert("people_forum_message", null, values);
		}
		saveForumMessageUpdate(forumLists.get(0).getFid());
	}

	/**
	 * 获得论坛信息列表
	 * 
	 * @param fid
	 * @return
	 */
	public List<ForumMessage> getForumMessages(String fid) {
		List<ForumMessage> forumList = new ArrayList<ForumMessage>();
		Cursor cursor = database.query("people_forum_message", new String[] { "col_forum_message_content",
				"col_forum_message_fid", "col_forum_message_replied", "col_forum_message_subject", "col_forum_message_tid" },
				"col_forum_message_fid =?", new String[] { fid }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ForumMessage message = new ForumMessage();
				message.setContent(cursor.getString(cursor.getColumnIndex("col_forum_message_content")));
				message.setFid(fid);
				message.setReplied(cursor.getString(cursor.getColumnIndex("col_forum_message_replied")));
				message.setSubject(cursor.getString(cursor.getColumnIndex("col_forum_message_subject")));
				message.setTid(cursor.getString(cursor.getColumnIndex("col_forum_message_tid")));
				forumList.add(message);
				cursor.moveToNext();
			}
			cursor.close();
			return forumList;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * Same pattern as saveForumMessages: type 0 empties the table for every topic, and the fdu
	 * stamp uses the first detail's tid.
	 */
	public void saveForumDetails(List<ForumDetail> forumLists, int type) {
		if (forumLists == null || forumLists.size() == 0) {
			return;
		}
		if (type == 0) {
			database.delete("people_forum_detail", null, null);
		}
		for (int i = 0; i < forumLists.size(); i++) {
			ForumDetail detail = forumLists.get(i);
			ContentValues values = new ContentValues();
			values.put("col_forum_detail_content", detail.getContent());
			values.put("col_forum_detail_dateline", detail.getDateline());
			values.put("col_forum_detail_fid", detail.getFid());
			values.put("col_forum_detail_first", detail.getFirst());
			values.put("col_forum_detail_isanswer", detail.getIsanswer());
			values.put("col_forum_detail_pid", detail.getPid());
			values.put("col_forum_detail_subject", detail.getSubject());
			values.put("col_forum_detail_tid", detail.getTid());
			values.put("col_forum_detail_useip", detail.getUseip());
			values.put("col_forum_detail_image", detail.getImage());
			database.insert("people_forum_detail", null, values);
		}
		saveForumDetailUpdate(forumLists.get(0).getTid());
	}

	/**
	 * Posts of one topic, with tid set from the argument; null when none are cached.
	 */
	public List<ForumDetail> getForumDetails(String tid) {
		List<ForumDetail> detailList = new ArrayList<ForumDetail>();
		Cursor cursor = database.query("people_forum_detail", new String[] { "col_forum_detail_content",
				"col_forum_detail_dateline", "col_forum_detail_fid", "col_forum_detail_first", "col_forum_detail_isanswer",
				"col_forum_detail_pid", "col_forum_detail_subject", "col_forum_detail_tid", "col_forum_detail_useip",
				"col_forum_detail_image" }, "col_forum_detail_tid =?", new String[] { tid }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ForumDetail detail = new ForumDetail();
				detail.setContent(cursor.getString(cursor.getColumnIndex("col_forum_detail_content")));
				detail.setDateline(cursor.getString(cursor.getColumnIndex("col_forum_detail_dateline")));
				detail.setFid(cursor.getString(cursor.getColumnIndex("col_forum_detail_fid")));
				detail.setFirst(cursor.getString(cursor.getColumnIndex("col_forum_detail_first")));
				detail.setIsanswer(cursor.getString(cursor.getColumnIndex("col_forum_detail_isanswer")));
				detail.setPid(cursor.getString(cursor.getColumnIndex("col_forum_detail_pid")));
				detail.setSubject(cursor.getString(cursor.getColumnIndex("col_forum_detail_subject")));
				detail.setTid(tid);
				detail.setUseip(cursor.getString(cursor.getColumnIndex("col_forum_detail_useip")));
				detail.setImage(cursor.getString(cursor.getColumnIndex("col_forum_detail_image")));
				detailList.add(detail);
				cursor.moveToNext();
			}
			cursor.close();
			return detailList;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * Method description 存储论坛版块更新时间
	 * 
	 * @param pfid
	 */
	public void saveForumBoardUpdate(String pfid) {
		// The key is fbu followed by pfid, so pfid 12 gives fbu12, and the value is the current
		// time in milliseconds as text. Deleting before inserting keeps one row per key.
		database.delete("people_forum_system", "col_forum_system_key =? ", new String[] { "fbu" + pfid });
		ContentValues values = new ContentValues();
		values.put("col_forum_system_key", "fbu" + pfid);
		values.put("col_forum_system_value", "" + (new Date()).getTime());
		database.insert("people_forum_system", null, values);
	}

	/**
	 * Method description 取得论坛版块的更新时间
	 * 
	 * @param pid
	 * @return
	 */
	public String getForumBoardUpdate(String pid) {
		// Returns the stored millisecond text for fbu plus pid, or null when it was never saved;
		// parsing is left to the caller.
		String result = null;
		Cursor cursor = database.query("people_forum_system", new String[] { "col_forum_system_key", "col_forum_system_value" },
				"col_forum_system_key =?", new String[] { "fbu" + pid }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = cursor.getString(cursor.getColumnIndex("col_forum_system_value"));
		}
		cursor.close();
		return result;
	}

	/**
	 * Method description 存储论坛消息的更新时间
	 * 
	 * @param fid
	 */
	public void saveForumMessageUpdate(String fid) {
		// Also called by saveForumReplyMessages and saveForumHotMessages with REPLY or HOT_MESSAGE
		// placed in front of the fid, giving keys such as fmuREPLY7 and fmuHOT_MESSAGE7 for fid 7.
		database.delete("people_forum_system", "col_forum_system_key =? ", new String[] { "fmu" + fid });
		ContentValues values = new ContentValues();
		values.put("col_forum_system_key", "fmu" + fid);
		values.put("col_forum_system_value", "" + (new Date()).getTime());
		database.insert("people_forum_system", null, values);
	}

	/**
	 * Method description 取出论坛消息的更新时间
	 * 
	 * @param fid
	 * @return
	 */
	public String getForumMessageUpdate(String fid) {
		// To read those stamps, pass the same prefixed fid: getForumMessageUpdate("REPLY7") reads
		// fmuREPLY7.
		String result = null;
		Cursor cursor = database.query("people_forum_system", new String[] { "col_forum_system_key", "col_forum_system_value" },
				"col_forum_system_key =?", new String[] { "fmu" + fid }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = cursor.getString(cursor.getColumnIndex("col_forum_system_value"));
		}
		cursor.close();
		return result;
	}

	/**
	 * Method description 保存论坛内容更新时间
	 * 
	 * @param tid
	 */
	public void saveForumDetailUpdate(String tid) {
		// Key is fdu followed by the topic id, replaced on each call with the current time in
		// milliseconds.
		database.delete("people_forum_system", "col_forum_system_key =? ", new String[] { "fdu" + tid });
		ContentValues values = new ContentValues();
		values.put("col_forum_system_key", "fdu" + tid);
		values.put("col_forum_system_value", "" + (new Date()).getTime());
		database.insert("people_forum_system", null, values);
	}

	/**
	 * Method description 取出论坛内容更新时间
	 * 
	 * @param tid
	 * @return
	 */
	public String getForumDetailUpdate(String tid) {
		// Returns the fdu stamp for tid as text, or null when the topic was never saved.
		String result = null;
		Cursor cursor = database.query("people_forum_system", new String[] { "col_forum_system_key", "col_forum_system_value" },
				"col_forum_system_key =?", new String[] { "fdu" + tid }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = cursor.getString(cursor.getColumnIndex("col_forum_system_value"));
		}
		cursor.close();
		return result;
	}

	/**
	 * Method description 设定论坛默认用户
	 * 
	 * @param user
	 */
	public void saveForumDefaultUser(BlogLogin user) {
		// Stores name and password as two rows of the forum key-value table, keyed by the strings
		// col_blog_name and col_blog_password, after deleting the old rows for both keys. A null
		// user does nothing; a null name or password makes that insert return -1, because the
		// value column is not null.
		if (user != null) {
			database.delete("people_forum_system", "col_forum_system_key =? ", new String[] { "col_blog_name" });
			database.delete("people_forum_system", "col_forum_system_key =? ", new String[] { "col_blog_password" });
			ContentValues values = new ContentValues();
			values.put("col_forum_system_key", "col_blog_name");
			values.put("col_forum_system_value", user.getName());
			database.insert("people_forum_system", null, values);
			ContentValues values1 = new ContentValues();
			values1.put("col_forum_system_key", "col_blog_password");
			values1.put("col_forum_system_value", user.getPassword());
			database.insert("people_forum_system", null, values1);
		}
	}

	/**
	 * Method description 取得论坛默认用户
	 * 
	 * @return
	 */
	public BlogLogin getForumDefaultUser() {
		// Needs both rows: if either is missing the result is null. The returned BlogLogin carries
		// no id.
		BlogLogin result = new BlogLogin();
		Cursor cursor1 = database.query("people_forum_system", new String[] { "col_forum_system_key", "col_forum_system_value" },
				"col_forum_system_key =?", new String[] { "col_blog_name" }, null, null, null);
		Cursor cursor2 = database.query("people_forum_system", new String[] { "col_forum_system_key", "col_forum_system_value" },
				"col_forum_system_key =?", new String[] { "col_blog_password" }, null, null, null);
		if (cursor1.getCount() > 0 && cursor2.getCount() > 0) {
			cursor1.moveToFirst();
			cursor2.moveToFirst();
			result.setName(cursor1.getString(cursor1.getColumnIndex("col_forum_system_value")));
			result.setPassword(cursor2.getString(cursor2.getColumnIndex("col_forum_system_value")));
			cursor1.close();
			cursor2.close();
		} else {
			cursor1.close();
			cursor2.close();
			result = null;
		}
		return result;
	}

	/**
	 * Method description 删除一个默认用户
	 */
	public void deleteForumDefaultUser() {
		// Also deletes a col_blog_id row, a key that saveForumDefaultUser does not write, so that
		// first delete normally matches nothing.
		database.delete("people_forum_system", "col_forum_system_key =?", new String[] { "col_blog_id" });
		database.delete("people_forum_system", "col_forum_system_key =?", new String[] { "col_blog_name" });
		database.delete("people_forum_system", "col_forum_system_key =?", new String[] { "col_blog_password" });
	}

	/**
	 * Method description 取得论坛图片
	 * 
	 * @param url
	 * @return
	 */
	public byte[] getForumImage(String url) {
		// A null or blank URL returns null without querying; otherwise the cached bytes, or null
		// when the URL is not stored.
		byte[] image = null;

		if (url == null || url.trim().equals("")) {
			return image;
		}
		Cursor cursor = database.query("people_forum_image", new String[] { "col_forum_image_data" }, "col_forum_image_url=?",
				new String[] { url }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			image = cursor.getBlob(cursor.getColumnIndex("col_forum_image_data"));
			cursor.close();
		} else {
			cursor.close();
		}
		return image;
	}

	/**
	 * Method description 保存论坛图片
	 * 
	 * @param url
	 * @param byteArray
	 * @param type
	 */
	public void saveForumImage(String url, byte[] byteArray, int type) {
		// Ignores null data or a type outside 0 to 1; type 0 replaces the URL's row and type 1
		// keeps an existing one. The date is the current time in milliseconds; since the columns
		// have text affinity, SQLite stores that number as text, while the byte array stays a
		// blob.
		if (byteArray == null || type < 0 || type > 1) {
			return;
		}
		if (type == 0) {
			database.delete("people_forum_image", "col_forum_image_url=?", new String[] { url });
		}
		Cursor cursor = database.query("people_forum_image", new String[] { "col_forum_image_url" }, "col_forum_image_url=?",
				new String[] { url }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.close();
		} else {
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("col_forum_image_url", url);
			values.put("col_forum_image_data", byteArray);
			values.put("col_forum_image_date", (new Date()).getTime());
			database.insert("people_forum_image", null, values);
		}
	}

	/**
	 * Method description 保存版面列表
	 * 
	 * @param bbsBoardLists
	 *            版面列表
	 * @param type
	 *            保存类型 0：删除原先列表再插入该列表 1:直接插入该列表
	 */
	public void saveBbsBoardList(List<BbsBoard> bbsBoardLists, int type) {
		if (bbsBoardLists == null || bbsBoardLists.size() == 0) {
			return;
		}
		if (type == 0) {
			database.delete("bbs_board", null, null);
		}
		for (int i = 0; i < bbsBoardLists.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("bbs_board_id", bbsBoardLists.get(i).getBoardId());
			values.put("bbs_board_name", bbsBoardLists.get(i).getBoardName());
			values.put("bbs_board_url", bbsBoardLists.get(i).getBoardUrl());
			database.insert("bbs_board", null, values);
		}
		// Runs only for non-empty input, after the inserts, and stamps the single BBU key.
		saveBbsBoardUpdate();
	}

	/**
	 * Method description 获得论坛版面列表
	 * 
	 * @return
	 */
	public List<BbsBoard> getBbsBoardLists() {
		// The whole board table in SQLite's default order; null when empty.
		List<BbsBoard> boardList = new ArrayList<BbsBoard>();
		Cursor cursor = database.query("bbs_board", new String[] { "bbs_board_id", "bbs_board_name", "bbs_board_url" }, null,
				null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				BbsBoard board = new BbsBoard();
				board.setBoardId(cursor.getString(cursor.getColumnIndex("bbs_board_id")));
				board.setBoardName(cursor.getString(cursor.getColumnIndex("bbs_board_name")));
				board.setBoardUrl(cursor.getString(cursor.getColumnIndex("bbs_board_url")));
				boardList.add(board);
				cursor.moveToNext();
			}
			cursor.close();
			return boardList;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * Method description 保存主题列表
	 * 
	 * @param bbsTopicLists
	 * @param type
	 *            0:删除原先主题列表 1：直接存入新列表
	 */
	public void saveBbsTopicList(List<BbsTopic> bbsTopicLists, int type) {
		// Null or empty input returns before anything is deleted. The board id is trimmed for the
		// delete, for the stored column and for the BTU stamp, so getBbsTopicLists and
		// getBbsTopicUpdate must be given the trimmed id; topic ids are trimmed too, and other
		// fields are stored as given.
		if (bbsTopicLists == null || bbsTopicLists.size() == 0) {
			return;
		}
		if (type == 0) {
			database.delete("bbs_topic_list", "bbs_topic_boardid=?",
					new String[] { bbsTopicLists.get(0).getTopicBoardId().trim() });
		}
		for (int i = 0; i < bbsTopicLists.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("bbs_topic_id", bbsTopicLists.get(i).getTopicId().trim());
			values.put("bbs_topic_title", bbsTopicLists.get(i).getTopicTitle());
			values.put("bbs_topic_userid", bbsTopicLists.get(i).getTopicUserId());
			values.put("bbs_topic_createtime", bbsTopicLists.get(i).getTopicCreateTime());
			values.put("bbs_topic_nickname", bbsTopicLists.get(i).getTopicNickName());
			values.put("bbs_topic_parentid", bbsTopicLists.get(i).getTopicParentId());
			values.put("bbs_topic_threadid", bbsTopicLists.get(i).getTopicThreadId());
			values.put("bbs_topic_boardname", bbsTopicLists.get(i).getTopicBoardName());
			values.put("bbs_topic_boardid", bbsTopicLists.get(i).getTopicBoardId().trim());
			database.insert("bbs_topic_list", null, values);
		}
		// saveBbsTopicUpdate calls its parameter topicId, but here it receives the board id, so
		// the key is BTU plus the board id.
		saveBbsTopicUpdate(bbsTopicLists.get(0).getTopicBoardId().trim());
	}


    // BBS topic list in the current section
    public List<BbsTopic> getBbsTopicLists(String bbsBoardId){
        // Exact match on board id, which was stored trimmed; null when the board has no cached
        // topics.
        List<BbsTopic> bbsTopicLists;
        Cursor cursor = database.query("bbs_topic_list", new String[]{
                        "bbs_topic_id",// 0
                        "bbs_topic_title",//1
                        "bbs_topic_userid",//2
                        "bbs_topic_createtime",//3
                        "bbs_topic_nickname",//4
                        "bbs_topic_parentid",//5
                        "bbs_topic_threadid",//6
                        "bbs_topic_boardname",//7
                        "bbs_topic_boardid"//8
                },
                "bbs_topic_boardid=?",
                new String[]{bbsBoardId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            bbsTopicLists = new ArrayList<BbsTopic>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                BbsTopic bbsTopic;
                bbsTopic = new BbsTopic();
                bbsTopic.setTopicId(cursor.getString(cursor.getColumnIndex("bbs_topic_id")));
                bbsTopic.setTopicTitle(cursor.getString(cursor.getColumnIndex("bbs_topic_title")));
                bbsTopic.setTopicUserId(cursor.getString(cursor.getColumnIndex("bbs_topic_userid")));
                bbsTopic.setTopicCreateTime(cursor.getString(cursor.getColumnIndex("bbs_topic_createtime")));
                bbsTopic.setTopicNickName(cursor.getString(cursor.getColumnIndex("bbs_topic_nickname")));
                bbsTopic.setTopicParentId(cursor.getString(cursor.getColumnIndex("bbs_topic_parentid")));
                bbsTopic.setTopicThreadId(cursor.getString(cursor.getColumnIndex("bbs_topic_threadid")));
                bbsTopic.setTopicBoardName(cursor.getString(cursor.getColumnIndex("bbs_topic_boardname")));
                bbsTopic.setTopicBoardId(cursor.getString(cursor.getColumnIndex("bbs_topic_boardid")));
                bbsTopicLists.add(bbsTopic);
                cursor.moveToNext();
            }
            cursor.close();
        } else
        {
            bbsTopicLists = null;
            cursor.close();
        }
        return bbsTopicLists;
    }

    // Save hot topics in the BBS
    public void saveBbsHotTopicList(List<BbsHotTopic> bbsHotTopicLists,int isCache){
        // isCache follows the same convention as type elsewhere: 0 clears the board's rows first,
        // any other value appends. The board comes from the first item, trimmed, so all items are
        // assumed to share it.
        int i;
        if (bbsHotTopicLists == null || bbsHotTopicLists.size() == 0)
        {
            return;
        }

        // Type 0 replaces the stored hot topics of this board
        if (isCache == 0)
        {
            database.delete("bbs_hot_topic_list", "bbs_topic_boardid=?",
                    new String[]{bbsHotTopicLists.get(0).getTopicBoardId().trim()});
        }
        for (i = 0; i < bbsHotTopicLists.size(); i++)
        {
            ContentValues cValues = new ContentValues();
            cValues.put("bbs_topic_id", bbsHotTopicLists.get(i).getTopicId().trim());
            cValues.put("bbs_topic_order", bbsHotTopicLists.get(i).getTopicOrder());
            cValues.put("bbs_topic_title", bbsHotTopicLists.get(i).getTopicTitle());
            cValues.put("bbs_topic_usernick", bbsHotTopicLists.get(i).getTopicUserNick());
            cValues.put("bbs_topic_createtime", bbsHotTopicLists.get(i).getTopicCreateTime());
            cValues.put("bbs_topic_boardid", bbsHotTopicLists.get(i).getTopicBoardId().trim());
            database.insert("bbs_hot_topic_list", null, cValues);
        }

        // Update the update flag
        saveBbsHotTopicUpdate(bbsHotTopicLists.get(0).getTopicBoardId().trim());
    }

    // Get cached hot topics in the BBS
    public List<BbsHotTopic> getBbsHotTopicLists(String topicBoardId){
        // bbs_topic_order is returned as stored text; the query has no ORDER BY, so the order
        // values play no part in sorting here.
        List<BbsHotTopic> bbsHotTopicLists;
        Cursor cursor = database.query("bbs_hot_topic_list", new String[]{
                        "bbs_topic_id",// 0
                        "bbs_topic_order",//1
                        "bbs_topic_title",//2
                        "bbs_topic_usernick",//3
                        "bbs_topic_createtime",//4
                        "bbs_topic_boardid"//5
                },
                "bbs_topic_boardid=?",
                new String[]{topicBoardId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            bbsHotTopicLists = new ArrayList<BbsHotTopic>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                BbsHotTopic bbsHotTopic;
                bbsHotTopic = new BbsHotTopic();
                bbsHotTopic.setTopicId(cursor.getString(cursor.getColumnIndex("bbs_topic_id")));
                bbsHotTopic.setTopicOrder(cursor.getString(cursor.getColumnIndex("bbs_topic_order")));
                bbsHotTopic.setTopicTitle(cursor.getString(cursor.getColumnIndex("bbs_topic_title")));
                bbsHotTopic.setTopicUserNick(cursor.getString(cursor.getColumnIndex("bbs_topic_usernick")));
                bbsHotTopic.setTopicCreateTime(cursor.getString(cursor.getColumnIndex("bbs_topic_createtime")));
                bbsHotTopic.setTopicBoardId(cursor.getString(cursor.getColumnIndex("bbs_topic_boardid")));
                bbsHotTopicLists.add(bbsHotTopic);
                cursor.moveToNext();
            }
            cursor.close();
        } else
        {
            bbsHotTopicLists = null;
            cursor.close();
        }
        return bbsHotTopicLists;
    }

    // Store cached hot replies
    public void saveBbsHotReplyList(List<BbsHotReply> bbsHotReplyLists,int isCache){
        // Same structure as saveBbsHotTopicList, writing to the hot-reply table and stamping BHRU
        // plus the trimmed board id.
        int i;
        if (bbsHotReplyLists == null || bbsHotReplyLists.size() == 0)
        {
            return;
        }

        // Type 0 replaces the stored hot replies of this board
        if (isCache == 0)
        {
            database.delete("bbs_hot_reply_list", "bbs_topic_boardid=?",
                    new String[]{bbsHotReplyLists.get(0).getTopicBoardId().trim()});
        }
        for (i = 0; i < bbsHotReplyLists.size(); i++)
        {
            ContentValues cValues = new ContentValues();
            cValues.put("bbs_topic_id", bbsHotReplyLists.get(i).getTopicId().trim());
            cValues.put("bbs_topic_order", bbsHotReplyLists.get(i).getTopicOrder());
            cValues.put("bbs_topic_title", bbsHotReplyLists.get(i).getTopicTitle());
            cValues.put("bbs_topic_usernick", bbsHotReplyLists.get(i).getTopicUserNick());
            cValues.put("bbs_topic_createtime", bbsHotReplyLists.get(i).getTopicCreateTime());
            cValues.put("bbs_topic_boardid", bbsHotReplyLists.get(i).getTopicBoardId().trim());
            database.insert("bbs_hot_reply_list", null, cValues);
        }

        // Update the update flag
        saveBbsHotReplyUpdate(bbsHotReplyLists.get(0).getTopicBoardId().trim());
    }

    // Read cached hot replies
    public List<BbsHotReply> getBbsHotReplyLists(String topicBoardId){
        // Hot replies of one board, unsorted; null when none are cached.
        List<BbsHotReply> bbsHotReplyLists;
        Cursor cursor = database.query("bbs_hot_reply_list", new String[]{
                        "bbs_topic_id",// 0
                        "bbs_topic_order",//1
                        "bbs_topic_title",//2
                        "bbs_topic_usernick",//3
                        "bbs_topic_createtime",//4
                        "bbs_topic_boardid"//5
                },
                "bbs_topic_boardid=?",
                new String[]{topicBoardId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            bbsHotReplyLists = new ArrayList<BbsHotReply>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                BbsHotReply bbsHotReply;
                bbsHotReply = new BbsHotReply();
                bbsHotReply.setTopicId(cursor.getString(cursor.getColumnIndex("bbs_topic_id")));
                bbsHotReply.setTopicOrder(cursor.getString(cursor.getColumnIndex("bbs_topic_order")));
                bbsHotReply.setTopicTitle(cursor.getString(cursor.getColumnIndex("bbs_topic_title")));
                bbsHotReply.setTopicUserNick(cursor.getString(cursor.getColumnIndex("bbs_topic_usernick")));
                bbsHotReply.setTopicCreateTime(cursor.getString(cursor.getColumnIndex("bbs_topic_createtime")));
                bbsHotReply.setTopicBoardId(cursor.getString(cursor.getColumnIndex("bbs_topic_boardid")));
                bbsHotReplyLists.add(bbsHotReply);
                cursor.moveToNext();
            }
            cursor.close();
        } else
        {
            bbsHotReplyLists = null;
            cursor.close();
        }
        return bbsHotReplyLists;
    }

    // Save the BBS topic detail
    public void saveBbsTopicDetail(BbsTopicDetail bbsTopicDetail){
        // Always replaces the row for the trimmed topic id, and a null detail does nothing. The
        // picture URL is stored trimmed but checked against the image cache untrimmed;
        // saveBbsImage trims it again before storing. A null picture throws NullPointerException
        // at trim.
        ContentValues cValues;
        if (bbsTopicDetail == null)
        {
            return;
        }

        database.delete("bbs_topic_detail", "bbs_topic_id=?", new String[]{bbsTopicDetail.getTopicId().trim()});

        cValues = new ContentValues();
        cValues.put("bbs_topic_id", bbsTopicDetail.getTopicId().trim());
        cValues.put("bbs_topic_boardid", bbsTopicDetail.getTopicBoardId());
        cValues.put("bbs_topic_userid", bbsTopicDetail.getTopicUserId());
        cValues.put("bbs_topic_nickname", bbsTopicDetail.getTopicNickName());
        cValues.put("bbs_topic_createtime", bbsTopicDetail.getTopicCreateTime());
        cValues.put("bbs_topic_boardname", bbsTopicDetail.getTopicBoardName());
        cValues.put("bbs_topic_title", bbsTopicDetail.getTopicTitle());
        cValues.put("bbs_topic_content", bbsTopicDetail.getTopicContent());
        cValues.put("bbs_topic_pic", bbsTopicDetail.getTopicPic().trim());
        database.insert("bbs_topic_detail", null, cValues);

        // An empty picture URL skips image registration; otherwise a row with URL and creation
        // time but no data is added when getBbsImage finds none.
        if (!bbsTopicDetail.getTopicPic().equals(""))
        {
            if (getBbsImage(bbsTopicDetail.getTopicPic()) == null)
            {
                BbsImage bbsImage = new BbsImage();
                bbsImage.setImageUrl(bbsTopicDetail.getTopicPic());
                bbsImage.setImageDate(bbsTopicDetail.getTopicCreateTime());
                saveBbsImage(bbsImage,1);
            }
        }
    }

    // Read cached topic detail data
    public BbsTopicDetail getBbsTopicDetail(String bbsTopicId){
        // One cached topic by exact id; null when absent.
        BbsTopicDetail bbsTopicDetail;
        Cursor cursor = database.query("bbs_topic_detail", new String[]{
                        "bbs_topic_id", //0
                        "bbs_topic_boardid",//1
                        "bbs_topic_userid",//2
                        "bbs_topic_nickname",//3
                        "bbs_topic_createtime",//4
                        "bbs_topic_boardname",//5
                        "bbs_topic_title",//6
                        "bbs_topic_content",//7
                        "bbs_topic_pic",//8
                },
                "bbs_topic_id=?",
                new String[]{bbsTopicId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            bbsTopicDetail = new BbsTopicDetail();
            bbsTopicDetail.setTopicId(cursor.getString(cursor.getColumnIndex("bbs_topic_id")));
            bbsTopicDetail.setTopicBoardId(cursor.getString(cursor.getColumnIndex("bbs_topic_boardid")));
            bbsTopicDetail.setTopicUserId(cursor.getString(cursor.getColumnIndex("bbs_topic_userid")));
            bbsTopicDetail.setTopicNickName(cursor.getString(cursor.getColumnIndex("bbs_topic_nickname")));
            bbsTopicDetail.setTopicBoardName(cursor.getString(cursor.getColumnIndex("bbs_topic_boardname")));
            bbsTopicDetail.setTopicTitle(cursor.getString(cursor.getColumnIndex("bbs_topic_title")));
            bbsTopicDetail.setTopicContent(cursor.getString(cursor.getColumnIndex("bbs_topic_content")));
            bbsTopicDetail.setTopicCreateTime(cursor.getString(cursor.getColumnIndex("bbs_topic_createtime")));
            bbsTopicDetail.setTopicPic(cursor.getString(cursor.getColumnIndex("bbs_topic_pic")));
            cursor.close();
        } else
        {
            cursor.close();
            bbsTopicDetail = null;
        }
        return bbsTopicDetail;
    }

    // Save images on the BBS page
    public void saveBbsImage(BbsImage bbsImage,int type){
        // Returns without writing for null input or a type outside 0 to 1. Type 0 deletes the
        // trimmed URL's row so the new one replaces it; type 1 keeps any existing row. The stored
        // row carries whatever data the BbsImage has, possibly none, for updateBbsImage to fill.
        ContentValues cValues;
        if (bbsImage == null || bbsImage.equals("") || type < 0 || type > 1)
        {
            return;
        }
        String imageUrl = bbsImage.getImageUrl().trim();
        if (type == 0)
        {
            database.delete("bbs_image", "bbs_image_url=?", new String[]{imageUrl});
        }

        // Check whether the current image exists; if not, save it, otherwise do nothing
        Cursor cursor = database.query("bbs_image", new String[]{"bbs_image_url"}, "bbs_image_url=?",
                new String[]{imageUrl}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.close();
            return;
        } else
        {
            cursor.close();
        }
        cValues = new ContentValues();
        cValues.put("bbs_image_url", bbsImage.getImageUrl().trim());
        cValues.put("bbs_image_data", bbsImage.getImageData());
        cValues.put("bbs_image_date", bbsImage.getImageDate());
        database.insert("bbs_image", null, cValues);
    }

    // Read an image on the page
    public byte[] getBbsImage(String imageUrl){
        // Looks up the URL exactly as given, while saveBbsImage stores it trimmed; a missing row
        // gives null.
        byte[] imageData;
        Cursor cursor = database.query("bbs_image", new String[]{"bbs_image_data"}, "bbs_image_url=?",
                new String[]{imageUrl}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            imageData = cursor.getBlob(cursor.getColumnIndex("bbs_image_data"));
            cursor.close();
        } else
        {
            cursor.close();
            imageData = null;
        }
        return imageData;
    }

    // Update an image on the page
    public long updateBbsImage(byte[] imageData,String imageUrl) {
        // Changes the data of existing rows only; when no row has this URL nothing is written.
        // Always returns 0.
        ContentValues values = new ContentValues();
        values.put("bbs_image_data", imageData);
        database.update("bbs_image", values, "bbs_image_url=?",
                new String[] { imageUrl });
        return 0;
    }

    // Save the default BBS user
    public void saveBbsDefaultUser(BlogLogin blogLogin){
        ContentValues cValues;
        String value;
        // A null login, or an empty name or password, returns without touching the stored user.
        if (blogLogin == null || blogLogin.getName().equals("") || blogLogin.getPassword().equals(""))
        {
            return;
        }

        // Name and password are stored in one value, joined by a custom separator
        deleteBbsDefaultUser();
        value = blogLogin.getName() + "...&&&peopledailyclient&&&..." + blogLogin.getPassword();
        cValues = new ContentValues();
        cValues.put("bbs_system_key", "BBS_USER");
        cValues.put("bbs_system_value", value);
        database.insert("bbs_system", null, cValues);
    }

    // Read the default BBS user
    public BlogLogin getBbsDefaultUser(){
        // Splits the stored value at the separator written by saveBbsDefaultUser, taking element 0
        // as the name and element 1 as the password; null when no BBS_USER row exists.
        String[] array;
        BlogLogin blogLogin;
        Cursor cursor = database.query("bbs_system", new String[]{"bbs_system_value"}, "bbs_system_key=?",
                new String[]{"BBS_USER"}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            array = cursor.getString(cursor.getColumnIndex("bbs_system_value")).split("...&&&peopledailyclient&&&...");
            blogLogin = new BlogLogin();
            blogLogin.setName(array[0]);
            blogLogin.setPassword(array[1]);
            cursor.close();
        } else
        {
            cursor.close();
            blogLogin = null;
        }
        return blogLogin;
    }

    // Delete the default BBS user
    public void deleteBbsDefaultUser(){
        // Removes only the BBS_USER row; update stamps in bbs_system stay.
        database.delete("bbs_system", "bbs_system_key = ? ", new String[]{"BBS_USER"});
    }

    // Save the BBS board update time
    public void saveBbsBoardUpdate(){
        // One BBU key serves all boards, because the board list is saved as a whole. The value is
        // the current time in milliseconds as text.
        database.delete("bbs_system", "bbs_system_key =? ", new String[]{"BBU"});
        ContentValues cValues = new ContentValues();
        cValues.put("bbs_system_key", "BBU");
        cValues.put("bbs_system_value", new Date().getTime() + "");
        database.insert("bbs_system", null, cValues);
    }

    // Read the BBS board update time
    public String getBbsBoardUpdate(){
        // Returns the BBU stamp, or null before the first board save.
        String string = null;
        Cursor cursor = database.query("bbs_system", new String[]{"bbs_system_key", "bbs_system_value"},
                "bbs_system_key =?", new String[]{"BBU"}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            string = cursor.getString(cursor.getColumnIndex("bbs_system_value"));
        }
        cursor.close();
        return string;
    }

    // Save the BBS topic update time
    public void saveBbsTopicUpdate(String topicId){
        // Deleting before inserting keeps one BTU row per board id.
        database.delete("bbs_system", "bbs_system_key =? ", new String[]{"BTU" + topicId});
        ContentValues cValues = new ContentValues();
        cValues.put("bbs_system_key", "BTU" + topicId);
        cValues.put("bbs_system_value", new Date().getTime() + "");
        database.insert("bbs_system", null, cValues);
    }

    // Read the BBS topic update time
    public String getBbsTopicUpdate(String topicId){
        // Returns the BTU stamp for the given board id, or null if that board was never saved.
        String string = null;
        Cursor cursor = database.query("bbs_system", new String[]{"bbs_system_key", "bbs_system_value"},
                "bbs_system_key =?", new String[]{"BTU" + topicId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            string = cursor.getString(cursor.getColumnIndex("bbs_system_value"));
        }
        cursor.close();
        return string;
    }

    // Save the hot topic update time
    public void saveBbsHotTopicUpdate(String topicId) {
        // One BHTU row per board id, refreshed on each hot-topic save.
        database.delete("bbs_system", "bbs_system_key =? ", new String[]{"BHTU" + topicId});
        ContentValues cValues = new ContentValues();
        cValues.put("bbs_system_key", "BHTU" + topicId);
        cValues.put("bbs_system_value", new Date().getTime() + "");
        database.insert("bbs_system", null, cValues);
    }

    // Read the hot topic update time
    public String getBbsHotTopicUpdate(String topicId){
        // Returns the BHTU stamp for the given board id, or null.
        String string = null;
        Cursor cursor = database.query("bbs_system", new String[]{"bbs_system_key", "bbs_system_value"},
                "bbs_system_key =?", new String[]{"BHTU" + topicId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            string = cursor.getString(cursor.getColumnIndex("bbs_system_value"));
        }
        cursor.close();
        return string;
    }

    // Save the hot reply update time
    public void saveBbsHotReplyUpdate(String topicId){
        // One BHRU row per board id, refreshed on each hot-reply save.
        database.delete("bbs_system", "bbs_system_key =? ", new String[]{"BHRU" + topicId});
        ContentValues cValues = new ContentValues();
        cValues.put("bbs_system_key", "BHRU" + topicId);
        cValues.put("bbs_system_value", new Date().getTime() + "");
        database.insert("bbs_system", null, cValues);
    }

    // Read the hot reply update time
    public String getBbsHotReplyUpdate(String topicId){
        // Returns the BHRU stamp for the given board id, or null.
        String string = null;
        Cursor cursor = database.query("bbs_system", new String[]{"bbs_system_key", "bbs_system_value"},
                "bbs_system_key =?", new String[]{"BHRU" + topicId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            string = cursor.getString(cursor.getColumnIndex("bbs_system_value"));
        }
        cursor.close();
        return string;
    }

    // Save cached top message data
    public void saveForumTopMessages(List<ForumMessage> forumMessages,int isCache) {
        // Null or empty input is ignored, and isCache 0 empties the top-message table before
        // inserting. Unlike the reply and hot savers, no update time is recorded.
        if (forumMessages == null || forumMessages.size() == 0) {
            return;
        }
        if (isCache == 0) {
            database.delete("people_forum_top_message", null, null);
        }
        for (int i = 0; i < forumMessages.size(); i++) {
            ForumMessage forumMessage = forumMessages.get(i);
            ContentValues cv = new ContentValues();
            cv.put("col_forum_message_content", forumMessage.getContent());
            cv.put("col_forum_message_fid", forumMessage.getFid());
            cv.put("col_forum_message_replied", forumMessage.getReplied());
            cv.put("col_forum_message_subject", forumMessage.getSubject());
            cv.put("col_forum_message_tid", forumMessage.getTid());
            database.insert("people_forum_top_message", null, cv);
        }
    }

    // Read top message data
    public List<ForumMessage> getForumTOPMessages(){
        // Reads the whole top table, taking each fid from its row rather than from an argument;
        // null when empty.
        List<ForumMessage> forumMessageList;
        Cursor cu = database.query("people_forum_top_message", new String[]{
                        "col_forum_message_content",//0
                        "col_forum_message_fid",//1
                        "col_forum_message_replied",//2
                        "col_forum_message_subject",//3
                        "col_forum_message_tid"//4
                },
                null,
                null, null, null, null);
        if (cu.getCount() > 0) {
            forumMessageList = new ArrayList<ForumMessage>();
            cu.moveToFirst();
            while (!cu.isAfterLast()) {
                ForumMessage forumMessage = null;
                forumMessage = new ForumMessage();
                forumMessage.setContent(cu.getString(cu
                        .getColumnIndex("col_forum_message_content")));
                forumMessage
                        .setFid(cu.getString(cu.getColumnIndex("col_forum_message_fid")));
                forumMessage
                        .setReplied(cu.getString(cu.getColumnIndex("col_forum_message_replied")));
                forumMessage.setSubject(cu.getString(cu
                        .getColumnIndex("col_forum_message_subject")));
                forumMessage
                        .setTid(cu.getString(cu.getColumnIndex("col_forum_message_tid")));
                forumMessageList.add(forumMessage);
                cu.moveToNext();
            }
            cu.close();
        } else
        {
            cu.close();
            forumMessageList = null;
        }
        return forumMessageList;
    }

    // Save the forum memory record
    public void saveForumMemeryRecord(String data){
        // Stores one free-form string under FORUM_MEMERY_RECORD, replacing the previous value. A
        // null data makes insert return -1 because the value column is not null, leaving no record
        // at all.
        database.delete("people_forum_system", "col_forum_system_key =? ",
                new String[] {"FORUM_MEMERY_RECORD"});
        ContentValues cValues = new ContentValues();
        cValues.put("col_forum_system_key", "FORUM_MEMERY_RECORD");
        cValues.put("col_forum_system_value", data);
        database.insert("people_forum_system", null, cValues);
    }

    // Read the forum memory record
    public String getForumMemeryRecord(){
        // Returns the stored record string, or null when none exists.
        String memeryRecord = null;
        Cursor cu = database.query("people_forum_system", new String[] {
                        "col_forum_system_key", "col_forum_system_value" },
                "col_forum_system_key =?", new String[] { "FORUM_MEMERY_RECORD" },
                null, null, null);

        if (cu.getCount() > 0) {
            cu.moveToFirst();
            memeryRecord = cu.getString(cu
                    .getColumnIndex("col_forum_system_value"));
        }
        cu.close();
        return memeryRecord;
    }

    // Save cached reply message data
    public void saveForumReplyMessages(List<ForumMessage> forumMessages,int isCache) {
        // isCache 0 empties the reply table for every fid; the stamp is then written under the
        // REPLY-prefixed fid of the first message.
        if (forumMessages == null || forumMessages.size() == 0) {
            return;
        }
        if (isCache == 0) {
            database.delete("people_forum_reply_message", null, null);
        }
        for (int i = 0; i < forumMessages.size(); i++)
        {
            ForumMessage forumMessage = forumMessages.get(i);
            ContentValues cv = new ContentValues();
            cv.put("col_forum_message_content", forumMessage.getContent());
            cv.put("col_forum_message_fid", forumMessage.getFid());
            cv.put("col_forum_message_replied", forumMessage.getReplied());
            cv.put("col_forum_message_subject", forumMessage.getSubject());
            cv.put("col_forum_message_tid", forumMessage.getTid());
            database.insert("people_forum_reply_message", null, cv);
        }
        saveForumMessageUpdate("REPLY" + forumMessages.get(0).getFid());
    }

    // Read cached reply message data
    public List<ForumMessage> getForumReplyMessages(String fid){
        // Reply messages of one fid, with fid set from the argument; null when none are cached.
        List<ForumMessage> forumMessageList;
        Cursor cu = database.query("people_forum_reply_message", new String[]{
                        "col_forum_message_content",//0
                        "col_forum_message_fid",//1
                        "col_forum_message_replied",//2
                        "col_forum_message_subject",//3
                        "col_forum_message_tid"//4
                },
                "col_forum_message_fid =?",
                new String[]{fid}, null, null, null);
        if (cu.getCount() > 0)
        {
            forumMessageList = new ArrayList<ForumMessage>();
            cu.moveToFirst();
            while (!cu.isAfterLast())
            {
                ForumMessage forumMessage = null;
                forumMessage = new ForumMessage();
                forumMessage.setContent(cu.getString(cu
                        .getColumnIndex("col_forum_message_content")));
                forumMessage.setFid(fid);
                forumMessage
                        .setReplied(cu.getString(cu.getColumnIndex("col_forum_message_replied")));
                forumMessage.setSubject(cu.getString(cu
                        .getColumnIndex("col_forum_message_subject")));
                forumMessage
                        .setTid(cu.getString(cu.getColumnIndex("col_forum_message_tid")));
                forumMessageList.add(forumMessage);
                cu.moveToNext();
            }
            cu.close();
        } else
        {
            cu.close();
            forumMessageList = null;
        }
        return forumMessageList;
    }

    // Save cached hot message data
    public void saveForumHotMessages(List<ForumMessage> forumMessages,int isCache) {
        // isCache 0 empties the hot table for every fid; the stamp is then written under the
        // HOT_MESSAGE-prefixed fid of the first message.
        if (forumMessages == null || forumMessages.size() == 0) {
            return;
        }
        if (isCache == 0) {
            database.delete("people_forum_hot_message", null, null);
        }
        for (int i = 0; i < forumMessages.size(); i++) {
            ForumMessage forumMessage = forumMessages.get(i);
            ContentValues cv = new ContentValues();
            cv.put("col_forum_message_content", forumMessage.getContent());
            cv.put("col_forum_message_fid", forumMessage.getFid());
            cv.put("col_forum_message_replied", forumMessage.getReplied());
            cv.put("col_forum_message_subject", forumMessage.getSubject());
            cv.put("col_forum_message_tid", forumMessage.getTid());
            database.insert("people_forum_hot_message", null, cv);
        }
        saveForumMessageUpdate("HOT_MESSAGE" + forumMessages.get(0).getFid());
    }

	/**
	 * Hot messages of one fid, with fid set from the argument; null when none are cached.
	 */
	public List<ForumMessage> getForumHotMessages(String fid){
		List<ForumMessage> messages = new ArrayList<ForumMessage>();
		Cursor cursor = database.query("people_forum_hot_message", new String[] {
				"col_forum_message_content","col_forum_message_fid",
				"col_forum_message_replied","col_forum_message_subject",
				"col_forum_message_tid"}, "col_forum_message_fid =?", new String[] { fid },
				null, null, null);
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ForumMessage message = new ForumMessage();
				message.setContent(cursor.getString(cursor.getColumnIndex("col_forum_message_content")));
				message.setFid(fid);
				message.setReplied(cursor.getString(cursor.getColumnIndex("col_forum_message_replied")));
				message.setSubject(cursor.getString(cursor.getColumnIndex("col_forum_message_subject")));
				message.setTid(cursor.getString(cursor.getColumnIndex("col_forum_message_tid")));
				messages.add(message);
				cursor.moveToNext();
			}
			cursor.close();
			return messages;
		}else{
			cursor.close();
			return null;
		}
	}

	/**
	 * Unlike most readers here, it returns an empty list rather than null when nothing matches.
	 * Any exception is printed, the rows read so far are returned, and the finally block closes
	 * the cursor.
	 */
	public List<GalleryImages> getGalleryImagesForDB(String id){
		List<GalleryImages> galleryImageses = new ArrayList<GalleryImages>();
		Cursor cursor = null;
		try{
			cursor = database.query("gallery_pic_list", new String[] {"album_gallery_id","album_gallery_thumb"
					,"album_gallery_url"}, "album_gallery_id=?",new String[]{id},null, null, null);
			while(cursor.moveToNext()){
				GalleryImages images = new GalleryImages();
				images.setImageId(cursor.getString(cursor.getColumnIndex("album_gallery_id")));
				images.setThumbUrl(cursor.getString(cursor.getColumnIndex("album_gallery_thumb")));
				images.setImageUrl(cursor.getString(cursor.getColumnIndex("album_gallery_url")));
				galleryImageses.add(images);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return galleryImageses;
	}

	/**
	 * Appends every image without checking for existing rows; a null list throws
	 * NullPointerException in the loop.
	 */
	public void insertGalleryImages(List<GalleryImages> images){
		for(GalleryImages image:images){
			ContentValues values = new ContentValues();
			values.put("album_gallery_id", image.getImageId());
			values.put("album_gallery_thumb",image.getThumbUrl());
			values.put("album_gallery_url",image.getImageUrl());
			database.insert("gallery_pic_list", null, values);
		}
	}
	/**
	 * Empties the gallery cache for every album id.
	 */
	public void deleteGalleryImage(){
		database.delete("gallery_pic_list",null,null);
	}

	/**
	 * Reads from the network rather than the database: it fetches text from StaticValues' album
	 * gallery URL with id appended, parses it as JSON and turns each element of its photos array
	 * into a GalleryImages whose image and thumb URLs both come from timgurl. Any error is printed
	 * and the items parsed before it are returned, possibly none. Nothing is written to
	 * gallery_pic_list here.
	 */
	public List<GalleryImages> getGalleryImages(String id){
		List<GalleryImages> imageses = new ArrayList<GalleryImages>();
		try{
			String url = StaticValues.getAlbumGalleryUrl()+id;
			String jsonString = StaticValues.readTextFromUrl(url,"UTF-8");
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("photos");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject object=(JSONObject) jsonArray.get(i);
				GalleryImages galleryImages = new GalleryImages();
				galleryImages.setImageId(id);
				String imgUrl=object.getString("timgurl");
				galleryImages.setImageUrl(imgUrl);
				galleryImages.setThumbUrl(object.getString("timgurl"));
				imageses.add(galleryImages);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return imageses;
	}

	/**
	 * Joins favorites of type news first with web_news_top and then with web_news_list, on the
	 * news id only and not the channel. Results go into a HashMap keyed by news id, so a list row
	 * replaces a top row with the same id, and one id in several channels yields one entry.
	 * Exceptions are swallowed and whatever was collected is returned.
	 */
	public List<WebNewsList> getFavoriteNewsList(){
		Cursor cursor = null;
		List<WebNewsList> l = new ArrayList<WebNewsList>();
		Map<String,WebNewsList> map = new HashMap<String, WebNewsList>();
		try{
			cursor = database.rawQuery("select * from web_news_top n,favorite f " +
					"where f.favorite_type='news' and n.web_news_id=f.favorite_id order by favorite_time desc",null);
			while (cursor.moveToNext()) {
				WebNewsList l1 = new WebNewsList();
				l1.setNewsId(cursor.getString(cursor.getColumnIndex("web_news_id")));
				l1.setNewsChannel(cursor.getString(cursor.getColumnIndex("web_news_channel")));
				l1.setNewsTitle(cursor.getString(cursor.getColumnIndex("web_news_title")));
				l1.setNewsPubDate(cursor.getString(cursor.getColumnIndex("web_news_pub_date")));
				map.put(l1.getNewsId(), l1);
			}
			// The first cursor is closed here; the second is closed by the finally block, which
			// also covers a failure in either query.
			cursor.close();
			cursor = database.rawQuery("select * from web_news_list n,favorite f " +
					"where f.favorite_type='news' and n.web_news_id=f.favorite_id order by favorite_time desc",null);
			while (cursor.moveToNext()) {
				WebNewsList l2 = new WebNewsList();
				l2.setNewsId(cursor.getString(cursor.getColumnIndex("web_news_id")));
				l2.setNewsChannel(cursor.getString(cursor.getColumnIndex("web_news_channel")));
				l2.setNewsTitle(cursor.getString(cursor.getColumnIndex("web_news_title")));
				l2.setNewsPubDate(cursor.getString(cursor.getColumnIndex("web_news_pub_date")));
				map.put(l2.getNewsId(), l2);
			}
		}catch(Exception e){

		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		// The list is built in the map's iteration order, so the favorite_time ordering of the two
		// queries does not carry over to the result.
		Set<Map.Entry<String, WebNewsList>> set = map.entrySet();
		Iterator<Map.Entry<String, WebNewsList>> it = set.iterator();
		while(it.hasNext()){
			Map.Entry<String, WebNewsList> entry = it.next();
			l.add(entry.getValue());
		}
		return l;
	}

	/**
	 * Joins favorites of type images with album rows on the album id, newest favorite first; an
	 * album id stored with several URLs yields one result per URL. Exceptions are swallowed, and
	 * the images read before them are returned.
	 */
	public List<AlbumImage> getFavoriteImagesList(){
		Cursor cursor = null;
		List<AlbumImage> images = new ArrayList<AlbumImage>();
		try{
			cursor = database.rawQuery("select * from album_pic_list n,favorite f "
					+ "where f.favorite_type='images' and n.album_pic_id=f.favorite_id order by favorite_time desc",null);
			while(cursor.moveToNext()){
				AlbumImage image = new AlbumImage();
				image.setImageId(cursor.getString(cursor.getColumnIndex("album_pic_id")));
				image.setImageUrl(cursor.getString(cursor.getColumnIndex("album_pic_url")));
				image.setImageData(cursor.getBlob(cursor.getColumnIndex("album_pic_data")));
				image.setImageTxt(cursor.getString(cursor.getColumnIndex("album_pic_txt")));
				image.setImageDate(cursor.getString(cursor.getColumnIndex("album_pic_date")));
				images.add(image);
			}
		}catch(Exception e){

		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return images;
	}

	/**
	 * Inserts without a duplicate check. true means no exception was thrown; insert reports a
	 * failure by returning -1 rather than throwing, and that value is not checked. favorite_time
	 * goes through Integer.valueOf, so it must fit in an int.
	 */
	public boolean  saveFavorite(Favorite f){
		boolean save = false;
		try{
			ContentValues values = new ContentValues();
			values.put("favorite_id", f.getFavoriteNewsId());
			values.put("favorite_time", Integer.valueOf(f.getFavoriteTime()));
			values.put("favorite_type", f.getFavoriteType());
			values.put("favorite_channel", f.getFavoriteNewsChannel());
			database.insert("favorite", null, values);
			save = true;
		}catch (Exception e) {}
		return save;
	}

	/**
	 * The parameters arrive as id, channel and type, but the argument array is ordered id, type,
	 * channel to match the placeholders. Every matching copy is deleted, and the result is true
	 * unless an exception is thrown, even when no row matched.
	 */
	public boolean delFavorite(String id, String cId,String type){
		boolean save = false;
		try{
			String where = "favorite_id=? and favorite_type=? and favorite_channel=?";
			String[] whereValue = {id,type,cId};
			database.delete("favorite", where, whereValue);
			save = true;
		}catch(Exception e){
		}
		return save;
	}

	/**
	 * Same reordering as delFavorite: the call takes id, channel and type, while the binding order
	 * is id, type, channel. Any exception leaves the result false.
	 */
	public boolean isFavoriteExist(String favNewsId, String channel,String favType) {
		boolean exist = false;
		Cursor cursor = null;
		try {
			cursor = database.query("favorite", new String[] { "favorite_id"},
					"favorite_id=? and favorite_type=? and favorite_channel=?",
					new String[] { favNewsId,favType,channel}, null, null, null);
			if (cursor.getCount() > 0) {
				exist = true;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return exist;
	}

    /**
     * Creates and migrates the cache schema for the enclosing manager; its name and version are
     * literals rather than the class constants.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context,"quaravo",null,11);
        }

        /**
         * Runs once, when the database file is first created, and creates all 38 tables the
         * manager uses with literal statements.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        	//建立web新闻栏目表
        	db.execSQL("create table web_channel_top_column ( web_channel_id text primary key, web_channel_name text );");
        	//建立更多新闻栏目表
        	db.execSQL("create table web_channel_more_column ( web_channel_id text primary key, web_channel_name text );");
        	//建立web新闻栏目内容表
        	db.execSQL("create table web_channel_list ( web_channel_id text primary key, web_channel_name text, web_channel_en text, web_channel_pic text, web_channel_url text );");
        	//建立web新闻列表目录
        	db.execSQL("create table web_news_list ( web_news_id text, web_news_title text, web_news_link text, web_news_url text, web_news_pub_date text, web_news_category text, web_news_description text, web_news_order int, web_news_channel text, web_news_pic text, primary key(web_news_id,web_news_channel) );");
        	//建立新闻焦点图表
        	db.execSQL("create table web_news_top ( web_news_id text, web_news_title text, web_news_url text, web_news_link text, web_news_pub_date text, web_news_category text, web_news_description text, web_news_channel text, web_news_pic text, primary key(web_news_id,web_news_channel) );");
        	//建立web新闻详细新闻内容
        	db.execSQL("create table web_news_detail ( web_detail_id text, web_detail_title text, web_detail_pic text, web_detail_link text, web_detail_date text, web_detail_source text, web_detail_content text, web_detail_channel text, primary key(web_detail_id,web_detail_channel) );");

        	//建立浏览图片频道
        	db.execSQL("create table web_image ( web_image_url text, web_image_data Blob, web_image_date text,web_image_channel text, primary key(web_image_url,web_image_channel) );");

        	// The primary key on web_system_key is what keeps one row per key for setUpdateTime
        	// and getSystemValue.
        	db.execSQL("create table web_system_value ( web_system_key text primary key, web_system_value text );");

        	// The (id, URL) key lets one album id hold several pictures while rejecting an exact
        	// repeat.
        	db.execSQL("create table album_pic_list ( album_pic_id text ,album_pic_url text ,album_pic_data Blob, album_pic_txt text, album_pic_date text,primary key(album_pic_id,album_pic_url) );");

			db.execSQL("create table gallery_pic_list ( album_gallery_id text ,album_gallery_thumb text ,album_gallery_url text);");


			 db.execSQL("create table people_daily_news_channel ( people_daily_channel_day text, people_daily_channel_pagenum text, people_daily_channel_pagename text, people_daily_channel_image text, people_daily_channel_article_num text );");

			 // nsid is the only declared key among the PDN tables; the image and channel tables
			 // rely on lookups before insert.
			 db.execSQL("create table people_daily_news_detail ( people_daily_news_nsid text primary key, people_daily_news_title text, people_daily_news_author text, people_daily_news_content text, people_daily_news_nsdate text, people_daily_news_source text, people_daily_news_piccount text, people_daily_news_picname text, people_daily_news_picurl text, people_daily_news_pictxt text, people_daily_news_pagenum text, people_daily_news_pagename text, people_daily_news_pdflink text );");

			db.execSQL("create table people_daily_news_image_list ( people_daily_image_url text, people_daily_image_day text,people_daily_image_pagenum text, people_daily_image_pagename text, people_daily_image_pdflink text, people_daily_image_data Blob );");

			db.execSQL("create table people_daily_news_image_detail ( people_daily_image_url text, people_daily_image_day text,people_daily_image_pagenum text, people_daily_image_pagename text, people_daily_image_pdflink text, people_daily_image_data Blob );");

			 db.execSQL("create table favorite ( favorite_id text, favorite_type text, favorite_channel text, favorite_time int);");

             db.execSQL("create table people_blog_login ( col_blog_name text not null, col_blog_password text no null, col_blog_id text not null);");

             db.execSQL("create table people_blog_user ( col_blog_id text not null, col_blog_nick_name text not null, col_blog_image text not null, col_blog_home_city text not null, col_blog_user_info text not null, col_blog_is_close text not null, col_blog_is_online text not null, col_blog_sex text not null, col_blog_validate text not null, col_blog_focus_on_num text not null, col_blog_follower_num text not null, col_blog_msg_num text not null, col_blog_is_my_focus_on text not null, col_blog_last_update text not null);");

             db.execSQL("create table people_blog_comment ( col_blog_id text not null, col_blog_user_id text not null, col_blog_content_body text not null, col_blog_nick_name text not null, col_blog_show_time text not null, col_blog_show_type text not null, col_blog_user_validate text not null, col_blog_reply_id text not null, col_blog_yes_del text not null);");

             db.execSQL("create table people_blog_live ( col_blog_id text not null, col_blog_user_id text not null, col_blog_content_body text not null, col_blog_nick_name text not null, col_blog_show_time text not null, col_blog_show_type text not null, col_blog_is_content_image text not null, col_blog_content_image text not null, col_blog_msg_image text not null);");

             db.execSQL("create table people_blog_blog ( col_blog_id text not null, col_blog_user_id text not null, col_blog_content_body text not null, col_blog_nick_name text not null, col_blog_show_time text not null, col_blog_show_type text not null, col_blog_is_content_image text not null, col_blog_content_image text not null, col_blog_msg_image text not null, col_blog_is_me text not null);");

             db.execSQL("create table people_blog_image ( col_blog_name text not null, col_blog_image blob no null);");

             db.execSQL("create table people_blog_index ( col_blog_id text not null, col_blog_user_id text not null, col_blog_content_body text not null, col_blog_nick_name text not null, col_blog_show_time text not null, col_blog_show_type text not null, col_blog_msg_image text not null, col_blog_is_content_image text not null, col_blog_content_image text not null, col_blog_is_me text not null);");

             db.execSQL("create table people_blog_update ( col_blog_update_id text not null, col_blog_update_time text not null);");

			 db.execSQL("create table people_forum_board ( col_forum_board_fid text not null, col_forum_board_name text not null, col_forum_board_pfid text not null);");

			 db.execSQL("create table people_forum_message ( col_forum_message_tid text not null, col_forum_message_replied text not null, col_forum_message_subject text not null, col_forum_message_content text not null, col_forum_message_fid text not null);");

			 db.execSQL("create table people_forum_detail ( col_forum_detail_pid text not null, col_forum_detail_tid text not null, col_forum_detail_fid text not null, col_forum_detail_first text not null, col_forum_detail_isanswer text not null, col_forum_detail_useip text not null, col_forum_detail_subject text not null, col_forum_detail_dateline text not null, col_forum_detail_content text not null, col_forum_detail_image text not null);");

			 db.execSQL("create table people_forum_system ( col_forum_system_key text not null, col_forum_system_value text not null);");

			 // The data column is declared text, but with text affinity SQLite keeps the byte
			 // arrays from saveForumImage as blobs.
			 db.execSQL("create table people_forum_image ( col_forum_image_url text not null, col_forum_image_data text not null, col_forum_image_date text not null);");

			 db.execSQL("create table people_forum_top_message ( col_forum_message_tid text not null, col_forum_message_replied text not null, col_forum_message_subject text not null, col_forum_message_content text not null, col_forum_message_fid text not null);");

			 db.execSQL("create table people_forum_reply_message ( col_forum_message_tid text not null, col_forum_message_replied text not null, col_forum_message_subject text not null, col_forum_message_content text not null, col_forum_message_fid text not null);");

			db.execSQL("create table people_forum_hot_message ( col_forum_message_tid text not null, col_forum_message_replied text not null, col_forum_message_subject text not null, col_forum_message_content text not null, col_forum_message_fid text not null);");

			db.execSQL("create table bbs_board ( bbs_board_id text, bbs_board_name text, bbs_board_url text );");

			db.execSQL("create table bbs_topic_list ( bbs_topic_id text, bbs_topic_title text, bbs_topic_userid text,bbs_topic_createtime text,bbs_topic_nickname text,bbs_topic_parentid text,bbs_topic_threadid text,bbs_topic_boardname text,bbs_topic_boardid text );");

			 db.execSQL("create table bbs_hot_topic_list ( bbs_topic_id text,bbs_topic_order text,bbs_topic_title text,bbs_topic_usernick text,bbs_topic_createtime text,bbs_topic_boardid text );");

			 db.execSQL("create table bbs_hot_reply_list ( bbs_topic_id text, bbs_topic_order text, bbs_topic_title text, bbs_topic_usernick text, bbs_topic_createtime text, bbs_topic_boardid text );");

			 db.execSQL("create table bbs_topic_detail ( bbs_topic_id text,bbs_topic_boardid text,bbs_topic_userid text,bbs_topic_nickname text,bbs_topic_createtime text, bbs_topic_boardname text,bbs_topic_title text,bbs_topic_content text,bbs_topic_pic text );");

			 db.execSQL("create table bbs_image ( bbs_image_url text, bbs_image_data Blob,bbs_image_date text );");

			 db.execSQL("create table bbs_system ( bbs_system_key text, bbs_system_value text );");
        }

        /**
         * SQLiteOpenHelper calls this only when the stored version is lower than 11, so the check
         * always passes when it runs. Every table that onCreate builds is dropped and then
         * recreated by onCreate, so an upgrade discards all cached content, favorites and stored
         * logins.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (newVersion > oldVersion) {
            	db.execSQL("DROP TABLE IF EXISTS web_channel_top_column");
            	db.execSQL("DROP TABLE IF EXISTS web_channel_more_column");
            	db.execSQL("DROP TABLE IF EXISTS web_channel_list");
            	db.execSQL("DROP TABLE IF EXISTS web_news_list");
            	db.execSQL("DROP TABLE IF EXISTS web_news_top");
            	db.execSQL("DROP TABLE IF EXISTS web_news_detail");
            	db.execSQL("DROP TABLE IF EXISTS web_image");
                db.execSQL("DROP TABLE IF EXISTS web_system_value");
                db.execSQL("DROP TABLE IF EXISTS album_pic_list");
                db.execSQL("DROP TABLE IF EXISTS people_daily_news_channel");
                db.execSQL("DROP TABLE IF EXISTS people_daily_news_detail");
                db.execSQL("DROP TABLE IF EXISTS people_daily_news_image_list");
                db.execSQL("DROP TABLE IF EXISTS people_daily_news_image_detail");

                db.execSQL("DROP TABLE IF EXISTS people_blog_login");
                db.execSQL("DROP TABLE IF EXISTS people_blog_user");
                db.execSQL("DROP TABLE IF EXISTS people_blog_comment");
                db.execSQL("DROP TABLE IF EXISTS people_blog_live");
                db.execSQL("DROP TABLE IF EXISTS people_blog_blog");
                db.execSQL("DROP TABLE IF EXISTS people_blog_image");
                db.execSQL("DROP TABLE IF EXISTS people_blog_index");
                db.execSQL("DROP TABLE IF EXISTS people_blog_update");

                db.execSQL("DROP TABLE IF EXISTS people_forum_board");
                db.execSQL("DROP TABLE IF EXISTS people_forum_message");
                db.execSQL("DROP TABLE IF EXISTS people_forum_detail");
                db.execSQL("DROP TABLE IF EXISTS people_forum_system");
                db.execSQL("DROP TABLE IF EXISTS people_forum_image");
                db.execSQL("DROP TABLE IF EXISTS people_forum_top_message");
                db.execSQL("DROP TABLE IF EXISTS people_forum_reply_message");
                db.execSQL("DROP TABLE IF EXISTS people_forum_hot_message");

                db.execSQL("DROP TABLE IF EXISTS bbs_board");
                db.execSQL("DROP TABLE IF EXISTS bbs_topic_list");
                db.execSQL("DROP TABLE IF EXISTS bbs_hot_topic_list");
                db.execSQL("DROP TABLE IF EXISTS bbs_hot_reply_list");
                db.execSQL("DROP TABLE IF EXISTS bbs_topic_detail");
                db.execSQL("DROP TABLE IF EXISTS bbs_image");
                db.execSQL("DROP TABLE IF EXISTS bbs_system");

				// gallery_pic_list and favorite must be dropped as well: onCreate creates every
				// table without IF NOT EXISTS, so any table left behind would make it throw.
				db.execSQL("DROP TABLE IF EXISTS gallery_pic_list");
				db.execSQL("DROP TABLE IF EXISTS favorite");
                onCreate(db);
            }
        }
    }
}
