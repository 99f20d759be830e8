/*
 * Favorites list screen. FavoriteHelper provides the button, list and adapter, the click and
 * long-click listeners work through that helper, and FavoriteLoader fills the list.
 */
package com.quaraVo.views;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.quaraVo.views.adapter.FavoriteAdapter;
import com.quaraVo.views.helper.FavoriteHelper;
import com.quaraVo.views.listener.FavoriteItemClickListener;
import com.quaraVo.views.listener.FavoriteItemLongClickListener;
import com.quaraVo.views.task.FavoriteLoader;

public class FavoriteActivity extends BaseActivity {
	private FavoriteHelper favoriteHelper;
    private Button button;
    private FavoriteLoader favoriteLoader;
    private ListView listView;
    private FavoriteAdapter favoriteAdapter;

    /**
     * One FavoriteLoader is kept and started again on every call.
     */
    private void loadFavorites() {
		if (this.favoriteLoader == null) {
			this.favoriteLoader = new FavoriteLoader(this.favoriteHelper);
		}
		this.favoriteLoader.start();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.quaraVo.R.layout.quaravo_favorite);
		favoriteHelper = new FavoriteHelper(this);
		this.button = favoriteHelper.getButton();
		this.button.setOnClickListener(new FavoriteButtonClickListener(this));
		this.listView = favoriteHelper.getListView();
		this.favoriteAdapter = favoriteHelper.getAdapter();
		this.listView.setAdapter(this.favoriteAdapter);
		this.listView.setOnItemClickListener(new FavoriteItemClickListener(favoriteHelper));
		this.listView.setOnItemLongClickListener(new FavoriteItemLongClickListener(favoriteHelper));
        this.loadFavorites();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Loads again each time the screen restarts after being stopped, not only when it is first
		// created.
		this.loadFavorites();
	}
}
