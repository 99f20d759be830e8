/*
 * Holds shared constants and helpers for the blog client: string flags, list-adapter keys, intent
 * and bundle keys, paging sizes, and static builders for the request URLs used to log in, load
 * timelines, comments and users, search, post, delete and follow. The builders only join a fixed
 * endpoint and query parameters by string concatenation, so values go in exactly as passed;
 * callers can run text through formatURL first to percent-encode it. getImage downloads a response
 * body into a byte array, and getListItems builds a one-row list keyed to match KEYS.
 */
package com.quaraVo.utils.blog;

import com.quaraVo.views.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class BlogStaticValues {
	
	/**
	 * Boolean strings
	 */
	public static final String FALSE = "false";
	public static final String TRUE = "true";
	
	/**
	 * For ListView
	 */
	public static final String[] KEYS = new String[] {
		"null_text"
	};
	/**
	 * Parallel to KEYS: KEYS[i] names a map key and VALUES[i] the view id that shows it, so both
	 * arrays must keep the same length and order.
	 */
	public static final int[] VALUES = new int[] {
		R.id.null_text
	};
	
	/**
	 * HashMap Keys of main Article
	 */
	public static final String[] ARTICLE_KEYS = new String[] {
		"image","name","content","time","source","contentImage"
	};
	
	/**
	 * HashMap Keys of Corresponding Comment
	 */
	public static final String[] COMMENT_KEYS = new String[] {
		"content","name","source","time"
	};
	
	/**
	 * HashMap Keys of User Info
	 */
	public static final String[] USER_KEYS = new String[] {
		"image","name","from","follow"
	};
	
	/**
	 * Intent helper
	 */
	public static final String SUCCESS = "success";
	public static final String INTENT_USER_LIST_TYPE = "userListType";
	public static final String INTENT_USER_ID = "contentId";
	public static final String INTENT_CONTENT_ID = "contentId";
	public static final String INTENT_DEFAULT_USER = "defaultUser";
	public static final String INTENT_USER_FOCUS = "userFocus";
	public static final String INTENT_USER_FOLLOW = "userFollow";
	
	/**
	 * Bundle helper
	 */
	public static final String OPTION_KEY = "optionKey";
	public static final String OPTION_MORE = "more";
	public static final String OPTION_REFRESH = "refresh";
	public static final String OPTION_LOGIN = "login";
	public static final String OPTION_POST = "post";
	public static final String OPTION_DELETE = "delete";
	public static final String OPTION_SEARCH = "search";
	public static final String OPTION_IMAGE = "image";
	public static final String OPTION_FOCUS = "focus";
	public static final String OPTION_SHOW_COMMENT = "showComment";
	public static final String OPTION_FETCH_DEFAULT_USER_FROM_DB = "fetchDefaultUserFromDB";
	public static final String OPTION_SHOW_LIVE = "showLive";
	
	
	/**
	 * Update helper
	 */
	public static final String UPDATE_ID_MY = "updateIdMy";
	public static final String UPDATE_ID_LIVE = "updateIdLive";
	public static final String UPDATE_ID_REFRESH = "updateIdRefresh";
	public static final String UPDATE_ID_REFRESH_FROM_WEB = "updateIdRefreshFromWeb";
	
	/**
	 * Camera and album request codes
	 */
	public static final int START_CAMERA = 20113241;
	/**
	 * The two request codes must stay distinct so that a returned result can be matched to the
	 * request that started it.
	 */
	public static final int START_ALBUM = 20113242;
	
	/**
	 * Search
	 */
	public static final String myFocusOn = "1";
	public static final String notMyFocusOn = "0"; 
	
	/**
	 * Request
	 */
	public static final int start = 0;
	public static final int num = 20;
	public static final int more = 10;
	
	/**
	 * Request interval
	 */
	public static final int interval = 3000;
	
	/**
	 * User info values
	 */
	public static final String male = "男";
	public static final String female = "女";
	/**
	 * FAIL is also the value BlogLoginSaxHandler.login returns when the result is anything other
	 * than success.
	 */
	public static final String FAIL = "fail";
	
	// Get ListItems
	public static final ArrayList<HashMap<String,Object>> getListItems(String value) {
		// Returns a one-element list whose single map binds "null_text", the only entry in KEYS,
		// to value; getListItems("No data") gives [{null_text=No data}].
		ArrayList<HashMap<String,Object>> listItems = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> mapItem = new HashMap<String,Object>();
		mapItem.put("null_text", value);
		listItems.add(mapItem);
		return listItems;
	}
	
	// User Login URL
	public static String getLoginURL(String userId,String password) {
		// userId and password are inserted unencoded, so they must already be valid in a query
		// string, for example after formatURL.
		String url = "http://t.people.com.cn/phonelogin.action?" +
				"userName=" +
				userId +
				"&password=" +
				password;
				
		return url;
	}
	
	// Get general data from index page
	public static String getIndexPageURL(String myUId,int start,int num) {
		// getIndexPageURL("7", 0, 20) ends with "?myuid=7&start=0&num=20".
		String url = "http://t.people.com.cn/phoneuserindex.action?" +
				"myuid=" +
				myUId +
				"&start=" +
				start +
				"&num=" +
				num;
		return url;
	}
	
	// To fetch user's home page Info
	public static String getHomePage(String queryUId,String myUId,int srart,int num) {
		String url = "http://t.people.com.cn/phoneuserhome.action?" +
				"queryuid=" +
				queryUId +
				"&myuid=" +
				myUId +
				"&start=" + srart +
				"&num=" +
				num;
		return url;
	}
	
	public static String getCommentURL(String uid,String cid,int start,int num) {
		// start and num page through the comments of content cid.
		String url = "http://t.people.com.cn/phonecomment.action?" +
				"myuid="+uid +
				"&contentid=" + cid +
				"&start=" + start +
				"&num=" + num;
		return url;
	}
	
	public static String getLiveURL(int start,int num) {
		// The only builder without a user id; it pages through the live list by start and num
		// alone.
		String url = "http://t.people.com.cn/phonelive.action?" +
				"start=" + start +
				"&num=" + num;
		return url;
	}
	
	public static String getUserFocusURL(String uid,String mid,int start,int num) {
		String url = "http://t.people.com.cn/phonefoucson.action?" +
				"userId=" + uid +
				"&myUserId=" + mid +
				"&start=" + start +
				"&num=" + num;
		return url;
	}
	
	public static String getUserFollowURL(String uid,String mid,int start,int num) {
		String url = "http://t.people.com.cn/phonefollow.action?" +
				"userId=" + uid +
				"&myUserId=" + mid +
				"&start=" + start +
				"&num=" + num;
		return url;
	}
	
	public static String getSearchURL(String input,String mid,int start,int num) {
		// input goes in raw, so search text containing spaces or non-ASCII characters needs
		// formatURL first to form a valid query.
		String url = "http://t.people.com.cn/phonesearch.action?" +
				"searchinput=" +
				input +
				"&myuid=" +
				mid +
				"&start=" +
				start +
				"&num=" +
				num;
		return url;
	}
	
	public static String getContentURL(String cid,String mid) {
		// Builds the same URL as getSingleArticle, but takes the content id first, whereas
		// getSingleArticle takes the viewer id first.
		String url = "http://t.people.com.cn/phonesingle.action?" +
				"contentid=" +
				cid +
				"&myuid=" +
				mid;
		return url;
	}
	
	public static String getUserInfoURL(String uid,String mid) {
		String url = "http://t.people.com.cn/phoneuserinfo.action?" +
				"queryuid=" +
				uid +
				"&myuid=" +
				mid;
		return url;
	}
	
	public static String getPostCommentURL(String comment,String userName,String password,String cid) {
		// The comment text and the credentials are concatenated unencoded, as in every builder
		// here.
		String url = "http://t.people.com.cn/phonepublishC.action?" +
				"comment=" +
				comment +
				"&userName=" +
				userName +
				"&password=" +
				password +
				"&contentId=" +
				cid;
		return url;
	}
	
	public static String getPostBlogURL(String message,String userName,String password) {
		String url = "http://t.people.com.cn/phonepublishMB.action?" +
				"message=" +
				message +
				"&userName=" +
				userName +
				"&password=" +
				password;
		return url;
	}
	
	public static String getPostBlogAndImageURL(String message,String userName,String password) {
		// Takes the same parameters as getPostBlogURL; only the endpoint path differs.
		String url = "http://t.people.com.cn/phonepublishMBpro.action?" +
				"message=" +
				message +
				"&userName=" +
				userName +
				"&password=" +
				password;
		return url;
	}
	
	public static String getDeleteBlogURL(String cid,String userName,String password) {
		String url = "http://t.people.com.cn/phonedelMB.action?" +
				"contentId=" +
				cid +
				"&userName=" +
				userName +
				"&password=" +
				password;
		return url;				
	}
	
	public static String getDeleteCommentURL(String cid,String userName,String password,String commentId) {
		// The only delete builder that needs both the content id and the comment id.
		String url = "http://t.people.com.cn/phonedelC.action?" +
				"contentId=" + cid +
				"&userName=" +
				userName +
				"&password=" +
				password +
				"&commentId=" +
				commentId;
		return url;
	}
	
	public static String getAddFocusOnURL(String userName,String password,String followUserId) {
		String url = "http://t.people.com.cn/phoneaddfoucson.action?" +
				"userName=" +
				userName +
				"&password=" +
				password +
				"&followUserId=" +
				followUserId;
		return url;
	}
	
	public static String getDelFocusOnURL(String userName,String password,String followUserId) {
		String url = "http://t.people.com.cn/phonedelfoucson.action?" +
				"userName=" +
				userName +
				"&password=" +
				password +
				"&followUserId=" +
				followUserId;
		return url;
	}
	
	
	public static String getSingleArticle(String myId,String cId) {
		// The arguments come in the order (myId, cId), while the URL lists contentid first.
		String url = "http://t.people.com.cn/phonesingle.action?" +
				"contentid=" +
				cId +
				"&myuid=" +
				myId;
		return url;
	}
	
	public static String getRegisterURL(String name,String password,String nickName) {
		// As with the other builders, the registration values, nickName included, are placed in
		// the query unencoded.
		String url = "http://t.people.com.cn/phonereg.action?" +
				"userName=" +
				name +
				"&password=" +
				password +
				"&nickName=" +
				nickName;
		return url;
	}
	
	// get image by url
	public static byte[] getImage(String url) {
		// Stays null and is returned when the URL is malformed or any read fails, so callers must
		// treat null as no image.
		byte[] bs = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL imageURL = new URL(url);
			conn = (HttpURLConnection) imageURL.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int ch = 0;
			// Copies the body one byte at a time until read returns -1; an empty body yields a
			// zero-length array rather than null.
			while (true) {
				ch = is.read();
				if (ch == -1) {
					break;
				}
				baos.write(ch);
			}
			byte[] imageData = baos.toByteArray();
			baos.close();
			is.close();
			return imageData;
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} finally {
			// Runs on both success and failure, so the stream is closed and the connection
			// released even after the return inside try.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bs;
	}
		
	public static String getFomatedTime(String time) {
		// Returns its argument unchanged, so times are shown exactly as passed in.
		return time;
	}
	
	/**
	 * Helper to encode text
	 */
	public static String formatURL(String url) {
		String result = null;
		try {
			// Percent-encodes with the GBK charset, so a space becomes "+" and each CJK character,
			// such as male, becomes two %XX byte escapes; if GBK is unsupported, result stays
			// null.
			result = URLEncoder.encode(url,"gbk");
		} catch (UnsupportedEncodingException e) {
			
		}
		return result;
	}
}
