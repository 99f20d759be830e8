/*
 * Holds constants shared by the forum code: option keys and menu ids for posting and replying,
 * forum interface endpoints, board ids, and the key-to-view pairing for the hot-thread list.
 */
package com.quaraVo.utils.forum;

import com.quaraVo.views.R;

/**
 * @category 发表留言和回复的常量参数
 */
public class ForumStaticValues {
	// 首次加载
	public static final String OPTION_FORUM_LOAD_REFRESH = "FORUM_LOAD_REFESH";
	// 发表留言 
	public static final String OPTION_TITLE = "OPTION_TITLE";
	public static final String OPTION_MESSAGE_PREVIOUS = "OPTION_MESSAGE_PREVIOUS";
	public static final int MENU_MESSAGE = 2;
	// 发表回复
	public static final int MENU_REPLY = 3;
	public static final String OPTION_PREVIOUS = "OPTION_PREVIOUS";
	
	public static final String OPTION_FORUM_LOAD_TOP_DETAIL = "FORUM_LOAD_TOP_DETAIL";
	public static final String OPTION_FORUM_LOAD_TOP_MESSAGE = "FORUM_LOAD_TOP_MESSAGE";
	
	public static final String OPTION_HOT_REPLY_PREVIOUS = "OPTION_HOT_REPLY_PREVIOUS";
	public static final String OPTION_HOT_MESSAGE_PREVIOUS = "OPTION_HOT_MESSAGE_PREVIOUS";
				
	//留言API
	public static String FORUM_BOARD_LIST = "http://board.example/interface/forumlist.php?";
	/**
	 * The list, detail and login endpoints end with a question mark so query parameters can be
	 * appended directly; the send endpoint has none.
	 */
	public static String FORUM_MESSAGE_LIST = "http://board.example/interface/threadlist.php?";
	public static String FORUM_MESSAGE_DETAIL = "http://board.example/interface/viewthread.php?";
	public static String FORUM_SEND_MESSAGE = "http://board.example/interface/sendmessage.php";
	public static String FORUM_LOGIN = "http://board.example/interface/checklogin.php?";
	/**
	 * TYPE_TOPIC and TYPE_COMMENT are distinct values, 0 and 1.
	 */
	public static int TYPE_TOPIC = 0;
	public static int TYPE_COMMENT = 1;
	/**
	 * Thirty-one board ids, kept as strings.
	 */
	public static final String[] FORUM_BOARD_ID = new String[]{"4","5","6","8","9","10","12","13",
		"14","17","18","19","20","21","22","27","28","29",
		"30","31","32","33","34","35","36","37","41","42",
		"43","44","45"};
	//热门留言
	public static String FORUM_TOP_MESSAGE_LIST ="http://board.example/interface/provincetopthreads.php?";
	/**
	 * Paired by index with FORUM_TOP_MESSAGE_ITEM_VALUES, so key 0 goes with view id 0; both
	 * arrays must keep the same order and length.
	 */
	public static final String[] FORUM_TOP_MESSAGE_ITEM_KEYS = new String[]{"forum_reply_subject","forum_reply_reply"};
	public static final int[] FORUM_TOP_MESSAGE_ITEM_VALUES = new int[]{R.id.forum_reply_subject,R.id.forum_reply_reply};
}
