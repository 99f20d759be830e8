package com.quaraVo.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaraVo.items.AlbumImage;
import com.quaraVo.items.BlogArticle;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.items.BlogUser;
import com.quaraVo.items.Image;
import com.quaraVo.items.PDNImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Each getter returns null rather than an empty list or object when no row matches, so callers
 * must check for null. Every method goes through the database field, which must hold an open
 * database.
 */
public class DBManager {
	private SQLiteDatabase database;

	/**
	 * Type 0 replaces the whole album table with the list. Type 1 appends, skipping entries
	 * already stored. Returns -1 for a null list or a type other than 0 or 1, otherwise 0.
	 */
	public  long saveAlbumImages(List<AlbumImage> albumImages,int type)
	{
		Cursor cursor;
		if(albumImages == null || type < 0 || type>1)
			return -1;
		
		if(type == 0){
			database.delete("album_pic_list", null, null);
		}
		
		for(int i=0;i<albumImages.size();i++){
			AlbumImage image = albumImages.get(i);
			// An entry counts as a duplicate only when both id and url match. A new url under an
			// existing id is still inserted.
			cursor = database.query("album_pic_list", new String[]{"album_pic_id"}, "album_pic_id=? and album_pic_url=?",
					new String[]{image.getImageId(),image.getImageUrl()}, null, null, null);
			if(cursor.getCount()>0){
				cursor.close();
				continue;
			}
			
			ContentValues imgValues = new ContentValues();
			imgValues.put("album_pic_id", image.getImageId());
			imgValues.put("album_pic_url",image.getImageUrl());
			imgValues.put("album_pic_data", image.getImageData());
			imgValues.put("album_pic_txt", image.getImageTxt());
			imgValues.put("album_pic_date", image.getImageDate());
			 database.insert("album_pic_list", null, imgValues);
			 cursor.close();
		}
		
		return 0;
	}
	
	/**
	 * Type 0 deletes the matching row first so the new data replaces it. Type 1 keeps an existing
	 * row untouched. Returns -1 for a null image or a type outside 0..1, otherwise 0.
	 */
	public  long saveImage(Image image,int type,String flag)
	{
		String tableName;
		Cursor cursor;
		if(image == null || type < 0 || type>1)
			return -1;
		
		if(image instanceof AlbumImage){
			AlbumImage albumImage = (AlbumImage)image;
			if(type == 0)
				database.delete("album_pic_list", "album_pic_url=?", new String[]{albumImage.getImageUrl()});
			
			// Album images are matched by url alone here, while saveAlbumImages matches id and url
			// together.
			cursor = database.query("album_pic_list", new String[]{"album_pic_url"}, "album_pic_url=?",
					new String[]{albumImage.getImageUrl()}, null, null, null);
			if(cursor.getCount()>0){
				cursor.close();
				return 0;
			}
			
			ContentValues values = new ContentValues();
			values.put("album_pic_url",albumImage.getImageUrl());
			values.put("album_pic_data", albumImage.getImageData());
			values.put("album_pic_txt", albumImage.getImageTxt());
			values.put("album_pic_date", albumImage.getImageDate());
			database.insert("album_pic_list",null, values);
		} else if (image instanceof PDNImage) {
			PDNImage pdnImage = (PDNImage) image;
			// Any flag other than "pdndetail_image", null excepted, selects the list table, so a
			// mistyped flag writes silently to the list table. A null flag throws here, but only
			// for PDN images.
			if (flag.equals("pdndetail_image"))
				tableName = "people_daily_news_image_detail";
			else
				tableName = "people_daily_news_image_list";
			// The type argument has no effect on PDN images. A row with the same url and page
			// number is always kept, and the new data is dropped.
			cursor = database.query(tableName, new String[] { "people_daily_image_url" },
					"people_daily_image_url=? and people_daily_image_pagenum=?",
					new String[] { pdnImage.getImageUrl(), pdnImage.getImagePageNum() }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.close();
				return 0;
			}
			ContentValues values = new ContentValues();
			values.put("people_daily_image_url", pdnImage.getImageUrl());
			values.put("people_daily_image_day", pdnImage.getImageDate());
			values.put("people_daily_image_pagenum", pdnImage.getImagePageNum());
			values.put("people_daily_image_pagename", pdnImage.getImagePageName());
			values.put("people_daily_image_pdflink", pdnImage.getImagePdfLink());
			values.put("people_daily_image_data", pdnImage.getImageData());
			database.insert(tableName, null, values);
		} else {
			// Web images are keyed by url plus channel, so the same url may be cached once per
			// channel.
			if(type == 0)
				database.delete("web_image","web_image_url=? and web_image_channel=?",
					new String[]{image.getImageUrl(),image.getImageChannel()});
			
			cursor = database.query("web_image", new String[]{"web_image_url"}, "web_image_url=? and web_image_channel=?",
					new String[]{image.getImageUrl(),image.getImageChannel()}, null, null, null);
			if(cursor.getCount()>0){
				cursor.close();
				return 0;
			}
			
			ContentValues values = new ContentValues();
			values.put("web_image_url",image.getImageUrl());
			values.put("web_image_data", image.getImageData());
			values.put("web_image_date", image.getImageDate());
			values.put("web_image_channel",image.getImageChannel());
			database.insert("web_image", null, values);
		}
		// This closes the cursor of whichever branch ran. The early returns above close their own
		// cursor first.
		cursor.close();
		return 0;
	}
	
	/**
	 * tableName is a key, not a table name. It uses the same "pdndetail_image" key as the flag in
	 * saveImage. An unmatched key updates nothing. The result is always 0, whether or not any row
	 * changed.
	 */
	public long updateImage(byte[] imgData,String imgId,String tagName,String tableName)
	{
		ContentValues values = new ContentValues();
		if ("webnews_image".equals(tableName)) {
			values.put("web_image_data",imgData);
			// For web images tagName is the channel. For both PDN keys below it is the page
			// number. The album key ignores it.
			database.update("web_image", values, "web_image_url=? and web_image_channel=?", new String[]{imgId,tagName});
		} else if ("album_image".equals(tableName)) {
			values.put("album_pic_data",imgData);
			database.update("album_pic_list", values, "album_pic_id=?", new String[]{imgId});
		} else if ("pdnchannel_image".equals(tableName)) {
			values.put("people_daily_image_data", imgData);
			database.update("people_daily_news_image_list", values, 
					"people_daily_image_url=? and people_daily_image_pagenum=?",
					new String[] {imgId,tagName});
		} else if ("pdndetail_image".equals(tableName)) {
			values.put("people_daily_image_data", imgData);
			database.update("people_daily_news_image_detail", values,
					"people_daily_image_url=? and people_daily_image_pagenum=?", 
					new String[]{imgId,tagName});
		}
		return 0;
	}

	/**
	 * Only the first row is read. saveBlogDefaultUser keeps the table at one row.
	 */
	public BlogLogin getBlogDefaultUser()
	{
		BlogLogin user=new BlogLogin();
		Cursor cursor=database.query("people_blog_login", new String[]{"col_blog_id","col_blog_name","col_blog_password"}, null, null, null, null, null);
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			user.setId(cursor.getString(cursor.getColumnIndex("col_blog_id")));
			user.setName(cursor.getString(cursor.getColumnIndex("col_blog_name")));
			user.setPassword(cursor.getString(cursor.getColumnIndex("col_blog_password")));
			cursor.close();
		}else
		{
			cursor.close();
			user=null;
		}
		return user;
	}
	
	/**
	 * id, name and password are stored as given.
	 */
	public void saveBlogDefaultUser(String id,String name,String password)
	{ 
		// The table is cleared first so the new login becomes the only stored one.
		database.delete("people_blog_login", null, null); 
		ContentValues values = new ContentValues();
		values.put("col_blog_name",name);
		values.put("col_blog_password", password);
		values.put("col_blog_id", id);
		database.insert("people_blog_login", null, values);
	}
	
	public void deleteBlogDefaultUser()
	{
		database.delete("people_blog_login", null, null); 
	}
	
	public List<BlogUser> getBlogUserList()
	{

		Cursor cursor=database.query("people_blog_user", new String[]{"col_blog_id","col_blog_focus_on_num","col_blog_follower_num","col_blog_home_city",
				"col_blog_image","col_blog_is_close","col_blog_validate","col_blog_last_update","col_blog_msg_num","col_blog_nick_name","col_blog_sex","col_blog_user_info"},
				null, null, null, null, null);
		
		// The list is replaced by null when the table is empty.
		List<BlogUser> users=new ArrayList<BlogUser>();
		BlogUser user;
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				user=new BlogUser();
				user.setId(cursor.getString(cursor.getColumnIndex("col_blog_id")));
				user.setFocusonNum(cursor.getString(cursor.getColumnIndex("col_blog_focus_on_num")));
				user.setFollowerNum(cursor.getString(cursor.getColumnIndex("col_blog_follower_num")));
				user.setHomeCity(cursor.getString(cursor.getColumnIndex("col_blog_home_city")));
				// the image itself lives in people_blog_image, keyed by its name
				String image=cursor.getString(cursor.getColumnIndex("col_blog_image"));
				user.setImageName(image);
				user.setImage(this.getBlogImage(image));
				user.setIsClose(cursor.getString(cursor.getColumnIndex("col_blog_is_close")));
				user.setIsValidate(cursor.getString(cursor.getColumnIndex("col_blog_validate")));
				// A null or non-numeric last-update value throws NumberFormatException and aborts
				// the whole read.
				user.setLastUpdate(Long.parseLong(cursor.getString(cursor.getColumnIndex("col_blog_last_update"))));
				user.setMsgNum(cursor.getString(cursor.getColumnIndex("col_blog_msg_num")));
				user.setNickName(cursor.getString(cursor.getColumnIndex("col_blog_nick_name")));
				user.setSex(cursor.getString(cursor.getColumnIndex("col_blog_sex")));
				user.setUserInfo(cursor.getString(cursor.getColumnIndex("col_blog_user_info")));
				users.add(user);
				cursor.moveToNext();
			}
			cursor.close();
		}else
		{
			cursor.close();
			users=null;
		}
		
		return users;
	}
	
	public void saveBlogUserList(List<BlogUser> us)
	{
		
		// Users already stored under the same id are skipped, not updated. Type 1 is passed so
		// saveBlogUser deletes nothing.
		if(us!=null)
		{
			for(int i=0;i<us.size();i++)
			{
				BlogUser u=us.get(i);
				Cursor cursor=database.query("people_blog_user", new String[]{"col_blog_id"},
						"col_blog_id=?", new String[]{u.getId()}, null, null, null);
				if(cursor.getCount()==0)
				{
					this.saveBlogUser(u, 1);
				}
				cursor.close();
			}
		}
	}
	
	/**
	 * The id on the result is the argument, since the query does not select the id column.
	 */
	public BlogUser getBlogBlogUser(String id)
	{
		
		Cursor cursor=database.query("people_blog_user", new String[]{"col_blog_focus_on_num","col_blog_follower_num","col_blog_home_city",
				"col_blog_image","col_blog_is_close","col_blog_validate","col_blog_last_update","col_blog_msg_num","col_blog_nick_name","col_blog_sex","col_blog_user_info"},
				"col_blog_id =? ", new String[]{id}, null, null, null);
		BlogUser user;
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			user=new BlogUser();
			user.setId(id);
			user.setFocusonNum(cursor.getString(cursor.getColumnIndex("col_blog_focus_on_num")));
			user.setFollowerNum(cursor.getString(cursor.getColumnIndex("col_blog_follower_num")));
			user.setHomeCity(cursor.getString(cursor.getColumnIndex("col_blog_home_city")));
			String image=cursor.getString(cursor.getColumnIndex("col_blog_image"));
			user.setImageName(image);
			user.setImage(this.getBlogImage(image));
			user.setIsClose(cursor.getString(cursor.getColumnIndex("col_blog_is_close")));
			user.setIsValidate(cursor.getString(cursor.getColumnIndex("col_blog_validate")));
			// Same parse as in getBlogUserList; a bad stored value throws.
			user.setLastUpdate(Long.parseLong(cursor.getString(cursor.getColumnIndex("col_blog_last_update"))));
			user.setMsgNum(cursor.getString(cursor.getColumnIndex("col_blog_msg_num")));
			user.setNickName(cursor.getString(cursor.getColumnIndex("col_blog_nick_name")));
			user.setSex(cursor.getString(cursor.getColumnIndex("col_blog_sex")));
			user.setUserInfo(cursor.getString(cursor.getColumnIndex("col_blog_user_info")));
			cursor.close();
		}else
		{
			cursor.close();
			user=null;
		}
		
		return user;
	}

	public void saveBlogUser(BlogUser u,int type)
	{
		
		if(u!=null)
		{
			String id=u.getId();
			// id must not be null; an empty id stores nothing.
			if(id.equals(""))
			{
				return;
			}
			// With type 0 any existing row for this id is removed before the insert. With other
			// types the insert happens regardless.
			if(type==0)
				database.delete("people_blog_user","col_blog_id =? ", new String[]{id});
			ContentValues values = new ContentValues();
			values.put("col_blog_focus_on_num",u.getFocusonNum() );
			values.put("col_blog_follower_num", u.getFollowerNum());
			values.put("col_blog_home_city", u.getHomeCity());
			values.put("col_blog_id",id);
			
			// only the image name is stored here; the data goes to people_blog_image
			values.put("col_blog_image", u.getImageName());
			
			values.put("col_blog_is_close", u.getIsClose());
			values.put("col_blog_validate", u.getIsValidate());
			values.put("col_blog_last_update",u.getLastUpdate());
			values.put("col_blog_msg_num", u.getMsgNum());
			values.put("col_blog_nick_name", u.getNickName());
			values.put("col_blog_sex", u.getSex());
			values.put("col_blog_user_info", u.getUserInfo());
			database.insert("people_blog_user", null, values);
			
			// The image is saved with type 1, so an image already stored under the same name keeps
			// its old data.
			if(u.getImageName()!=null&&!u.getImageName().equals("")&&u.getImage()!=null)
			{
				saveBlogImage(u.getImageName(), u.getImage(), 1);
			}
		}
	}
	
	/**
	 * Returns the data of the first row with that name, or null when none exists.
	 */
	public byte[] getBlogImage(String imageName)
	{
		Cursor cursor=database.query("people_blog_image", new String[]{"col_blog_image"},
				 "col_blog_name=?", new String[]{imageName}, null, null, null);
		byte[] image;
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			 image=cursor.getBlob(cursor.getColumnIndex("col_blog_image"));
			 cursor.close();
		}else
		{
			cursor.close();
			image=null;
		}
			
		return image;
	}
	
	/**
	 * Silently does nothing for a null image or a type outside 0..1. Type 0 replaces an image of
	 * the same name. Type 1 keeps the stored one.
	 */
	public void saveBlogImage(String imageName,byte[] image,int type)
	{

		Cursor cursor;
		if(image == null || type < 0 || type>1)
			return;
		
		if(type == 0){
			database.delete("people_blog_image", "col_blog_name=?", new String[]{imageName});
		}
		
		
		cursor = database.query("people_blog_image", new String[]{"col_blog_name"}, "col_blog_name=?",
				new String[]{imageName}, null, null, null);
		if(cursor.getCount()>0){
			cursor.close();
			return ;
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("col_blog_name",imageName);
		values.put("col_blog_image", image);
		database.insert("people_blog_image", null, values);
	}

	/**
	 * The user id on each article is taken from the argument, not read back from the row.
	 */
	public List<BlogArticle> getBlogArticles(String userId)
	{
		List<BlogArticle> blogs=new ArrayList<BlogArticle>();
		Cursor cursor=database.query("people_blog_blog", new String[]{"col_blog_id","col_blog_user_id","col_blog_content_body",
				"col_blog_nick_name","col_blog_show_time","col_blog_show_type",
				"col_blog_msg_image","col_blog_is_me","col_blog_is_content_image","col_blog_content_image"},
				"col_blog_user_id =? ", new String[]{userId}, null, null, null);
		BlogArticle blog;
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				blog=new BlogArticle();
				blog.setContentBody(cursor.getString(cursor.getColumnIndex("col_blog_content_body")));
				blog.setId(cursor.getString(cursor.getColumnIndex("col_blog_id")));
				blog.setIsMe(cursor.getString(cursor.getColumnIndex("col_blog_is_me")));
				String imageName=cursor.getString(cursor.getColumnIndex("col_blog_msg_image"));
				blog.setMsgImageName(imageName);
				blog.setMsgImage(this.getBlogImage(imageName));
				blog.setNickName(cursor.getString(cursor.getColumnIndex("col_blog_nick_name")));
				blog.setShowTime(cursor.getString(cursor.getColumnIndex("col_blog_show_time")));
				blog.setShowType(cursor.getString(cursor.getColumnIndex("col_blog_show_type")));
				blog.setUserId(userId);
				blog.setIsContentImage(cursor.getString(cursor.getColumnIndex("col_blog_is_content_image")));
				blog.setContentImage(cursor.getString(cursor.getColumnIndex("col_blog_content_image")));
				blogs.add(blog);
				cursor.moveToNext();
			}
			cursor.close();
		
		}
		else{
			cursor.close();
			blogs=null;
			
		}
		
		return blogs;
	}
	
	public void saveBlogArticles(List<BlogArticle> blogs, int type)
	{
		BlogArticle blog;

		if(blogs!=null)
		{
			// Type 0 deletes only the rows whose id equals the first article's id, so an empty
			// list with type 0 throws. Any other type just appends.
			if(type==0)
				database.delete("people_blog_blog", "col_blog_id =? ", new String[]{blogs.get(0).getId()});
			for(int i=0;i<blogs.size();i++)
			{
				blog=blogs.get(i);
				ContentValues values = new ContentValues();
				values.put("col_blog_id",blog.getId());
				values.put("col_blog_user_id", blog.getUserId());
				values.put("col_blog_content_body", blog.getContentBody());
				values.put("col_blog_nick_name",blog.getNickName());
				values.put("col_blog_show_time", blog.getShowTime());
				values.put("col_blog_show_type", blog.getShowType());
				values.put("col_blog_msg_image", blog.getMsgImageName());
				values.put("col_blog_is_me", blog.getIsMe());
				values.put("col_blog_is_content_image",blog.getIsContentImage());
				values.put("col_blog_content_image",blog.getContentImage());
				database.insert("people_blog_blog", null, values);
				// Message images go through saveBlogImage with type 1, so an existing image of the
				// same name is not overwritten.
				if(blog.getMsgImageName()!=null&&!blog.getMsgImageName().equals("")&&blog.getMsgImage()!=null)
				{
					saveBlogImage(blog.getMsgImageName(), blog.getMsgImage(), 1);
				}
			}
		}
		
	}
	
	/**
	 * Returns null when no article has this id. When several match, only the first is read.
	 */
	public BlogArticle getBlogArticle(String id)
	{
		BlogArticle blog;
		Cursor cursor=database.query("people_blog_blog", new String[]{"col_blog_id","col_blog_user_id","col_blog_content_body",
				"col_blog_nick_name","col_blog_show_time","col_blog_show_type",
				"col_blog_msg_image","col_blog_is_me","col_blog_is_content_image",
				"col_blog_content_image"},
				"col_blog_id =? ", new String[]{id}, null, null, null);
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			blog=new BlogArticle();
			blog.setContentBody(cursor.getString(cursor.getColumnIndex("col_blog_content_body")));
			blog.setId(id);
			blog.setIsMe(cursor.getString(cursor.getColumnIndex("col_blog_is_me")));
			String imageName=cursor.getString(cursor.getColumnIndex("col_blog_msg_image"));
			blog.setMsgImageName(imageName);
			blog.setMsgImage(this.getBlogImage(imageName));
			blog.setNickName(cursor.getString(cursor.getColumnIndex("col_blog_nick_name")));
			blog.setShowTime(cursor.getString(cursor.getColumnIndex("col_blog_show_time")));
			blog.setShowType(cursor.getString(cursor.getColumnIndex("col_blog_show_type")));
			blog.setUserId(cursor.getString(cursor.getColumnIndex("col_blog_user_id")));
			blog.setIsContentImage(cursor.getString(cursor.getColumnIndex("col_blog_is_content_image")));
			blog.setContentImage(cursor.getString(cursor.getColumnIndex("col_blog_content_image")));
			cursor.close();
		
		}else
		{
			cursor.close();
			blog=null;
		}
		return blog;
	
	}
	

	/**
	 * Inserts without checking for an existing row with the same id.
	 */
	public void saveBlogArticle(BlogArticle blog)
	{

		
		if(blog!=null)
		{
			
			ContentValues values = new ContentValues();
			values.put("col_blog_id",blog.getId());
			values.put("col_blog_user_id", blog.getUserId());
			values.put("col_blog_content_body", blog.getContentBody());
			values.put("col_blog_nick_name",blog.getNickName());
			values.put("col_blog_show_time", blog.getShowTime());
			values.put("col_blog_show_type", blog.getShowType());
			values.put("col_blog_msg_image", blog.getMsgImageName());
			values.put("col_blog_is_me", blog.getIsMe());
			values.put("col_blog_is_content_image",blog.getIsContentImage());
			values.put("col_blog_content_image",blog.getContentImage());
			database.insert("people_blog_blog", null, values);
			
			if(blog.getMsgImageName()!=null&&!blog.getMsgImageName().equals("")&&blog.getMsgImage()!=null)
			{
				saveBlogImage(blog.getMsgImageName(), blog.getMsgImage(), 1);
			}
		
		}
		
	}
	
	/**
	 * Reads the whole index table without a filter, in the order the database returns it.
	 */
	public List<BlogArticle> getBlogIndex()
	{
		List<BlogArticle> blogs=new ArrayList<BlogArticle>();
		Cursor cursor=database.query("people_blog_index", new String[]{"col_blog_id","col_blog_user_id","col_blog_content_body",
				"col_blog_nick_name","col_blog_show_time","col_blog_show_type","col_blog_msg_image",
				"col_blog_is_me","col_blog_is_content_image",
				"col_blog_content_image"},
				 null, null, null, null, null);
		BlogArticle blog;
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				blog=new BlogArticle();
				blog.setContentBody(cursor.getString(cursor.getColumnIndex("col_blog_content_body")));
				blog.setId(cursor.getString(cursor.getColumnIndex("col_blog_id")));
				blog.setIsMe(cursor.getString(cursor.getColumnIndex("col_blog_is_me")));
				String imageName=cursor.getString(cursor.getColumnIndex("col_blog_msg_image"));
				blog.setMsgImageName(imageName);
				blog.setMsgImage(this.getBlogImage(imageName));
				blog.setNickName(cursor.getString(cursor.getColumnIndex("col_blog_nick_name")));
				blog.setShowTime(cursor.getString(cursor.getColumnIndex("col_blog_show_time")));
				blog.setShowType(cursor.getString(cursor.getColumnIndex("col_blog_show_type")));
				blog.setUserId(cursor.getString(cursor.getColumnIndex("col_blog_user_id")));
				blog.setIsContentImage(cursor.getString(cursor.getColumnIndex("col_blog_is_content_image")));
				blog.setContentImage(cursor.getString(cursor.getColumnIndex("col_blog_content_image")));
				blogs.add(blog);
				cursor.moveToNext();
			}
			cursor.close();
		
		}
		else{
			cursor.close();
			blogs=null;
			
		}
		return blogs;
	}
	
	public void saveBlogIndex(List<BlogArticle> blogArticles,int type)
	{
		BlogArticle blog;
		// Returns without writing for a null list or a type outside 0..1.
		if(blogArticles==null || type < 0 || type>1)
			return;

		// Type 0 replaces the whole index with the list. Type 1 appends without checking for
		// duplicates.
		if(type == 0)
			database.delete("people_blog_index", null, null);
		for(int i=0;i<blogArticles.size();i++)
			{
				blog=blogArticles.get(i);
				ContentValues values = new ContentValues();
				values.put("col_blog_id",blog.getId());
				values.put("col_blog_user_id", blog.getUserId());
				values.put("col_blog_content_body", blog.getContentBody());
				values.put("col_blog_nick_name",blog.getNickName());
				values.put("col_blog_show_time", blog.getShowTime());
				values.put("col_blog_show_type", blog.getShowType());
				values.put("col_blog_msg_image", blog.getMsgImageName());
				values.put("col_blog_is_me", blog.getIsMe());
				values.put("col_blog_is_content_image",blog.getIsContentImage());
				values.put("col_blog_content_image",blog.getContentImage());
				database.insert("people_blog_index", null, values);
				if(blog.getMsgImageName()!=null&&!blog.getMsgImageName().equals("")&&blog.getMsgImage()!=null)
				{
					saveBlogImage(blog.getMsgImageName(), blog.getMsgImage(), 1);
				}
			}
		
	}
	

}
