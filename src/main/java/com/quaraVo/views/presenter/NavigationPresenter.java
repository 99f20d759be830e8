package com.quaraVo.views.presenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaraVo.d.table.TableNewsChannel;
import com.quaraVo.views.adapter.RowsAdapter;

/**
 * Adapter of the channel strip (SlideNavigationView): one label per channel row of people_channel,
 * each row keyed by the table's column names.
 */
public class NavigationPresenter extends RowsAdapter {
	/**
	 * Selected channel in red, the others dark grey.
	 */
	private static final ColorStateList TEXT_COLORS = new ColorStateList(
			new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
			new int[] { Color.rgb(0xC8, 0x16, 0x1E), Color.rgb(0x33, 0x33, 0x33) });

	private Context context;

	public NavigationPresenter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView label = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		label.setPadding(padding, padding / 2, padding, padding / 2);
		label.setGravity(Gravity.CENTER);
		label.setTextSize(16);
		label.setTextColor(TEXT_COLORS);
		label.setText(getItem(position).getAsString(TableNewsChannel.NEWS_CHANNEL_NAME));
		return label;
	}
}
