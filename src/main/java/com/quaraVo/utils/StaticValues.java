/*
 * Holds the app's shared constants and stateless helpers, all as static members of StaticValues.
 * The constants are option and message keys, menu codes, and paired key and view-id arrays for
 * list rows. There are also builders for the news server's URLs. The helpers fetch bytes or text
 * over HTTP, inflate zlib-compressed responses, decode images, and check connectivity, refresh age
 * and app version. The list and detail fetchers each build a fresh SaxManager, so no state is
 * shared between calls.
 */
package com.quaraVo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.quaraVo.items.PeopleDailyNewsChannel;
import com.quaraVo.items.PeopleDailyNewsDetail;
import com.quaraVo.items.WebChannelList;
import com.quaraVo.items.WebNewsDetail;
import com.quaraVo.items.WebNewsList;
import com.quaraVo.views.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.zip.Inflater;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class StaticValues {
	public static final String OPTION_LOAD_IMAGE = "LOAD_IMAGE";

	public static final String OPTION_WEB_NEWS_ID = "WEB_NEWS_ID";
	public static final String OPTION_WEB_CHANNEL_ID = "WEB_CHANNEL_ID";
	
	public static final String OPTION_UPDATELISTIMAGE = "UPDATELISTIMAGE";
	public static final String OPTION_UPDATETOPIMAGE = "UPDATETOPIMAGE";
	public static final String GONE_TYPE = "GONE";
    public static final String VISIBLE_TYPE = "VISIBLE";
    public static final String OPTION_NEWS_PAGENAME = "NEWS_PAGENAME";
    
    //清除并刷新
    public static final int MENU_REFRESH = 0;
    //设置
    public static final int MENU_SET = 1;
    //帮助
    public static final int MENU_HELP = 2;
    //检查更新
    public static final int MENU_UPDATE = 3;
    //栏目选择
    public static final int MENU_COLUMN = 4;
    //返回
    public static final int MENU_EXIT = 5;
    
	//basic key values
	public static final String[] KEYS = new String[]{ 
		"null_text",
	};
	
	/**
	 * Parallel to KEYS: entry i of each array forms one pair, so both arrays must keep the same
	 * length and order. getListItems writes under the one key listed here.
	 */
	public static final int[] VALUES = new int[]{
		R.id.null_text,
	};
	
	public static final String[] WEB_NEWS_LIST_ITEM_KEYS = new String[]{ 
		"news_title1",
		"news_image",
		"news_desc",
		"news_time",
	};
	
	/**
	 * Pairs index by index with WEB_NEWS_LIST_ITEM_KEYS, four entries each; reordering one array
	 * without the other shifts every value into the wrong view.
	 */
	public static final int[] WEB_NEWS_LIST_ITEM_VALUES =  new int[]{
		R.id.web_news_list_title,
		R.id.web_news_list_image,
		R.id.web_news_list_desc,
		R.id.web_news_time,
	};
	
	public static final String[] WEB_CHANNEL_LIST_ITEM_KEYS = new String[]{ 
		"web_channel_list_name",
	};
	
	public static final int[] WEB_CHANNEL_LIST_ITEM_VALUES =  new int[]{
		R.id.web_channel_list_name,
	};
	
	
	public static final String[] PDN_CHANNEL_LIST_ITEM_KEYS = new String[]{ 
		"pdn_channel_list_image",
		"pdn_channel_list_date",
		"pdn_channel_list_pagenum",
		"pdn_channel_list_article_num",
		"pdn_channel_list_pagename"
	};
	
	/**
	 * Five ids matching the five PDN_CHANNEL_LIST_ITEM_KEYS in the same order.
	 */
	public static final int[] PDN_CHANNEL_LIST_ITEM_VALUES =  new int[]{
		R.id.pdn_page_list_item_image,
		R.id.pdn_page_list_item_date,
		R.id.pdn_page_list_item_pagenum,
		R.id.pdn_page_list_item_article_num,
		R.id.pdn_page_list_item_pagename,
	};

	public static final String[] PDN_NEWS_LIST_ITEM_KEYS = new String[]{ 
		"pdn_news_list_image",
		"pdn_news_list_title",
		"pdn_news_list_date",
		"pdn_news_list_source",
	};
	
	public static final int[] PDN_NEWS_LIST_ITEM_VALUES =  new int[]{
		R.id.pdn_news_list_image,
		R.id.pdn_news_list_title,
		R.id.pdn_news_list_date,
		R.id.pdn_news_list_source,
	};
	
	//album_image list
	public static final String[] ALBUM_IMAGE_LIST_ITEM_KEYS = new String[]{ 
		"album_image_item_image",
		"album_image_item_txt",
	};
	
	public static final int[] ALBUM_IMAGE_LIST_ITEM_VALUES =  new int[]{
		R.id.album_image_list_item_image,
		R.id.album_image_list_item_text,
	};
	
	/**
	 * Reuses the first two album keys and adds a checkbox entry, so it pairs with the three ids in
	 * FAV_IMAGE_LIST_ITEM_VALUES.
	 */
	public static final String[] FAV_IMAGE_LIST_ITEM_KEYS = new String[]{ 
		"album_image_item_image",
		"album_image_item_txt",
		"album_list_e_item_checkbox",
	};
	
	public static final int[] FAV_IMAGE_LIST_ITEM_VALUES =  new int[]{
		R.id.album_image_list_item_image,
		R.id.album_image_list_item_text,
		R.id.album_list_e_item_checkbox,
	};

	//channel list
	public static final String[] CHANNEL_LIST_ITEM_KEYS = new String[]{ 
		"channel_item",
	};
	
	//forum 
	public static final String[] FORUM_BOARD_ITEM_KEYS = new String[]{ 
		"forum_board_name",
	};
	
	public static final int[] FORUM_BOARD_ITEM_VALUES =  new int[]{
		R.id.forum_board_name,
	};
	
	public static final String[] FORUM_MESSAGE_ITEM_KEYS = new String[]{ 
		"forum_message_subject",
		"forum_message_reply",
		"forum_message_content",
	};
	
	public static final int[] FORUM_MESSAGE_ITEM_VALUES =  new int[]{
		R.id.forum_message_subject,
		R.id.forum_message_reply,
		R.id.forum_message_content,		
	};
	
	public static final String[] FORUM_DETAIL_ITEM_KEYS = new String[]{ 
		"forum_detail_subject",
		"forum_detail_user",
		"forum_detail_date",
		"forum_detail_content",
		"forum_detail_image",
	};
	
	/**
	 * Five ids matching the five FORUM_DETAIL_ITEM_KEYS in order; the image id comes last in both
	 * arrays.
	 */
	public static final int[] FORUM_DETAIL_ITEM_VALUES =  new int[]{
		R.id.forum_detail_subject,
		R.id.forum_detail_user,
		R.id.forum_detail_date,		
		R.id.forum_detail_content,
		R.id.forum_detail_image,
	};
	
	
	//bbs
	public static final String[] BBS_BOARD_ITEM_KEYS = new String[]{ 
		"bbs_board_name",
	};
	
	public static final int[] BBS_BOARD_ITEM_VALUES =  new int[]{
		R.id.bbs_board_name,
	};
	
	public static final String[] BBS_MESSAGE_ITEM_KEYS = new String[]{ 
		"bbs_message_title",
		"bbs_message_user",
		"bbs_message_time",
	};
	
	public static final int[] BBS_MESSAGE_ITEM_VALUES =  new int[]{
		R.id.bbs_message_title,
		R.id.bbs_message_user,
		R.id.bbs_message_time,	
	};
	
	public static final String[] BBS_DETAIL_ITEM_KEYS = new String[]{ 
		"bbs_detail_item_title",
		"bbs_detail_item_user",
		"bbs_detail_item_time",
	};
	
	public static final int[] BBS_DETAIL_ITEM_VALUES =  new int[]{
		R.id.bbs_detail_item_title,
		R.id.bbs_detail_item_user,
		R.id.bbs_detail_item_time,
	};

	//menu grid view
	public static final String[] MENU_ITEM_KEYS = new String[]{ 
		"menu_item_image",
		"menu_item_text",
	};
	
	public static final int[] MENU_ITEM_VALUES =  new int[]{
		R.id.menu_image,
		R.id.menu_text,
	};

	//webview
	public static final String VIEW_CHANNEL_MORE = "channel_more";
	public static final String VIEW_PREVIOUS = "previous";
	public static final String VIEW_WELCOME = "welcome";

	public static final String VIEW_WEB_CHANNEL_LIST = "web_channel_list";
	public static final String VIEW_WEB_NEWS_LIST = "web_news_list";
	public static final String VIEW_WEB_NEWS_DETAIL = "web_news_detail";
	public static final String VIEW_COLLECTION = "collection";
	
	public static final String VIEW_ALBUM_IMAGE_LIST = "album_image_list";
	//相机与相册
	public static final int START_CAMERA = 20113241;
	public static final int START_ALBUM = 20113242;
	
	/**
	 * 86,400,000 ms is 24 hours; isTimeOut uses it for the "channel_web_news" type.
	 */
	public static final long INTERVAL = 86400000;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes; isTimeOut uses it for the "album_image"
	 * type.
	 */
	public static final long ALBUM_INTERVAL = 30*60*1000; 
	public static final String COLUMN_NEWS_RANK = "score";

	/**
	 * The id is concatenated unencoded; pass it through formatURL first if it may hold characters
	 * outside a URL's safe set.
	 */
	public static String getWebNewsRefreshUrl(String id) {
		return "http://mobile.app.newsclient.example/xianshi_wapnews/publish_time.php?cid="+id;
	};
	
	public static String getWebNewsVersionCodeUrl() {
		return "http://mobile.app.newsclient.example/xianshi_wapnews/app_version2.php?v=app";
	};
	
	public static String getDownloadUrl() {
		return "http://mobile.app.newsclient.example/soft/newsclient2.apk";
	}
	
	/**
	 * The getid parameter is appended only for a non-null, non-empty getId. For example, id "5"
	 * with getId null gives "...&cid=5", and with getId "120" gives "...&cid=5&getid=120".
	 */
	public static String getWebNewsListUrl(String id, String getId) {
		String webNewsListUrl = "http://mobile.app.newsclient.example:81/news/news.php?action=channel&rt=xml&cid="+id;
		if (getId != null && !getId.equals("")) {
			webNewsListUrl += ("&getid=" + getId);
		}
		return webNewsListUrl;
	};
	
	public static String getWebNewsTopUrl(String id) {
		return "http://mobile.app.newsclient.example/xianshi_wapnews/list_top_android_20111025.php?cid="+id;
	};
	
	
	public static String getWebChannelListUrl() {
		return "http://mobile.app.newsclient.example:81/news/channel_android.xml";	
	}
	
	public static String getWebNewsDetailUrl(String id) {
		return "http://mobile.app.newsclient.example:81/news/news.php?action=content&rt=xml&nid="+id;
	}
	
	public static String getAlbumImageUpdateUrl() {
		return "http://mobile.app.newsclient.example/xianshi_wapnews/pic_publish_time.php";
	}
	
	public static String getAlbumImageListUrl() {
		return "http://mobile.app.newsclient.example:8080/Service/360picmobile.do?action=list&type=json";
	}
	public static String getAlbumGalleryUrl() {
		// Ends with "newsId=", so the caller must append the news id to get a usable URL.
		return "http://mobile.app.newsclient.example:8080/Service/360picmobile.do?action=content&type=json&newsId=";
	}
	
	public static String getPeopleDailyPageListUrl() {
		return "http://mobile.app.newsclient.example/xianshi_wapnews/daily_pagelist.php";
	}

	/**
	 * Date and page number go into the query raw, in the order day, then pid.
	 */
	public static String getPeopleDailyNewsListUrl(String date, String pagenum) {
		return "http://mobile.app.newsclient.example/xianshi_wapnews/daily_newslist.php?day="+date+"&pid="+pagenum;
	}

	public static String getPeopleDailyImageUrl() {
		return "http://mobile.app.newsclient.example/xianshi_wapnews/list_daily_list.php";
	}
	
	public static String getWapUrl() {
		return "http://wap.newsclient.example";
	};

	//single row holding only a text under the "null_text" key
	public static final ArrayList<HashMap<String, Object>> getListItems(String value) {
		// Always returns exactly one row, even when value is null, because HashMap accepts null
		// values.
		ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> mapItem = new HashMap<String, Object>();
		mapItem.put("null_text", value);
		listItems.add(mapItem);
		return listItems;
	}
	
	public static final String OPTION_BBS_LOGIN = "BBS_LOGIN";
	public static final String OPTION_BBS_LOAD_BOARD = "BBS_LOAD_BOARD";
	public static final String OPTION_BBS_LOAD_MESSAGE = "BBS_LOAD_MESSAGE";
	public static final String OPTION_BBS_LOAD_HOT_MESSAGE = "BBS_LOAD_HOT_MESSAGE";
	public static final String OPTION_BBS_LOAD_HOT_REPLY = "BBS_LOAD_HOT_REPLY";
	public static final String OPTION_BBS_SHOW_MESSAGE = "BBS_SHOW_MESSAGE";
	public static final String OPTION_BBS_LOAD_COMMENT = "BBS_LOAD_COMMENT";
	public static final String OPTION_BBS_POST_TYPE = "BBS_POST_TYPE";
	public static final String OPTION_BBS_BOARD_ID = "BBS_BOARD_ID";
	public static final String OPTION_BBS_MESSAGE_ID = "BBS_MESSAGE_ID";
	public static final String OPTION_BBS_DO_POST = "BBS_DO_POST";
	public static final String OPTION_BBS_POST_COMMENT = "BBS_POST_COMMENT";
	public static final String OPTION_BBS_POST_TOPIC = "BBS_POST_TOPIC";

	//inflate the data; if it is not compressed, read it as plain text
	public static StringReader getXML(byte[] _gz) {
		// Null input returns null rather than an empty reader, so callers must check before
		// reading.
		if (_gz == null)
			return null;
		try {
			Inflater decompressor = new Inflater();
			decompressor.setInput(_gz);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Each output chunk is four times the input size. For a 1,000-byte input, inflate
			// fills at most 4,000 bytes per pass, and the loop keeps going until the stream
			// finishes, so larger output is still collected.
			int length = _gz.length << 2;
			while (!decompressor.finished()) {
				byte[] buf = new byte[length];
				int count = decompressor.inflate(buf);
				// Without this break, truncated input or input that needs a preset dictionary
				// would make inflate return 0 forever. Breaking keeps whatever output was produced
				// so far.
				if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary()))
					break;
				if (count > 0)
					bos.write(buf, 0, count);
			}
			// Decodes with the platform default charset, unlike readUnCompressTextFromUrl, which
			// takes an explicit one.
			return new StringReader(new String(bos.toByteArray()));
		} catch (Exception e) {
			// Inflater throws DataFormatException when the bytes are not zlib data, so
			// uncompressed input falls through to here and is returned as plain text.
			return new StringReader(new String(_gz));
		}
	}

	
	//'return byte array
	public static byte[] getSource(URL url) {
		ByteArrayBuffer bt;
		int intc;
		BufferedInputStream bis = null;
		try {
			url.openConnection();
			InputStream ips = url.openStream();
			bis = new BufferedInputStream(ips);
			// The first byte is read before available() so the buffer is sized to what is already
			// buffered. ByteArrayBuffer grows as bytes are appended, so this size is only a
			// starting capacity.
			intc = bis.read();
			bt = new ByteArrayBuffer(bis.available());
			if (intc != -1)
				bt.append((byte) intc);
			while ((intc = bis.read()) != -1)
				bt.append((byte) intc);
		} catch (Exception e) {
			// Any failure yields an empty array, never null. Fed to getXML, an empty array makes
			// inflate return 0 with needsInput true, so the result is an empty reader.
			return new byte[] {};
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
		}
		return bt.toByteArray();
	}
	
	
	//URLEncoder.encode(url, "gbk")
	public static String formatURL(String paramString) {
		try {
			// Encodes in GBK form: a space becomes "+", and each non-ASCII character becomes its
			// GBK bytes as %XX escapes. Returns null only if the runtime lacks GBK.
			return URLEncoder.encode(paramString, "gbk");
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
		}
		return null;
	}
	
	public static String getCommentPostUrl() {
		return "http://mobile.app.newsclient.example:81/news/news.php?action=press";
	}
	
	
	/**
	 * The "{0}" and "{1}" placeholders stand for the news id and the comment id; the caller must
	 * substitute them before requesting.
	 */
	public static String getCommentListUrl() {
		return "http://mobile.app.newsclient.example:81/news/news.php?action=comment&rt=xml&nid=" +
				"{0}&cmtid={1}";
	}
	
	/**
	 * A null timestamp counts as timed out. The type picks the limit, and any other type never
	 * times out. last_update must be epoch milliseconds, or Long.parseLong throws. Example: an age
	 * of 2,000,000 ms is over the limit for "album_image" (1,800,000) but not for
	 * "channel_web_news" (86,400,000).
	 */
	public static boolean isTimeOut(String last_update, String type) {
		if(last_update == null)
			return true;
		if(type.equals("album_image") && new Date().getTime() - Long.parseLong(last_update) > ALBUM_INTERVAL )
			return true;
		if(type.equals("channel_web_news") && new Date().getTime() - Long.parseLong(last_update) > INTERVAL)
			return true;
		return false;
	};

	public static boolean testConntect(Activity act) {
		ConnectivityManager cm = (ConnectivityManager) act.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which is why the null check
		// comes before the state test.
		NetworkInfo networkinfo =cm.getActiveNetworkInfo();
		if (networkinfo != null 
				&& networkinfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the whole response body, or null on an I/O or protocol error.
	 * ClientProtocolException and MalformedURLException are both IOExceptions. An invalid URL
	 * string makes HttpGet throw IllegalArgumentException, which is not caught here.
	 */
	public static byte[] getImageBytes(String imageURL) {
        byte[] imageData = null ;
        HttpClient httpClient = null;
        InputStream is = null;
        try {
                HttpGet httpGet = new HttpGet(imageURL);

                httpClient = new DefaultHttpClient();
               
                HttpResponse httpResponse = httpClient.execute(httpGet);

                HttpEntity entity = httpResponse.getEntity();

                is = entity.getContent();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                int temp = -1;
                // Reads one byte per call; the body size is not checked, so the whole response is
                // held in memory.
                while ((temp = is.read()) != -1) {
                        baos.write(temp);
                }
                imageData = baos.toByteArray();
                baos.close();
                is.close();

        } catch (MalformedURLException e) {

        } catch (IOException e) {
        } finally {
                if (is != null) {
                        try {
                                is.close();
                        } catch (IOException e) {
                        }
                }
                if (httpClient != null) {
                        // Shutting down the connection manager releases the client's connections;
                        // a new client is built on each call, so nothing is reused.
                        httpClient.getConnectionManager().shutdown();
                }

        }

        return imageData;
	}



	/**
	 * Returns null for null input and also when the bytes are not a decodable image, since
	 * BitmapFactory.decodeStream returns null then.
	 */
	public static Bitmap getImage(byte[] imageBytes) {
        Bitmap b;
        if ( imageBytes == null) return null ;
        try {

        	ByteArrayInputStream fis = new ByteArrayInputStream(imageBytes);
            b = BitmapFactory.decodeStream(fis);
            fis.close();
        }catch (Exception e) {
                b = null ;

        }
        return b;
	}
	
	/**
	 * The empty list created first is discarded and replaced by the SaxManager result, so whatever
	 * that getter returns, null included, reaches the caller. The other fetchers below follow the
	 * same pattern with different constructor arguments.
	 */
	public static List<WebChannelList> getWebChannelLists() {
		List<WebChannelList> channelLists = new ArrayList<WebChannelList>();
		SaxManager base = new SaxManager(1);
		channelLists = base.getChannelLists();
		return channelLists;
	};
	
	public static List<WebNewsList> getWebNewsLists(String channelId, String getId) {
		List<WebNewsList> newsLists = new ArrayList<WebNewsList>();
		SaxManager base = new SaxManager(0);
		newsLists = base.getNewsLists(channelId, getId);
		return newsLists;
	};
	
	/**
	 * The same replace-the-placeholder pattern as the list fetchers. channelId and newsId are
	 * handed to SaxManager unchanged.
	 */
	public static WebNewsDetail getWebNewsDetail(String channelId, String newsId) {
		WebNewsDetail newsDetail = new WebNewsDetail();
		SaxManager base = new SaxManager(2);
		newsDetail = base.getNewsDetail(channelId, newsId);
		return newsDetail;
	};

	public static List<WebNewsList> getWebNewsTop(String channelId) {
		List<WebNewsList> newsLists = new ArrayList<WebNewsList>();
		SaxManager base = new SaxManager(3);
		newsLists = base.getWebNewsTop(channelId);
		return newsLists;
	}
	

	public static List<PeopleDailyNewsChannel> getNewsChannelLists() {
		List<PeopleDailyNewsChannel> channelLists = new ArrayList<PeopleDailyNewsChannel>();
		SaxManager base = new SaxManager(6);
		channelLists = base.getPDNNewsChannelLists();
		return channelLists;
	}

	public static List<PeopleDailyNewsDetail> getNewsLists(String date, String pagenum) {
		List<PeopleDailyNewsDetail> newsLists = new ArrayList<PeopleDailyNewsDetail>();
		SaxManager base = new SaxManager(5);
		newsLists = base.getPDNDetailLists(date, pagenum);
		return newsLists;
	}
	/**
	 * Both arguments are decimal strings. getOption is the last time in epoch milliseconds, and
	 * interval is a length in milliseconds, e.g. "86400000" for a day. Null or empty getOption
	 * means out of time. A non-numeric value throws NumberFormatException.
	 */
	public static boolean isOutOfTime(String getOption, String interval) {
		if(getOption ==null || getOption.equals("")) {
			return true;
		}
		long last_time = Long.parseLong(getOption);
		long now_time = new Date().getTime();
		return (now_time - last_time) > Long.parseLong(interval);
	}

	//comma separated version info from the server, null on failure
	public static String[] getUpdateVersionCode() {
		String[] versionInfo = null;
		String msg;
		BufferedInputStream bis = null;
		try {
			URL url = new URL(getWebNewsVersionCodeUrl());
			URLConnection con = url.openConnection();
			// Connect and read time out after 2,000 ms each, so a slow server yields null instead
			// of blocking the caller.
			con.setConnectTimeout(2000);
			con.setReadTimeout(2000);
			InputStream ips = con.getInputStream();
			bis = new BufferedInputStream(ips);
			int intc = bis.read();
			ByteArrayBuffer baf = new ByteArrayBuffer(bis.available());
			if (intc != -1)
				baf.append((byte) intc);
			while ((intc = bis.read()) != -1)
				baf.append((byte) intc);
			msg = EncodingUtils.getString(baf.toByteArray(), "UTF-8");
			bis.close();
		} catch (Exception e) {
			// Any failure, including a timeout, returns null. Reaching the code after the finally
			// block therefore guarantees msg was assigned.
			return versionInfo;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
		}
		if (msg != null && !"".equals(msg)) {
			// The body is split on commas, e.g. "12,abc" gives {"12", "abc"}. An empty body leaves
			// the result null.
			versionInfo = msg.split(",");
		}
		return versionInfo;
	}

	public static boolean isUpdateVersion(String updateCode, Activity act) {
		// Looks up this app among the installed packages by the name in R.string.app_packname. If
		// no package matches, versionCode stays 0, so any positive update code reports an update.
		List<PackageInfo> list = act.getPackageManager().getInstalledPackages(0);
		int versionCode = 0;
		for (int i = 0; i < list.size(); i++) {
			PackageInfo packageInfo = list.get(i);
			if (packageInfo.packageName.equals(act.getString(R.string.app_packname))) {
				versionCode = packageInfo.versionCode;
				break;
			}
		}
		try {
			// Example: installed 12 and updateCode " 13 " trims to 13, so the result is true. A
			// null updateCode throws NullPointerException here, which the catch below does not
			// handle.
			return versionCode < Integer.parseInt(updateCode.trim());
		} catch (NumberFormatException e) {
			// For non-numeric codes, the fallback compares strings character by character. For
			// example, "9" against "10a" gives a positive result, so no update is reported even
			// though 10 is larger.
			return String.valueOf(versionCode).compareTo(updateCode) < 0;
		}
	}

	//3: 480x800, 2: 360x640, 1: 320x480, 0: other
	public static int getScreenMetrics(Context c) {
		int type = 0;
		DisplayMetrics metrics = c.getApplicationContext().getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Only exact width and height pairs match. A display reporting 800x480 (landscape) falls
		// through to type 0.
		if (width == 480 && height == 800) {
			type = 3;
		} else if (width == 360 && height == 640) {
			type = 2;
		} else if (width == 320 && height == 480) {
			type = 1;
		}
		return type;
	}

	public static boolean isStrBlank(String str) {
		// Whitespace-only strings such as " " are not treated as blank.
		return str == null || "".equals(str);
	}

	public static int dip2Px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 11 dp gives
		// 16.5 + 0.5 = 17.0, so 17 px.
		return (int) (dpValue * scale + 0.5f);
	}

	//read compressed data from url and inflate it, "" on failure
	public static String readUnCompressTextFromUrl(String httpUrl, String charset) {
		// Returned on every failure path. A null stream from getHttpInputStream raises
		// NullPointerException on read, which is caught and also ends here.
		String s = "";
		InputStream ins = null;
		Inflater decompressor = null;
		try {
			ins = getHttpInputStream(httpUrl);
			// The whole body is buffered before inflating because Inflater is given a single input
			// array.
			ByteArrayBuffer byteArrBuffer = new ByteArrayBuffer(0);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = ins.read(buffer)) != -1) {
				byteArrBuffer.append(buffer, 0, len);
			}
			byte[] data = byteArrBuffer.toByteArray();
			decompressor = new Inflater();
			decompressor.setInput(data);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			len = data.length << 2;
			while (!decompressor.finished()) {
				byte[] buf = new byte[len];
				int count = decompressor.inflate(buf);
				if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary()))
					break;
				if (count > 0)
					bos.write(buf, 0, count);
			}
			// Decoded with the caller's charset; an unsupported charset name throws and yields "".
			return new String(bos.toByteArray(), charset);
		} catch (Exception e) {
		} finally {
			// end() frees the inflater's native memory on both success and failure.
			if (decompressor != null)
				decompressor.end();
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
				}
			}
		}
		return s;
	}

	private static InputStream getHttpInputStream(String httpUrl) {
		// Returns null for a malformed URL or a failed connection, so every caller must check for
		// null.
		InputStream ins = null;
		try {
			URL url = new URL(httpUrl);
			ins = url.openStream();
		} catch (Exception e) {
		}
		return ins;
	}

	public static String readTextFromUrl(String httpUrl, String charset) {
		BufferedReader br = null;
		StringBuilder content = new StringBuilder();
		try {
			InputStream ins = getHttpInputStream(httpUrl);
			if (ins != null) {
				// readLine drops line terminators, so lines are joined with nothing between them:
				// "a\nb" comes back as "ab".
				br = new BufferedReader(new InputStreamReader(ins, charset));
				String line;
				while ((line = br.readLine()) != null) {
					content.append(line);
				}
			}
		} catch (Exception e) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		// A null stream gives "", and a failure partway through returns the text read before it.
		return content.toString();
	}

	public static final String OPTION_PDN_NEWS_DATE = "NEWS_DATE";
	public static final String OPTION_PDN_NEWS_ID = "PDN_NEWS_ID";
	public static final String OPTION_PDN_NEWS_PAGENUM = "PDN_NEWS_PAGENUM";
	
	public static final String OPTION_LOAD_PDN_NEWS_LIST = "LOAD_PDN_NEWS_LIST";
	public static final String OPTION_LOAD_PDN_DETAIL_IMAGE = "LOAD_PDN_DETAIL_IMAGE";
	
	/**
	 * These values differ in case from OPTION_ERROR and the other option strings; String.equals
	 * comparisons against them are case-sensitive.
	 */
	public static final String OPTION_FAIL = "fail";
	public static final String OPTION_SUCCESS = "success";
	public static final String OPTION_ERROR = "ERROR";
	

	
	public static final String OPTION_CHECK_UPDATE = "CHECK_UPDATE";
	public static final String OPTION_LOGINWINDOW = "LOGINWINDOW";
	
	public static final String OPTION_UPDATE = "UPDATE";
	public static final String OPTION_CHOICE = "OPTION_CHOICE";
	
	public static final String OPTION_DISMISS = "DISMISS";

	public static final String OPTION_LOAD_WEB_NEWS_LIST = "LOAD_NEWS_LIST";
	public static final String OPTION_LOAD_WEB_NEWS_DETAIL = "LOAD_NEWS_DETAIL";
	public static final String OPTION_LOAD_WEB_CHANNEL_LIST = "LOAD_WEB_CHANNEL_LIST";
	public static final String OPTION_LOAD_WEB_IMAGE = "LOAD_WEB_IMAGE";
	public static final String OPTION_LOAD_WEB_NEWS = "LOAD_WEB_NEWS";
	
	public static final String OPTION_LOAD_PDN_NEWS_IMAGE = "LOAD_PDN_NEWS_IMAGE";
	public static final String OPTION_LOAD_PDN_NEWS_RANK = "LOAD_PDN_NEWS_RANK";

	

	
	public static final String OPTION_LOAD_ALBUM_IMAGE_LIST = "LOAD_ALBUM_IMAGE_LIST";
	
	
	public static final String OPTION_KEY = "KEY";
	
	public static final String OPTION_SDCARD = "SDCARD";
	public static final String OPTION_SDCARDPATH = "SDCARDPATH";
	
	/**
	 * Case-sensitive "YES"/"NO" flags; a stored value in another case will not equal either
	 * constant.
	 */
	public static final String YES = "YES";
	public static final String NO = "NO";

	public static final String OPTION_ERROR_NETWORK = "ERROR_NETWORK";
	
	public static final String OPTION_SHOWCHANNEL = "SHOWCHANNEL";
	public static final String OPTION_SHOW = "SHOW";
	public static final String OPTION_OK = "OK";

	
	
	//bbs service
	public static final String OPTION_FORUM_LOAD_BOARD = "FORUM_LOAD_BOARD";
	public static final String OPTION_FORUM_LOAD_MESSAGE = "FORUM_LOAD_MESSAGE";
	public static final String OPTION_FORUM_LOAD_MORE_MESSAGE = "FORUM_LOAD_MORE_MESSAGE";

	public static final String OPTION_FORUM_POST_TYPE = "FORUM_POST_TYPE";
	
	public static final String OPTION_FORUM_DO_POST = "FORUM_DO_POST";
	
	public static final String OPTION_FORUM_LOAD_DETAIL = "FORUM_LOAD_DETAIL";
	public static final String OPTION_FORUM_POST_NEW_TOPIC = "FORUM_POST_NEW_TOPIC";
	public static final String OPTION_FORUM_POST_COMMENT = "FORUM_POST_COMMENT";
	public static final String OPTION_FORUM_SHOW_IMAGE = "FORUM_SHOW_IMAGE";
	public static final String OPTION_FORUM_FID = "FORUM_FID";
	public static final String OPTION_FORUM_TID = "FORUM_TID";

	public static final String OPTION_FORUM_LOGIN = "FORUM_LOGIN";
	
	public static final String OPTION_LOAD_PDN_CHANNEL_LIST = "LOAD_PDN_CHANNEL_LIST";
	
	// 投票
	public static final String OPTION_PDN_DETAIL_RANK_TYPE = "RANK_TYPE";
	public static final String OPTION_PDN_DETAIL_RANK_PEOPLENUM = "PEOPLENUM";
	public static final String OPTION_PDN_DETAIL_RANK_AVERAGESCORE = "AVERAGESCORE";
	public static final String OPTION_PDN_DETAIL_RANK_SHOW = "RANK_SHOW";

	public static final String OPTION_PDN_DETAIL_IMAGE_NUM = "DETAIL_IMAGE_NUM";
	
	//相互传递的判别字段
	public static final String COMMENT_NEWS_ID = "comment.news.id";
	
	
	//webview loginActivity from
	public static final String INTENT_WY_LOGIN_FROM = "wy.login.from";
	public static final int INTENT_TIME = 100;
	
	//wangyi
	public static final String WY_ACCESS_TOKEN = "wy.access.token";
	//sina
	public static final String SINA_ACCESS_TOKEN = "sina.access.token.expert";
	/**
	 * A SimpleDateFormat pattern with minute precision and a 24-hour clock, e.g. "2000-01-31
	 * 14:05".
	 */
	public static final String SINA_EXPIRE_DATE_FORMAT = "yyyy-MM-dd HH:mm";
	
	public static final String INTENT_SHARE_CONTENT = "intent.share.content";
	public static final String INTENT_SHARE_PIC = "intent.share.pic";
	
	
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	
	//新闻正文字号：当前、最小、最大
	public static final String NEWS_CONTENT_TX_SIZE = "news.content.tx.size";
	/**
	 * Key names for the minimum and maximum text size, next to NEWS_CONTENT_TX_SIZE; all three
	 * strings are distinct.
	 */
	public static final String NEWS_CONTENT_TX_SIZE_MIN = "news.content.tx.size.min";
	public static final String NEWS_CONTENT_TX_SIZE_MAX = "news.content.tx.size.max";
	
}
