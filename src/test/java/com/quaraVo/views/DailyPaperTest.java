/*
 * Drives the more tab and the daily-paper screens under Robolectric against a StandInServer,
 * asserting on rendered text, list counts, pictures and the intents each tap starts. Each test
 * starts a server, either on the bundled data or on a temp copy it may rewrite. It builds the
 * first screen, lets ProgramStart.run give the app's loading work time, and then reads what
 * ProgramStart.show renders. The helpers chain: pages() opens the page list and tap() clicks a row
 * and builds the screen it opened, so a test walks from page list to a page's articles to one
 * article. The server field is shared with the @After hook, which stops whichever server the test
 * started.
 */
package com.quaraVo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaraVo.items.PeopleDailyNewsChannel;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.utils.DBManager;
import com.quaraVo.views.bbs.BBSBoardListView;
import com.quaraVo.views.blog.BlogLoginPage;
import com.quaraVo.views.blog.BlogMyPage;
import com.quaraVo.views.forum.ForumBoardView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The "more" tab and the daily paper: its pages, a page's articles, an article, and the day's cache. */
@RunWith(RobolectricTestRunner.class)
public class DailyPaperTest {
	/**
	 * Computed once at class load in LocalDate's year-month-day form, which is the form the
	 * assertions expect in the title, in each row and in the NEWS_DATE extra.
	 */
	private static final String TODAY = LocalDate.now().toString();
	/**
	 * Assigned by each test, directly or through startServerOnCopy; it stays null if a test fails
	 * before that, hence the null check in stopServer.
	 */
	private StandInServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** The server on a copy of the data, so that a test can change it. */
	private Path startServerOnCopy() throws Exception {
		// Only the top-level files of stubs/server/data are copied into a fresh temp directory, so
		// a test that rewrites a TSV leaves the bundled data untouched for the other tests.
		Path data = Files.createTempDirectory("data");
		for (File file : new File("stubs/server/data").listFiles()) {
			Files.copy(file.toPath(), data.resolve(file.getName()), StandardCopyOption.REPLACE_EXISTING);
		}
		server = StandInServer.start(data.toFile());
		// These proxy properties must be set after start(), because the port is only known then;
		// plain http requests made in this JVM then go to the server on 127.0.0.1.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return data;
	}

	/** The class of the screen an activity started last, or null. */
	private static Class<?> started(Activity from) throws Exception {
		// getNextStartedActivity takes the intent off the shadow's queue, so each start is
		// reported once and successive calls see successive starts in click order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}

	private static PDNPageListView pages() throws Exception {
		PDNPageListView pages = Robolectric.buildActivity(PDNPageListView.class).setup().get();
		ProgramStart.run(1500);
		return pages;
	}

	/** Taps row i of a screen's list and builds the screen that it opens. */
	private static Activity tap(Activity screen, int listId, int i) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		// The row's child view, its position and its id are all passed as i; getChildAt(i) only
		// reaches rows that are already laid out on screen.
		list.performItemClick(list.getChildAt(i), i, i);
		// The first run lets the click's work start the next screen, ProgramStart.next builds that
		// screen from the started intent, and the second run lets the new screen load its data
		// before callers read it.
		ProgramStart.run(1000);
		Activity next = ProgramStart.next(screen);
		ProgramStart.run(1000);
		return next;
	}

	/** The picture an ImageView shows, or null (setImageBitmap(null) leaves an empty drawable). */
	private static Bitmap picture(View view, int id) {
		Drawable d = ((ImageView) view.findViewById(id)).getDrawable();
		// A missing drawable or one that is not a BitmapDrawable both count as no picture.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	@Test
	public void theMoreTabOpensItsEntriesAndTabs() throws Exception {
		server = ProgramStart.startServer();
		Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		ProgramStart.run(1500);
		Activity list = ProgramStart.next(welcome);
		list.findViewById(R.id.more_view).performClick();
		Activity more = ProgramStart.next(list);
		assertTrue(more instanceof ChannelMoreView);
		String shown = ProgramStart.show(more.findViewById(android.R.id.content));
		// The three entries of the more list render in this order; rows 0, 1 and 2 are tapped
		// below in the same order.
		assertTrue(shown, shown.contains("数字报\n手机网站\n博客\n"));

		ListView entries = (ListView) more.findViewById(R.id.channel_more_list_view);
		entries.performItemClick(entries.getChildAt(0), 0, 0);
		assertEquals(PDNPageListView.class, started(more));
		entries.performItemClick(entries.getChildAt(1), 1, 1);
		// Entry 1 does not start an app screen: it sends an ACTION_VIEW intent for the mobile
		// site's address.
		Intent browser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://wap.newsclient.example", browser.getDataString());
		// no stored blog login: the login page
		entries.performItemClick(entries.getChildAt(2), 2, 2);
		assertEquals(BlogLoginPage.class, started(more));

		// Each tab click starts its screen, and started() consumes each intent, so opened holds
		// one class per tab in click order; the more screen is then expected to be finishing.
		int[] tabs = { R.id.web_news_view_m, R.id.bbs_view_m, R.id.album_image_view_m, R.id.leader_view_m };
		List<Class<?>> opened = new ArrayList<Class<?>>();
		for (int tab : tabs) {
			more.findViewById(tab).performClick();
			opened.add(started(more));
		}
		assertEquals(Arrays.asList(WebNewsListView.class, BBSBoardListView.class,
				AlbumImageListView.class, ForumBoardView.class), opened);
		assertTrue(more.isFinishing());
	}

	@Test
	public void theBlogEntryLogsAStoredUserInToTheirPage() throws Exception {
		server = ProgramStart.startServer();
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		// A stored default blog user sends entry 2 to BlogMyPage instead of the login page, once
		// run(1500) has let the login complete.
		db.saveBlogDefaultUser("1002", "lisi", "lisi2024");
		db.close();
		Activity more = Robolectric.buildActivity(ChannelMoreView.class).setup().get();
		ListView entries = (ListView) more.findViewById(R.id.channel_more_list_view);
		entries.performItemClick(entries.getChildAt(2), 2, 2);
		ProgramStart.run(1500);
		assertEquals(BlogMyPage.class, started(more));
	}

	@Test
	public void thePageListShowsTodaysPagesAndOpensOne() throws Exception {
		server = ProgramStart.startServer();
		PDNPageListView pages = pages();
		String title = ((TextView) pages.findViewById(R.id.pdn_page_list_title)).getText().toString();
		assertTrue(title, title.contains(" " + TODAY + " 星期"));
		ListView rows = (ListView) pages.findViewById(R.id.pdn_page_list);
		// The bundled data has four pages; the rendered rows give page number, name, date and
		// article count for each.
		assertEquals(4, rows.getAdapter().getCount());
		String shown = ProgramStart.show(rows);
		assertTrue(shown, shown.startsWith("第1版\n要闻\n" + TODAY + "\n共3篇\n第2版\n要闻\n" + TODAY + "\n共2篇\n"));
		assertTrue(shown, shown.contains("第4版\n副刊\n" + TODAY + "\n共1篇\n"));
		// page 3 has no image, the pages after it have their thumbnails
		assertNull(picture(rows.getChildAt(2), R.id.pdn_page_list_item_image));
		assertNotNull(picture(rows.getChildAt(3), R.id.pdn_page_list_item_image));

		// Tapping a thumbnail opens a PopupWindow with the large picture, and tapping that picture
		// dismisses it.
		rows.getChildAt(0).findViewById(R.id.pdn_page_list_item_image).performClick();
		PopupWindow big = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(big.isShowing());
		assertNotNull(picture(big.getContentView(), R.id.pdn_image_box_image));
		big.getContentView().findViewById(R.id.pdn_image_box_image).performClick();
		assertFalse(big.isShowing());

		// Row 1 is page 2, so the article screen gets today's NEWS_DATE, a title made of page
		// number and name, and the 2 articles that its row counted.
		Activity news = tap(pages, R.id.pdn_page_list, 1);
		assertTrue(news instanceof PDNNewsListView);
		assertEquals(TODAY, news.getIntent().getStringExtra("NEWS_DATE"));
		assertEquals("第2版 要闻", ((TextView) news.findViewById(R.id.pdn_news_list_title)).getText().toString());
		assertEquals(2, ((ListView) news.findViewById(R.id.pdn_news_list)).getAdapter().getCount());
	}

	@Test
	public void backOnTheWaitDialogOfTheFirstLoadStillBringsTheThumbnails() throws Exception {
		server = ProgramStart.startServer();
		// Only create() is run, so the wait dialog raised during creation is up before the rest of
		// the lifecycle; pressing back dismisses it, and the remaining lifecycle steps must still
		// load the four rows and their thumbnails.
		ActivityController<PDNPageListView> opening = Robolectric.buildActivity(PDNPageListView.class).create();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		wait.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(wait.isShowing());
		PDNPageListView pages = opening.start().postCreate(null).resume().visible().get();
		ProgramStart.run(1500);
		ListView rows = (ListView) pages.findViewById(R.id.pdn_page_list);
		assertEquals(4, rows.getAdapter().getCount());
		assertNotNull(picture(rows.getChildAt(3), R.id.pdn_page_list_item_image));
	}

	@Test
	public void aPagesArticlesOpenWithTheirTextAndPicture() throws Exception {
		server = ProgramStart.startServer();
		Activity news = tap(pages(), R.id.pdn_page_list, 0);
		ListView rows = (ListView) news.findViewById(R.id.pdn_news_list);
		String shown = ProgramStart.show(rows);
		// Row 0 of the page list is page 1; its first article has a picture and its second has
		// none.
		assertTrue(shown, shown.startsWith("各地加快推进重点项目建设\n" + TODAY + "\n本报\n夏粮收购有序展开\n"));
		assertNotNull(picture(rows.getChildAt(0), R.id.pdn_news_list_image));
		assertNull(picture(rows.getChildAt(1), R.id.pdn_news_list_image));

		// Row 2 opens the third article, whose body starts with full-width-space indentation after
		// the date and byline line.
		Activity detail = tap(news, R.id.pdn_news_list, 2);
		assertTrue(detail instanceof PDNNewsDetailView);
		shown = ProgramStart.show(detail.findViewById(android.R.id.content));
		assertTrue(shown, shown.startsWith("城市更新让老街区焕发新活力\n" + TODAY + "   本报记者 王芳\n　　多地推进城市更新"));
		assertTrue(detail.findViewById(R.id.pdn_news_detail_image).isShown());
		assertNotNull(picture(detail.getWindow().getDecorView(), R.id.pdn_news_detail_image));

		TextView text = (TextView) detail.findViewById(R.id.pdn_news_detail_content);
		float size = text.getTextSize();
		// Each increase adds 2 px and each reduce removes 2 px, so one increase followed by two
		// reduces nets size - 2.
		detail.findViewById(R.id.pdn_news_detail_increase).performClick();
		assertEquals(size + 2, text.getTextSize(), 0.01);
		detail.findViewById(R.id.pdn_news_detail_reduce).performClick();
		detail.findViewById(R.id.pdn_news_detail_reduce).performClick();
		assertEquals(size - 2, text.getTextSize(), 0.01);
	}

	@Test
	public void aSecondVisitTheSameDayReadsTheDatabase() throws Exception {
		// This test uses a copy because it rewrites the server's TSV files partway through.
		Path data = startServerOnCopy();
		// The first visit stores today's pages and page 1's articles in the database.
		tap(pages(), R.id.pdn_page_list, 0);
		// the server's paper changes; the app keeps today's pages and the articles it has read
		Files.write(data.resolve("paper_pages.tsv"), "page\tname\tpic\n1\t改版\t\n".getBytes(StandardCharsets.UTF_8));
		Files.write(data.resolve("paper_articles.tsv"), "id\tpage\ttitle\nx1\t1\t新稿\n".getBytes(StandardCharsets.UTF_8));
		PDNPageListView pages = pages();
		String shown = ProgramStart.show(pages.findViewById(R.id.pdn_page_list));
		assertTrue(shown, shown.startsWith("第1版\n要闻\n"));
		shown = ProgramStart.show(tap(pages, R.id.pdn_page_list, 0).findViewById(R.id.pdn_news_list));
		assertTrue(shown, shown.startsWith("各地加快推进重点项目建设\n"));

		// pages stored on another day are fetched again
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		PeopleDailyNewsChannel old = new PeopleDailyNewsChannel();
		old.setPdnChannelDay(LocalDate.now().minusDays(1).toString());
		old.setPdnChannelPageNum("1");
		old.setPdnChannelPageName("要闻");
		db.deletePDNRecord();
		db.savePDNChannels(Collections.singletonList(old));
		db.close();
		shown = ProgramStart.show(pages().findViewById(R.id.pdn_page_list));
		// The whole list is compared: only the rewritten data's single page, with its new name and
		// its one article, remains.
		assertEquals("第1版\n改版\n" + TODAY + "\n共1篇\n", shown);
	}
}
