/*
 * Builds the request URLs for the forum client's board, topic, reply, login and posting calls by
 * joining fixed query strings with the given values.
 */
package com.quaraVo.utils.bbs;

public class BbsStaticValues {

	public static final String getBbsBoardUrl() 
	{// 获取版面列表
		String bbsBoardUrl = "http://search.newsportal.example/MobileClient/bbs/getBoardInfo.jsp?boardid=0";

		return bbsBoardUrl;
	}

	/**
	 * Values are concatenated without encoding, so callers must pass them already URL-encoded. A
	 * null argument becomes the text "null"; for example, a null boardId gives boardId=null.
	 */
	public static final String getBbsTopicUrl(String boardId, String pageNo,
			String pageSize) {// 获取帖子列表
		String bbsTopicUrl = "http://bbs1.newsportal.example/mobileclient/postList.jsp?boardId="
				+ boardId + "&pageNo=" + pageNo + "&pageSize=" + pageSize;

		return bbsTopicUrl;
	}

	/**
	 * Only boardid varies, while max=50 and the other parameters are fixed. getBbsHotReplyUrl
	 * builds the same query and differs only in posttype.
	 */
	public static final String getBbsHotTopicUrl(String boardId) {// 版面的热门点击
		String bbsTopicUrl = "http://search.newsportal.example/MobileClient/bbs/getHotPostList.jsp?boardid="
				+ boardId + "&max=50&posttype=HotClick&period=2";

		return bbsTopicUrl;
	}

	public static final String getBbsHotReplyUrl(String boardId) {// 版面的热门回复
		String bbsReplyUrl = "http://search.newsportal.example/MobileClient/bbs/getHotPostList.jsp?boardid="
				+ boardId + "&max=50&posttype=HotReply&period=2";

		return bbsReplyUrl;
	}

	public static final String getBbsTopicDetail(String topicId) {//帖子详情
		String bbsTopicUrl = "http://search.newsportal.example/MobileClient/bbs/getSinglePost.jsp?id="
				+ topicId;

		return bbsTopicUrl;
	}

	public static final String getBbsLogin(String userName, String password) {//用户登录
		String bbsLoginUrl = "http://t.newsportal.example/microblogv2/phonelogin.action?userName="
				+ userName + "&password=" + password;

		return bbsLoginUrl;
	}

	/**
	 * Page size is fixed at 20: topicId "123" and pageNo "2" give id=123&pageno=2&pagesize=20.
	 */
	public static final String getBbsReplyUrl(String topicId, String pageNo) {//回帖列表
		String replyUrl = "http://search.newsportal.example/MobileClient/bbs/getReplyList.jsp?id="
				+ topicId + "&pageno=" + pageNo + "&pagesize=" + 20;

		return replyUrl;
	}

	/**
	 * Title and content go into the query as given, so an unencoded & in either one ends that
	 * parameter early.
	 */
	public static final String getBbsPostUrl(String title, String username,
			String content, String boardid, String parentid) {//发帖
		String postUrl = "http://bbs.newsportal.example/mobileclient/postFormAction.jsp?title="
				+ title
				+ "&username="
				+ username
				+ "&content="
				+ content
				+ "&boardid="
				+ boardid + "&parentid=" + parentid;

		return postUrl;
	}
}
