/*
 * Drives the picture-album screens under Robolectric against a local StandInServer. It covers the
 * grid reached from the news list's picture tab, refresh, and the back-key exit dialog. It also
 * covers covers cached for a later visit without the server, the gallery opened from an album and
 * paged by flings, the bottom tabs, and SaxManager reading album data. serve points the HTTP proxy
 * properties at the server so the app's requests reach it, and the server field is stopped after
 * each test. Steps that load data are followed by ProgramStart.run waits.
 */
package com.quaraVo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaraVo.items.AlbumImage;
import com.quaraVo.items.GalleryImages;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.views.bbs.BBSBoardListView;
import com.quaraVo.views.forum.ForumBoardView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Picture albums: the grid from the news list's tab, the gallery, the bottom tabs, the album JSON. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
	/**
	 * Set to null by the test that stops the server early, which the null check in stopServer
	 * allows.
	 */
	private StandInServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Welcome, the news list, then its "pictures" tab. */
	private static Activity albums() throws Exception {
		Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		ProgramStart.run(1500);
		Activity list = ProgramStart.next(welcome);
		// The album tab on the news list starts the album screen; the wait after it lets the album
		// list and covers load.
		list.findViewById(R.id.album_image_view).performClick();
		Activity albums = ProgramStart.next(list);
		ProgramStart.run(1500);
		return albums;
	}

	/** The stand-in server on the given data (a test may change it), as ProgramStart.startServer. */
	private void serve(Path data) {
		// Serving a copy of the data lets a test append rows while the server runs.
		server = StandInServer.start(data.toFile());
		// The proxy properties send the app's HTTP requests to the local port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	private static int covers(GridView grid) {
		int shown = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			// setImageBitmap(null) still sets a BitmapDrawable, one without a bitmap
			ImageView cover = (ImageView) grid.getChildAt(i).findViewById(R.id.album_image_list_item_image);
			// A cover counts as shown only when its drawable holds a bitmap.
			if (((BitmapDrawable) cover.getDrawable()).getBitmap() != null) {
				shown++;
			}
		}
		return shown;
	}

	@Test
	public void theGridShowsTheAlbumsRefreshReloadsAndBackAsks() throws Exception {
		// The bundled data is copied to a fresh temporary directory, so the append below leaves
		// the shared files untouched.
		Path data = Files.createTempDirectory("data");
		for (File file : new File("stubs/server/data").listFiles()) {
			Files.copy(file.toPath(), data.resolve(file.getName()));
		}
		serve(data);
		Activity albums = albums();
		String shown = ProgramStart.show(albums.findViewById(android.R.id.content));
		assertTrue(shown, shown.contains("春日花海\n城市夜景\n\"老街\"旧影\n高原牧场\n"));
		GridView grid = (GridView) albums.findViewById(R.id.album_image_list_gridview);
		assertEquals(4, covers(grid));

		// A fifth album row is appended while the server runs, so only a refresh that fetches the
		// list again can show it.
		Files.write(data.resolve("albums.tsv"), "5005\t雪山日出\ta5005\t2024-06-11 06:00:00\n".getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.APPEND);
		shadowOf(albums).clickMenuItem(R.id.menu_refresh);
		ProgramStart.run(1500);
		assertEquals(5, grid.getAdapter().getCount());
		assertTrue(ProgramStart.show(grid).contains("雪山日出"));

		// Back does not close the screen at once: it shows a confirmation dialog, and only the
		// positive button finishes the activity.
		albums.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertFalse(albums.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ProgramStart.run(100);
		assertTrue(albums.isFinishing());
	}

	@Test
	public void coversAreCachedSoTheNextVisitNeedsNoServer() throws Exception {
		server = ProgramStart.startServer();
		Activity albums = albums();
		// The test leaves through the news tab and then stops the server, so the album screen
		// built next must take its list and covers from the cache.
		albums.findViewById(R.id.web_news_view_a).performClick();
		server.stop();
		server = null;
		Activity again = Robolectric.buildActivity(AlbumImageListView.class).setup().get();
		ProgramStart.run(1000);
		GridView grid = (GridView) again.findViewById(R.id.album_image_list_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(4, covers(grid));
		// a refresh that gets no list leaves the grid as it was, and its albums still open
		shadowOf(again).clickMenuItem(R.id.menu_refresh);
		ProgramStart.run(1000);
		// With no server the refresh gets no list, yet the cached item at position 1 still opens
		// with its id.
		grid.performItemClick(null, 1, 1);
		assertEquals("5002", shadowOf(again).getNextStartedActivity().getStringExtra("newsId"));
	}

	@Test
	public void anAlbumOpensItsPhotosOneAtATime() throws Exception {
		server = ProgramStart.startServer();
		Activity albums = albums();
		GridView grid = (GridView) albums.findViewById(R.id.album_image_list_gridview);
		// Position 2 is the album whose name has quotes; the gallery title shows that name, then
		// the photo index over the count.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Activity gallery = ProgramStart.next(albums);
		ProgramStart.run(1000);
		TextView title = (TextView) gallery.findViewById(R.id.giv_title);
		// the switcher waits hidden behind the progress bar until the photo has come
		View photo = gallery.findViewById(R.id.giv_imgswitcher);
		assertEquals("\"老街\"旧影 1/4", title.getText().toString());
		assertEquals(View.VISIBLE, photo.getVisibility());

		// A fling from x 400 to 100 moves forward one photo, so two flings reach 3/4, and one
		// fling back from 100 to 400 returns to 2/4.
		fling(gallery, 400, 100);
		fling(gallery, 400, 100);
		assertEquals("\"老街\"旧影 3/4", title.getText().toString());
		fling(gallery, 100, 400);
		assertEquals("\"老街\"旧影 2/4", title.getText().toString());
		assertEquals(View.VISIBLE, photo.getVisibility());
	}

	private static void fling(Activity activity, float fromX, float toX) throws Exception {
		long t = SystemClock.uptimeMillis();
		// One down event, one move halfway, then an up event 100 ms after the down, all at the
		// same y.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0));
		// Waits for the switch and the photo load before the caller reads the title.
		ProgramStart.run(300);
	}

	@Test
	public void theBottomTabsOpenTheOtherSections() throws Exception {
		server = ProgramStart.startServer();
		// The two arrays pair each tab with the screen it must open, by index.
		int[] tabs = { R.id.web_news_view_a, R.id.bbs_view_a, R.id.leader_view_a, R.id.more_view_a };
		Class<?>[] screens = { WebNewsListView.class, BBSBoardListView.class, ForumBoardView.class, ChannelMoreView.class };
		for (int i = 0; i < tabs.length; i++) {
			Activity albums = Robolectric.buildActivity(AlbumImageListView.class).setup().get();
			albums.findViewById(tabs[i]).performClick();
			// Each tab finishes the album screen as it opens the other section.
			assertTrue(albums.isFinishing());
			assertEquals(screens[i], ProgramStart.next(albums).getClass());
		}
	}

	@Test
	public void albumJsonIsRead() throws Exception {
		Path data = Files.createTempDirectory("data");
		// A header line comes first. Album 7's name carries an HTML non-breaking-space entity and
		// quotes, and album 8 has no cover.
		Files.write(data.resolve("albums.tsv"), "id\tname\tcover\n7\tA&nbsp;\"B\"\tc7\n8\tC\t\n".getBytes(StandardCharsets.UTF_8));
		// Album 7 has photos p1 and p3, with a row for album 8 between them.
		Files.write(data.resolve("photos.tsv"), "album\tpic\n7\tp1\n8\tp2\n7\tp3\n".getBytes(StandardCharsets.UTF_8));
		serve(data);

		// The database read below finds the photos after only this call, so reading the album list
		// also stores each album's photos.
		List<AlbumImage> list = new SaxManager(4).getAlbumImageLists();
		assertEquals(2, list.size());
		assertEquals("7", list.get(0).getImageId());
		// The entity becomes a plain space, and the quotes stay.
		assertEquals("A \"B\"", list.get(0).getImageTxt());
		assertTrue(list.get(0).getImageUrl().endsWith("/img/c7.png"));
		// An empty cover gives an empty image URL rather than one built from an image path.
		assertEquals("", list.get(1).getImageUrl());

		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		List<GalleryImages> photos = db.getGalleryImages("7");
		db.close();
		assertEquals(2, photos.size());
		// Album 7's second photo is p3, since p2 belongs to album 8, and its thumbnail URL equals
		// its full URL.
		assertEquals("7", photos.get(1).getImageId());
		assertTrue(photos.get(1).getImageUrl().endsWith("/p3.png"));
		assertEquals(photos.get(1).getImageUrl(), photos.get(1).getThumbUrl());
	}
}
