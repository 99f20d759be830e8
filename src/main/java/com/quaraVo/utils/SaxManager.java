/*
 * Fetches remote XML feeds and API responses over HTTP and turns them into item objects for news,
 * album, paper, BBS, forum and blog screens. The constructor takes a type code, picks one SAX
 * content handler for it and binds that handler to a namespace-aware XMLReader. Each fetch method
 * then builds a URL through a static helper, parses the response into that handler and casts the
 * handler to read the result, so an instance only serves the methods matching the code it was
 * built with. URL, network and parse failures are swallowed and reported as null, false or, for
 * the album list, the entries read so far. Two methods build a multipart/form-data POST by hand,
 * carrying form fields and a JPEG shrunk below a byte limit.
 */
package com.quaraVo.utils;

import android.graphics.Bitmap;

import com.quaraVo.items.AlbumImage;
import com.quaraVo.items.BlogArticle;
import com.quaraVo.items.BlogComment;
import com.quaraVo.items.BlogLive;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.items.BlogUser;
import com.quaraVo.items.PeopleDailyNewsChannel;
import com.quaraVo.items.PeopleDailyNewsDetail;
import com.quaraVo.items.WebChannelList;
import com.quaraVo.items.WebNewsDetail;
import com.quaraVo.items.WebNewsList;
import com.quaraVo.items.bbs.BbsBoard;
import com.quaraVo.items.bbs.BbsHotReply;
import com.quaraVo.items.bbs.BbsHotTopic;
import com.quaraVo.items.bbs.BbsReply;
import com.quaraVo.items.bbs.BbsTopic;
import com.quaraVo.items.bbs.BbsTopicDetail;
import com.quaraVo.items.forum.ForumBoard;
import com.quaraVo.items.forum.ForumDetail;
import com.quaraVo.items.forum.ForumMessage;
import com.quaraVo.utils.bbs.BbsBoardSaxHandler;
import com.quaraVo.utils.bbs.BbsHotReplySaxHandler;
import com.quaraVo.utils.bbs.BbsHotTopicSaxHandler;
import com.quaraVo.utils.bbs.BbsReplySaxHandler;
import com.quaraVo.utils.bbs.BbsStaticValues;
import com.quaraVo.utils.bbs.BbsTopicDetailSaxHandler;
import com.quaraVo.utils.bbs.BbsTopicSaxHandler;
import com.quaraVo.utils.blog.BlogArticleSaxHandler;
import com.quaraVo.utils.blog.BlogCommentSaxHandler;
import com.quaraVo.utils.blog.BlogCommonSaxHandler;
import com.quaraVo.utils.blog.BlogLiveSaxHandler;
import com.quaraVo.utils.blog.BlogLoginSaxHandler;
import com.quaraVo.utils.blog.BlogPostSaxHandler;
import com.quaraVo.utils.blog.BlogRegisterSaxHandler;
import com.quaraVo.utils.blog.BlogStaticValues;
import com.quaraVo.utils.blog.BlogUserSaxHandler;
import com.quaraVo.utils.forum.ForumBoardSaxHandler;
import com.quaraVo.utils.forum.ForumCommonSaxHandler;
import com.quaraVo.utils.forum.ForumDetailSaxHandler;
import com.quaraVo.utils.forum.ForumMessageSaxHandler;
import com.quaraVo.utils.forum.ForumStaticValues;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance holds one parser, reader and handler for its whole life; rssurl is overwritten by
 * each older-style fetch, while the blog and forum fetches use local URLs instead.
 */
public class SaxManager {

	/**
	 * Type codes passed to the constructor; each selects the handler that the matching fetch
	 * method later casts to. The values only need to be distinct switch labels, and several codes
	 * map to one handler class, e.g. WEB_NEWS_UPDATE and ALBUM_IMAGE_UPDATE both use
	 * UpdateSaxHandler.
	 */
	public static final int WEB_NEWS_LIST = 0;
	public static final int WEB_CHANNEL_LIST = 1;
	public static final int WEB_NEWS_DETAIL = 2;
	public static final int WEB_NEWS_TOP = 3;
	public static final int ALBUM_IMAGE_LIST = 4;
	public static final int PDN_DETAIL_LIST = 5;
	public static final int PDN_PAGE_LIST = 6;
	public static final int WEB_NEWS_UPDATE = 7;
	public static final int ALBUM_IMAGE_UPDATE = 8;
	public static final int BBS_BOARD_LIST = 10;
	public static final int BBS_TOPIC_LIST = 11;
	public static final int BBS_HOT_TOPIC_LIST = 12;
	public static final int BBS_HOT_REPLY_LIST = 13;
	public static final int BBS_TOPIC_DETAIL = 14;
	public static final int BBS_LOGIN = 15;
	public static final int BBS_REPLY_LIST = 16;
	public static final int FORUM_LOG_IN = 40;

	public static final int FORUM_GET_BOARD_LIST = 41;
	public static final int FORUM_GET_MESSAGE_LIST = 42;
	public static final int FORUM_GET_DETAIL_LIST = 43;
	public static final int FORUM_POST_TOPIC = 44;
	public static final int BLOG_LOG_IN = 70;
	public static final int BLOG_GET_COMMENT = 71;
	public static final int BLOG_GET_LIVE = 72;
	public static final int BLOG_GET_USER_HOME = 73;
	public static final int BLOG_GET_USER_INDEX = 74;
	public static final int BLOG_GET_SEARCH = 75;
	public static final int BLOG_GET_SINGLE =76;
	public static final int BLOG_GET_USER_INFO = 77;
	public static final int BLOG_POST_COMMENT = 78;
	public static final int BLOG_POST_BLOG = 79;
	/**
	 * The codes from 710 on follow 79 in the blog group but are not contiguous with it, so the
	 * blog codes cannot be tested as one numeric range.
	 */
	public static final int BLOG_DELETE_COMMENT = 710;
	public static final int BLOG_DELETE_BLOG = 711;
	public static final int BLOG_ADD_FOCUS_ON = 712;
	public static final int BLOG_DEL_FOCUS_ON = 713;
	public static final int BLOG_GET_FOCUS_ON = 714;
	public static final int BLOG_GET_FOLLOW = 715;
	public static final int BLOG_POST_BLOG_IMAGE = 716;
	public static final int BLOG_GET_REGISTER = 717;
	

	private SAXParserFactory factory;
	private SAXParser parser;
	private URL rssurl;
	/**
	 * Reused for every parse on this instance and always reports to handler.
	 */
	private XMLReader reader;
	/**
	 * Set once by the constructor; getters downcast it, so a getter called on an instance built
	 * for another type code throws ClassCastException, which none of the catch blocks handle.
	 */
	private DefaultHandler handler;
	/**
	 * Pieces of the multipart/form-data framing: each part opens with twoHyphens + boundary + end,
	 * and the body closes with twoHyphens + boundary + twoHyphens + end.
	 */
	private String end = "\r\n";
	private String twoHyphens = "--";
	/**
	 * Must match the boundary named in the Content-Type header of both upload methods, which read
	 * this same field.
	 */
	private String boundary = "---------------------------7da2ced220a6a";
	/**
	 * Fields initialize in textual order, so twoHyphens, boundary and end are already set when
	 * urlEnd is built from them.
	 */
	private String urlEnd = this.twoHyphens + this.boundary + this.twoHyphens
			+ this.end;

	/**
	 * Any exception here is swallowed, so a constructed instance may hold a null reader or
	 * handler; callers are expected to pass one of the type codes above.
	 */
	public SaxManager(int type) {
		try {
			factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newSAXParser();
			reader = parser.getXMLReader();
			// keep remote documents from pulling in external entities
			try {
				// If the reader does not recognise or support this feature it throws SAXException,
				// which the empty catch below absorbs so handler selection still runs.
				reader.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				reader.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
			} catch (SAXException e) {
			}
			// Exactly one handler is chosen per code; several codes share a class, e.g. the blog
			// comment, delete and focus actions all read a result through BlogCommonSaxHandler.
			switch (type) {
			case WEB_NEWS_LIST:
				handler = new WebNewsListSaxHandler();
				break;

			case WEB_CHANNEL_LIST:
				handler = new WebChannelListSaxHandler();
				break;

			case WEB_NEWS_DETAIL:
				handler = new WebNewsDetailSaxHandler();
				break;

			case WEB_NEWS_TOP:
				handler = new WebNewsTopSaxHandler();
				break;

			case ALBUM_IMAGE_LIST:
				handler = new AlbumImageListSaxHandler();
				break;

			case PDN_DETAIL_LIST:
				handler = new PeopleDailyNewsSaxHandler();
				break;

			case PDN_PAGE_LIST:
				handler = new PageListSaxHandler();
				break;

			// Both update codes use the same handler; the URL fetched depends on whether
			// getNewsListsUpdateTime or getAlbumListsUpdateTime is called.
			case WEB_NEWS_UPDATE:
				handler = new UpdateSaxHandler();
				break;

			case ALBUM_IMAGE_UPDATE:
				handler = new UpdateSaxHandler();
				break;

			case BBS_BOARD_LIST:
				handler = new BbsBoardSaxHandler();
				break;

			case BBS_TOPIC_LIST:
				handler = new BbsTopicSaxHandler();
				break;

			case BBS_HOT_TOPIC_LIST:
				handler = new BbsHotTopicSaxHandler();
				break;

			case BBS_HOT_REPLY_LIST:
				handler = new BbsHotReplySaxHandler();
				break;

			case BBS_TOPIC_DETAIL:
				handler = new BbsTopicDetailSaxHandler();
				break;

			// BBS login shares ForumCommonSaxHandler with the forum codes, which is why
			// getBbsLogin casts to a forum handler class.
			case BBS_LOGIN:
				handler = new ForumCommonSaxHandler();
				break;

			case BBS_REPLY_LIST:
				handler = new BbsReplySaxHandler();
				break;

			case FORUM_LOG_IN:
				handler = new ForumCommonSaxHandler();
				break;

			case FORUM_POST_TOPIC:
				handler = new ForumCommonSaxHandler();
				break;

			case FORUM_GET_BOARD_LIST:
				handler = new ForumBoardSaxHandler();
				break;

			case FORUM_GET_MESSAGE_LIST:
				handler = new ForumMessageSaxHandler();
				break;

			case FORUM_GET_DETAIL_LIST:
				handler = new ForumDetailSaxHandler();
				break;

			case BLOG_LOG_IN:
				handler = new BlogLoginSaxHandler();
				break;

			case BLOG_GET_COMMENT:
				handler = new BlogCommentSaxHandler();
				break;

			case BLOG_GET_LIVE:
				handler = new BlogLiveSaxHandler();
				break;

			case BLOG_GET_USER_HOME:
				handler = new BlogArticleSaxHandler();
				break;

			case BLOG_GET_USER_INDEX:
				handler = new BlogArticleSaxHandler();
				break;

			case BLOG_POST_COMMENT:
				handler = new BlogCommonSaxHandler();
				break;

			case BLOG_POST_BLOG:
				handler = new BlogPostSaxHandler();
				break;

			case BLOG_DELETE_COMMENT:
				handler = new BlogCommonSaxHandler();
				break;

			case BLOG_DELETE_BLOG:
				handler = new BlogCommonSaxHandler();
				break;

			case BLOG_GET_SEARCH:
				handler = new BlogArticleSaxHandler();
				break;
				
			case BLOG_GET_SINGLE:
				handler = new BlogArticleSaxHandler();
				break;

			case BLOG_ADD_FOCUS_ON:
				handler = new BlogCommonSaxHandler();
				break;

			case BLOG_DEL_FOCUS_ON:
				handler = new BlogCommonSaxHandler();
				break;

			case BLOG_GET_USER_INFO:
				handler = new BlogUserSaxHandler();
				break;

			case BLOG_GET_FOCUS_ON:
				handler = new BlogUserSaxHandler();
				break;

			case BLOG_GET_FOLLOW:
				handler = new BlogUserSaxHandler();
				break;

			case BLOG_POST_BLOG_IMAGE:
				handler = new BlogPostSaxHandler();
				break;

			case BLOG_GET_REGISTER:
				handler = new BlogRegisterSaxHandler();
				break;

			// An unlisted code throws here and lands in the SAXException catch below, so handler
			// stays null and setContentHandler is never reached.
			default:
				throw new SAXException();
			}
			// Bound once; every later parse on this instance feeds the same handler object, so a
			// getter reads the handler's state after the most recent parse.
			reader.setContentHandler(handler);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
	}

	/**
	 * Downloads the refresh document for a channel and returns the time string UpdateSaxHandler
	 * read from it, or null if the URL, download or parse fails; needs WEB_NEWS_UPDATE or
	 * ALBUM_IMAGE_UPDATE.
	 */
	public String getNewsListsUpdateTime(String channelId) {
		String updateTime = null;
		try {
			// MalformedURLException is an IOException, so a bad URL string is covered by the
			// IOException catch.
			rssurl = new URL(StaticValues.getWebNewsRefreshUrl(channelId));

			reader.parse(new InputSource(rssurl.openStream()));

			updateTime = ((UpdateSaxHandler) handler).getUpdateTime();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return updateTime;
	}

	/**
	 * Same flow as getNewsListsUpdateTime but against the album update URL, which takes no
	 * parameters.
	 */
	public String getAlbumListsUpdateTime() {
		String updateTime = null;
		try {
			rssurl = new URL(StaticValues.getAlbumImageUpdateUrl());

			reader.parse(new InputSource(rssurl.openStream()));

			updateTime = ((UpdateSaxHandler) handler).getUpdateTime();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return updateTime;
	}

	/**
	 * Unlike most fetches, the response is routed through StaticValues.getSource and
	 * StaticValues.getXML before parsing, and channelId is passed into the handler's getter as
	 * well as the URL.
	 */
	public List<WebNewsList> getNewsLists(String channelId, String lastId) {
		List<WebNewsList> list = null;
		try {
			rssurl = new URL(StaticValues.getWebNewsListUrl(channelId, lastId));

			reader.parse(new InputSource(StaticValues.getXML(StaticValues
					.getSource(rssurl))));

			list = ((WebNewsListSaxHandler) handler)
					.getWebNewsLists(channelId);
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return list;
	}

	/**
	 * Needs WEB_CHANNEL_LIST; returns null on any URL, network or parse failure.
	 */
	public List<WebChannelList> getChannelLists() {
		List<WebChannelList> list = null;
		try {
			rssurl = new URL(StaticValues.getWebChannelListUrl());

			reader.parse(new InputSource(rssurl.openStream()));

			list = ((WebChannelListSaxHandler) handler).getWebChannelLists();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return list;
	}

	/**
	 * Only newsId goes into the URL; channelId is passed to the handler's getter and is not sent
	 * to the server.
	 */
	public WebNewsDetail getNewsDetail(String channelId, String newsId) {
		WebNewsDetail detail = null;
		try {
			rssurl = new URL(StaticValues.getWebNewsDetailUrl(newsId));

			reader.parse(new InputSource(rssurl.openStream()));

			detail = ((WebNewsDetailSaxHandler) handler)
					.getWebNewsDetail(channelId);
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return detail;
	}

	/**
	 * Needs WEB_NEWS_TOP; channelId is used both for the URL and for the handler's getter.
	 */
	public List<WebNewsList> getWebNewsTop(String channelId) {
		List<WebNewsList> list = null;
		try {
			rssurl = new URL(StaticValues.getWebNewsTopUrl(channelId));

			reader.parse(new InputSource(rssurl.openStream()));

			list = ((WebNewsTopSaxHandler) handler).getWebNewsTop(channelId);
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return list;
	}

	/**
	 * Reads a JSON array rather than XML, so it never touches reader or handler and works whatever
	 * type code built the instance. Returns an empty list, never null; on an error part-way
	 * through, the entries parsed before it are kept.
	 */
	public List<AlbumImage> getAlbumImageLists() {
		List<AlbumImage> albumImageLists = new ArrayList<AlbumImage>();
		BufferedReader br = null;
		try {
			rssurl = new URL(StaticValues.getAlbumImageListUrl());
			br = new BufferedReader(new InputStreamReader(
					rssurl.openStream(), "UTF-8"));
			String line = null;
			StringBuilder sb = new StringBuilder();
			// readLine strips line terminators, so the lines are joined without separators before
			// the whole text is parsed as one JSON array.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			JSONArray jsonArr = new JSONArray(sb.toString());
			for (int i = 0; i < jsonArr.length(); i++) {
				// A non-object element makes this cast throw ClassCastException, which the
				// catch-all Exception handler below absorbs.
				JSONObject obj = (JSONObject) jsonArr.get(i);
				AlbumImage bean = new AlbumImage();
				bean.setImageId(obj.getString("setid"));
				// Only these two HTML entities are turned back into characters, e.g. setname
				// Spring&nbsp;&quot;Show&quot; becomes Spring "Show"; any other entity stays as
				// written.
				bean.setImageTxt(obj.getString("setname").replace("&quot;",
						"\"").replace("&nbsp;", " "));
				bean.setImageUrl(obj.getString("clientcover"));
				albumImageLists.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// br is null if the URL or stream failed to open, hence the check before closing.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return albumImageLists;
	}

	/**
	 * Like getNewsLists, the response passes through StaticValues.getSource and getXML; date and
	 * pageNum only shape the URL.
	 */
	public List<PeopleDailyNewsDetail> getPDNDetailLists(String date,
			String pageNum) {
		List<PeopleDailyNewsDetail> list = null;
		try {
			rssurl = new URL(
					StaticValues.getPeopleDailyNewsListUrl(date, pageNum));

			reader.parse(new InputSource(StaticValues.getXML(StaticValues
					.getSource(rssurl))));

			list = ((PeopleDailyNewsSaxHandler) handler).getPDNDetailLists();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return list;
	}

	/**
	 * Needs PDN_PAGE_LIST; returns the channels parsed by PageListSaxHandler, or null on failure.
	 */
	public List<PeopleDailyNewsChannel> getPDNNewsChannelLists() {
		List<PeopleDailyNewsChannel> list = null;
		try {
			rssurl = new URL(StaticValues.getPeopleDailyPageListUrl());

			reader.parse(new InputSource(rssurl.openStream()));

			list = ((PageListSaxHandler) handler).getPageLists();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return list;
	}

	/**
	 * Needs BLOG_LOG_IN. Both arguments must be non-null because trim is called on them before
	 * they go into the URL.
	 */
	public String getBlogLogin(String userName, String password) {
		String login = null;
		try {
			URL url = new URL(BlogStaticValues.getLoginURL(userName.trim(),
					password.trim()));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return login;
		} catch (IOException e) {
			return login;
		} catch (SAXException e) {
			return login;
		}
		// Reached only when parsing finished without exception, because every catch above returns
		// null at once; the later blog and forum methods follow this same early-return pattern.
		login = ((BlogLoginSaxHandler) handler).login();
		return login;
	}

	/**
	 * Needs BLOG_GET_USER_INDEX or another code bound to BlogArticleSaxHandler; start and num page
	 * through the results via the URL.
	 */
	public List<BlogArticle> getBlogIndex(String myUId, int start, int num) {
		List<BlogArticle> list = null;
		try {
			URL url = new URL(BlogStaticValues.getIndexPageURL(myUId, start,
					num));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return list;
		} catch (IOException e) {
			return list;
		} catch (SAXException e) {
			return list;
		}
		list = ((BlogArticleSaxHandler) handler).getArticles();
		return list;
	}

	/**
	 * Uses BlogArticleSaxHandler like getBlogIndex; both ids, start and num go into the URL built
	 * by BlogStaticValues.getHomePage.
	 */
	public List<BlogArticle> getBlogArticles(String queryUId, String myUId,
			int start, int num) {
		List<BlogArticle> list = null;
		try {
			URL url = new URL(BlogStaticValues.getHomePage(queryUId, myUId,
					start, num));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return list;
		} catch (IOException e) {
			return list;
		} catch (SAXException e) {
			return list;
		}
		list = ((BlogArticleSaxHandler) handler).getArticles();
		return list;
	}

	/**
	 * Needs BLOG_GET_COMMENT; the handler's getter is named getArticles but returns BlogComment
	 * entries.
	 */
	public List<BlogComment> getBlogComments(String uid, String cid, int start,
			int num) {
		List<BlogComment> list = null;
		try {
			URL url = new URL(BlogStaticValues.getCommentURL(uid, cid, start,
					num));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return list;
		} catch (IOException e) {
			return list;
		} catch (SAXException e) {
			return list;
		}
		list = ((BlogCommentSaxHandler) handler).getArticles();

		return list;
	}

	/**
	 * Needs BLOG_GET_LIVE; only paging values go into the URL.
	 */
	public List<BlogLive> getBlogLives(int start, int num) {
		List<BlogLive> list = null;
		try {
			URL url = new URL(BlogStaticValues.getLiveURL(start, num));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return list;
		} catch (IOException e) {
			return list;
		} catch (SAXException e) {
			return list;
		}
		list = ((BlogLiveSaxHandler) handler).getLive();

		return list;
	}

	/**
	 * Needs a code bound to BlogUserSaxHandler (BLOG_GET_FOCUS_ON, BLOG_GET_FOLLOW or
	 * BLOG_GET_USER_INFO); returns null on failure.
	 */
	public List<BlogUser> getBlogUserFocusList(String uid, String mid,
			int start, int num) {
		List<BlogUser> list = null;
		try {
			URL url = new URL(BlogStaticValues.getUserFocusURL(uid, mid, start,
					num));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return list;
		} catch (IOException e) {
			return list;
		} catch (SAXException e) {
			return list;
		}
		list = ((BlogUserSaxHandler) handler).getUsers();

		return list;
	}

	/**
	 * Differs from getBlogUserFocusList only in the URL helper; the same handler type parses the
	 * result.
	 */
	public List<BlogUser> getBlogUserFollowList(String uid, String mid,
			int start, int num) {
		List<BlogUser> list = null;
		try {
			URL url = new URL(BlogStaticValues.getUserFollowURL(uid, mid,
					start, num));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return list;
		} catch (IOException e) {
			return list;
		} catch (SAXException e) {
			return list;
		}
		list = ((BlogUserSaxHandler) handler).getUsers();

		return list;
	}

	/**
	 * Reuses the user-list handler and returns only its first entry.
	 */
	public BlogUser getBlogUserInfo(String quid, String mid) {
		BlogUser user = null;
		try {
			URL url = new URL(BlogStaticValues.getUserInfoURL(quid, mid));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return user;
		} catch (IOException e) {
			return user;
		} catch (SAXException e) {
			return user;
		}
		List<BlogUser> users = ((BlogUserSaxHandler) handler).getUsers();
		// Only a null list maps to null; a non-null one is read at index 0.
		if (users != null) {
			user = users.get(0);
		} else {
			user = null;
		}

		return user;
	}

	/**
	 * Sends the post inside a GET URL built by BlogStaticValues.getPostBlogURL and returns what
	 * BlogPostSaxHandler.post() reports; needs BLOG_POST_BLOG or BLOG_POST_BLOG_IMAGE.
	 */
	public String postBlogBlog(String message, String userName, String password) {
		String result = null;
		try {
			URL url = new URL(BlogStaticValues.getPostBlogURL(message,
					userName, password));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return result;
		} catch (IOException e) {
			return result;
		} catch (SAXException e) {
			return result;
		}
		result = ((BlogPostSaxHandler) handler).post();
		return result;
	}

	/**
	 * Needs a code bound to BlogCommonSaxHandler, such as BLOG_POST_COMMENT; cid is the fourth
	 * value passed to the URL helper.
	 */
	public String postBlogComment(String comment, String userName,
			String password, String cid) {
		String result = null;
		try {
			URL url = new URL(BlogStaticValues.getPostCommentURL(comment,
					userName, password, cid));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return result;
		} catch (IOException e) {
			return result;
		} catch (SAXException e) {
			return result;
		}
		result = ((BlogCommonSaxHandler) handler).getResult();
		return result;
	}

	/**
	 * Builds a one-part multipart/form-data POST holding the photo as a JPEG; message and
	 * credentials travel in the URL, not the body. Needs BLOG_POST_BLOG_IMAGE or BLOG_POST_BLOG.
	 */
	public String postBlogBlogWithImage(String message, String userName,
			String password, Bitmap photo) {
		String result = null;
		try {
			URL uri = new URL(BlogStaticValues.getPostBlogAndImageURL(message,
					userName, password));
			HttpURLConnection con = (HttpURLConnection) uri.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);

			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			// The boundary in this header must equal the one written between parts below; both
			// come from the same field.
			con.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + boundary);

			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			// Part header for the field named upload, with a file name made of the current time in
			// milliseconds plus .jpg.
			ds.writeBytes(this.twoHyphens + this.boundary + this.end);
			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"upload\";" + "filename=\""
					+ new Date().getTime() + ".jpg\"" + this.end);
			// Two line ends: one closes the header line, the blank line after it separates headers
			// from the raw bytes.
			ds.writeBytes("Content-Type:image/jpg" + this.end + this.end);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 is the first try; afterwards only the dimensions shrink, never the
			// quality.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// Each pass scales both sides by 400000 / current size, e.g. a 2000x1500 bitmap that
			// compresses to 1,000,000 bytes becomes 800x600, and the loop repeats until the JPEG
			// is at most 400000 bytes.
			while (baos.size() > 400000) {
				// The long cast keeps width * 400000 from overflowing int, e.g. 6000 * 400000 =
				// 2,400,000,000, which exceeds Integer.MAX_VALUE.
				photo = Bitmap.createScaledBitmap(photo, (int) ((long) photo.getWidth()
						* 400000 / baos.size()),
						(int) ((long) photo.getHeight() * 400000
								/ baos.size()), true);
				baos.close();
				baos = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			}
			byte[] photobytes = baos.toByteArray();
			ds.write(photobytes, 0, photobytes.length);

			// Line end after the binary data, then the closing boundary with trailing hyphens
			// marks the end of the body.
			ds.writeBytes(this.end);
			ds.writeBytes(this.twoHyphens + this.boundary + this.twoHyphens
					+ this.end);
			ds.flush();
			baos.close();
			// Reading the response stream sends the request and parses the reply into the handler.
			reader.parse(new InputSource(con.getInputStream()));
		} catch (MalformedURLException e) {
			return result;
		} catch (IOException e) {
			return result;
		} catch (SAXException e) {
			return result;
		}
		result = ((BlogPostSaxHandler) handler).post();
		return result;
	}

	/**
	 * Needs a code bound to BlogCommonSaxHandler, such as BLOG_DELETE_BLOG; returns the handler's
	 * result string or null on failure.
	 */
	public String deleteBlogBlog(String cid, String userName, String password) {
		String result = null;
		try {
			URL url = new URL(BlogStaticValues.getDeleteBlogURL(cid, userName,
					password));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return result;
		} catch (IOException e) {
			return result;
		} catch (SAXException e) {
			return result;
		}
		result = ((BlogCommonSaxHandler) handler).getResult();
		return result;
	}

	/**
	 * Same as deleteBlogBlog with commentId added to the URL; needs BLOG_DELETE_COMMENT or another
	 * BlogCommonSaxHandler code.
	 */
	public String deleteBlogComment(String cid, String userName,
			String password, String commentId) {
		String result = null;
		try {
			URL url = new URL(BlogStaticValues.getDeleteCommentURL(cid,
					userName, password, commentId));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return result;
		} catch (IOException e) {
			return result;
		} catch (SAXException e) {
			return result;
		}
		result = ((BlogCommonSaxHandler) handler).getResult();
		return result;
	}

	/**
	 * Needs BLOG_ADD_FOCUS_ON or another BlogCommonSaxHandler code; followUserId is passed to the
	 * URL helper with the credentials.
	 */
	public String addBlogFocusOn(String userName, String password,
			String followUserId) {
		String result = null;
		try {
			URL url = new URL(BlogStaticValues.getAddFocusOnURL(userName,
					password, followUserId));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return result;
		} catch (IOException e) {
			return result;
		} catch (SAXException e) {
			return result;
		}
		result = ((BlogCommonSaxHandler) handler).getResult();
		return result;
	}

	/**
	 * Mirror of addBlogFocusOn using the delete URL helper.
	 */
	public String deleteBlogFocusOn(String userName, String password,
			String followUserId) {
		String result = null;
		try {
			URL url = new URL(BlogStaticValues.getDelFocusOnURL(userName,
					password, followUserId));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return result;
		} catch (IOException e) {
			return result;
		} catch (SAXException e) {
			return result;
		}
		result = ((BlogCommonSaxHandler) handler).getResult();
		return result;
	}

	/**
	 * Needs BLOG_GET_SEARCH or another BlogArticleSaxHandler code; input, mid and paging go into
	 * the search URL.
	 */
	public List<BlogArticle> searchBlogArticles(String input, String mid,
			int start, int num) {
		List<BlogArticle> list = null;
		try {
			URL url = new URL(
					BlogStaticValues.getSearchURL(input, mid, start, num));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return list;
		} catch (IOException e) {
			return list;
		} catch (SAXException e) {
			return list;
		}
		list = ((BlogArticleSaxHandler) handler).getArticles();
		return list;
	}
	
	/**
	 * Returns the first article from the parsed list, or null when the list is null or empty.
	 */
	public BlogArticle getBlogSingleArticle(String myId, String cId)
	{
		BlogArticle singleArticle = null;
		try {
			URL url = new URL(
					BlogStaticValues.getSingleArticle(myId, cId));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return singleArticle;
		} catch (IOException e) {
			return singleArticle;
		} catch (SAXException e) {
			return singleArticle;
		}
		List<BlogArticle> list = ((BlogArticleSaxHandler) handler).getArticles();
		if(list != null && list.size() != 0)
		{
			singleArticle = list.get(0);
		}
		else
		{
			singleArticle = null;
		}
		return singleArticle;
	}

	/**
	 * Unlike the other blog methods the handler is read inside the try, so any failure before it
	 * leaves result null.
	 */
	public String getBlogRegister(String name, String password, String nickName) {
		String result = null;
		try {
			URL url = new URL(BlogStaticValues.getRegisterURL(name, password,
					nickName));
			reader.parse(new InputSource(url.openStream()));
			result = ((BlogRegisterSaxHandler) handler).getResult();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} catch (SAXException e) {
		}
		return result;
	}

	/**
	 * Needs FORUM_LOG_IN or BBS_LOGIN, which share ForumCommonSaxHandler. The trimmed name and
	 * password are appended to the login query as they are, and only an exact "success" result
	 * counts as logged in.
	 */
	public boolean loginToForum(BlogLogin user) {
		boolean success = false;
		try {
			URL url = new URL(ForumStaticValues.FORUM_LOGIN + "username="
					+ user.getName().trim() + "&password="
					+ user.getPassword().trim());
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return success;
		} catch (IOException e) {
			return success;
		} catch (SAXException e) {
			return success;
		}
		success = ((ForumCommonSaxHandler) handler).getResult().equals(
				"success");
		return success;
	}

	public List<ForumBoard> getForumBoards(String pfid) {
		List<ForumBoard> list = null;
		try {
			URL url;
			// A null or "0" parent id asks for the top-level board list without a fid parameter;
			// any other id adds fid. Both request up to 100 boards from offset 0.
			if (pfid == null || pfid.equals("0")) {
				url = new URL(ForumStaticValues.FORUM_BOARD_LIST
						+ "begin=0&count=100");
			} else {
				url = new URL(ForumStaticValues.FORUM_BOARD_LIST + "fid="
						+ pfid + "&begin=0&count=100");
			}
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return list;
		} catch (IOException e) {
			return list;
		} catch (SAXException e) {
			return list;
		}
		// pfid, possibly null, is handed on to the handler's getter unchanged.
		list = ((ForumBoardSaxHandler) handler).getBoards(pfid);
		return list;
	}

	/**
	 * Fixed page size of 20 starting at offset start, e.g. start 40 requests begin=40&count=20.
	 */
	public List<ForumMessage> getForumMessages(String fid, int start) {
		List<ForumMessage> list = null;
		try {
			URL url = new URL(ForumStaticValues.FORUM_MESSAGE_LIST + "fid="
					+ fid + "&begin=" + start + "&count=20");
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return list;
		} catch (IOException e) {
			return list;
		} catch (SAXException e) {
			return list;
		}
		list = ((ForumMessageSaxHandler) handler).getMessage(fid);
		return list;
	}

	/**
	 * Pages a topic's posts 20 at a time; this endpoint takes the offset as start rather than
	 * begin.
	 */
	public List<ForumDetail> getForumMessageDetails(String tid, int start) {
		List<ForumDetail> list = null;
		try {
			URL url = new URL(ForumStaticValues.FORUM_MESSAGE_DETAIL + "tid="
					+ tid + "&start=" + start + "&count=20");
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return list;
		} catch (IOException e) {
			return list;
		} catch (SAXException e) {
			return list;
		}
		list = ((ForumDetailSaxHandler) handler).getDetail(tid);
		return list;
	}

	/**
	 * Posts a new topic or a reply as multipart/form-data with an optional JPEG attachment and
	 * returns true only if the handler's result is exactly "success". Needs FORUM_POST_TOPIC or
	 * another ForumCommonSaxHandler code.
	 */
	public boolean postForumTopicAndComment(int type, String subject,
			String message, String userId, String password, String fid,
			String tid, Bitmap photo) {
		boolean success = false;
		// A null message, or a missing tid for a comment or fid for a topic below, returns false
		// before any connection is opened.
		if (message == null) {
			return success;
		}
		try {
			URL url = new URL(ForumStaticValues.FORUM_SEND_MESSAGE);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Starts empty so the Content-Length sum and the write below work unchanged when no
			// photo is given.
			byte[] photobytes = "".getBytes();
			StringBuffer sb = new StringBuffer();
			sb.append(constructParameter("subject", subject));
			sb.append(constructParameter("message", message));
			// Any type other than these two adds neither tid nor fid.
			if (type == ForumStaticValues.TYPE_COMMENT) {
				if (tid == null) {
					return success;
				}
				sb.append(constructParameter("tid", tid));
			} else if (type == ForumStaticValues.TYPE_TOPIC) {
				if (fid == null) {
					return success;
				}
				sb.append(constructParameter("fid", fid));
			}
			// Credentials are sent only when both are present; with either missing the post goes
			// out without them.
			if (userId != null && password != null) {
				sb.append(constructParameter("username", userId));
				sb.append(constructParameter("password", password));
			}
			// Fixed field values sent with every post.
			sb.append(constructParameter("typeid", "3"));
			sb.append(constructParameter("topicsubmit", "1"));

			// The photo part header is appended to the text buffer, while its bytes are kept apart
			// in photobytes and written between data and endData.
			if (photo != null) {
				sb.append(this.twoHyphens + this.boundary + this.end);
				sb.append("Content-Disposition: form-data; "
						+ "name=\"" + "attach" + "\";" + "filename=\""
						+ new Date().getTime() + ".jpg\"" + this.end);
				sb.append("Content-Type:image/jpg" + this.end + this.end);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				// Same shrink loop as the blog upload: scale both sides by 400000 / size and
				// recompress until the JPEG is at most 400000 bytes.
				while (baos.size() > 400000) {
					photo = Bitmap.createScaledBitmap(photo, (int) ((long) photo.getWidth()
							* 400000 / baos.size()),
							(int) ((long) photo.getHeight()
									* 400000
									/ baos.size()), true);
					baos.close();
					baos = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				}
				photobytes = baos.toByteArray();
			}
			// String.getBytes uses the platform default charset; Content-Length below is summed
			// from these byte arrays rather than character counts, so multi-byte characters are
			// counted as written.
			byte[] data = sb.toString().getBytes();
			// the picture's bytes end without a line break, which the closing boundary needs
			byte[] endData = (photo != null ? this.end + urlEnd : urlEnd).getBytes();

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);

			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + boundary);
			// Equals exactly the bytes written below, e.g. with no photo it is data.length + 0 +
			// the byte length of urlEnd.
			con.setRequestProperty(
					"Content-Length",
					String.valueOf(data.length + photobytes.length
							+ endData.length));
			// Request headers must all be set before connect; HttpURLConnection throws
			// IllegalStateException if they are set after connecting.
			con.connect();

			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.write(data);
			ds.write(photobytes);
			ds.write(endData);
			ds.flush();
			baos.close();
			// The response body is parsed into ForumCommonSaxHandler; an exception anywhere in the
			// try returns false.
			reader.parse(new InputSource(con.getInputStream()));
		} catch (MalformedURLException e) {
			return success;
		} catch (IOException e) {
			return success;
		} catch (SAXException e) {
			return success;
		}
		success = ((ForumCommonSaxHandler) handler).getResult().equals(
				"success");
		return success;
	}

	/**
	 * Builds one text part, e.g. ("tid", "5") gives --boundary CRLF, Content-Disposition:
	 * form-data; name="tid" CRLF CRLF, 5 CRLF. A null value is written as the text null by string
	 * concatenation.
	 */
	public String constructParameter(String name, String value) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.twoHyphens + this.boundary + this.end);
		sb.append("Content-Disposition: form-data; " + "name=\"" + name
				+ "\"" + this.end + this.end);
		sb.append(value + this.end);
		return sb.toString();
	}

	// BBS methods

	public List<BbsBoard> getBbsBoardLists() {
		// Needs BBS_BOARD_LIST; returns null on URL, network or parse failure, as do the other BBS
		// fetches below.
		List<BbsBoard> list = null;
		try {
			rssurl = new URL(BbsStaticValues.getBbsBoardUrl());

			reader.parse(new InputSource(rssurl.openStream()));

			list = ((BbsBoardSaxHandler) handler).getBbsBoards();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return list;
	}

	/**
	 * Needs BBS_TOPIC_LIST; the paging values are strings passed straight to the URL helper.
	 */
	public List<BbsTopic> getBbsTopicLists(String boardId, String pageNo,
			String pageSize) {
		List<BbsTopic> list = null;
		try {
			rssurl = new URL(BbsStaticValues.getBbsTopicUrl(boardId, pageNo,
					pageSize));

			reader.parse(new InputSource(rssurl.openStream()));

			list = ((BbsTopicSaxHandler) handler).getBbsTopics();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return list;
	}

	/**
	 * Needs BBS_HOT_TOPIC_LIST; boardId only shapes the URL.
	 */
	public List<BbsHotTopic> getBbsHotTopicLists(String boardId) {
		List<BbsHotTopic> list = null;
		try {
			rssurl = new URL(BbsStaticValues.getBbsHotTopicUrl(boardId));

			reader.parse(new InputSource(rssurl.openStream()));

			list = ((BbsHotTopicSaxHandler) handler).getBbsHotTopics();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return list;
	}

	/**
	 * Needs BBS_HOT_REPLY_LIST; same flow as getBbsHotTopicLists with the hot-reply URL.
	 */
	public List<BbsHotReply> getBbsHotReplyLists(String boardId) {
		List<BbsHotReply> list = null;
		try {
			rssurl = new URL(BbsStaticValues.getBbsHotReplyUrl(boardId));

			reader.parse(new InputSource(rssurl.openStream()));

			list = ((BbsHotReplySaxHandler) handler).getBbsHotReplys();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return list;
	}

	/**
	 * Needs BBS_TOPIC_DETAIL; returns a single detail object or null.
	 */
	public BbsTopicDetail getBbsTopicDetail(String topicId) {
		BbsTopicDetail bbsTopicDetail = null;
		try {
			rssurl = new URL(BbsStaticValues.getBbsTopicDetail(topicId));

			reader.parse(new InputSource(rssurl.openStream()));

			bbsTopicDetail = ((BbsTopicDetailSaxHandler) handler)
					.getBbsTopicDetail();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return bbsTopicDetail;
	}

	/**
	 * Needs BBS_LOGIN. The result is trimmed before the comparison, so whitespace around "success"
	 * still counts, unlike in loginToForum; name and password are not trimmed here.
	 */
	public boolean getBbsLogin(BlogLogin user) {
		boolean success = false;
		try {
			URL url = new URL(BbsStaticValues.getBbsLogin(user.getName(),
					user.getPassword()));
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return success;
		} catch (IOException e) {
			return success;
		} catch (SAXException e) {
			return success;
		}
		success = ((ForumCommonSaxHandler) handler).getResult().trim()
				.equals("success");
		return success;
	}

	/**
	 * Needs BBS_REPLY_LIST; pageNo goes into the URL as a string.
	 */
	public List<BbsReply> getBbsReplyLists(String topicId, String pageNo) {
		List<BbsReply> list = null;
		try {
			rssurl = new URL(BbsStaticValues.getBbsReplyUrl(topicId, pageNo));

			reader.parse(new InputSource(rssurl.openStream()));

			list = ((BbsReplySaxHandler) handler).getBbsReplys();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return list;
	}

	/**
	 * Submits through a GET URL that carries every field; the result is read through
	 * ForumCommonSaxHandler, so the instance needs a code bound to that class. Returns true only
	 * for an exact "success".
	 */
	public boolean postBbsTopicAndReply(String title, String username,
			String content, String boardid, String parentid) {
		boolean result = false;
		try {
			rssurl = new URL(BbsStaticValues.getBbsPostUrl(title, username,
					content, boardid, parentid));
			reader.parse(new InputSource(rssurl.openStream()));
			result = ((ForumCommonSaxHandler) handler).getResult().equals(
					"success");
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return result;

	}
	
	/**
	 * Needs FORUM_GET_MESSAGE_LIST. An answer of 0 omits the answer parameter; any other value,
	 * e.g. 2, adds answer=1.
	 */
	public List<ForumMessage> getForumTopMessages(String fid, int start, int count, int answer) {
		List<ForumMessage> list = null;
		try {
			URL url = null;
			if(answer == 0){
				url = new URL(ForumStaticValues.FORUM_TOP_MESSAGE_LIST + "fid="
						+ fid + "&begin=" + start + "&count=" + count);
			}
			else {
				url = new URL(ForumStaticValues.FORUM_TOP_MESSAGE_LIST + "fid="
						+ fid + "&begin=" + start + "&count=" + count + "&answer=1");
			}
			reader.parse(new InputSource(url.openStream()));
		} catch (MalformedURLException e) {
			return list;
		} catch (IOException e) {
			return list;
		} catch (SAXException e) {
			return list;
		}
		list = ((ForumMessageSaxHandler) handler).getMessage(fid);
		return list;
	}
}
