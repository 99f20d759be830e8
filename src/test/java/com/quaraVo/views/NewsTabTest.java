/*
 * Robolectric tests drive the News tab of MainActivityGroup, the local-news screen it opens and
 * CityListActivity, each against a server started before the test and stopped after it. setUp
 * clears DataManager's static instance by reflection before it starts the server, so no data
 * manager state carries over between tests. newsTab() builds the group and waits until the list
 * adapter has rows, which every UI test needs before it taps channels or rows. The helpers collect
 * adapter titles, find the next started intent on the activity or the application, and build drags
 * from a down, four moves and an up. The last two tests call CommonUtils and
 * NewsLocalActivity.findProvince directly, with no screen.
 */
package com.quaraVo.views;

import static com.quaraVo.server.ProgramStart.run;
import static com.quaraVo.server.ProgramStart.runUntil;
import static com.quaraVo.server.ProgramStart.show;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.quaraVo.R;
import com.quaraVo.common.DataManager;
import com.quaraVo.model.ProvinceItem;
import com.quaraVo.server.ApiHandlers;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.adapter.LocalNewsAdapter;
import com.quaraVo.views.task.TableRows;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The News tab of the main group, the local news it opens and the city list, against the stand-in
 * server (api_channels, api_news_detail, api_local_channels, api_cities, api_weather, api_ad_list).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
	/**
	 * Replaced in the city-list test by a server reading a temporary copy of the data; tearDown
	 * stops whichever server the field holds last.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// The data manager lives as long as the process; each test is a new start.
		Field instance = DataManager.class.getDeclaredField("instance");
		// The receiver passed to set is null because the field is static; setAccessible lets
		// reflection write it whatever its declared access.
		instance.setAccessible(true);
		instance.set(null, null);
		server = ProgramStart.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static SharedPreferences prefs() {
		// The application's default preferences, which the screens under test also read, so keys
		// written here before a screen is built decide what that screen does.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The News tab of a newly started main group, once its list is in. */
	private static NewsActivity newsTab() throws Exception {
		MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		NewsActivity news = (NewsActivity) group.getLocalActivityManager().getActivity("News");
		// Fails the test if the list adapter has no rows within 10000; the later run(300) gives
		// the tab time to finish the work that follows the first rows.
		assertTrue(runUntil(() -> news.presenter.getListAdapter().getCount() > 0, 10000));
		run(300);
		return news;
	}

	private static String titles(LocalNewsAdapter adapter) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// One title per row, each ending in a newline, so a two-row list gives
			// "first\nsecond\n", the form the assertions compare against.
			out.append(adapter.getItem(i).getAsString("title")).append('\n');
		}
		return out.toString();
	}

	private static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// If the activity recorded no started intent, the application's queue is checked instead.
		return intent != null ? intent : shadowOf(from.getApplication()).getNextStartedActivity();
	}

	private static void touch(View view, long down, long at, int action, float x, float y) {
		// Every event of one gesture shares the same down time; the meta state is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
	}

	/** A finger from (x1, y1) to (x2, y2) in 100 ms. */
	private static void drag(View view, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		touch(view, t, t, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 4; i++) {
			// The x and y are floats, so the steps need not be whole numbers: a drag from y 300 to
			// 250 moves through 287.5, 275, 262.5 and 250 at 20, 40, 60 and 80 ms, and the up
			// follows at 100 ms.
			touch(view, t, t + 20 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
		}
		touch(view, t, t + 100, MotionEvent.ACTION_UP, x2, y2);
	}

	private static View channel(NewsActivity news, int index) {
		// The channel views are children of the navigation view's first child; index 2 selects
		// channel 103 and index 4 the local channel in the tests below.
		return ((ViewGroup) news.navigationView.getChildAt(0)).getChildAt(index);
	}

	@Test
	public void theTabShowsTheChannelsHeadlinesListAndWeatherAndTheLeadUntilTapped() throws Exception {
		// Waits for the weather header before reading the window text, so the weather line is
		// present in the shown text.
		NewsActivity news = newsTab();
		assertTrue(runUntil(() -> news.presenter.getHeaderView().findViewById(R.id.news_weather)
				.getVisibility() == View.VISIBLE, 5000));
		String shown = show(news.getWindow().getDecorView());
		assertTrue(shown, shown.contains("要闻\n视频\n国内\n国际\n地方\n搜索\n"));
		assertTrue(shown, shown.contains("北京市\n晴 19~30℃ 南风3级\n"));
		assertEquals(1, news.presenter.getGalleryAdapter().getCount());
		assertEquals("城市公园改造完工 市民周末踏青", news.presenter.getGalleryAdapter().getItem(0).getAsString("title"));
		assertEquals("城市公园改造完工 市民周末踏青\n地铁新线试运行 沿线居民出行更方便\n", titles(news.presenter.getListAdapter()));
		// The two rows of channel 101 are also written to the people_news table, not only shown.
		assertEquals(2, TableRows.query(news, "people_news", "channel_id=?", new String[] { "101" }, null).size());

		assertEquals(View.VISIBLE, news.topLayout.getVisibility());
		// Tapping the lead overlay hides it and stores NewsLead; a second tab built afterwards
		// reads that flag and starts with the overlay hidden.
		news.topLayout.performClick();
		assertEquals(View.INVISIBLE, news.topLayout.getVisibility());
		assertTrue(prefs().getBoolean("NewsLead", false));
		assertEquals(View.INVISIBLE, newsTab().topLayout.getVisibility());
	}

	@Test
	public void aTapOrAFlingChangesTheChannelTheEndLoadsMoreAndAPullReloads() throws Exception {
		NewsActivity news = newsTab();
		// Tapping the third channel switches the presenter to channel 103, which has five rows and
		// two headlines.
		channel(news, 2).performClick();
		assertTrue(runUntil(() -> news.presenter.getListAdapter().getCount() == 5, 5000));
		assertEquals("103", news.presenter.getChannelId());
		assertTrue(titles(news.presenter.getListAdapter()).startsWith("暑期铁路运输将于七月一日开始\n"));
		assertEquals(2, news.presenter.getGalleryAdapter().getCount());

		// With the last row selected, a 50 px upward drag at the end of the list loads the next
		// page, taking the count from 5 to 7.
		news.newsList.setSelection(news.newsList.getCount() - 1);
		run(300);
		drag(news.newsList, 100, 300, 100, 250);
		assertTrue(runUntil(() -> news.presenter.getListAdapter().getCount() == 7, 5000));

		// A mostly horizontal drag from x 300 to 20 (y moves only 5 px) is a fling that moves the
		// navigation from item 2 to item 3 and loads that channel's two rows.
		drag(news.newsList, 300, 200, 20, 205);
		assertEquals(3, news.navigationView.getCurrentItem());
		assertTrue(runUntil(() -> "国际能源会议闭幕 各方同意加强合作\n多国举办世界环境日活动\n"
				.equals(titles(news.presenter.getListAdapter())), 5000));

		// The adapter is emptied first so that the count of 2 can only come from the reload; the
		// drag down from the top of the list is the pull.
		news.presenter.getListAdapter().setRows(Arrays.asList());
		news.newsList.setSelection(0);
		run(300);
		drag(news.newsList, 100, 10, 100, 400);
		assertTrue(runUntil(() -> news.presenter.getListAdapter().getCount() == 2, 5000));
	}

	@Test
	public void aRowOrAHeadlineOpensItsArticle() throws Exception {
		NewsActivity news = newsTab();
		ListView list = news.newsList;
		// Item positions count the list's header views, so headers plus 1 is the second data row,
		// news 30002 of channel 101.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent intent = started(news);
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("30002", intent.getStringExtra("news_newsid_key"));
		assertEquals("101", intent.getStringExtra("custom_channel_id"));

		// The first headline of the gallery opens news 30001.
		news.presenter.getGalleryView().performItemClick(null, 0, 0);
		assertEquals("30001", started(news).getStringExtra("news_newsid_key"));
	}

	@Test
	public void theLocalChannelShowsTheLocatedProvinceOrTheEmptyLayout() throws Exception {
		// The located province and city are set before the tab is built, so the local screen has a
		// province to look up.
		prefs().edit().putString(LocationClient.KEY_PROVINCE, "广东省").putString(LocationClient.KEY_CITY, "广州市").commit();
		NewsActivity news = newsTab();
		channel(news, 4).performClick();
		// The local channel does not move the navigation; it starts NewsLocalActivity instead.
		assertEquals(0, news.navigationView.getCurrentItem());
		NewsLocalActivity local = (NewsLocalActivity) ProgramStart.next(news);
		// The progress bar shows while the local list loads and is invisible once rows and banner
		// are in.
		assertEquals(View.VISIBLE, local.progressBar.getVisibility());
		assertTrue(runUntil(() -> local.viewFactory.getNewsAdapter().getCount() == 3
				&& local.viewFactory.getHeaderView().findViewById(R.id.local_banner).getVisibility() == View.VISIBLE, 5000));
		run(300);
		String shown = show(local.findViewById(android.R.id.content));
		assertTrue(shown, shown.startsWith("返回\n广东省\n刷新\n广州市\n深圳市\n"));
		assertTrue(shown, shown.contains("广交会观展指南\n"));
		// The id of the located province is kept under local_province_id.
		assertEquals("44", prefs().getString("local_province_id", ""));
		// The screen also reports a local_channel event carrying the province name, which the
		// server records.
		assertTrue(runUntil(() -> ApiHandlers.events().stream().anyMatch(e -> "local_channel".equals(e.get("event_id"))
				&& "广东省".equals(e.get("event_name"))), 5000));
		assertEquals(View.GONE, local.viewFactory.getEmptyLayout().getVisibility());
		assertEquals(View.INVISIBLE, local.progressBar.getVisibility());

		// The right button reloads: the progress bar shows again until the answer is in.
		local.rightButton.performClick();
		assertEquals(View.VISIBLE, local.progressBar.getVisibility());
		assertTrue(runUntil(() -> local.progressBar.getVisibility() == View.INVISIBLE, 5000));
		local.viewFactory.getLeftButton().performClick();
		assertTrue(local.isFinishing());

		// setUp is called again to clear the data manager and start a server for the second case
		// in this test.
		setUp();
		// With the saved id removed, the screen looks the province up again; this province has no
		// local news, so the empty layout shows, yet its id is still saved.
		prefs().edit().remove("local_province_id").putString(LocationClient.KEY_PROVINCE, "西藏自治区").commit();
		NewsLocalActivity empty = Robolectric.buildActivity(NewsLocalActivity.class).setup().get();
		assertTrue(runUntil(() -> empty.viewFactory.getEmptyLayout().getVisibility() == View.VISIBLE, 5000));
		assertEquals("54", prefs().getString("local_province_id", ""));
	}

	@Test
	public void theCityListReturnsTheWeatherCityOrTheLocalChannelPickedAndIsRefreshedWhenStale() throws Exception {
		// The data files are copied so the test can rewrite api_cities.tsv without touching
		// stubs/server/data.
		Path data = Files.createTempDirectory("data");
		for (File file : new File("stubs/server/data").listFiles()) {
			Files.copy(file.toPath(), data.resolve(file.getName()));
		}
		server.stop();
		server = StandInServer.start(data.toFile());
		// http.proxyPort sends the program's HTTP traffic to the new server's port.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));

		CityListActivity weather = cityList("Weather", "北京市");
		assertEquals("北京市", ((TextView) weather.findViewById(R.id.citylist_city)).getText().toString());
		ListView list = (ListView) weather.findViewById(R.id.citylist_list);
		assertTrue(runUntil(() -> list.getAdapter().getCount() == 5, 5000));
		// In Weather mode, row 3 sets the current city, returns result code 6000 and finishes the
		// list.
		list.performItemClick(null, 3, 0);
		assertEquals(6000, shadowOf(weather).getResultCode());
		assertEquals("上海市", DataManager.getInstance(weather).getCurrentCity());
		assertTrue(weather.isFinishing());

		CityListActivity local = cityList("Local", "北京市");
		ListView channels = (ListView) local.findViewById(R.id.citylist_list);
		assertTrue(runUntil(() -> channels.getAdapter().getCount() == 4, 5000));
		// In Local mode, row 2 returns result code 5000 and stores the province id and advert id
		// of that row.
		channels.performItemClick(null, 2, 0);
		assertEquals(5000, shadowOf(local).getResultCode());
		assertEquals("44", DataManager.getInstance(local).getSelectedLocalId());
		assertEquals("ad_gd", DataManager.getInstance(local).getAdvId());

		// A fresh list comes from the table; a stale one from the server.
		Files.write(data.resolve("api_cities.tsv"), "city_kind\tcity_id\tcity_name\tcity_province_id\tcity_province_name\nH\t101250101\t长沙市\t43\t湖南省\n"
				.getBytes(StandardCharsets.UTF_8));
		// The rewritten file has one city, yet the list still shows 5, because a list younger than
		// its interval is read from the table.
		ListView cached = (ListView) cityList("Weather", "").findViewById(R.id.citylist_list);
		run(1000);
		assertEquals(5, cached.getAdapter().getCount());
		// Moving city_l_interval back 25 hours makes the list stale, so the next list comes from
		// the server and has the one row of the rewritten file.
		prefs().edit().putLong("city_l_interval", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
		ListView stale = (ListView) cityList("Weather", "").findViewById(R.id.citylist_list);
		assertTrue(runUntil(() -> stale.getAdapter().getCount() == 1, 5000));
	}

	private static CityListActivity cityList(String flag, String city) {
		// The flag extra chooses Weather or Local mode; the other extras are given as the screen's
		// intent carries them.
		Intent intent = new Intent().putExtra("flag", flag).putExtra("city", city).putExtra("nati", city)
				.putExtra("id", "").putExtra("advid", "");
		return Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
	}

	@Test
	public void aListIsStaleAfterItsInterval() {
		long now = System.currentTimeMillis();
		// For "City", 23 hours is fresh and 25 hours stale, so the limit lies between the two;
		// isExpired with "" turns at between 29 and 31 minutes, and a time of 0 is always stale.
		assertFalse(CommonUtils.needRefresh(now - 23 * 3600 * 1000L, "City"));
		assertTrue(CommonUtils.needRefresh(now - 25 * 3600 * 1000L, "City"));
		assertFalse(CommonUtils.isExpired(now - 29 * 60 * 1000L, ""));
		assertTrue(CommonUtils.isExpired(now - 31 * 60 * 1000L, ""));
		assertTrue(CommonUtils.needRefresh(0, "City"));
	}

	@Test
	public void theProvinceIsLookedUpByItsFullName() {
		// Two provinces share a name: the first match wins, giving 44 and not 45; a name that
		// matches no entry exactly gives "0" and "".
		java.util.List<ProvinceItem> provinces = Arrays.asList(new ProvinceItem("11", "北京市", "ad_bj"),
				new ProvinceItem("44", "广东省", "ad_gd"), new ProvinceItem("45", "广东省", "ad_x"));
		assertArrayEquals(new String[] { "44", "ad_gd" }, NewsLocalActivity.findProvince("广东省", provinces));
		assertArrayEquals(new String[] { "0", "" }, NewsLocalActivity.findProvince("广东", provinces));
	}
}
