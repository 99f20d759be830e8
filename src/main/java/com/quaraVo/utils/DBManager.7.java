package com.quaraVo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaraVo.items.AlbumImage;
import com.quaraVo.items.Favorite;
import com.quaraVo.items.GalleryImages;
import com.quaraVo.items.WebNewsList;
import com.quaraVo.items.forum.ForumMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBManager {

    /**
     * All queries and writes go through this handle, so it must be open before any method here is
     * called.
     */
    private SQLiteDatabase database;

	/**
	 * Returns null, not an empty list, when the board has no cached hot messages, so callers must
	 * check for null. The fid comes from the argument, not from the row, since the query already
	 * filters on it.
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
	 * Reads cached images for one album id. Errors are logged and yield a partial or empty list,
	 * never null. The cursor is closed on every path.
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
	 * gallery_pic_list has no key, so inserting the same images again adds duplicate rows. Callers
	 * clear the table with deleteGalleryImage first if they want one copy.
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
	 * Removes every cached gallery image for all albums, not just one id.
	 */
	public void deleteGalleryImage(){
		database.delete("gallery_pic_list",null,null);
	}

	/**
	 * Fetches the album's photo list over the network and does not touch the database. The same
	 * "timgurl" field fills both the full image URL and the thumbnail. Every entry gets the album
	 * id passed in as its image id. Network or JSON errors are logged and give back whatever was
	 * parsed so far.
	 */
	public List<GalleryImages> getGalleryImages(String id){
		List<GalleryImages> imageses = new ArrayList<GalleryImages>();
		try{
			String url = StaticValues.getAlbumGalleryUrl()+id;
			String jsonString = HttpDownloadUtil.readTextFromUrl(url,"UTF-8");
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("photos");
			for(int i=0;i<jsonArray.length();i++){
				// Each element of "photos" is expected to be an object. Anything else throws a
				// ClassCastException, which the catch below absorbs and which ends the loop.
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
	 * Collects favorited news from both the focus table and the list table, joined only on the
	 * news id. Rows are keyed by news id in a HashMap, so a story in several channels or in both
	 * tables yields a single entry. The list-table row wins because it is put second. The
	 * favorite_time order from the SQL is lost when the map is turned into the list.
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
			// The first cursor is closed before the variable is reused. The finally block only
			// sees the second cursor.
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
		Set<Map.Entry<String, WebNewsList>> set = map.entrySet();
		Iterator<Map.Entry<String, WebNewsList>> it = set.iterator();
		while(it.hasNext()){
			Map.Entry<String, WebNewsList> entry = it.next();
			l.add(entry.getValue());
		}
		return l;
	}

	/**
	 * Joins on album_pic_id only, while album_pic_list is keyed by id and url together. One
	 * favorite can therefore produce several images. Each image's blob data is loaded into memory.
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
	 * Returns true whenever no exception is thrown. SQLiteDatabase.insert reports a failed insert
	 * by returning -1 rather than throwing, so true does not prove a row was written.
	 * favorite_time is stored as an int column.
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
	 * The arguments come as id, channel, type, but the selection lists type before channel.
	 * whereValue is ordered to match the selection, not the parameter list. Returns true even when
	 * nothing matched.
	 */
	public boolean delFavorite(String id, String cId,String type){
		boolean save = false;
		try{
			String where = "favorite_id=? and favorite_type=? and favorite_channel=?";
			// Order must follow the placeholders: id, type, channel.
			String[] whereValue = {id,type,cId};
			database.delete("favorite", where, whereValue);
			save = true;
		}catch(Exception e){
		}
		return save;
	}

	/**
	 * Parameters arrive as id, channel, type. The selection arguments below are reordered to id,
	 * type, channel to match the placeholders.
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

    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // The database file name and schema version 11 live here. Raising the version is what
            // triggers onUpgrade on devices that already have the database.
            super(context,"quaravo",null,11);
        }

        /**
         * Runs only when the database file does not exist yet. Tables are created without "if not
         * exists", so onUpgrade must drop every one of them before calling this again.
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

        	db.execSQL("create table web_system_value ( web_system_key text primary key, web_system_value text );");

        	db.execSQL("create table album_pic_list ( album_pic_id text ,album_pic_url text ,album_pic_data Blob, album_pic_txt text, album_pic_date text,primary key(album_pic_id,album_pic_url) );");

			db.execSQL("create table gallery_pic_list ( album_gallery_id text ,album_gallery_thumb text ,album_gallery_url text);");


			 db.execSQL("create table people_daily_news_channel ( people_daily_channel_day text, people_daily_channel_pagenum text, people_daily_channel_pagename text, people_daily_channel_image text, people_daily_channel_article_num text );");

			 db.execSQL("create table people_daily_news_detail ( people_daily_news_nsid text primary key, people_daily_news_title text, people_daily_news_author text, people_daily_news_content text, people_daily_news_nsdate text, people_daily_news_source text, people_daily_news_piccount text, people_daily_news_picname text, people_daily_news_picurl text, people_daily_news_pictxt text, people_daily_news_pagenum text, people_daily_news_pagename text, people_daily_news_pdflink text );");

			db.execSQL("create table people_daily_news_image_list ( people_daily_image_url text, people_daily_image_day text,people_daily_image_pagenum text, people_daily_image_pagename text, people_daily_image_pdflink text, people_daily_image_data Blob );");

			db.execSQL("create table people_daily_news_image_detail ( people_daily_image_url text, people_daily_image_day text,people_daily_image_pagenum text, people_daily_image_pagename text, people_daily_image_pdflink text, people_daily_image_data Blob );");

			 // The favorite table has no key, so saving the same id, type and channel twice stores
			 // two rows. isFavoriteExist only reports whether any such row is present.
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
         * Every version bump wipes the whole schema, favorites included, and rebuilds it through
         * onCreate, so no cached or user data survives an upgrade. A table added in onCreate must
         * also be dropped here, or onCreate fails on the second create of that table.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Android does not call onUpgrade for a lower version; by default a downgrade throws
            // instead. This check is only a guard for equal versions.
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

				db.execSQL("DROP TABLE IF EXISTS gallery_pic_list");
				db.execSQL("DROP TABLE IF EXISTS favorite");
                onCreate(db);
            }
        }
    }
}
