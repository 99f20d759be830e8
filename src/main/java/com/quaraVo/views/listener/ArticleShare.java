/*
 * Builds the key map the share click listener reads, filling text for weibo and SMS, the link,
 * title and picture, and opens ShareDialog with eight target icons and the names from share_names.
 */
package com.quaraVo.views.listener;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.quaraVo.R;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.view.ShareDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the share dialog for an article or its picture, with the same targets and map as the
 * welcome and settings pages.
 */
class ArticleShare {

	static void show(Activity activity, String title, String text, String url, String picture) {
		Map<String, Object> shareData = new HashMap<String, Object>();
		// The "activity" key marks this share as coming from a detail page.
		shareData.put("activity", "Detail");
		shareData.put("context", activity);
		shareData.put("sp", PreferenceManager.getDefaultSharedPreferences(activity));
		shareData.put("weiboShareContent", text);
		shareData.put("smsContent", text);
		shareData.put("url", url);
		shareData.put("title", title);
		shareData.put("picture", picture);
		// "picture" is always put, even when empty or null; "sharepic" only when a picture is
		// given.
		if (!CommonUtils.isEmpty(picture)) {
			shareData.put("sharepic", picture);
		}
		// Fixed order of icons, passed with the share_names string array.
		int[] sharePictures = new int[] {
				R.drawable.sina,
				R.drawable.weixin,
				R.drawable.weixin_friends,
				R.drawable.tencent,
				R.drawable.sms,
				R.drawable.qq,
				R.drawable.qzone,
				R.drawable.more
		};
		ShareDialog.show(activity, sharePictures, activity.getResources().getStringArray(R.array.share_names),
				new ShareClickListener(shareData));
	}
}
