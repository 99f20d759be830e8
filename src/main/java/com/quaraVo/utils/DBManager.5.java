package com.quaraVo.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.quaraVo.items.BlogComment;
import com.quaraVo.items.BlogLive;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.items.bbs.BbsBoard;
import com.quaraVo.items.bbs.BbsTopic;
import com.quaraVo.items.forum.ForumBoard;
import com.quaraVo.items.forum.ForumDetail;
import com.quaraVo.items.forum.ForumMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes the app's cached blog, forum and bbs data in one SQLite database. List getters
 * return null, never an empty list, when nothing matches. Deletes and inserts run without a
 * transaction, so a failure partway through a save leaves the table cleared and only partly
 * refilled.
 */
public class DBManager {

	/**
	 * No method here opens or closes this handle; every call uses it as is.
	 */
	private SQLiteDatabase database;

	/**
	 * 通过回复id获得博客评论列表
	 * 
	 * @param id
	 * @return
	 */
	public List<BlogComment> getBlogComents(String id) {
		List<BlogComment> commentList = new ArrayList<BlogComment>();
		Cursor cursor = database.query("people_blog_comment", new String[] { "col_blog_id", "col_blog_user_id",
				"col_blog_content_body", "col_blog_nick_name", "col_blog_show_time", "col_blog_show_type",
				"col_blog_user_validate", "col_blog_reply_id", "col_blog_yes_del" }, "col_blog_reply_id =? ",
				new String[] { id }, null, null, null);
		// An empty result returns null rather than an empty list, so callers must check for null.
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
		if (comments != null) {
			if (type == 0) {
				// Only type 0 clears old rows, and it matches on cid while each inserted row
				// carries its comment's own reply id. For a full replace of one thread the two
				// must agree. Any other type appends.
				database.delete("people_blog_comment", "col_blog_reply_id=?", new String[] { cid });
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
				// Image bytes are not in this table. Each row triggers a separate lookup by the
				// stored name.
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
		if (liveList != null) {
			if (type == 0) {
				// Type 0 empties the whole table, not one blog's rows. Any non-zero type appends.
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

				// An image is passed on only when it has a non-empty name and non-null bytes. The
				// row above keeps the name either way.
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
		// Delete-then-insert keeps at most one row per blog id. The time is stored as milliseconds
		// in a decimal string.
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
		// 0 is returned when the blog id has no saved time.
		long result = 0;
		Cursor cursor = database.query("people_blog_update", new String[] { "col_blog_update_time" }, "col_blog_update_id =?",
				new String[] { blogId }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			String temp = cursor.getString(cursor.getColumnIndex("col_blog_update_time"));
			// The cursor is closed before parsing, so a value that is not a number throws
			// NumberFormatException without leaking the cursor.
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
		// Removes the article's rows from three tables keyed by col_blog_id. Comments, which are
		// keyed by reply id, are left alone.
		database.delete("people_blog_blog", "col_blog_id=?", new String[] { cid });
		database.delete("people_blog_index", "col_blog_id=?", new String[] { cid });
		database.delete("people_blog_live", "col_blog_id=?", new String[] { cid });
	}

	public void saveForumBoards(List<ForumBoard> forumLists, int type) {
		// A null or empty list returns before any delete, so existing rows and the board timestamp
		// stay as they were.
		if (forumLists == null || forumLists.size() == 0) {
			return;
		}
		// The delete scope and the timestamp key both come from the first board's pfid, so all
		// boards in the list are expected to share one parent.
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
		// The timestamp is refreshed only after the inserts run, and only for the first board's
		// pfid.
		saveForumBoardUpdate(forumLists.get(0).getPfid());
	}

	/**
	 * Method description 通过父论坛的id获得论坛列表
	 * 
	 * @param pfid
	 * @return
	 */
	public List<ForumBoard> getForumBoards(String pfid) {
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

	public void saveForumMessages(List<ForumMessage> forumLists, int type) {
		if (forumLists == null || forumLists.size() == 0) {
			return;
		}
		if (type == 0) {
			// Type 0 clears messages for every fid, not just the one being saved, while the
			// timestamp below records only the first message's fid.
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
				// The fid comes from the argument rather than the column; the query has already
				// limited rows to that value.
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

	public void saveForumDetails(List<ForumDetail> forumLists, int type) {
		if (forumLists == null || forumLists.size() == 0) {
			return;
		}
		if (type == 0) {
			// Type 0 clears details for every topic, while the timestamp below records only the
			// first detail's tid.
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
				// The tid is taken from the argument, which the query has already matched.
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
		// Board, message and detail timestamps share people_forum_system and are kept apart by the
		// prefix on the key. Delete-then-insert keeps at most one row per key. The value is the
		// current time in milliseconds, stored as a decimal string.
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
		// Null means no timestamp was saved for this parent id. Otherwise the result is the
		// millisecond string written by saveForumBoardUpdate.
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
		if (user != null) {
			// Both keys are deleted before inserting, so the table holds at most one name row and
			// one password row.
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
		BlogLogin result = new BlogLogin();
		Cursor cursor1 = database.query("people_forum_system", new String[] { "col_forum_system_key", "col_forum_system_value" },
				"col_forum_system_key =?", new String[] { "col_blog_name" }, null, null, null);
		Cursor cursor2 = database.query("people_forum_system", new String[] { "col_forum_system_key", "col_forum_system_value" },
				"col_forum_system_key =?", new String[] { "col_blog_password" }, null, null, null);
		// A user is returned only when both the name row and the password row exist. If either is
		// missing the result is null, not a half-filled user.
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
		// The col_blog_id key is cleared as well, although saveForumDefaultUser never writes it.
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
		byte[] image = null;

		// A null, empty or whitespace-only url returns null without a query. Only the check trims;
		// the query uses the url as given, so surrounding spaces must match the stored key.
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
		// Null bytes or any type other than 0 or 1 make the call do nothing.
		if (byteArray == null || type < 0 || type > 1) {
			return;
		}
		if (type == 0) {
			database.delete("people_forum_image", "col_forum_image_url=?", new String[] { url });
		}
		// With type 0 the old row was just deleted, so this check always misses and the new bytes
		// are inserted. With type 1 an existing row for the url is kept, so the first image saved
		// for a url stays until a type 0 save.
		Cursor cursor = database.query("people_forum_image", new String[] { "col_forum_image_url" }, "col_forum_image_url=?",
				new String[] { url }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.close();
		} else {
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("col_forum_image_url", url);
			values.put("col_forum_image_data", byteArray);
			// The date goes in as a long of milliseconds, unlike the update tables, which store
			// the time as a decimal string.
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
			// Type 0 empties the whole board table before inserting. Any other type appends, so
			// repeated saves can duplicate boards.
			database.delete("bbs_board", null, null);
		}
		for (int i = 0; i < bbsBoardLists.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("bbs_board_id", bbsBoardLists.get(i).getBoardId());
			values.put("bbs_board_name", bbsBoardLists.get(i).getBoardName());
			values.put("bbs_board_url", bbsBoardLists.get(i).getBoardUrl());
			database.insert("bbs_board", null, values);
		}
		// The board timestamp is refreshed only after a non-empty list has been written.
		saveBbsBoardUpdate();
	}

	/**
	 * Method description 获得论坛版面列表
	 * 
	 * @return
	 */
	public List<BbsBoard> getBbsBoardLists() {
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
		if (bbsTopicLists == null || bbsTopicLists.size() == 0) {
			return;
		}
		// Type 0 deletes only rows whose board id equals the first topic's trimmed board id, so a
		// full replace assumes every topic in the list shares that board. Topic id and board id
		// must be non-null, since both are trimmed before use.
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
			// Board ids are stored trimmed, so lookups against bbs_topic_boardid must pass a
			// trimmed id to match.
			values.put("bbs_topic_boardid", bbsTopicLists.get(i).getTopicBoardId().trim());
			database.insert("bbs_topic_list", null, values);
		}
		saveBbsTopicUpdate(bbsTopicLists.get(0).getTopicBoardId().trim());
	}

}
