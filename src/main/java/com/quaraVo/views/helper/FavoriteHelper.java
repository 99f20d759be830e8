package com.quaraVo.views.helper;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;

import com.quaraVo.R;
import com.quaraVo.views.FavoriteActivity;
import com.quaraVo.views.adapter.FavoriteAdapter;

/**
 * The views of the favourites page: the back button, and the list with its adapter (an empty list
 * shows its hint instead).
 */
public class FavoriteHelper {
	private FavoriteActivity activity;
	private Button button;
	private ListView listView;
	private FavoriteAdapter adapter;

	public FavoriteHelper(FavoriteActivity activity) {
		this.activity = activity;
		button = (Button) activity.findViewById(R.id.favorite_back);
		listView = (ListView) activity.findViewById(R.id.favorite_list_view);
		listView.setEmptyView(activity.findViewById(R.id.favorite_empty));
		adapter = new FavoriteAdapter(activity);
	}

	public Activity getActivity() {
		return activity;
	}

	public Button getButton() {
		return button;
	}

	public ListView getListView() {
		return listView;
	}

	public FavoriteAdapter getAdapter() {
		return adapter;
	}
}
