/*
 * Toggles the saved state of the article shown. The presenter supplies the id, title and other
 * fields, and ArticleStore reads and writes the stored favourite. The presenter's icon and a toast
 * then report the new state.
 */
package com.quaraVo.views.listener;

import android.view.View;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.d.ArticleStore;
import com.quaraVo.views.presenter.NewsDetailPresenter;

/**
 * The favourite button of the article page: adds the article to people_favorite, or removes it
 * when it is there already.
 */
public class FavoriteClickListener implements View.OnClickListener {
	private final NewsDetailPresenter presenter;

	public FavoriteClickListener(NewsDetailPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		String newsId = presenter.getNewsId();
		// Without an id or a loaded detail there is nothing to save, so the tap is ignored.
		if (newsId == null || presenter.getDetail() == null) {
			return;
		}
		// The new state is the opposite of the stored one: an article already saved gives false
		// and is removed, while an unsaved one gives true and is added.
		boolean favorite = !ArticleStore.isFavorite(presenter.getActivity(), newsId);
		if (favorite) {
			ArticleStore.addFavorite(presenter.getActivity(), newsId, presenter.getTitle(),
					presenter.getRealId(), presenter.getChannelId(), presenter.getType());
		} else {
			ArticleStore.removeFavorite(presenter.getActivity(), newsId);
		}
		presenter.showFavorite(favorite);
		Toast.makeText(presenter.getActivity(), favorite ? R.string.detail_favorite_added
				: R.string.detail_favorite_removed, Toast.LENGTH_SHORT).show();
	}
}
