/*
 * Holds the element and field name strings that the XML handlers and other code compare against,
 * grouped by the feed or data they belong to. Every value is a static final String, so matching is
 * exact and case-sensitive. Several pairs differ only in case and remain distinct keys, such as
 * TITLE and PDNTITLE, or CREATE_TIME and CREATETIME.
 */
package com.quaraVo.utils;

public class Nodes {

	/**
	 * All members are static, so an instance carries no state.
	 */
	public Nodes() {

	}

	public final static String RSS = "rss";
	public final static String TITLE = "title";
	public final static String CHANNEL = "channel";
	public final static String PUBDATE = "pubDate";
	/**
	 * PageListSaxHandler starts a new page-list record at each element with this name and stores
	 * the record when that element closes.
	 */
	public final static String ITEM = "item";
	public final static String INFO = "info";
	/**
	 * The value is uppercase, and PeopleDailyNewsSaxHandler matches the author element by this
	 * exact spelling, so an element written "author" is not captured.
	 */
	public final static String AUTHOR = "AUTHOR";
	public final static String LINK = "link";
	public final static String COMMENT = "comment";
	public final static String POSTTITLE = "postTitle";
	public final static String CONTENTTEXT = "contentText";
	public final static String BOARDURL = "boardurl";
	public final static String BOARDNAME = "boardname";
	public final static String BOARDID = "boardid";
	/**
	 * In PageListSaxHandler the text of this element becomes the image name, with ".jpg" appended
	 * when it is not empty.
	 */
	public final static String IMAGEURL = "imageURL";
	public final static String DESCRIPTION = "description";
	public final static String TRS = "TRS";
	public final static String RESULT = "result";
	public final static String SHORTURL = "short_url";

	// channel下对应的子节点
	public final static String LANGUAGE = "language";
	public final static String LASTBUILDDATE = "lastBuildDate";
	/**
	 * PageListSaxHandler reads the channel's article count from this element.
	 */
	public final static String NEWSCOUNT = "NEWSCOUNT";

	// 新闻报道
	public final static String REC = "REC";
	/**
	 * These are the fields inside each REC record read by PeopleDailyNewsSaxHandler, which opens a
	 * record on the REC start tag and saves it on the REC end tag.
	 */
	public final static String NSID = "NSID";
	public final static String NSDATE = "NSDATE";
	public final static String CONTENT = "CONTENT";
	public final static String SOURCE = "SOURCE";
	public final static String PICCOUNT = "PICCOUNT";
	public final static String PICNAME = "PICNAME";
	public final static String PICTXT = "PICTXT";
	public final static String PICURL = "PICURL";
	/**
	 * PAGENAME and PAGENUM are matched by both handlers: they feed the page-list fields in one and
	 * the article's page fields in the other.
	 */
	public final static String PAGENAME = "PAGENAME";
	public final static String PAGENUM = "PAGENUM";
	public final static String PDFLINK = "PDFLINK";

	// 图集
	public final static String PDNPUBDATA = "PUBDATA";
	/**
	 * The value "TITLE" is uppercase, unlike TITLE above; PeopleDailyNewsSaxHandler uses it for
	 * the headline, and PDNPUBDATA ("PUBDATA") supplies the page-list day in PageListSaxHandler.
	 */
	public final static String PDNTITLE = "TITLE";
	public final static String ID = "id";
	public final static String DAT = "dat";
	public final static String ALBUMPICURL = "picurl";
	public final static String ALBUMTXT = "txt";

	// 频道
	public final static String CHANNELID = "channel_id";
	public final static String CHANNELNAME = "channel_name";
	public final static String CHANNELEN = "channel_en";
	public final static String CHANNELURL = "channel_url";
	public final static String CHANNELPIC = "channel_pic";

	// 新闻
	public final static String NEWSID = "news_id";
	public final static String NEWSTITLE = "news_title";
	public final static String NEWSCONTENT = "news_content";
	public final static String NEWSDATE = "news_date";
	public final static String NEWSSOURCE = "news_source";
	public final static String NEWSPIC = "news_pic";
	public final static String NEWSURL = "news_url";
	public final static String NEWSLINK = "news_link";

	// 个人中心

	public static final String CODE = "code";
	public static final String MSG = "msg";
	public static final String DATA = "data";

	public final static String ROOT = "root";
	
	//用户信息
	public static final String USER_INFO = "userInfo";
	public static final String USER = "user";//用户信息
	public static final String IS_ME = "isMe";//是否登陆
	public static final String IS_ONLINE = "isOnLine";
	public static final String CREATE_TIME = "createTime";
	public static final String IS_VALIDATE = "isValidate";//是否认证
	public static final String FOCUSON_NUM = "focusonNum";//我的关注数
	public static final String FOLLOWER_NUM = "followerNum";//我的粉丝数
	public static final String MSG_NUM = "msgNum";//消息数
	public static final String USER_ID = "userId";
	public static final String NICK_NAME = "nickName";
	public static final String USER_HEAD = "userHead";
	public static final String USER_HEAD_SMALL = "userHeadSmall";
	public static final String USER_VALIDATE = "userValidate";
	public static final String IS_MY_FOCUSON = "isMyFocuson";
	public static final String LEVELNUM = "levelnum";
	public static final String SEX = "sex";
	public static final String HOME_CITY_NAME = "homeCityName";
	
	//消息
	public static final String CONTENT_BODY = "contentBody"; //消息正文
	public static final String SHOW_TYPE = "showType";
	public static final String SHOW_TIME = "showTime";
	public static final String MSG_IMAGE = "msgImage";
	public static final String MSG_USER_IMAGE = "msgUserImage";
	
	//评论
	public static final String YES_DEL = "yesDel";
	public static final String REPLY_BODY = "replyBody";
	public static final String REPLY_ID = "replyId";
	public static final String THREADID = "threadid";
	public static final String PARENTID = "parentid";
	public static final String USERNICK = "usernick";
	/**
	 * Differs from CREATE_TIME only in letter case, so the two are separate keys.
	 */
	public static final String CREATETIME = "createtime";
	
	//好友信息
	public static final String CONTENT_ID = "contentId";
	public static final String PIC = "pic";
	//执行报错
	public static final String ERROR_CODE = "errorCode";
	//是否关注
	public static final String IS_CLOSE = "isclose";
	//频道
	public static final String VALID_STATUS = "validStatus";
	
	public static final String ORDER = "order";
	public static final String IS_PICTURE = "isPicture";
	/**
	 * BOARD_NAME ("boardName") and BOARDNAME ("boardname") differ only in case and do not match
	 * each other.
	 */
	public static final String BOARD_NAME = "boardName";
	public static final String TIME = "time";

}
