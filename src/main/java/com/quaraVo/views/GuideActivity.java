/*
 * Shows the guide grid, which is filled through the presenter's adapter and a GuideLoadTask
 * started in onCreate. finishGuide ends the guide, and what it does depends on the key_flag extra
 * read at creation.
 */
package com.quaraVo.views;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;

import com.quaraVo.R;
import com.quaraVo.views.adapter.GuideAdapter;
import com.quaraVo.views.listener.GuideEnterListener;
import com.quaraVo.views.presenter.GuidePresenter;
import com.quaraVo.views.task.GuideLoadTask;

public class GuideActivity extends BaseActivity {

	private GridView guideGrid;
	private Button enterButton;
	private String launchFlag;
	private GuidePresenter presenter;
	private GuideLoadTask guideLoader;
	private GuideAdapter guideAdapter;

	/**      非从"更多"进入时跳转至主界面MainActivityGroup并记录引导已显示
	 */
	@Override
	public final void finishGuide() {
		// A missing extra (null) also takes this branch, because equals is called on the literal.
		// Only "More" skips opening the main group and storing the Guide flag, and the activity
		// finishes either way.
		if (!"More".equals(launchFlag)) {
			Intent intent = new Intent();
			intent.setClass(GuideActivity.this, MainActivityGroup.class);
			startActivity(intent);
			prefs.edit().putBoolean("Guide", true).commit();
		} else {
			GuideReturnFlag.set(true);
		}
		finish();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quaravo_guide);

        // Read first so that finishGuide can later tell how the guide was opened.
        launchFlag = getIntent().getStringExtra("key_flag");

        presenter = new GuidePresenter(this);
        guideGrid = presenter.getGuideGrid();
        enterButton = presenter.getEnterButton();
		guideAdapter = presenter.getGuideAdapter();
		guideGrid.setAdapter(guideAdapter);

		enterButton.setOnClickListener(new GuideEnterListener(presenter));

		guideLoader = new GuideLoadTask(presenter);
		guideLoader.start();
    }
}
