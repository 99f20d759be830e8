/*
 * Depth news landing screen. DepthNewsHelper, set up with the MainActivityInfo passed in the
 * intent, supplies a gallery view and a button, and their listeners receive the helper. On
 * creation it starts DepthHeaderLoader and DepthListLoader, which both work through the same
 * helper.
 */
package com.quaraVo.views;

import android.os.Bundle;
import android.widget.Button;

import com.quaraVo.R;
import com.quaraVo.views.helper.DepthNewsHelper;
import com.quaraVo.views.helper.MainActivityInfo;
import com.quaraVo.views.listener.DepthButtonListener;
import com.quaraVo.views.listener.DepthGalleryListener;
import com.quaraVo.views.task.DepthHeaderLoader;
import com.quaraVo.views.task.DepthListLoader;
import com.quaraVo.views.view.DepthGalleryView;

public class DepthNewsActivity extends BaseActivity {
	private DepthNewsHelper newsHelper;
	private DepthGalleryView galleryView;
	private Button button;
    private DepthHeaderLoader headerLoader;
    private DepthListLoader listLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quaravo_depth);
	    newsHelper = new DepthNewsHelper(this);
	    MainActivityInfo mainActivityInfo = (MainActivityInfo) this
                .getIntent().getSerializableExtra("mainAct");
        newsHelper.setMainInfo(mainActivityInfo);
        galleryView = newsHelper.getGalleryView();
        galleryView.setGalleryListener(new DepthGalleryListener(newsHelper));
        button = newsHelper.getButton();
        button.setOnClickListener(new DepthButtonListener(newsHelper));
        // headerLoader is always created fresh, while listLoader is created only if unset. Both
        // are null in onCreate, so both are new here.
        this.headerLoader = new DepthHeaderLoader(this.newsHelper);
        this.headerLoader.start();
        if (this.listLoader == null) {
        	this.listLoader = new DepthListLoader(this.newsHelper);
        }
        this.listLoader.start();
	}

}
