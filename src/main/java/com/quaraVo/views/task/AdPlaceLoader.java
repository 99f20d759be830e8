package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;

import com.quaraVo.api.request.AdListRequest;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.util.CommonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ads of one kind ("side", "banner") at an ad place: people_topnews rows of type "ad" whose
 * channel_id is the place and flag the kind. The stored ones go to the callback at once, the
 * server's after; an empty place has none.
 */
final class AdPlaceLoader {
	private static final String WHERE = "channel_id=? AND type=? AND flag=?";

	private AdPlaceLoader() {
	}

	static void load(final Context context, final String place, final String kind, final RowsCallback callback) {
		if (CommonUtils.isEmpty(place)) {
			callback.onRows(new ArrayList<ContentValues>());
			return;
		}
		callback.onRows(TableRows.query(context, "people_topnews", WHERE, new String[] { place, "ad", kind },
				HeadlineLoadTask.ORDER));
		Map<String, String> params = new HashMap<String, String>();
		params.put("adplace_id", place);
		params.put("flag", kind);
		RequestExecutor.execute(context, AdListRequest.class, params, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				List<ContentValues> ads = TableRows.fromJson(result);
				TableRows.replace(context, "people_topnews", WHERE, new String[] { place, "ad", kind }, ads);
				callback.onRows(ads);
			}

			public void onFailure(String message) {
			}
		});
	}
}
