package com.quaraVo.views.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.d.table.TableDepthAdv;
import com.quaraVo.d.table.TableDepthConnect;
import com.quaraVo.d.table.TableDepthConnectItem;
import com.quaraVo.d.table.TableDepthEnding;
import com.quaraVo.d.table.TableDepthItem;
import com.quaraVo.d.table.TableDepthLoading;
import com.quaraVo.d.table.TableDepthPicture;
import com.quaraVo.d.table.TableDepthText;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.utils.AsyncImageLoader;
import com.quaraVo.views.helper.DepthNewsDetailHelper;
import com.quaraVo.views.listener.NewsOpener;
import com.quaraVo.views.task.TableRows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages of one in-depth report, as stored in the d/table/TableDepth* tables: people_depth_item
 * holds the report's pages (deep_id) in order (order_index, a number) with each page's type (flag);
 * the page itself is the row of its type's table whose key is the item's page_id. Each type is
 * drawn its own way; the text follows the stored font size ("font_size", "line_space") and no
 * picture is shown in no-picture mode ("nopicmode").
 */
public class DepthPagerAdapter extends PagerAdapter {
	/**
	 * 页面类型（people_depth_item的flag）：封面、正文、图片、相关阅读、广告、结束页
	 */
	public static final int TYPE_LOADING = 1;
	public static final int TYPE_TEXT = 2;
	public static final int TYPE_PICTURE = 3;
	public static final int TYPE_CONNECT = 4;
	public static final int TYPE_ADVERT = 5;
	public static final int TYPE_ENDING = 6;

	/**
	 * Each type's table and the column that holds the page_id of the item, by type.
	 */
	private static final String[][] PAGE_TABLES = {
		{ TableDepthLoading.TABLE_NAME, TableDepthLoading.NEWS_PAGE_ID },
		{ TableDepthText.TABLE_NAME, TableDepthText.NEWS_CONTENT_ID },
		{ TableDepthPicture.TABLE_NAME, TableDepthPicture.NEWS_PICTURE_ID },
		{ TableDepthConnect.TABLE_NAME, TableDepthConnect.NEWS_OUT_ID },
		{ TableDepthAdv.TABLE_NAME, TableDepthAdv.NEWS_PAGE_ID },
		{ TableDepthEnding.TABLE_NAME, TableDepthEnding.NEWS_PAGE_ID }
	};

	private final DepthNewsDetailHelper helper;
	private final Context context;
	private final AsyncImageLoader imageLoader;
	private List<ContentValues> items = new ArrayList<ContentValues>();
	private List<ContentValues> pages = new ArrayList<ContentValues>();
	private Map<String, List<ContentValues>> connectItems = new HashMap<String, List<ContentValues>>();

	public DepthPagerAdapter(DepthNewsDetailHelper helper) {
		this.helper = helper;
		this.context = helper.getActivity();
		imageLoader = new AsyncImageLoader(context);
	}

	/**
	 * Reads the report's pages again from the tables and draws them anew (after a load, a font or
	 * a no-picture change). A page whose type is unknown or whose row is missing is left out.
	 */
	public void reloadPages() {
		String[] args = { helper.getDepthId() };
		List<ContentValues> newItems = new ArrayList<ContentValues>();
		List<ContentValues> newPages = new ArrayList<ContentValues>();
		List<Map<String, ContentValues>> byType = new ArrayList<Map<String, ContentValues>>();
		for (String[] table : PAGE_TABLES) {
			Map<String, ContentValues> rows = new HashMap<String, ContentValues>();
			for (ContentValues row : TableRows.query(context, table[0], "deep_id=?", args, null)) {
				rows.put(row.getAsString(table[1]), row);
			}
			byType.add(rows);
		}
		for (ContentValues item : TableRows.query(context, TableDepthItem.TABLE_NAME, "deep_id=?", args,
				TableDepthItem.DEPTH_ITEM_ORDERINDEX)) {
			int type = typeOf(item);
			if (type < TYPE_LOADING || type > TYPE_ENDING) {
				continue;
			}
			ContentValues page = byType.get(type - 1).get(item.getAsString(TableDepthItem.DEPTH_ITEM_PAGEID));
			if (page != null) {
				newItems.add(item);
				newPages.add(page);
			}
		}
		Map<String, List<ContentValues>> newConnectItems = new HashMap<String, List<ContentValues>>();
		for (ContentValues row : TableRows.query(context, TableDepthConnectItem.TABLE_NAME, "deep_id=?", args, null)) {
			String pageId = row.getAsString(TableDepthConnectItem.NEWS_PAGE_ID);
			if (!newConnectItems.containsKey(pageId)) {
				newConnectItems.put(pageId, new ArrayList<ContentValues>());
			}
			newConnectItems.get(pageId).add(row);
		}
		items = newItems;
		pages = newPages;
		connectItems = newConnectItems;
		notifyDataSetChanged();
		helper.showPages();
	}

	private static int typeOf(ContentValues item) {
		Integer flag = item.getAsInteger(TableDepthItem.DEPTH_ITEM_FLAG);
		return flag == null ? 0 : flag;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * The people_depth_item row of a page: its type and what a share of it carries.
	 */
	public ContentValues getItem(int position) {
		return items.get(position);
	}

	public int getPageType(int position) {
		return typeOf(items.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.quaravo_depth_page, container, false);
		showPage(view, getPageType(position), pages.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Every page is drawn anew after reloadPages.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	private void showPage(View view, int type, ContentValues page) {
		TextView label = (TextView) view.findViewById(R.id.depth_page_label);
		TextView title = (TextView) view.findViewById(R.id.depth_page_title);
		TextView meta = (TextView) view.findViewById(R.id.depth_page_meta);
		ImageView picture = (ImageView) view.findViewById(R.id.depth_page_picture);
		TextView content = (TextView) view.findViewById(R.id.depth_page_content);
		LinearLayout itemsLayout = (LinearLayout) view.findViewById(R.id.depth_page_items);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getFloat("font_size", 20f));
		content.setLineSpacing(prefs.getFloat("line_space", 14f), 1f);
		switch (type) {
		case TYPE_LOADING:
			// The cover: the report's name over the page's title, its picture and opening words.
			showText(label, page.getAsString(TableDepthLoading.NEWS_DEEP_TITLE));
			showText(title, page.getAsString(TableDepthLoading.NEWS_TITLE));
			showText(meta, null);
			showPicture(picture, page.getAsString(TableDepthLoading.NEWS_PICTURE), null);
			showText(content, page.getAsString(TableDepthLoading.NEWS_CONTENT));
			break;
		case TYPE_TEXT:
			showText(label, null);
			showText(title, page.getAsString(TableDepthText.NEWS_TITLE));
			showText(meta, join(page.getAsString(TableDepthText.NEWS_SOURCE), page.getAsString(TableDepthText.NEWS_PUBDATE)));
			showPicture(picture, null, null);
			showText(content, page.getAsString(TableDepthText.NEWS_CONTENT_LIST));
			break;
		case TYPE_PICTURE:
			showText(label, null);
			showText(title, null);
			showText(meta, null);
			showPicture(picture, page.getAsString(TableDepthPicture.NEWS_PICTURE), null);
			showText(content, page.getAsString(TableDepthPicture.NEWS_CONTENT));
			break;
		case TYPE_CONNECT:
			// Related reading: a tap on an item opens its article, or its link when it has none.
			label.setText(R.string.depth_related);
			label.setVisibility(View.VISIBLE);
			showText(title, page.getAsString(TableDepthConnect.NEWS_TITLE));
			showText(meta, null);
			showPicture(picture, null, null);
			showText(content, page.getAsString(TableDepthConnect.NEWS_CONTENT));
			List<ContentValues> related = connectItems.get(page.getAsString(TableDepthConnect.NEWS_OUT_ID));
			for (int i = 0; related != null && i < related.size(); i++) {
				itemsLayout.addView(relatedItem(related.get(i)));
			}
			break;
		case TYPE_ADVERT:
			// The advert's picture opens its link.
			label.setText(R.string.depth_adv);
			label.setVisibility(View.VISIBLE);
			showText(title, page.getAsString(TableDepthAdv.NEWS_TITLE));
			showText(meta, null);
			showPicture(picture, page.getAsString(TableDepthAdv.NEWS_PICTURE), page.getAsString(TableDepthAdv.NEWS_LINK));
			showText(content, null);
			break;
		default:
			showText(label, null);
			showText(title, null);
			showText(meta, null);
			showPicture(picture, page.getAsString(TableDepthEnding.NEWS_PICTURE), null);
			showText(content, page.getAsString(TableDepthEnding.NEWS_CONTENT));
			break;
		}
	}

	private View relatedItem(final ContentValues row) {
		TextView item = new TextView(context);
		item.setText(row.getAsString(TableDepthConnectItem.NEWS_TITLE));
		item.setTextColor(0xFF1A4B8C);
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		item.setPadding(0, 10, 0, 10);
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CommonUtils.isEmpty(row.getAsString(TableDepthConnectItem.NEWS_NEWS_ID))) {
					NewsOpener.openLink(context, row.getAsString(TableDepthConnectItem.NEWS_LINK));
				} else {
					NewsOpener.open(context, row, "full");
				}
			}
		});
		return item;
	}

	private static String join(String source, String date) {
		return (CommonUtils.isEmpty(source) ? "" : source + "  ") + (date == null ? "" : date);
	}

	private static void showText(TextView view, String text) {
		view.setText(text);
		view.setVisibility(CommonUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	/**
	 * The picture at its address; none in no-picture mode. With a link, a tap opens it.
	 */
	private void showPicture(final ImageView view, String url, final String link) {
		if (CommonUtils.isEmpty(url) || helper.isNoPicMode()) {
			view.setVisibility(View.GONE);
			return;
		}
		view.setVisibility(View.VISIBLE);
		imageLoader.loadDrawable(url, new AsyncImageLoader.AsyncImageLoaderCallback() {
			public void imageLoaded(Drawable imageDrawable) {
				view.setImageDrawable(imageDrawable);
			}
		});
		if (!CommonUtils.isEmpty(link)) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NewsOpener.openLink(context, link);
				}
			});
		}
	}
}
