package com.quaraVo.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaraVo.items.AlbumImage;
import com.quaraVo.items.Image;
import com.quaraVo.items.PDNDetail;
import com.quaraVo.items.PDNImage;
import com.quaraVo.items.PeopleDailyNewsChannel;
import com.quaraVo.items.PeopleDailyNewsDetail;
import com.quaraVo.items.WebNewsDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Database query, save and delete methods for web news, People's Daily news
 * and album images.
 */
public class DBManager {
	/**
	 * Every method reads and writes through this handle, so it must be open before any call.
	 */
	private SQLiteDatabase database;

	/**
	 * Returns null when no row has this id. If several rows match, only the first is read.
	 */
	public WebNewsDetail getWebNewsDetail(String id) {
		WebNewsDetail webNewsDetail = new WebNewsDetail();
		Cursor cursor = database.query("web_news_detail", new String[] {
				"web_detail_id", "web_detail_title", "web_detail_pic",
				"web_detail_link", "web_detail_date", "web_detail_source",
				"web_detail_content", "web_detail_channel" }, "web_detail_id=?",
				new String[] { id }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			webNewsDetail.setDetailId(cursor.getString(cursor
					.getColumnIndex("web_detail_id")));
			webNewsDetail.setDetailTitle(cursor.getString(cursor
					.getColumnIndex("web_detail_title")));
			webNewsDetail.setDetailPic(cursor.getString(cursor
					.getColumnIndex("web_detail_pic")));
			webNewsDetail.setDetailLink(cursor.getString(cursor
					.getColumnIndex("web_detail_link")));
			webNewsDetail.setDetailDate(cursor.getString(cursor
					.getColumnIndex("web_detail_date")));
			webNewsDetail.setDetailSource(cursor.getString(cursor
					.getColumnIndex("web_detail_source")));
			webNewsDetail.setDetailContent(cursor.getString(cursor
					.getColumnIndex("web_detail_content")));
			webNewsDetail.setDetailChannel(cursor.getString(cursor
					.getColumnIndex("web_detail_channel")));
			cursor.close();
		} else {
			cursor.close();
			webNewsDetail = null;
		}
		return webNewsDetail;
	}

	/**
	 * Returns the id of the neighbouring list entry in the same channel: the previous one (next
	 * lower web_news_order) when type is 0, otherwise the next one (next higher). Example: with
	 * orders 3, 5 and 8 and the current id at 5, type 0 gives the id at 3 and type 1 gives the id
	 * at 8. Returns null when there is no neighbour.
	 */
	public String getWebNewsDetailIdNearBy(String id, String channel, int type) {
		String detailId = null;
		// 根据查询到的上一或者下一的ID之前最后阅读的id的序号来从list表中查询
		// 先根据id从list表查询到序号
		Cursor cursor = database.query("web_news_list",
				new String[] { "web_news_order" },
				"web_news_id=? and web_news_channel=?", new String[] { id,
						channel }, null, null, null);
		// If the id is not in the list table, the order stays 0. Type 0 then finds nothing, and
		// any other type returns the entry with the lowest order above 0.
		int orderText = 0;
		if (cursor.moveToNext()) {
			orderText = cursor.getInt(cursor.getColumnIndex("web_news_order"));
		}
		cursor.close();
		String where = "web_news_order<? and web_news_channel=?";
		String orderby = "web_news_order desc";
		if (type != 0) {
			where = "web_news_order>? and web_news_channel=?";
			orderby = "web_news_order asc";
		}
		cursor = database.query("web_news_list",
				new String[] { "web_news_id" }, where, new String[] {
						orderText + "", channel }, null, null, orderby, "1");
		if (cursor.moveToNext()) {
			detailId = cursor.getString(cursor.getColumnIndex("web_news_id"));
		}
		cursor.close();
		return detailId;
	}

	/**
	 * Deletes every web_news_detail row of the channel except the ids in mWebNewsItems that still
	 * have a stored detail, then every web_image row of the channel except the pictures of those
	 * kept details. Picture URLs of kept details are appended to the caller's mWebNewsItemsUrl, so
	 * that list is also an output. Always returns 0.
	 */
	public long clearWeb(String channel, List<String> mWebNewsItems,
			List<String> mWebNewsItemsUrl) {
		List<String> mWhereArgs = new ArrayList<String>();
		String where = "";
		List<String> mWhereArgsUrl = new ArrayList<String>();
		String whereUrl = "";
		Cursor cWhere;

		// Only ids that actually exist get a placeholder, so the bound-argument count always
		// equals the number of "?" marks built here.
		for (int i = 0; i < mWebNewsItems.size(); i++) {
			cWhere = database.query("web_news_detail",
					new String[] { "web_detail_pic" }, "web_detail_id=?",
					new String[] { mWebNewsItems.get(i) }, null, null, null);
			if (cWhere.getCount() > 0) {
				where = where + "and " + "web_detail_id" + "!=? ";
				mWhereArgs.add(mWebNewsItems.get(i));
				cWhere.moveToFirst();
				String url = cWhere.getString(cWhere
						.getColumnIndex("web_detail_pic"));
				// An empty picture URL is not kept, so web_image rows for it are not protected by
				// this detail.
				if (!"".equals(url))
					mWebNewsItemsUrl.add(url);
			}
			cWhere.close();
		}
		where = where.equals("") ? "web_detail_channel=?" : (where
				.substring(4)
				+ "and " + "web_detail_channel" + "=?");
		// The channel argument must be added last, because its placeholder is the last one in the
		// clause.
		mWhereArgs.add(channel);
		String[] whereArgs = new String[mWhereArgs.size()];
		for (int i = 0; i < mWhereArgs.size(); i++) {
			whereArgs[i] = mWhereArgs.get(i);
		}

		for (int i = 0; i < mWebNewsItemsUrl.size(); i++) {
			cWhere = database.query("web_image",
					new String[] { "web_image_url" }, "web_image_url=?",
					new String[] { mWebNewsItemsUrl.get(i) }, null, null, null);
			if (cWhere.getCount() > 0) {
				// Only URLs already present in web_image become exclusions. URLs from a
				// caller-supplied list that have no row add nothing.
				whereUrl = whereUrl + "and " + "web_image_url" + "!=? ";
				mWhereArgsUrl.add(mWebNewsItemsUrl.get(i));
			}
			cWhere.close();
		}
		whereUrl = whereUrl.equals("") ? "web_image_channel=?" : (whereUrl
				.substring(4)
				+ "and " + "web_image_channel" + "=?");
		mWhereArgsUrl.add(channel);
		String[] whereArgsUrl = new String[mWhereArgsUrl.size()];
		for (int i = 0; i < mWhereArgsUrl.size(); i++) {
			whereArgsUrl[i] = mWhereArgsUrl.get(i);
		}
		database.delete("web_news_detail", where, whereArgs);
		database.delete("web_image", whereUrl, whereArgsUrl);

		return 0;
	}

	/**
	 * Clears all four People's Daily tables without a filter. Always returns 0.
	 */
	public long deletePDNRecord() {
		// 删除数据库中的PDN频道数据
		database.delete("people_daily_news_channel", null, null);
		// 删除数据库中的PDN新闻列表数据
		database.delete("people_daily_news_detail", null, null);
		// 删除数据库中的PDN图文列表
		database.delete("people_daily_news_image_list", null, null);
		database.delete("people_daily_news_image_detail", null, null);
		return 0;
	}

	/**
	 * The list must not be empty, because get(0) supplies the day whose rows are replaced. The
	 * channels are expected to share that day, since rows for any other day are not deleted first.
	 * Always returns 0.
	 */
	public long savePDNChannels(List<PeopleDailyNewsChannel> pdnChannels) {
		// 删除数据库中的对应日期的PDN频道数据
		database.delete("people_daily_news_channel",
				"people_daily_channel_day=?",
				new String[] { pdnChannels.get(0).getPdnChannelDay() });
		ContentValues values;
		PeopleDailyNewsChannel pdnChannel;
		PDNImage image;
		int size = pdnChannels.size();
		for (int i = 0; i < size; i++) {
			pdnChannel = pdnChannels.get(i);
			values = new ContentValues();
			// Line breaks are stripped from the day, page number, image URL and article count, but
			// the page name is stored as given.
			values.put("people_daily_channel_day", pdnChannel.getPdnChannelDay()
					.replaceAll("\\n|\\r", ""));
			values.put("people_daily_channel_pagenum",
					pdnChannel.getPdnChannelPageNum().replaceAll("\\n|\\r", ""));
			values.put("people_daily_channel_pagename",
					pdnChannel.getPdnChannelPageName());
			values.put("people_daily_channel_image", pdnChannel
					.getPdnChannelImage().replaceAll("\\n|\\r", ""));
			values.put("people_daily_channel_article_num",
					pdnChannel.getPdChannelArticleNum().replaceAll("\\n|\\r",
							""));
			database.insert("people_daily_news_channel", null, values);
			image = new PDNImage();
			image.setImageDate(pdnChannel.getPdnChannelDay().replaceAll(
					"\\n|\\r", ""));
			image.setImagePageNum(pdnChannel.getPdnChannelPageNum().replaceAll(
					"\\n|\\r", ""));
			image.setImagePageName(pdnChannel.getPdnChannelPageName());
			image.setImageUrl(pdnChannel.getPdnChannelImage().replaceAll(
					"\\n|\\r", ""));
			// The flag is the same string that getImage and getImageData use to choose the
			// channel-image table. The image is keyed by the stripped URL and page number, which
			// is what getImage matches on.
			saveImage(image, 0, "pdnchannel_image");
		}
		return 0;
	}

	/**
	 * Returns null rather than an empty list when the table has no rows. Rows are sorted by the
	 * stored page number.
	 */
	public List<PeopleDailyNewsChannel> getPDNChannels() {
		List<PeopleDailyNewsChannel> pdnChannelList = new ArrayList<PeopleDailyNewsChannel>();
		PeopleDailyNewsChannel pdnChannel;
		// 按PageNum正序排序
		Cursor cursor = database.query("people_daily_news_channel",
				new String[] { "people_daily_channel_day",
						"people_daily_channel_pagenum",
						"people_daily_channel_pagename",
						"people_daily_channel_image",
						"people_daily_channel_article_num" }, null, null, null,
				null, "people_daily_channel_pagenum");
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				pdnChannel = new PeopleDailyNewsChannel();
				pdnChannel.setPdnChannelDay(cursor.getString(cursor
						.getColumnIndex("people_daily_channel_day")));
				pdnChannel.setPdnChannelPageNum(cursor.getString(cursor
						.getColumnIndex("people_daily_channel_pagenum")));
				pdnChannel.setPdnChannelPageName(cursor.getString(cursor
						.getColumnIndex("people_daily_channel_pagename")));
				pdnChannel.setPdnChannelImage(cursor.getString(cursor
						.getColumnIndex("people_daily_channel_image")));
				pdnChannel
						.setPdnChannelArticleNum(cursor.getString(cursor
								.getColumnIndex("people_daily_channel_article_num")));
				pdnChannelList.add(pdnChannel);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
			return null;
		}
		return pdnChannelList;
	}

	/**
	 * Returns -1 for a null or empty list and 0 otherwise. Existing rows are replaced only for the
	 * page number of the first element, so all details are expected to belong to one page.
	 */
	public long savePDNDetails(List<PeopleDailyNewsDetail> pdnDetailList) {
		if (pdnDetailList == null || pdnDetailList.size() == 0)
			return -1;
		// 删除数据库中对应版面的新闻数据
		database.delete("people_daily_news_detail",
				"people_daily_news_pagenum=?",
				new String[] { pdnDetailList.get(0).getPdnPageNum() });
		PeopleDailyNewsDetail pdnNsList;
		PDNImage image;
		ContentValues values;
		int size = pdnDetailList.size();
		for (int i = 0; i < size; i++) {
			pdnNsList = pdnDetailList.get(i);
			values = new ContentValues();
			values.put("people_daily_news_nsid", pdnNsList.getPdnNsId()
					.replaceAll("\\n|\\r", ""));
			values.put("people_daily_news_title",
					pdnDetailList.get(i).getPdnTitle());
			values.put("people_daily_news_author",
					pdnDetailList.get(i).getPdnAuthor());
			values.put("people_daily_news_content",
					pdnDetailList.get(i).getPdnContent());
			values.put("people_daily_news_nsdate", pdnDetailList.get(i)
					.getPdnNsDate().replaceAll("\\n|\\r", ""));
			values.put("people_daily_news_source",
					pdnDetailList.get(i).getPdnSource());
			values.put("people_daily_news_piccount", pdnDetailList.get(i)
					.getPdnPicCount().replaceAll("\\n|\\r", ""));
			values.put("people_daily_news_picname",
					pdnDetailList.get(i).getPdnPicName());
			values.put("people_daily_news_picurl", pdnDetailList.get(i)
					.getPdnPicUrl().replaceAll("\\n|\\r", ""));
			values.put("people_daily_news_pictxt",
					pdnDetailList.get(i).getPdnPicTxt());
			values.put("people_daily_news_pagenum", pdnDetailList.get(i)
					.getPdnPageNum().replaceAll("\\n|\\r", ""));
			values.put("people_daily_news_pagename",
					pdnDetailList.get(i).getPdnPageName());
			values.put("people_daily_news_pdflink",
					pdnDetailList.get(i).getPdnPdfLink());
			database.insert("people_daily_news_detail", null, values);
			// The raw picture count is compared here without stripping line breaks. Any value
			// other than exactly "0" stores a thumbnail.
			if (!pdnDetailList.get(i).getPdnPicCount().equals("0")) {
				// 当该新闻有图时将图片保存在对应数据库中
				image = new PDNImage();
				// save the news's thumbnail
				image.setImageUrl(pdnNsList.getPdnPicUrl().replaceAll(
						"\\n|\\r", ""));
				image.setImageDate(pdnNsList.getPdnNsDate().replaceAll(
						"\\n|\\r", ""));
				image.setImagePageNum(pdnNsList.getPdnPageNum().replaceAll(
						"\\n|\\r", ""));
				image.setImagePageName(pdnNsList.getPdnPageName());
				saveImage(image, 0, "pdndetail_image");
			}
		}
		return 0;
	}

	/**
	 * Returns null when the page has no rows, so callers must check before iterating.
	 */
	public List<PeopleDailyNewsDetail> getPDNDetailList(String page_num) {
		List<PeopleDailyNewsDetail> pdnDetailList = new ArrayList<PeopleDailyNewsDetail>();
		PeopleDailyNewsDetail pdnnsList;
		Cursor cursor = database
				.query("people_daily_news_detail", new String[] {
						"people_daily_news_nsid", "people_daily_news_title",
						"people_daily_news_author", "people_daily_news_content",
						"people_daily_news_nsdate", "people_daily_news_source",
						"people_daily_news_piccount",
						"people_daily_news_picname",
						"people_daily_news_picurl", "people_daily_news_pictxt",
						"people_daily_news_pagenum",
						"people_daily_news_pagename",
						"people_daily_news_pdflink" },
						"people_daily_news_pagenum=?",
						new String[] { page_num }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				pdnnsList = new PeopleDailyNewsDetail();
				pdnnsList.setPdnNsId(cursor.getString(cursor
						.getColumnIndex("people_daily_news_nsid")));
				pdnnsList.setPdnTitle(cursor.getString(cursor
						.getColumnIndex("people_daily_news_title")));
				pdnnsList.setPdnAuthor(cursor.getString(cursor
						.getColumnIndex("people_daily_news_author")));
				pdnnsList
						.setPdnContent(cursor.getString(cursor
								.getColumnIndex("people_daily_news_content")));
				pdnnsList.setPdnNsDate(cursor.getString(cursor
						.getColumnIndex("people_daily_news_nsdate")));
				pdnnsList
						.setPdnSource(cursor.getString(cursor
								.getColumnIndex("people_daily_news_source")));
				pdnnsList.setPdnPicCount(cursor.getString(cursor
						.getColumnIndex("people_daily_news_piccount")));
				pdnnsList.setPdnPicName(cursor.getString(cursor
						.getColumnIndex("people_daily_news_picname")));
				pdnnsList
						.setPdnPicUrl(cursor.getString(cursor
								.getColumnIndex("people_daily_news_picurl")));
				pdnnsList.setPdnPicTxt(cursor.getString(cursor
						.getColumnIndex("people_daily_news_pictxt")));
				pdnnsList.setPdnPageNum(cursor.getString(cursor
						.getColumnIndex("people_daily_news_pagenum")));
				pdnnsList.setPdnPageName(cursor.getString(cursor
						.getColumnIndex("people_daily_news_pagename")));
				pdnnsList.setPdnPdfLink(cursor.getString(cursor
						.getColumnIndex("people_daily_news_pdflink")));
				pdnDetailList.add(pdnnsList);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
			return null;
		}
		return pdnDetailList;
	}

	/**
	 * Returns null when the id has no row. Only the columns listed here are read, so fields such
	 * as source and pdf link stay unset on the result.
	 */
	public PDNDetail getPDNDetail(String newsId) {
		PDNDetail pdnDetail = new PDNDetail();
		List<PDNImage> pdnImages = new ArrayList<PDNImage>();
		Cursor cursor = database.query("people_daily_news_detail", new String[] {
				"people_daily_news_nsid", "people_daily_news_title",
				"people_daily_news_author", "people_daily_news_content",
				"people_daily_news_piccount", "people_daily_news_picurl",
				"people_daily_news_pagenum", "people_daily_news_pagename",
				"people_daily_news_nsdate" }, "people_daily_news_nsid=?",
				new String[] { newsId }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			pdnDetail.setDetailNsId(cursor.getString(cursor
					.getColumnIndex("people_daily_news_nsid")));
			pdnDetail.setDetailTitle(cursor.getString(cursor
					.getColumnIndex("people_daily_news_title")));
			pdnDetail.setDetailAuthor(cursor.getString(cursor
					.getColumnIndex("people_daily_news_author")));
			pdnDetail.setDetailContent(cursor.getString(cursor
					.getColumnIndex("people_daily_news_content")));
			pdnDetail.setDetailPicCount(cursor.getString(cursor
					.getColumnIndex("people_daily_news_piccount")));
			pdnDetail.setDetailPicUrl(cursor.getString(cursor
					.getColumnIndex("people_daily_news_picurl")));
			pdnDetail.setDetailPageNum(cursor.getString(cursor
					.getColumnIndex("people_daily_news_pagenum")));
			pdnDetail.setDetailPageName(cursor.getString(cursor
					.getColumnIndex("people_daily_news_pagename")));
			pdnDetail.setDetailDay(cursor.getString(cursor
					.getColumnIndex("people_daily_news_nsdate")));
			cursor.close();
		} else {
			cursor.close();
			return null;
		}

		return pdnDetail;
	}

	/**
	 * The flag picks the table. For "webnews_image" the id is the channel, for the two People's
	 * Daily flags it is the page number, and for "album_image" it is ignored. Returns null when no
	 * row matches. An unrecognised flag also returns null.
	 */
	public Image getImage(String imageId, String id, String flag) {
		Image image = null;
		Cursor cursor;
		if ("webnews_image".equals(flag)) {
			image = new Image();
			cursor = database.query("web_image", new String[] {
					"web_image_url", "web_image_data", "web_image_date",
					"web_image_channel" },
					"web_image_url=? and web_image_channel=?", new String[] {
							imageId, id }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				image.setImageUrl(cursor.getString(cursor
						.getColumnIndex("web_image_url")));
				image.setImageData(cursor.getBlob(cursor
						.getColumnIndex("web_image_data")));
				image.setImageDate(cursor.getString(cursor
						.getColumnIndex("web_image_date")));
				image.setImageChannel(cursor.getString(cursor
						.getColumnIndex("web_image_channel")));
				cursor.close();
			} else {
				cursor.close();
				return null;
			}
		} else if ("album_image".equals(flag)) {
			// AlbumImage and PDNImage are created here so the later casts in each branch match the
			// created type.
			image = new AlbumImage();
			cursor = database.query("album_pic_list", new String[] {
					"album_pic_id", "album_pic_url", "album_pic_data",
					"album_pic_txt", "album_pic_date" }, "album_pic_id=?",
					new String[] { imageId }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				((AlbumImage) image).setImageId(cursor.getString(cursor
						.getColumnIndex("album_pic_id")));
				image.setImageUrl(cursor.getString(cursor
						.getColumnIndex("album_pic_url")));
				image.setImageData(cursor.getBlob(cursor
						.getColumnIndex("album_pic_data")));
				((AlbumImage) image).setImageTxt(cursor.getString(cursor
						.getColumnIndex("album_pic_txt")));
				((AlbumImage) image).setImageDate(cursor.getString(cursor
						.getColumnIndex("album_pic_date")));
				cursor.close();
			} else {
				cursor.close();
				return null;
			}
		} else if ("pdnchannel_image".equals(flag)) {
			image = new PDNImage();
			cursor = database.query("people_daily_news_image_list", new String[] {
					"people_daily_image_url", "people_daily_image_day",
					"people_daily_image_pagenum", "people_daily_image_pagename",
					"people_daily_image_pdflink", "people_daily_image_data" },
					"people_daily_image_url=? and people_daily_image_pagenum=?",
					new String[] { imageId, id }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				image.setImageUrl(cursor.getString(cursor
						.getColumnIndex("people_daily_image_url")));
				((PDNImage) image).setImageDate(cursor.getString(cursor
						.getColumnIndex("people_daily_image_day")));
				((PDNImage) image)
						.setImagePageNum(cursor.getString(cursor
								.getColumnIndex("people_daily_image_pagenum")));
				((PDNImage) image)
						.setImagePageName(cursor.getString(cursor
								.getColumnIndex("people_daily_image_pagename")));
				((PDNImage) image)
						.setImagePdfLink(cursor.getString(cursor
								.getColumnIndex("people_daily_image_pdflink")));
				((PDNImage) image).setImageData(cursor.getBlob(cursor
						.getColumnIndex("people_daily_image_data")));
				cursor.close();
			} else {
				cursor.close();
				return null;
			}
		} else if ("pdndetail_image".equals(flag)) {
			image = new PDNImage();
			cursor = database.query("people_daily_news_image_detail", new String[] {
					"people_daily_image_url", "people_daily_image_day",
					"people_daily_image_pagenum", "people_daily_image_pagename",
					"people_daily_image_pdflink", "people_daily_image_data" },
					"people_daily_image_url=? and people_daily_image_pagenum=?",
					new String[] { imageId, id }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				image.setImageUrl(cursor.getString(cursor
						.getColumnIndex("people_daily_image_url")));
				((PDNImage) image).setImageDate(cursor.getString(cursor
						.getColumnIndex("people_daily_image_day")));
				((PDNImage) image)
						.setImagePageNum(cursor.getString(cursor
								.getColumnIndex("people_daily_image_pagenum")));
				((PDNImage) image)
						.setImagePageName(cursor.getString(cursor
								.getColumnIndex("people_daily_image_pagename")));
				((PDNImage) image)
						.setImagePdfLink(cursor.getString(cursor
								.getColumnIndex("people_daily_image_pdflink")));
				((PDNImage) image).setImageData(cursor.getBlob(cursor
						.getColumnIndex("people_daily_image_data")));
				cursor.close();
			} else {
				cursor.close();
				return null;
			}
		}

		return image;
	}

	/**
	 * Unlike getImage, the two People's Daily branches match on the URL alone, so the page number
	 * in id is ignored there. Returns null for no match or an unknown flag.
	 */
	public byte[] getImageData(String imageId, String id, String flag) {
		byte[] data = null;
		Cursor cursor;
		if ("webnews_image".equals(flag)) {
			cursor = database.query("web_image", new String[] { "web_image_data" },
					"web_image_url=? and web_image_channel=?", new String[] {
							imageId, id }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				data = cursor.getBlob(cursor.getColumnIndex("web_image_data"));
			}
			cursor.close();
		} else if ("album_image".equals(flag)) {
			cursor = database.query("album_pic_list",
					new String[] { "album_pic_data" }, "album_pic_id=?",
					new String[] { imageId }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				data = cursor.getBlob(cursor.getColumnIndex("album_pic_data"));
			}
			cursor.close();
		} else if ("pdnchannel_image".equals(flag)) {
			cursor = database.query("people_daily_news_image_list", new String[] { "people_daily_image_data" },
					"people_daily_image_url=?", new String[] { imageId }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				data = cursor.getBlob(cursor.getColumnIndex("people_daily_image_data"));
			}
			cursor.close();
		} else if ("pdndetail_image".equals(flag)) {
			cursor = database.query("people_daily_news_image_detail", new String[] { "people_daily_image_data" },
					"people_daily_image_url=?", new String[] { imageId }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				data = cursor.getBlob(cursor.getColumnIndex("people_daily_image_data"));
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Returns every stored album picture including its image bytes, or null when the table is
	 * empty.
	 */
	public List<AlbumImage> getAlbumImages() {
		List<AlbumImage> images = new ArrayList<AlbumImage>();
		AlbumImage image;
		Cursor cursor = database.query("album_pic_list", new String[] { "album_pic_id",
				"album_pic_url", "album_pic_data", "album_pic_txt",
				"album_pic_date" }, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				image = new AlbumImage();
				image.setImageId(cursor.getString(cursor
						.getColumnIndex("album_pic_id")));
				image.setImageUrl(cursor.getString(cursor
						.getColumnIndex("album_pic_url")));
				image.setImageData(cursor.getBlob(cursor
						.getColumnIndex("album_pic_data")));
				image.setImageTxt(cursor.getString(cursor
						.getColumnIndex("album_pic_txt")));
				image.setImageDate(cursor.getString(cursor
						.getColumnIndex("album_pic_date")));
				images.add(image);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
			return null;
		}
		return images;
	}

}
