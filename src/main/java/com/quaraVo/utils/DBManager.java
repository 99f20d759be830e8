package com.quaraVo.utils;

/**
 * Holds the SQLite table definitions and column-name strings for the app's local caches of forum,
 * blog, web news, daily paper, gallery and bbs data. Each column constant must spell exactly the
 * name used in its table's create string, because most create strings are written out literally
 * rather than built from these constants.
 */
public class DBManager {

	// ---------------------
	// 数据库表名
	// ---------------------

	// 论坛： 人民
	public static final String CREATE_TABLE_FORUM_BOARD = "create table people_forum_board ( col_forum_board_fid text not null, col_forum_board_name text not null, col_forum_board_pfid text not null);";
	/**
	 * Every forum and blog column is declared "not null", so an insert that leaves out any column,
	 * or supplies null for it, is rejected by SQLite.
	 */
	public static final String CREATE_TABLE_FORUM_DETAIL = "create table people_forum_detail ( col_forum_detail_pid text not null, col_forum_detail_tid text not null, col_forum_detail_fid text not null, col_forum_detail_first text not null, col_forum_detail_isanswer text not null, col_forum_detail_useip text not null, col_forum_detail_subject text not null, col_forum_detail_dateline text not null, col_forum_detail_content text not null, col_forum_detail_image text not null);";
	/**
	 * The hot, normal, reply and top message tables have the same five columns, so the
	 * COL_FORUM_MESSAGE_* names work for all four. Changing the layout of one table means the
	 * shared names no longer fit the others.
	 */
	public static final String CREATE_TABLE_FORUM_HOT_MESSAGE = "create table people_forum_hot_message ( col_forum_message_tid text not null, col_forum_message_replied text not null, col_forum_message_subject text not null, col_forum_message_content text not null, col_forum_message_fid text not null);";
	public static final String CREATE_TABLE_FORUM_IMAGE = "create table people_forum_image ( col_forum_image_url text not null, col_forum_image_data text not null, col_forum_image_date text not null);";
	public static final String CREATE_TABLE_FORUM_MESSAGE = "create table people_forum_message ( col_forum_message_tid text not null, col_forum_message_replied text not null, col_forum_message_subject text not null, col_forum_message_content text not null, col_forum_message_fid text not null);";
	public static final String CREATE_TABLE_FORUM_REPLY_MESSAGE = "create table people_forum_reply_message ( col_forum_message_tid text not null, col_forum_message_replied text not null, col_forum_message_subject text not null, col_forum_message_content text not null, col_forum_message_fid text not null);";
	public static final String CREATE_TABLE_FORUM_SYSTEM = "create table people_forum_system ( col_forum_system_key text not null, col_forum_system_value text not null);";
	public static final String CREATE_TABLE_FORUM_TOP_MESSAGE = "create table people_forum_top_message ( col_forum_message_tid text not null, col_forum_message_replied text not null, col_forum_message_subject text not null, col_forum_message_content text not null, col_forum_message_fid text not null);";
	
	// 人民博客
	public static final String CREATE_TABLE_PEOPLE_BLOG_LIVE = "create table people_blog_live ( col_blog_id text not null, col_blog_user_id text not null, col_blog_content_body text not null, col_blog_nick_name text not null, col_blog_show_time text not null, col_blog_show_type text not null, col_blog_is_content_image text not null, col_blog_content_image text not null, col_blog_msg_image text not null);";
	/**
	 * Every column here is text, including the follower, focus and message counts, so SQLite
	 * orders them as strings. For example, "10" sorts before "9". Comparing them as numbers needs
	 * a cast in the query.
	 */
	public static final String CREATE_TABLE_PEOPLE_BLOG_USER = "create table people_blog_user ( col_blog_id text not null, col_blog_nick_name text not null, col_blog_image text not null, col_blog_home_city text not null, col_blog_user_info text not null, col_blog_is_close text not null, col_blog_is_online text not null, col_blog_sex text not null, col_blog_validate text not null, col_blog_focus_on_num text not null, col_blog_follower_num text not null, col_blog_msg_num text not null, col_blog_is_my_focus_on text not null, col_blog_last_update text not null);";
	public static final String CREATE_TABLE_PEOPLE_BLOG_BLOG = "create table people_blog_blog ( col_blog_id text not null, col_blog_user_id text not null, col_blog_content_body text not null, col_blog_nick_name text not null, col_blog_show_time text not null, col_blog_show_type text not null, col_blog_is_content_image text not null, col_blog_content_image text not null, col_blog_msg_image text not null, col_blog_is_me text not null);";
	public static final String CREATE_TABLE_PEOPLE_BLOG_COMMENT = "create table people_blog_comment ( col_blog_id text not null, col_blog_user_id text not null, col_blog_content_body text not null, col_blog_nick_name text not null, col_blog_show_time text not null, col_blog_show_type text not null, col_blog_user_validate text not null, col_blog_reply_id text not null, col_blog_yes_del text not null);";
	public static final String CREATE_TABLE_PEOPLE_BLOG_IMAGE = "create table people_blog_image ( col_blog_name text not null, col_blog_image blob no null);";
	/**
	 * The password column is plain text, like the other login columns.
	 */
	public static final String CREATE_TABLE_PEOPLE_BLOG_LOGIN = "create table people_blog_login ( col_blog_name text not null, col_blog_password text no null, col_blog_id text not null);";
	public static final String CREATE_TABLE_PEOPLE_BLOG_UPDATE = "create table people_blog_update ( col_blog_update_id text not null, col_blog_update_time text not null);";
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
	private static final String COL_WEB_NEWS_CHANNEL = "web_news_channel";
	private static final String COL_WEB_NEWS_DESCRIPTION = "web_news_description";
	private static final String COL_WEB_NEWS_ID = "web_news_id";
	private static final String COL_WEB_NEWS_LINK = "web_news_link";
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
	private static final String COL_GALLERY_PIC_THUMB = "album_gallery_thumb";
	
	// 收藏表
	private static final String COL_FAVORITE_ID = "favorite_id";
	private static final String COL_FAVORITE_TYPE = "favorite_type";
	private static final String COL_FAVORITE_CHANNEL = "favorite_channel";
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
	/**
	 * Stored as text, so page numbers compare as strings.
	 */
	private static final String COL_PEOPLE_DAILY_CHANNEL_PAGENUM = "people_daily_channel_pagenum"; // 版号
	private static final String COL_PEOPLE_DAILY_CHANNEL_PAGENAME = "people_daily_channel_pagename"; // 版名
	private static final String COL_PEOPLE_DAILY_CHANNEL_IMAGE = "people_daily_channel_image"; // 对应图片URL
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
	 * The composite key (album_pic_id, album_pic_url) rejects a second row with the same pair. The
	 * same id with a different url is still allowed. The key columns come from the constants, but
	 * the column definitions above them are literal text, so a rename has to change both or the
	 * create fails.
	 */
	private static final String DATABASE_CREATE_TABLE_ALBUM_PIC_LIST = "create table album_pic_list ( album_pic_id text ,"
			+ "album_pic_url text ," + "album_pic_data Blob, album_pic_txt text, album_pic_date text,"
			+ "primary key(" + COL_ALBUM_PIC_ID + "," + COL_ALBUM_PIC_URL + ") );";

	
	/**
	 * This table has no key and no "not null". Repeated inserts of the same picture add duplicate
	 * rows, and missing values are stored as null.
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
	 * This table and the "more column" table below have the same two-column shape and the same key
	 * rule as web_channel_list.
	 */
	private static final String DATABASE_CREATE_TABLE_WEB_CHANNEL_TOP_COLUMN = "create table web_channel_top_column ( web_channel_id text primary key, "
			+ "web_channel_name text );";

	private static final String DATABASE_CREATE_TABLE_WEB_CHANNEL_MORE_COLUMN = "create table web_channel_more_column ( web_channel_id text primary key, "
			+ "web_channel_name text );";

	
	/**
	 * favorite_time is the only int column among these caches, so favorites sort by time
	 * numerically. The other date and time columns are text. No key is declared, so adding the
	 * same favorite twice stores two rows.
	 */
	private static final String DATABASE_CREATE_TABLE_FAVORITE = "create table favorite ( favorite_id text, favorite_type text, favorite_channel text, favorite_time int);";

	// bbs
	public static final String CREATE_TABLE_BBS_IMAGE = "create table bbs_image ( bbs_image_url text, bbs_image_data Blob,bbs_image_date text );";// 画板图片缓存表
	public static final String CREATE_TABLE_BBS_BOARD = "create table bbs_board ( bbs_board_id text, bbs_board_name text, bbs_board_url text );";// 画板表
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
	/**
	 * Same string as COL_BLOG_IMAGE_IMAGE. In people_blog_user it is a text column, while in
	 * people_blog_image it is a blob.
	 */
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
	/**
	 * Same string as COL_BLOG_IMAGE_NAME, so one name serves both the login table and the image
	 * table.
	 */
	public static final String COL_BLOG_LOGIN_NAME = "col_blog_name";
	public static final String COL_BLOG_LOGIN_PASSWORD = "col_blog_password";
	// 人民博客图片表
	public static final String COL_BLOG_IMAGE_NAME = "col_blog_name";
	public static final String COL_BLOG_IMAGE_IMAGE = "col_blog_image";
	
}
