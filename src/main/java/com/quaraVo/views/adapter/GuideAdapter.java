package com.quaraVo.views.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quaraVo.d.table.TableNewsChannel;

/**
 * Cells of the guide's grid: one per channel row of people_channel (keyed by the column names);
 * the channels shown in the channel bar (channel_is_selected 1) are red, the others grey.
 */
public class GuideAdapter extends RowsAdapter {
	private final Context context;

	public GuideAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int height = (int) (56 * context.getResources().getDisplayMetrics().density);
		cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		cell.setGravity(Gravity.CENTER);
		cell.setTextSize(16);
		cell.setTextColor(Color.WHITE);
		ContentValues channel = getItem(position);
		Integer selected = channel.getAsInteger(TableNewsChannel.NEWS_CHANNEL_IS_SELECTED);
		cell.setBackgroundColor(selected != null && selected == 1 ? Color.rgb(0xC8, 0x16, 0x1E)
				: Color.rgb(0x66, 0x66, 0x66));
		cell.setText(channel.getAsString(TableNewsChannel.NEWS_CHANNEL_NAME));
		return cell;
	}
}
