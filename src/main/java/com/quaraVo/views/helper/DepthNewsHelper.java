package com.quaraVo.views.helper;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.views.DepthNewsActivity;
import com.quaraVo.views.adapter.DepthListAdapter;
import com.quaraVo.views.adapter.HeadlineGalleryAdapter;
import com.quaraVo.views.listener.DepthListItemClickListener;
import com.quaraVo.views.view.DepthGalleryView;

import java.util.List;

/**
 * The Video tab's home of the in-depth reports: the gallery of featured reports, the latest reports
 * below it (a tap opens one) and the button to all of them; and the main group it is shown in.
 */
public class DepthNewsHelper {
	private final DepthNewsActivity activity;
	private MainActivityInfo mainInfo;
	private final DepthGalleryView galleryView;
	private final TextView galleryIndex;
	private final Button button;
	private final HeadlineGalleryAdapter galleryAdapter;
	private final DepthListAdapter listAdapter;

	public DepthNewsHelper(DepthNewsActivity activity) {
		this.activity = activity;
		galleryView = (DepthGalleryView) activity.findViewById(R.id.depth_gallery);
		galleryIndex = (TextView) activity.findViewById(R.id.depth_gallery_index);
		button = (Button) activity.findViewById(R.id.depth_more);
		galleryAdapter = new HeadlineGalleryAdapter(activity);
		galleryView.setAdapter(galleryAdapter);
		listAdapter = new DepthListAdapter(activity);
		ListView listView = (ListView) activity.findViewById(R.id.depth_list);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DepthListItemClickListener.open(DepthNewsHelper.this.activity, listAdapter.getItem(position));
			}
		});
	}

	public DepthNewsActivity getActivity() {
		return activity;
	}

	/**
	 * 主界面信息，用于在视频标签中切换页面
	 */
	public void setMainInfo(MainActivityInfo mainInfo) {
		this.mainInfo = mainInfo;
	}

	public MainActivityInfo getMainInfo() {
		return mainInfo;
	}

	public DepthGalleryView getGalleryView() {
		return galleryView;
	}

	public Button getButton() {
		return button;
	}

	public HeadlineGalleryAdapter getGalleryAdapter() {
		return galleryAdapter;
	}

	public DepthListAdapter getListAdapter() {
		return listAdapter;
	}

	/**
	 * The featured reports in the gallery (rows keyed by the people_depth_subject columns).
	 */
	public void showFeatured(List<ContentValues> rows) {
		galleryAdapter.setRows(rows);
		showGalleryIndex(Math.max(0, galleryView.getSelectedItemPosition()));
	}

	/**
	 * "2/3" under the gallery for its second of three reports.
	 */
	public void showGalleryIndex(int position) {
		int count = galleryAdapter.getCount();
		galleryIndex.setText(count == 0 ? "" : (position + 1) + "/" + count);
	}

	/**
	 * 最新的深度报道
	 */
	public void showLatest(List<ContentValues> rows) {
		listAdapter.setRows(rows);
	}
}
