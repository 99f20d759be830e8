package com.quaraVo.views;

import android.content.DialogInterface;

/**
 * The font size dialog of the settings page: stores the size picked (0 small, 1 middle, 2 big)
 * with the text size and line spacing the article page uses for it, then closes the dialog.
 */
class FontSizeChoiceListener implements DialogInterface.OnClickListener {
	private static final float[] FONT_SIZES = { 18f, 20f, 22f };
	private static final float[] LINE_SPACES = { 8f, 14f, 20f };

	private SettingActivity activity;

	FontSizeChoiceListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.getPrefs().edit()
				.putInt("fontsize", which)
				.putFloat("font_size", FONT_SIZES[which])
				.putFloat("line_space", LINE_SPACES[which])
				.commit();
		dialog.dismiss();
	}
}
