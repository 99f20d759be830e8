package com.quaraVo.views.task;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;

import com.quaraVo.d.ArticleStore;
import com.quaraVo.d.table.TableNewsDetail;
import com.quaraVo.utils.AsyncImageLoader;
import com.quaraVo.views.presenter.ImagePresenter;

/**
 * Loads the full picture of the article named by key_flag (its stored copy gives the address;
 * the smaller picture when it has no full one) and shows it. Each start loads it again.
 */
public class ImageLoadTask {
	private final ImagePresenter presenter;
	private final AsyncImageLoader imageLoader;

	public ImageLoadTask(ImagePresenter presenter) {
		this.presenter = presenter;
		imageLoader = new AsyncImageLoader(presenter.getActivity());
	}

	public void start() {
		ContentValues detail = ArticleStore.readDetail(presenter.getActivity(), presenter.getKeyFlag());
		if (detail == null) {
			return;
		}
		final String title = detail.getAsString(TableNewsDetail.NEWS_TITLE);
		String url = detail.getAsString(TableNewsDetail.NEWS_PICTURE_FULL);
		if (url == null || url.length() == 0) {
			url = detail.getAsString(TableNewsDetail.NEWS_PICTURE);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		final String pictureUrl = url;
		imageLoader.loadDrawable(pictureUrl, new AsyncImageLoader.AsyncImageLoaderCallback() {
			public void imageLoaded(Drawable imageDrawable) {
				if (imageDrawable != null && !presenter.getActivity().isFinishing()) {
					presenter.showPicture(title, pictureUrl, imageDrawable);
				}
			}
		});
	}
}
