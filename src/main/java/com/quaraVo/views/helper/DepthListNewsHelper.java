package com.quaraVo.views.helper;

import android.widget.Button;
import android.widget.ListView;

import com.quaraVo.R;
import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.views.DepthListNewsActivity;
import com.quaraVo.views.adapter.DepthListAdapter;

/**
 * The list of all in-depth reports (pull to refresh), its adapter, the button back to the Video
 * tab's home, and the main group the list is shown in.
 */
public class DepthListNewsHelper {
	private final DepthListNewsActivity activity;
	private MainActivityInfo mainInfo;
	private final PullToRefreshListView refreshView;
	private final Button actionButton;
	private final DepthListAdapter adapter;

	public DepthListNewsHelper(DepthListNewsActivity activity) {
		this.activity = activity;
		refreshView = (PullToRefreshListView) activity.findViewById(R.id.depth_refresh_list);
		actionButton = (Button) activity.findViewById(R.id.depth_list_back);
		adapter = new DepthListAdapter(activity);
	}

	public DepthListNewsActivity getActivity() {
		return activity;
	}

	/**
	 * 主界面信息，用于返回视频标签首页
	 */
	public void setMainInfo(MainActivityInfo mainInfo) {
		this.mainInfo = mainInfo;
	}

	public MainActivityInfo getMainInfo() {
		return mainInfo;
	}

	public PullToRefreshListView getRefreshView() {
		return refreshView;
	}

	/**
	 * The pull-to-refresh list is the list itself.
	 */
	public ListView getListView() {
		return refreshView;
	}

	public Button getActionButton() {
		return actionButton;
	}

	public DepthListAdapter getAdapter() {
		return adapter;
	}
}
