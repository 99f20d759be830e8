/*
 * Depth news list screen. A MainActivityInfo from the intent configures DepthListNewsHelper, which
 * provides the pull-to-refresh list, its adapter and an action button. On creation
 * DepthListLoader2 and then NewsListLoader are started. refreshNewsList starts DepthNewsLoader for
 * later reloads. Item clicks and the action button are handled by listeners that only receive the
 * helper.
 */
package com.quaraVo.views;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.quaraVo.R;
import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.views.adapter.DepthListAdapter;
import com.quaraVo.views.helper.DepthListNewsHelper;
import com.quaraVo.views.helper.MainActivityInfo;
import com.quaraVo.views.listener.DepthListButtonListener;
import com.quaraVo.views.listener.DepthListItemClickListener;
import com.quaraVo.views.task.DepthListLoader2;
import com.quaraVo.views.task.DepthNewsLoader;
import com.quaraVo.views.task.NewsListLoader;

public class DepthListNewsActivity extends BaseActivity {
	DepthListNewsHelper newsHelper;
	private PullToRefreshListView refreshView;
    private ListView listView;
    private Button actionButton;
    private DepthListAdapter listAdapter;
    private DepthListLoader2 listLoader2;
    private NewsListLoader newsListLoader;
    DepthNewsLoader depthNewsLoader;

    /**
     * Creates NewsListLoader once and starts that same object on each call.
     */
    final void loadNewsList() {
    	if (this.newsListLoader == null) {
    		this.newsListLoader = new NewsListLoader(this.newsHelper);
    	}
    	this.newsListLoader.start();
    }

    /**
     * Static entry point that takes the activity. It keeps one DepthNewsLoader per activity and
     * starts it again on each call.
     */
    static void refreshNewsList(DepthListNewsActivity activity) {
    	if (activity.depthNewsLoader == null) {
    		activity.depthNewsLoader = new DepthNewsLoader(activity.newsHelper);
    	}
    	activity.depthNewsLoader.start();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.quaravo_depth_list);
	    newsHelper = new DepthListNewsHelper(this);
	    // getSerializableExtra returns null when mainAct is absent, and the helper then receives
	    // null.
	    MainActivityInfo mainActivityInfo = (MainActivityInfo) this
                .getIntent().getSerializableExtra("mainAct");
        newsHelper.setMainInfo(mainActivityInfo);
        this.refreshView = newsHelper.getRefreshView();
        this.listView = newsHelper.getListView();
        this.actionButton = newsHelper.getActionButton();
        this.listAdapter = newsHelper.getAdapter();
		this.listView.setAdapter(this.listAdapter);
        refreshView.setOnRefreshListener(new DepthListRefreshListener(this));
        listView.setOnItemClickListener(new DepthListItemClickListener(newsHelper));
        actionButton.setOnClickListener(new DepthListButtonListener(newsHelper));
        if (this.listLoader2 == null) {
        	this.listLoader2 = new DepthListLoader2(newsHelper);
        }
        // Both loads are started one after the other without waiting for each other.
        this.listLoader2.start();
        loadNewsList();
	}
}
