/*
 * Deletes a saved article on a long press. The row's news id is removed from the store, a toast
 * confirms, and the adapter drops the same row so the list matches the store.
 */
package com.quaraVo.views.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.d.ArticleStore;
import com.quaraVo.d.table.TableFavorite;
import com.quaraVo.views.helper.FavoriteHelper;

/**
 * A long press removes the saved article from people_favorite and from the list.
 */
public class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private FavoriteHelper helper;

	public FavoriteItemLongClickListener(FavoriteHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String newsId = helper.getAdapter().getItem(position).getAsString(TableFavorite.FAVORITE_NEWS_ID);
		ArticleStore.removeFavorite(helper.getActivity(), newsId);
		Toast.makeText(helper.getActivity(), R.string.favorite_deleted, Toast.LENGTH_SHORT).show();
		// The adapter row is removed only after its news id was read above, so the lookup still
		// sees the tapped row.
		helper.getAdapter().remove(position);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
