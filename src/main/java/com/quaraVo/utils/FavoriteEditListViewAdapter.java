/*
 * Backs an editable favorites list in which each row shows a news title and publication date
 * beside a checkbox. Selection lives in the selectedNews set, not in the row views: getView sets
 * each box from the set, and a click adds or removes that row's item, then checks every item in
 * newsList against the set to update the shared select-all box. selectAll and cancelAll change the
 * set and every box recorded so far in checkBoxes.
 */
package com.quaraVo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaraVo.items.WebNewsList;
import com.quaraVo.views.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteEditListViewAdapter extends BaseAdapter {

	private Context context;
	private CheckBox selectAllBox;
	private List<WebNewsList> newsList;
	private List<CheckBox> checkBoxes;
	/**
	 * Keyed by the item objects, so membership follows WebNewsList equality, and it outlives view
	 * recycling.
	 */
	private Set<WebNewsList> selectedNews = new HashSet<WebNewsList>();

	public FavoriteEditListViewAdapter(Context context, CheckBox selectAllBox) {
		this.context = context;
		this.selectAllBox = selectAllBox;
		newsList = new ArrayList<WebNewsList>();
		checkBoxes = new ArrayList<CheckBox>();
	}

	public int getCount() {
		return newsList.size();
	}

	public Object getItem(int position) {
		return newsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final WebNewsList news = newsList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.favorite_list_edit_item, null);
		}

		TextView newsTitleTx = (TextView) convertView.findViewById(R.id.favorite_list_e_item_title);
		TextView dateTx = (TextView) convertView.findViewById(R.id.favorite_list_e_item_date);
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.favorite_list_e_item_checkbox);
		cb.setTag(news);
		// A recycled row view may still carry the box state of an earlier item, so the box is
		// reset from the set on every bind.
		cb.setChecked(selectedNews.contains(news));
		// Recorded once so that selectAll, cancelAll and the click check below can reach this
		// row's box.
		if (!checkBoxes.contains(cb)) {
			checkBoxes.add(cb);
		}
		newsTitleTx.setText(news.getNewsTitle());
		dateTx.setText(news.getNewsPubDate());
		// A new listener is set on each bind so the captured news is the item this row now shows,
		// not the one the view held before.
		cb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					selectedNews.add(news);
				} else {
					selectedNews.remove(news);
				}

				// The select-all box ends up checked only when every item is selected; one
				// unselected item clears it.
				boolean ifAllSelected = true;
				for (WebNewsList item : newsList) {
					if (!selectedNews.contains(item)) {
						ifAllSelected = false;
						break;
					}
				}
				if (ifAllSelected) {
					selectAllBox.setChecked(true);
				} else {
					selectAllBox.setChecked(false);
				}
			}
		});
		return convertView;
	}

	/**
	 * The set is updated as well as the boxes, so rows bound later also come up checked through
	 * getView.
	 */
	public void selectAll() {
		selectedNews.addAll(newsList);
		for (CheckBox box : checkBoxes) {
			box.setChecked(true);
		}
	}

	public void cancelAll() {
		selectedNews.clear();
		for (CheckBox box : checkBoxes) {
			box.setChecked(false);
		}
	}

	public List<CheckBox> getCheckBoxes() {
		return checkBoxes;
	}

	public Set<WebNewsList> getSelectedNews() {
		return selectedNews;
	}

	public List<WebNewsList> getNewsList() {
		return newsList;
	}

	/**
	 * Only the list reference changes; selectedNews and checkBoxes keep their contents.
	 */
	public void setNewsList(List<WebNewsList> newsList) {
		this.newsList = newsList;
	}

}
