/*
 * Names of the XML elements the forum SAX handlers compare with each reported local name; the
 * match uses String.equals, so each value must equal the response element name exactly, including
 * case.
 */
package com.quaraVo.utils.forum;

/**
 * @category 版面列表LIST解析路径
 *
 */
public class Nodes {
	
	public final static String FORUM_ROOT = "root";
	public final static String FORUM_DATA = "data";
	public final static String FORUM_NAME = "name";
	public final static String FORUM_FID = "fid";
	public final static String FORUM_ERROR_CODE = "errorCode";
	public final static String FORUM_RESUTL = "result";
	public final static String FORUM_REPLIED = "replied";
	public final static String FORUM_SUBJECT = "subject";
	public final static String FORUM_TID = "tid";
	public final static String FORUM_CONTENT = "content";
	public static final String FORUM_PID = "pid";
	public static final String FORUM_FIRST = "first";
	public static final String FORUM_IS_ANSWER = "isanswer";
	public static final String FORUM_AUTHOR = "author";
	public static final String FORUM_REPLYUNIT = "replyunit";
	public static final String FORUM_USEIP = "useip";
	public static final String FORUM_DATELINE = "dateline";
	/**
	 * The detail handler resets its image text each time this element starts.
	 */
	public static final String FORUM_ADDR = "addr";
}
