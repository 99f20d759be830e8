package com.quaraVo.views.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.quaraVo.R;
import com.quaraVo.views.listener.ShareClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The share dialog: a grid of the share targets, each an icon over its name. A tap closes the
 * dialog and hands the target's index to the listener.
 */
public class ShareDialog {

	/**
	 * icons and names are matched by index, which is the index the listener gets.
	 */
	public static void show(Context context, int[] icons, String[] names, ShareClickListener listener) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < icons.length && i < names.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", icons[i]);
			item.put("name", names[i]);
			items.add(item);
		}
		GridView grid = (GridView) LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
		grid.setAdapter(new SimpleAdapter(context, items, R.layout.share_dialog_item,
				new String[] { "icon", "name" },
				new int[] { R.id.share_item_icon, R.id.share_item_name }));
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.share_dialog_title)
				.setView(grid)
				.setNegativeButton(R.string.button_cancel, null)
				.create();
		grid.setOnItemClickListener(new ItemClickListener(dialog, listener));
		dialog.show();
	}

	/**
	 * Closes the dialog before the target is opened.
	 */
	private static class ItemClickListener implements AdapterView.OnItemClickListener {
		private final Dialog dialog;
		private final ShareClickListener listener;

		ItemClickListener(Dialog dialog, ShareClickListener listener) {
			this.dialog = dialog;
			this.listener = listener;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			dialog.dismiss();
			listener.onItemClick(parent, view, position, id);
		}
	}
}
