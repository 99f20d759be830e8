/*
 * Turns a tap on the favourites list into an article page. The adapter row at the tapped position
 * gives the stored ids, type and channel, which go to NewsDetailActivity as the extras it reads.
 */
package com.quaraVo.views.listener;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quaraVo.d.table.TableFavorite;
import com.quaraVo.views.NewsDetailActivity;
import com.quaraVo.views.helper.FavoriteHelper;

/**
 * Opens the saved article on the article page.
 */
public class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	private FavoriteHelper helper;

	public FavoriteItemClickListener(FavoriteHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as the adapter index, with no header offset such as the
		// news lists subtract.
		ContentValues favorite = helper.getAdapter().getItem(position);
		Intent intent = new Intent(helper.getActivity(), NewsDetailActivity.class);
		// These extra keys are the ones NewsOpener.open writes, so a saved article opens the same
		// way as one from the news lists.
		intent.putExtra("news_newsid_key", favorite.getAsString(TableFavorite.FAVORITE_NEWS_ID));
		intent.putExtra("news_realid_key", favorite.getAsString(TableFavorite.FAVORITE_REAL_ID));
		intent.putExtra("type", favorite.getAsString(TableFavorite.FAVORITE_NEWS_TYPE));
		intent.putExtra("custom_channel_id", favorite.getAsString(TableFavorite.FAVORITE_CHANNEL_ID));
		helper.getActivity().startActivity(intent);
	}
}
