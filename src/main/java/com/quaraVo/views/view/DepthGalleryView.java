package com.quaraVo.views.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gallery of featured in-depth reports on the Video tab: a headline gallery whose pictures are
 * the reports' covers; a tap opens the report.
 */
public class DepthGalleryView extends SlideGalleryView {

	public DepthGalleryView(Context context) {
		super(context);
	}

	public DepthGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DepthGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
