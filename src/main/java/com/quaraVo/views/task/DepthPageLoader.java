package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;

import com.quaraVo.R;
import com.quaraVo.api.request.DepthDetailRequest;
import com.quaraVo.d.table.TableDepthAdv;
import com.quaraVo.d.table.TableDepthConnect;
import com.quaraVo.d.table.TableDepthConnectItem;
import com.quaraVo.d.table.TableDepthEnding;
import com.quaraVo.d.table.TableDepthItem;
import com.quaraVo.d.table.TableDepthLoading;
import com.quaraVo.d.table.TableDepthPicture;
import com.quaraVo.d.table.TableDepthSubject;
import com.quaraVo.d.table.TableDepthText;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.helper.DepthNewsDetailHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads a report's pages: the stored ones are shown at once, then the server's answer
 * ({"people_depth_item":{"list":[...]}, "people_depth_text":{"list":[...]}, ...}: the rows of each
 * depth table, keyed by its columns) replaces the report's rows in each table it names and the
 * pages are shown again. The title row shows the report's title. Each start loads them again.
 */
public class DepthPageLoader {
	/**
	 * 深度报道的各表，服务器的回答以表名为键
	 */
	static final String[] TABLES = { TableDepthSubject.TABLE_NAME, TableDepthItem.TABLE_NAME,
			TableDepthLoading.TABLE_NAME, TableDepthText.TABLE_NAME, TableDepthPicture.TABLE_NAME,
			TableDepthConnect.TABLE_NAME, TableDepthConnectItem.TABLE_NAME, TableDepthAdv.TABLE_NAME,
			TableDepthEnding.TABLE_NAME };

	private final DepthNewsDetailHelper helper;

	public DepthPageLoader(DepthNewsDetailHelper helper) {
		this.helper = helper;
	}

	public void start() {
		final Context context = helper.getActivity();
		final String depthId = helper.getDepthId();
		showTitle();
		helper.getPagerAdapter().reloadPages();
		Map<String, String> params = new HashMap<String, String>();
		params.put("deep_id", depthId);
		RequestExecutor.execute(context, DepthDetailRequest.class, params, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				store(context, depthId, result);
				showTitle();
				helper.getPagerAdapter().reloadPages();
				showFailedIfEmpty();
			}

			public void onFailure(String message) {
				showFailedIfEmpty();
			}
		});
	}

	/**
	 * Replaces the report's rows in each table the answer names.
	 */
	static void store(Context context, String depthId, JSONObject answer) {
		for (String table : TABLES) {
			JSONObject rows = answer.optJSONObject(table);
			if (rows != null) {
				TableRows.replace(context, table, "deep_id=?", new String[] { depthId }, TableRows.fromJson(rows));
			}
		}
	}

	/**
	 * The title the report was opened with, or else the stored one.
	 */
	private void showTitle() {
		String title = helper.getActivity().getDepthTitle();
		if (CommonUtils.isEmpty(title)) {
			List<ContentValues> subject = DepthSubjects.stored(helper.getActivity(),
					TableDepthSubject.NEWS_DEEP_ID + "=?", new String[] { helper.getDepthId() });
			title = subject.isEmpty() ? "" : subject.get(0).getAsString("title");
		}
		helper.titleView.setText(title);
	}

	private void showFailedIfEmpty() {
		if (helper.getPagerAdapter().getCount() == 0) {
			helper.titleView.setText(R.string.depth_load_failed);
		}
	}
}
