package com.quaraVo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaraVo.items.AlbumImage;
import com.quaraVo.items.Favorite;
import com.quaraVo.items.WebNewsList;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.utils.DBManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Favourites: the toggles of an article and of an album, the favourites list and its edit screen. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	/**
	 * Stays null in tests that need no network, so stopServer checks it before stopping.
	 */
	private StandInServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Follows the launch path: the welcome screen gets 1500 ms to move on, then the list it
	 * started gets 1000 ms to load its rows. A server must already be running.
	 */
	private static Activity newsList() throws Exception {
		Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		ProgramStart.run(1500);
		Activity list = ProgramStart.next(welcome);
		ProgramStart.run(1000);
		return list;
	}

	/** Taps the toggle and returns the toast it showed; the icon must tell the state. */
	private static String toggle(Activity screen, boolean added) {
		// Both the article and the gallery use the same favorite id, so one helper serves both
		// screens.
		View favorite = screen.findViewById(R.id.favorite);
		favorite.performClick();
		// The resource the icon was created from is compared, so a tap that changed the database
		// but not the icon fails here; after an adding tap, added is true and the icon must come
		// from favorite_added.
		int icon = added ? R.drawable.favorite_added : R.drawable.favorite;
		assertEquals(icon, shadowOf(((ImageView) favorite).getDrawable()).getCreatedFromResId());
		// Reads only the latest toast, so the caller's comparison is about this tap only if this
		// tap showed a new toast.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theTogglesOfAnArticleAndAnAlbumAddAndRemove() throws Exception {
		server = ProgramStart.startServer();
		Activity list = newsList();
		ListView rows = (ListView) list.findViewById(R.id.web_news_list_view);
		// Position 2 opens the article that the database checks below expect as id 10002 in
		// channel 1_0.
		rows.performItemClick(null, 2, 0);
		Activity article = ProgramStart.next(list);
		ProgramStart.run(1000);
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		// Two taps in a row: the first must add the row and the second remove it again, so the
		// toggle is checked in both directions.
		assertEquals("已加入收藏", toggle(article, true));
		assertTrue(db.isFavoriteExist("10002", "1_0", "news"));
		assertEquals("已取消收藏", toggle(article, false));
		assertFalse(db.isFavoriteExist("10002", "1_0", "news"));

		// The album button on the list opens the album grid; the 1500 ms let its cells load before
		// the first one is tapped.
		list.findViewById(R.id.album_image_view).performClick();
		Activity albums = ProgramStart.next(list);
		ProgramStart.run(1500);
		GridView grid = (GridView) albums.findViewById(R.id.album_image_list_gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity gallery = ProgramStart.next(albums);
		ProgramStart.run(500);
		assertEquals("已加入收藏", toggle(gallery, true));
		// An album favourite is keyed by the image id, an empty channel and the type images.
		assertTrue(db.isFavoriteExist("5001", "", "images"));
		assertEquals("已取消收藏", toggle(gallery, false));
		assertFalse(db.isFavoriteExist("5001", "", "images"));
		db.close();
	}

	/**
	 * Saves only id, channel and type; the list screens take titles and dates from the news or
	 * album rows stored under the same id.
	 */
	private static void saveFavorite(DBManager db, String id, String channel, String type) {
		Favorite f = new Favorite();
		f.setFavoriteNewsId(id);
		f.setFavoriteNewsChannel(channel);
		f.setFavoriteType(type);
		db.saveFavorite(f);
	}

	@Test
	public void theListShowsNoRecordThenTheSavedOnesAndOpensThem() throws Exception {
		server = ProgramStart.startServer();
		Activity list = newsList();
		// With nothing saved yet, the menu entry opens a list whose no-record view is visible.
		shadowOf(list).clickMenuItem(R.id.menu_favorite);
		Activity empty = ProgramStart.next(list);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.favorite_list_norecord).getVisibility());

		// Opening the album grid once lets album 5002 be loaded and stored, so the images
		// favourite saved below has data to show.
		list.findViewById(R.id.album_image_view).performClick();
		ProgramStart.next(list);
		ProgramStart.run(1500);
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		saveFavorite(db, "10003", "1_0", "news");
		saveFavorite(db, "5002", "", "images");
		db.close();
		// Built after the saves, so it reads both favourites when created and hides the no-record
		// view.
		Activity favorites = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
		assertEquals(View.GONE, favorites.findViewById(R.id.favorite_list_norecord).getVisibility());
		// show renders the rows as text; a news row is its title, then its publication date, each
		// followed by a newline.
		String shown = ProgramStart.show(favorites.findViewById(R.id.favorite_list_listview));
		assertTrue(shown, shown.contains("多地推出便民举措 政务服务一网通办\n2024-06-10 07:50:00\n"));
		ListView rows = (ListView) favorites.findViewById(R.id.favorite_list_listview);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity article = ProgramStart.next(favorites);
		ProgramStart.run(1000);
		// a fling moves to the next article of the article's channel
		long t = SystemClock.uptimeMillis();
		// A swipe to the left from x 400 to x 100 within 100 ms at a fixed y; toggling afterwards
		// and finding 10004 saved shows the swipe moved on to that article.
		article.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		article.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 300, 0));
		article.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		ProgramStart.run(1000);
		toggle(article, true);
		db = new DBManager(RuntimeEnvironment.getApplication());
		assertTrue(db.isFavoriteExist("10004", "1_0", "news"));
		db.close();

		// Switches the list to the image grid; the 300 ms let the switch settle before the grid is
		// read.
		favorites.findViewById(R.id.images_fav_tx).performClick();
		ProgramStart.run(300);
		GridView grid = (GridView) favorites.findViewById(R.id.fav_image_list_gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertTrue(ProgramStart.show(grid).contains("城市夜景"));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity gallery = ProgramStart.next(favorites);
		ProgramStart.run(500);
		// The gallery title is the album text, then the current picture and the picture count,
		// here 1 of 2.
		assertEquals("城市夜景 1/2", ((TextView) gallery.findViewById(R.id.giv_title)).getText().toString());
	}

	@Test
	public void editDeletesExactlyTheCheckedOnes() throws Exception {
		// No server here: twelve news ids, 10 to 21 in channel 2_0, are saved both as news rows
		// and as favourites, so every favourite has a title.
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		List<WebNewsList> news = new ArrayList<WebNewsList>();
		for (int i = 10; i < 22; i++) {
			WebNewsList item = new WebNewsList();
			item.setNewsId(String.valueOf(i));
			item.setNewsChannel("2_0");
			item.setNewsTitle("news " + i);
			news.add(item);
			saveFavorite(db, item.getNewsId(), "2_0", "news");
		}
		db.saveWebNewsLists(news, DBManager.TYPE_UPDATE);
		// The controller is kept so that pause and resume can make the list reload after each
		// edit.
		ActivityController<FavoriteListActivity> favorites = Robolectric.buildActivity(FavoriteListActivity.class).setup();
		ListView rows = (ListView) favorites.get().findViewById(R.id.favorite_list_listview);

		favorites.get().findViewById(R.id.edit).performClick();
		Activity edit = ProgramStart.next(favorites.get());
		ListView boxes = (ListView) edit.findViewById(R.id.favorite_list_e_listview);
		// The title is read before the delete; titles are "news " plus the id, so substring(5)
		// gives the id back, for example "news 11" gives "11".
		String title = ((TextView) boxes.getChildAt(1).findViewById(R.id.favorite_list_e_item_title)).getText().toString();
		boxes.getChildAt(1).findViewById(R.id.favorite_list_e_item_checkbox).performClick();
		edit.findViewById(R.id.edit).performClick();
		// A single checked row gives a count of 1 in the toast, and the edit screen finishes.
		assertEquals("已删除1条收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		// Pause then resume reloads the list: 12 rows minus 1 leaves 11.
		favorites.pause().resume();
		assertEquals(11, rows.getAdapter().getCount());
		assertFalse(db.isFavoriteExist(title.substring(5), "2_0", "news"));

		// rows scrolled in reuse the boxes of rows scrolled out
		favorites.get().findViewById(R.id.edit).performClick();
		edit = ProgramStart.next(favorites.get());
		boxes = (ListView) edit.findViewById(R.id.favorite_list_e_listview);
		// The first box is checked, then the list scrolls 400 px so that row leaves the screen;
		// every visible box must be unchecked, so a reused row view may not carry the checked
		// state of the row it showed before.
		boxes.getChildAt(0).findViewById(R.id.favorite_list_e_item_checkbox).performClick();
		boxes.scrollListBy(400);
		ProgramStart.run(200);
		assertTrue(boxes.getFirstVisiblePosition() > 0);
		for (int i = 0; i < boxes.getChildCount(); i++) {
			assertFalse(((CheckBox) boxes.getChildAt(i).findViewById(R.id.favorite_list_e_item_checkbox)).isChecked());
		}
		((CheckBox) edit.findViewById(R.id.favorite_list_e_selectall)).performClick();
		edit.findViewById(R.id.edit).performClick();
		favorites.pause().resume();
		int deleted = 11 - db.getFavoriteNewsList().size();
		assertEquals("已删除" + deleted + "条收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(11 - deleted, rows.getAdapter().getCount());
		assertEquals(11, deleted);

		// Three albums, 5, 6 and 7, are saved as images favourites; their texts are "album " plus
		// the id, so substring(6) gives the id back.
		List<AlbumImage> albums = new ArrayList<AlbumImage>();
		for (String id : Arrays.asList("5", "6", "7")) {
			AlbumImage album = new AlbumImage();
			album.setImageId(id);
			album.setImageTxt("album " + id);
			albums.add(album);
			saveFavorite(db, id, "", "images");
		}
		db.saveAlbumImages(albums, 0);
		// Switching to the image tab before edit makes the edit screen show the image grid.
		favorites.get().findViewById(R.id.images_fav_tx).performClick();
		favorites.get().findViewById(R.id.edit).performClick();
		edit = ProgramStart.next(favorites.get());
		GridView grid = (GridView) edit.findViewById(R.id.fav_image_list_gridview);
		title = ((TextView) grid.getChildAt(1).findViewById(R.id.album_image_list_item_text)).getText().toString();
		grid.getChildAt(1).findViewById(R.id.album_list_e_item_checkbox).performClick();
		edit.findViewById(R.id.edit).performClick();
		assertEquals("已删除1条收藏", ShadowToast.getTextOfLatestToast());
		favorites.pause().resume();
		// Three albums minus one deleted leaves 2 cells.
		assertEquals(2, ((GridView) favorites.get().findViewById(R.id.fav_image_list_gridview)).getAdapter().getCount());
		assertFalse(db.isFavoriteExist(title.substring(6), "", "images"));

		// select all before any box was clicked
		favorites.get().findViewById(R.id.edit).performClick();
		// No box has been clicked, yet select all must still mark both remaining albums. The toast
		// counts 2, and with no favourites of either type left the no-record view shows.
		edit = ProgramStart.next(favorites.get());
		((CheckBox) edit.findViewById(R.id.favorite_list_e_selectall)).performClick();
		edit.findViewById(R.id.edit).performClick();
		assertEquals("已删除2条收藏", ShadowToast.getTextOfLatestToast());
		favorites.pause().resume();
		assertEquals(View.VISIBLE, favorites.get().findViewById(R.id.favorite_list_norecord).getVisibility());
		db.close();
	}

	@Test
	public void aFavouriteOfEachTypeIsSavedListedAndDeleted() {
		// Uses DBManager alone, without screens or server.
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		WebNewsList item = new WebNewsList();
		item.setNewsId("7");
		item.setNewsChannel("2_0");
		item.setNewsTitle("T");
		item.setNewsPubDate("2024-06-10 09:30:00");
		// The news row 7 and album 9 are stored first so that the favourite queries have a title,
		// channel, date and image text to return.
		db.saveWebNewsLists(Arrays.asList(item), DBManager.TYPE_UPDATE);
		AlbumImage album = new AlbumImage();
		album.setImageId("9");
		album.setImageTxt("A");
		db.saveAlbumImages(Arrays.asList(album), 0);
		saveFavorite(db, "7", "2_0", "news");
		saveFavorite(db, "9", "", "images");

		// Only the news favourite is returned here; the images favourite with id 9 is not counted,
		// so the size is 1.
		List<WebNewsList> saved = db.getFavoriteNewsList();
		assertEquals(1, saved.size());
		assertEquals("T", saved.get(0).getNewsTitle());
		assertEquals("2_0", saved.get(0).getNewsChannel());
		assertEquals("2024-06-10 09:30:00", saved.get(0).getNewsPubDate());
		assertEquals("A", db.getFavoriteImagesList().get(0).getImageTxt());
		assertTrue(db.isFavoriteExist("9", "", "images"));
		// The type is part of the lookup: id 9 with an empty channel exists as images but not as
		// news.
		assertFalse(db.isFavoriteExist("9", "", "news"));

		// Each delete gives id, channel and type; removing the news favourite leaves the images
		// one in place.
		db.delFavorite("7", "2_0", "news");
		assertTrue(db.getFavoriteNewsList().isEmpty());
		assertEquals(1, db.getFavoriteImagesList().size());
		db.delFavorite("9", "", "images");
		assertTrue(db.getFavoriteImagesList().isEmpty());
		db.close();
	}
}
