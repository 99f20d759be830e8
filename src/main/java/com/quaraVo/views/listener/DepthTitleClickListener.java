package com.quaraVo.views.listener;

import android.content.ContentValues;
import android.view.View;

import com.quaraVo.d.table.TableDepthItem;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.DepthNewsDetailActivity;
import com.quaraVo.views.helper.DepthNewsDetailHelper;

/**
 * The share icon beside a report's title: shares the page shown (its share text, address and
 * picture) once the pages are in.
 */
public class DepthTitleClickListener implements View.OnClickListener {
	private final DepthNewsDetailHelper helper;

	public DepthTitleClickListener(DepthNewsDetailHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		ContentValues item = helper.getCurrentItem();
		if (item == null) {
			return;
		}
		DepthNewsDetailActivity activity = helper.getActivity();
		String text = CommonUtils.isEmpty(activity.getSummary()) ? activity.getDepthTitle() : activity.getSummary();
		ArticleShare.show(activity, activity.getDepthTitle(), text, item.getAsString(TableDepthItem.DEPTH_SHARE_URL),
				item.getAsString(TableDepthItem.DEPTH_SHARE_IMG));
	}
}
