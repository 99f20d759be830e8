/*
 * Exercises WebNewsListView and the screens it opens (article page, CustomView, Help, About and
 * the update dialogs) against a StandInServer. Before each test the files of stubs/server/data are
 * copied into a TemporaryFolder and served from there. A test can therefore rewrite news.tsv,
 * headlines.tsv or version.tsv mid-test, and the next request sees the change. openList must run
 * first, because it sets controller and list, which every view helper reads; controller then
 * replays leaving and returning to the list. Dialogs and popups are read through Robolectric's
 * latest-dialog and latest-popup records, so checks follow the order they were shown.
 */
package com.quaraVo.views;

import static com.quaraVo.server.ProgramStart.runUntil;
import static com.quaraVo.server.ProgramStart.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaraVo.common.MyApplication;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.DragableListView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * News reading in the main version, from the news list WebNewsListView (as Welcome opens it) on
 * the stand-in server, which serves a copy of stubs/server/data that a test may change.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsReadingTest {

	/**
	 * The folder is removed after each test, so edits to the copy never reach the next one.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The copy being served; tests edit its files while the server runs.
	 */
	private File data;
	private StandInServer server;
	/**
	 * Kept so tests can pause, stop, restart, resume or destroy the list as leaving and coming
	 * back would.
	 */
	private ActivityController<WebNewsListView> controller;
	private WebNewsListView list;

	@Before
	public void startServer() throws Exception {
		data = tmp.newFolder("data");
		for (File f : new File("stubs/server/data").listFiles()) {
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		}
		server = StandInServer.start(data);
		// Sends HTTP requests that honour the proxy properties to the server's port on this
		// machine.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Job 1: channel tabs, the second row, the "more" tab and its footer. */
	@Test
	public void channelTitlesShowTheirNews() throws Exception {
		openList();
		// show gives each tab's text on its own line; with the default order the first row ends in
		// the more tab and the fifth channel goes to the second row.
		assertEquals("头条\n国内\n国际\n更多\n", show(list.findViewById(R.id.column_title_layout)));
		assertEquals("财经\n", show(list.findViewById(R.id.column_title_layout2)));

		tab(R.id.column_title_layout, "国内").performClick();
		assertTrue(runUntil(() -> newsText().contains("据了解，多地出台措施支持老旧小区加装电梯。"), 10000));
		tab(R.id.column_title_layout2, "财经").performClick();
		assertTrue(runUntil(() -> newsText().contains("据了解，一季度消费市场稳中有升。"), 10000));

		// back from another screen the list shows channel 1_0, and its tab is the one marked
		shadowOf(list).clickMenuItem(R.id.menu_favorite);
		// The lifecycle round trip stands for returning from favorites. The home channel's news
		// shows again, and its tab is drawn at 19 px, as getTextSize reports pixels. The
		// second-row tab chosen before goes back to the slider_back colour.
		controller.pause().stop().restart().start().resume();
		assertTrue(runUntil(() -> newsText().contains("据了解，全国春耕进度过半，各地抢抓农时保供应。"), 10000));
		assertEquals(19f, tab(R.id.column_title_layout, "头条").getTextSize(), 0.1f);
		assertEquals(list.getResources().getColor(R.color.slider_back),
				tab(R.id.column_title_layout2, "财经").getCurrentTextColor());

		tab(R.id.column_title_layout, "更多").performClick();
		ListView more = list.findViewById(R.id.web_channel_list_view);
		// The channel list under the more tab is checked after a short run of the looper; its last
		// row is the edit entry, and position 1 is the second extra channel.
		ProgramStart.run(300);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals("体育\n科技\n编辑栏目\n", show(more));
		shadowOf(more).performItemClick(1);
		assertTrue(runUntil(() -> newsText().contains("据了解，新型储能技术取得突破。"), 10000));

		// The edit row acts through its first child rather than the list's item click, so a fresh
		// row view is built from the adapter and that child clicked; it opens CustomView.
		tab(R.id.column_title_layout, "更多").performClick();
		ProgramStart.run(300);
		((ViewGroup) more.getAdapter().getView(2, null, more)).getChildAt(0).performClick();
		assertEquals(CustomView.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// stored channels that are out of date still show when there is no network
		controller.pause().stop().destroy();
		// An update time of 0 marks the stored channel list as out of date, and with no active
		// network it cannot be fetched. Even so, the tabs come back the same, and openList still
		// finds stored news rows.
		new DBManager(list).setUpdateTime("web_channel_list_update", "0");
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		openList();
		assertEquals("头条\n国内\n国际\n更多\n", show(list.findViewById(R.id.column_title_layout)));
	}

	/** Job 1: when the home channel has no news, another channel's tab still fills the list. */
	@Test
	public void channelAfterEmptyHomeChannel() throws Exception {
		// Removes every news row whose channel column is 1_0, so the home channel comes back
		// empty.
		File news = new File(data, "news.tsv");
		List<String> lines = Files.readAllLines(news.toPath(), StandardCharsets.UTF_8);
		lines.removeIf(line -> line.contains("\t1_0\t"));
		Files.write(news.toPath(), lines, StandardCharsets.UTF_8);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebNewsListView.class)
				.putExtra("previous", "welcome").putExtra("WEB_CHANNEL_ID", "1_0");
		// Built here instead of by openList, whose wait for news rows would fail on an empty
		// channel. The wait is for the empty-value view, the second tab row and four first-row
		// tabs, so the tabs must be built even with no news.
		controller = Robolectric.buildActivity(WebNewsListView.class, intent).setup();
		list = controller.get();
		assertTrue(runUntil(() -> list.findViewById(R.id.web_news_null_value).getVisibility() == View.VISIBLE
				&& list.findViewById(R.id.column_title_layout2) != null
				&& ((ViewGroup) list.findViewById(R.id.column_title_layout)).getChildCount() == 4, 10000));

		tab(R.id.column_title_layout, "国内").performClick();
		assertTrue(runUntil(() -> newsText().contains("据了解，多地出台措施支持老旧小区加装电梯。"), 10000));
		// no channel shown so far had headlines: the thumbnails load all the same
		assertTrue(runUntil(() -> rowImage(1).getVisibility() == View.VISIBLE && rowImage(1).getDrawable() != null, 10000));
		// The first row carries a picture and the second none; ListView position 3 opens the
		// article with WEB_NEWS_ID 20003.
		assertEquals(View.GONE, rowImage(2).getVisibility());
		shadowOf(newsList()).performItemClick(3);
		assertEquals("20003", shadowOf(list).getNextStartedActivity().getStringExtra("WEB_NEWS_ID"));
	}

	/** Job 2: "load 20 more" pages after the last item; menu refresh fetches the channel again. */
	@Test
	public void loadMoreAndRefresh() throws Exception {
		openList();
		tab(R.id.column_title_layout, "国内").performClick();
		// The first page of 国内 holds 20 rows, against 6 for 国际.
		assertTrue(runUntil(() -> newsCount() == 20, 10000));
		// back from another channel, the stored page pages on after its own last item
		tab(R.id.column_title_layout, "国际").performClick();
		assertTrue(runUntil(() -> newsCount() == 6, 10000));
		tab(R.id.column_title_layout, "国内").performClick();
		assertTrue(runUntil(() -> newsCount() == 20, 10000));
		// For the last position the header-and-footer adapter returns the footer view itself, so
		// more20 is the live button on screen.
		View footer = newsList().getAdapter().getView(newsList().getAdapter().getCount() - 1, null, newsList());
		TextView more20 = footer.findViewById(R.id.loading_button);
		// with no network, "more" shows the network error and can be tapped again
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// The current network is kept to be restored; with none, the click shows an error dialog
		// and the button keeps its more-20 text, so it can be tapped again.
		shadowOf(cm).setActiveNetworkInfo(null);
		more20.performClick();
		assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
		assertEquals(list.getString(R.string.text_more_20), more20.getText().toString());
		shadowOf(cm).setActiveNetworkInfo(online);
		more20.performClick();
		// With network, the text turns to loading at once. The second page adds 12 rows, 20 + 12 =
		// 32, and the text returns to more 20. title(30) reads the 31st news row, which is on that
		// second page.
		assertEquals(list.getString(R.string.text_loading), more20.getText().toString());
		assertTrue(runUntil(() -> newsCount() == 32 && more20.getText().toString().equals(list.getString(R.string.text_more_20)), 10000));
		assertEquals("城市夜间公交线路优化调整", title(30));
		// A further page brings nothing: the footer is removed and the count stays 32.
		more20.performClick();
		assertTrue(runUntil(() -> newsList().getFooterViewsCount() == 0, 10000));
		assertEquals(32, newsCount());
		// news that came since shows when the channel's tab is tapped again, under the one header
		Files.write(new File(data, "news.tsv").toPath(), ("20098\t2_0\t2024-06-11 07:00:00\t早间快讯\t\t综合报道\t\t"
				+ "一条早间消息。\t正文。\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		tab(R.id.column_title_layout, "国内").performClick();
		assertTrue(runUntil(() -> newsText().contains("早间快讯"), 10000));
		assertEquals(1, newsList().getHeaderViewsCount());

		// A newer row for channel 2_0, the 国内 tab, is appended; the refresh menu item must fetch
		// the channel again and show it.
		Files.write(new File(data, "news.tsv").toPath(), ("20099\t2_0\t2024-06-11 08:00:00\t刚刚发布的快讯\t\t综合报道\t\t"
				+ "一条新消息。\t正文。\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		shadowOf(list).clickMenuItem(R.id.menu_refresh);
		assertTrue(runUntil(() -> newsText().contains("刚刚发布的快讯"), 10000));
	}

	/** Job 3: a row opens the article page, fed through the "news" bridge; font size; fling. */
	@Test
	public void articlePage() throws Exception {
		openList();
		shadowOf(newsList()).performItemClick(1);
		// ListView position 1 is the first news row after the header; ProgramStart.next gives the
		// activity its click started.
		WebNewsDetailView detail = (WebNewsDetailView) ProgramStart.next(list);
		WebView web = detail.findViewById(R.id.news_content_content);
		// The article is shown by loading shownews.html from the assets; its text reaches the page
		// through the JavaScript interface registered as news, whose getters are called here by
		// reflection.
		assertTrue(runUntil(() -> "file:///android_asset/shownews.html".equals(shadowOf(web).getLastLoadedUrl()), 10000));
		Object news = shadowOf(web).getJavascriptInterface("news");
		assertEquals("全国春耕进度过半 各地抢抓农时保供应", call(news, "getTitle"));
		assertEquals("2024-06-10 09:30:00", call(news, "getTime"));
		assertEquals("本站讯", call(news, "getAuthor"));
		assertTrue(call(news, "getContent").contains("保供应。<br/>　　有关部门表示"));
		assertTrue(call(news, "getImages").contains("id=\"imgcontent\""));
		// The default size is 18.0px and each add or sub step changes it by 2. Add gives 20.0 and
		// runs setTextSize in the page, and two subs then give 16.0.
		assertEquals("18.0px", call(news, "getFontSize"));
		// The article must also be cached under its id 10001.
		assertNotNull("cached", new DBManager(detail).getWebNewsDetail("10001"));
		// the page the code loads is in the assets and reads the bridge
		InputStream page = detail.getAssets().open("shownews.html");
		String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html.contains("news.getContent()") && html.contains("function setTextSize(")
				&& html.contains("function setImg("));

		detail.findViewById(R.id.font_size_add).performClick();
		assertEquals("javascript:setTextSize(20.0)", shadowOf(web).getLastLoadedUrl());
		assertEquals("20.0px", call(news, "getFontSize"));
		detail.findViewById(R.id.font_size_sub).performClick();
		detail.findViewById(R.id.font_size_sub).performClick();
		assertEquals("16.0px", call(news, "getFontSize"));

		// A right-to-left fling loads the next article into the same WebView and bridge; a
		// left-to-right fling returns to the first.
		fling(detail, 400, 50);
		assertTrue(runUntil(() -> "新一批城市轨道交通线路开通运营".equals(call(news, "getTitle")), 10000));
		fling(detail, 50, 400);
		assertTrue(runUntil(() -> "全国春耕进度过半 各地抢抓农时保供应".equals(call(news, "getTitle")), 10000));
	}

	/** Job 3: a headline opens its article; a row with an address opens the browser. */
	@Test
	public void headlineAndBrowserRows() throws Exception {
		openList();
		// Position 0 is the header, whose gallery holds the headlines; gallery item 1 opens
		// WebNewsDetailView for 10002.
		View header = newsList().getAdapter().getView(0, null, newsList());
		shadowOf((MyGallery) header.findViewById(R.id.web_news_top_gallery)).performItemClick(1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(WebNewsDetailView.class.getName(), intent.getComponent().getClassName());
		assertEquals("10002", intent.getStringExtra("WEB_NEWS_ID"));

		// ListView position 6 is a row with its own address, opened as ACTION_VIEW with that
		// address instead of as an article.
		shadowOf(newsList()).performItemClick(6);
		intent = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://wap.newsclient.example/special/flood2024.html", intent.getDataString());

		// the gallery on its last headline, then a refresh brings fewer headlines
		MyGallery gallery = header.findViewById(R.id.web_news_top_gallery);
		// After the looper runs, the title under the gallery follows the selected index 2.
		gallery.setSelection(2);
		ProgramStart.run(300);
		TextView headline = header.findViewById(R.id.web_news_top_title);
		assertEquals("气象部门发布今年首个高温预警", headline.getText().toString());
		File headlines = new File(data, "headlines.tsv");
		List<String> lines = Files.readAllLines(headlines.toPath(), StandardCharsets.UTF_8);
		// With the 10004 row gone from headlines.tsv, a refresh must replace the title shown
		// before with one from the shorter list.
		lines.removeIf(line -> line.contains("\t10004\t"));
		Files.write(headlines.toPath(), lines, StandardCharsets.UTF_8);
		shadowOf(list).clickMenuItem(R.id.menu_refresh);
		assertTrue(runUntil(() -> "新一批城市轨道交通线路开通运营".equals(headline.getText().toString()), 10000));
	}

	/** Job 4: the options menu. */
	@Test
	public void optionsMenu() throws Exception {
		openList();
		// Help opens a popup holding help and about entries, which start Help and About.
		shadowOf(list).clickMenuItem(R.id.menu_help);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.menu_help_help).performClick();
		assertEquals(Help.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		popup.getContentView().findViewById(R.id.menu_help_about).performClick();
		assertEquals(About.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		shadowOf(list).clickMenuItem(R.id.menu_column);
		assertEquals(CustomView.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).clickMenuItem(R.id.menu_favorite);
		assertEquals(FavoriteListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// the server's version is the app's own
		shadowOf(list).clickMenuItem(R.id.menu_update);
		assertTrue(runUntil(() -> message().equals(list.getString(R.string.dialog_update_msg)), 10000));
		press(AlertDialog.BUTTON_NEGATIVE);

		// Exit asks first; the positive button finishes the list.
		shadowOf(list).clickMenuItem(R.id.menu_exit);
		assertEquals(list.getString(R.string.dialog_exit_message), message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(list.isFinishing());
	}

	/** Job 4: a newer version downloads, and the unsigned package is refused by installAPK. */
	@Test
	public void updateDownloadsAndRefusesUnsignedPackage() throws Exception {
		newerVersion();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openList();
		shadowOf(list).clickMenuItem(R.id.menu_update);
		// The offer's message is a fixed prefix followed by version.tsv's message.
		assertTrue(runUntil(() -> message().startsWith("检测到新版本。新版本加快了新闻加载速度"), 10000));
		// an earlier download at the same place is overwritten, then deleted by the refusal
		File apk = new File(Environment.getExternalStorageDirectory(), "QuaraVo.apk");
		Files.write(apk.toPath(), new byte[] { 1 });
		// Besides removing the file, the refusal leaves the progress dialog waitlog3 closed and
		// starts no install screen.
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(runUntil(() -> !apk.exists(), 10000));
		assertFalse(list.waitlog3.isShowing());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	/** Job 5: dragging handles reorders both sections; Back saves; the list shows the order. */
	@Test
	public void customViewReordersColumns() throws Exception {
		openList();
		shadowOf(list).clickMenuItem(R.id.menu_column);
		CustomView custom = (CustomView) ProgramStart.next(list);
		DragableListView columns = custom.findViewById(R.id.custom_column_list);
		ProgramStart.run(300);
		// Rows 0 and 4 head the two sections. Traced: 3 to 1 gives 财经 国内 国际 at the top. Next, 6 to
		// 5 gives 科技 体育. Last, 5 to 3 moves 科技 into the top section between 国内 and 国际.
		assertEquals("导航\n国内\n国际\n财经\n更多\n体育\n科技\n", show(columns));
		drag(columns, 3, 1); // 财经 to the top of its section
		drag(columns, 6, 5); // 科技 above 体育
		drag(columns, 5, 3); // 科技 into the top section, after 国内
		ProgramStart.run(300);
		assertEquals("导航\n财经\n国内\n科技\n国际\n更多\n体育\n", show(columns));
		custom.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(custom.isFinishing());

		// Back saved the order, and returning rebuilds the tabs. The first row gets 头条, the first
		// two top-section channels and 更多. The second row gets the rest of that section, 科技 and
		// 国际.
		controller.pause().stop().restart().start().resume();
		ProgramStart.run(500);
		assertEquals("头条\n财经\n国内\n更多\n", show(list.findViewById(R.id.column_title_layout)));
		assertEquals("科技\n国际\n", show(list.findViewById(R.id.column_title_layout2)));
	}

	/** Job 6: Help logs the blog account in through the popup and out after confirming. */
	@Test
	public void helpLoginAndLogout() throws Exception {
		openList();
		shadowOf(list).clickMenuItem(R.id.menu_help);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_help_help).performClick();
		Help help = (Help) ProgramStart.next(list);

		// A wrong password shows the login-failed dialog and stores no default user; the right one
		// shows a toast and stores user 1002.
		login(help, "lisi", "wrong");
		assertTrue(runUntil(() -> message().equals(help.getString(R.string.dialog_error_message_login_fail)), 10000));
		assertNull(new DBManager(help).getBlogDefaultUser());

		login(help, "lisi", "lisi2024");
		assertTrue(runUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("1002", new DBManager(help).getBlogDefaultUser().getId());

		// Item 4 asks to log out, and confirming shows a toast and removes the default user; item
		// 1 opens CustomView.
		help.findViewById(R.id.help_item4_act).performClick();
		assertEquals(help.getString(R.string.dialog_logout_message), message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertNull(new DBManager(help).getBlogDefaultUser());

		help.findViewById(R.id.help_item1_act).performClick();
		assertEquals(CustomView.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 7: About; the first-run guide shows once; Back asks to exit. */
	@Test
	public void aboutGuideAndBack() throws Exception {
		openList();
		shadowOf(list).clickMenuItem(R.id.menu_help);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_help_about).performClick();
		Activity about = ProgramStart.next(list);
		assertTrue(show(about.findViewById(android.R.id.content)).contains(about.getString(R.string.textaboutinfo)));

		// The first-run guide is visible on the first open; a click hides it, and Back then asks
		// to exit, which is declined.
		View guide = list.findViewById(R.id.mainpage_guide);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(list.getString(R.string.dialog_exit_message), message());
		press(AlertDialog.BUTTON_NEGATIVE);
		controller.pause().stop().destroy();

		// The next open keeps the guide hidden; with mainGuide set true again, one Back must leave
		// it hidden and store mainGuide as false.
		openList();
		assertEquals(View.GONE, list.findViewById(R.id.mainpage_guide).getVisibility());
		PreferenceManager.getDefaultSharedPreferences(list).edit().putBoolean("mainGuide", true).commit();
		controller.pause().stop().destroy();
		openList();
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, list.findViewById(R.id.mainpage_guide).getVisibility());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(list).getBoolean("mainGuide", true));
	}

	/** Job 8: after Cancel, the reminder reaches the screen shown then, which offers the update again. */
	@Test
	public void updateReminderReachesCurrentScreen() throws Exception {
		newerVersion();
		openList();
		shadowOf(list).clickMenuItem(R.id.menu_update);
		assertTrue(runUntil(() -> message().startsWith("检测到新版本"), 10000));
		press(AlertDialog.BUTTON_NEGATIVE);
		// After Cancel the application's getIsStart is true; once the reminder has shown it is
		// false.
		MyApplication app = (MyApplication) list.getApplicationContext();
		assertTrue(app.getIsStart());

		shadowOf(list).clickMenuItem(R.id.menu_help);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_help_about).performClick();
		Activity about = ProgramStart.next(list);
		// The dialog shown before the wait, so the reminder is known to be a new one.
		Dialog before = ShadowDialog.getLatestDialog();
		// 31 minutes of looper time run while About is in front; the reminder must be built on
		// About, as its context's base shows, not on the list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
		AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(reminder != before && reminder.isShowing());
		assertEquals("检测到新版本。是否下载更新", message());
		assertEquals(about, ((android.content.ContextWrapper) reminder.getContext()).getBaseContext());
		assertFalse(app.getIsStart());
	}

	// --- the host's part and what the user sees

	private void openList() throws Exception {
		// Opened as Welcome opens it, on channel 1_0; the wait of up to 10000 ms for a news row
		// fails the test if none arrives.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebNewsListView.class)
				.putExtra("previous", "welcome").putExtra("WEB_CHANNEL_ID", "1_0");
		controller = Robolectric.buildActivity(WebNewsListView.class, intent).setup();
		list = controller.get();
		assertTrue(runUntil(() -> newsCount() > 0, 10000));
	}

	private void newerVersion() throws Exception {
		// versionCode 2, which these tests treat as newer than the app; the message is what the
		// offer shows.
		Files.write(new File(data, "version.tsv").toPath(),
				"versionCode\tmessage\n2\t新版本加快了新闻加载速度。\n".getBytes(StandardCharsets.UTF_8));
	}

	private ListView newsList() {
		return list.findViewById(R.id.web_news_list_view);
	}

	/** The news rows in the list (header and footer left out). */
	private int newsCount() {
		ListView l = newsList();
		// Adapter count less header and footer views, 0 before an adapter is set; 20 rows, one
		// header and the more-20 footer give 22 - 1 - 1 = 20.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@SuppressWarnings("unchecked")
	private String title(int row) {
		// row + 1 skips the single header, so row 0 is the first news row; items are maps keyed by
		// news_title1.
		return (String) ((HashMap<String, Object>) newsList().getAdapter().getItem(row + 1)).get("news_title1");
	}

	private String newsText() {
		ListView l = newsList();
		// Empty while the list is hidden, so a runUntil on its text cannot match rows a hidden
		// list still holds.
		return l.getVisibility() == View.VISIBLE ? show(l) : "";
	}

	/** The picture of a news row as the list draws it. */
	private android.widget.ImageView rowImage(int row) {
		// A fresh row view from the adapter, not the one on screen; row + 1 skips the header as in
		// title.
		View view = newsList().getAdapter().getView(row + 1, null, newsList());
		return view.findViewById(R.id.web_news_list_image);
	}

	private TextView tab(int row, String name) {
		ViewGroup group = list.findViewById(row);
		for (int i = 0; i < group.getChildCount(); i++) {
			// Every child of the row is cast to TextView; the match is on the exact text, and a
			// missing tab fails the test.
			TextView t = (TextView) group.getChildAt(i);
			if (name.contentEquals(t.getText())) {
				return t;
			}
		}
		throw new AssertionError("no tab " + name);
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Empty when there is no alert dialog or the latest one is dismissed, so polling can
		// compare it before any dialog shows.
		return dialog == null || !dialog.isShowing() ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Clicks a button of the dialog shown last. */
	private static void press(int button) throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// 200 ms of running lets what the button posts take effect before the next check.
		ProgramStart.run(200);
	}

	/** What the page gets from the bridge's method; null while the screen has no article. */
	private static String call(Object bridge, String name) {
		try {
			// setAccessible lets the call reach a public method on a class that is not public. An
			// exception from the getter itself gives null. A missing method or a failed call fails
			// the test.
			Method m = bridge.getClass().getMethod(name);
			m.setAccessible(true);
			return (String) m.invoke(bridge);
		} catch (java.lang.reflect.InvocationTargetException e) {
			return null;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A quick horizontal swipe across the screen. */
	private static void fling(Activity a, float fromX, float toX) throws Exception {
		// Down, a move to the midpoint and up, all at y 300 within 40 ms.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	/** Presses row from's handle, moves to row to and lets go. */
	private static void drag(DragableListView l, int from, int to) throws Exception {
		// 20 px in from the right edge, where the press lands on a row's handle; y is the middle
		// of each row.
		float x = l.getWidth() - 20;
		float y0 = middle(l, from);
		float y1 = middle(l, to);
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y1, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y1, 0));
		// 200 ms of running applies the drop before the next drag measures rows.
		ProgramStart.run(200);
	}

	private static float middle(ListView l, int position) {
		// Only rows on screen have a child view; for a row scrolled out, getChildAt gives null.
		View row = l.getChildAt(position - l.getFirstVisiblePosition());
		return (row.getTop() + row.getBottom()) / 2f;
	}

	private static void login(Help help, String name, String password) throws Exception {
		// Item 3 opens the login popup; its name and password fields are filled and its login
		// button pressed.
		help.findViewById(R.id.help_item3_act).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.forum_login_name)).setText(name);
		((EditText) popup.findViewById(R.id.forum_login_password)).setText(password);
		popup.findViewById(R.id.forum_login_login).performClick();
	}
}
