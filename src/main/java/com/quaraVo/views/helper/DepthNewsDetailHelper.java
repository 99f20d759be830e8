package com.quaraVo.views.helper;

import android.content.ContentValues;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.d.table.TableDepthItem;
import com.quaraVo.views.DepthNewsDetailActivity;
import com.quaraVo.views.adapter.DepthPagerAdapter;

/**
 * Holds a report's page (DepthNewsDetailActivity) for its loaders and listeners: the report's id,
 * the pager of its pages and the page shown, the title row, the page count under it, the ad strip
 * and the no-picture icon of the font popup.
 */
public class DepthNewsDetailHelper {
	private final DepthNewsDetailActivity activity;
	private final ViewPager viewPager;
	private final DepthPagerAdapter pagerAdapter;
	private final TextView pageIndexView;
	private final LinearLayout adLayout;
	private ImageView settingsIcon;
	private String depthId;
	private int currentPage = 0;
	public TextView titleView;
	public LinearLayout footerLayout;

	public DepthNewsDetailHelper(DepthNewsDetailActivity activity) {
		this.activity = activity;
		viewPager = (ViewPager) activity.findViewById(R.id.depth_pager);
		pageIndexView = (TextView) activity.findViewById(R.id.detail_source);
		adLayout = (LinearLayout) activity.findViewById(R.id.detail_ad);
		pagerAdapter = new DepthPagerAdapter(this);
	}

	public DepthNewsDetailActivity getActivity() {
		return activity;
	}

	public void setDepthId(String depthId) {
		this.depthId = depthId;
	}

	public String getDepthId() {
		return depthId;
	}

	/**
	 * The id the report's comments are filed under: the report's own id.
	 */
	public String getNewsId() {
		return depthId;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public DepthPagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	/**
	 * 广告条的容器
	 */
	public LinearLayout getAdLayout() {
		return adLayout;
	}

	/**
	 * The icon of the no-picture row in the font popup: it shows whether pictures are on.
	 */
	public void bindSettingsIcon(ImageView settingsIcon) {
		this.settingsIcon = settingsIcon;
		showPictureMode();
	}

	public boolean isNoPicMode() {
		return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("nopicmode", false);
	}

	/**
	 * The no-picture icon, and the ad strip (a picture), as no-picture mode says.
	 */
	public void showPictureMode() {
		if (settingsIcon != null) {
			settingsIcon.setImageResource(isNoPicMode() ? R.drawable.quaravo_pic_off : R.drawable.quaravo_pic_on);
		}
		adLayout.setVisibility(isNoPicMode() ? View.GONE : View.VISIBLE);
	}

	/**
	 * The page shown: "3/7" under the title, and its share text as the report's summary.
	 */
	public void selectPage(int position) {
		currentPage = position;
		int count = pagerAdapter.getCount();
		pageIndexView.setText(count == 0 ? "" : (position + 1) + "/" + count);
		ContentValues item = getCurrentItem();
		activity.setSummary(item == null || item.getAsString(TableDepthItem.DEPTH_SHARE_TEXT) == null ? ""
				: item.getAsString(TableDepthItem.DEPTH_SHARE_TEXT));
	}

	/**
	 * The people_depth_item row of the page shown, null before the pages are in.
	 */
	public ContentValues getCurrentItem() {
		return currentPage < pagerAdapter.getCount() ? pagerAdapter.getItem(currentPage) : null;
	}

	/**
	 * After the pages were read again: the picture mode and the page shown.
	 */
	public void showPages() {
		showPictureMode();
		selectPage(Math.min(viewPager.getCurrentItem(), Math.max(0, pagerAdapter.getCount() - 1)));
	}
}
