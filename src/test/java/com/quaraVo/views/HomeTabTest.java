package com.quaraVo.views;

import static com.quaraVo.server.ProgramStart.run;
import static com.quaraVo.server.ProgramStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.quaraVo.R;
import com.quaraVo.common.DataManager;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.factory.OneDayNewsPresenter;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The Home tab of the main group (OneDayNewsActivity) in Guangzhou, as the location stand-in says,
 * against the stand-in server (api_news_detail, api_ad_list, api_calendar, api_weather, api_cities).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
	private StandInServer server;
	private MainActivityGroup group;

	@Before
	public void setUp() throws Exception {
		// The data manager lives as long as the process; each test is a new start.
		Field instance = DataManager.class.getDeclaredField("instance");
		// setAccessible lets the test write the field whatever its declared access; set with a
		// null target is how a static field is written.
		instance.setAccessible(true);
		instance.set(null, null);
		server = ProgramStart.startServer();
		// commit writes at once, so the city is stored before the group is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(LocationClient.KEY_CITY, "广州市").putString(LocationClient.KEY_PROVINCE, "广东省").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The Home tab of a newly started main group, once its list and the located weather are in. */
	private OneDayNewsActivity homeTab() throws Exception {
		// Kept in a field because tests also need the group for its title, key events and result
		// requests.
		group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		group.findViewById(R.id.main_tab_home).performClick();
		OneDayNewsActivity home = (OneDayNewsActivity) group.getCurrentActivity();
		// Polls for up to 10000 ms until both the list and the located weather are in, which come
		// from different server calls; the extra 300 ms let pending screen work finish.
		assertTrue(runUntil(() -> home.viewFactory.getNewsAdapter().getCount() > 0
				&& weather(home).startsWith("广州市 "), 10000));
		run(300);
		return home;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String weather(OneDayNewsActivity home) {
		return text(home.viewFactory.getHeaderView(), R.id.oneday_weather_today);
	}

	/**
	 * getNextStartedActivity consumes the intent it returns, so each call yields the next start
	 * and a second call for the same start gets null.
	 */
	private static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent != null ? intent : shadowOf(from.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theTabShowsHeadlinesTheDaysListTheBannerTheCalendarAndTheLocatedWeather() throws Exception {
		OneDayNewsActivity home = homeTab();
		OneDayNewsPresenter view = home.viewFactory;
		assertEquals(4, view.getGalleryAdapter().getCount());
		assertEquals("国际能源会议闭幕 各方同意加强合作", view.getGalleryAdapter().getItem(0).getAsString("title"));
		assertEquals(12, view.getNewsAdapter().getCount());
		// A null convertView makes the adapter inflate fresh rows: the first row shows its time
		// label, and on the second row that label is GONE.
		View first = view.getNewsAdapter().getView(0, null, view.getListView());
		View second = view.getNewsAdapter().getView(1, null, view.getListView());
		assertEquals("晚间", text(first, R.id.oneday_item_time));
		assertEquals(View.GONE, second.findViewById(R.id.oneday_item_time).getVisibility());
		assertEquals(View.VISIBLE, view.getHeaderView().findViewById(R.id.oneday_ad).getVisibility());
		LocalDate today = LocalDate.now();
		// The expected date is built from today. getDayOfWeek runs from 1 for Monday to 7 for
		// Sunday, so a Monday picks index 0 of the seven weekday characters; the screen's weekday
		// word is removed before comparing.
		assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日 " + "一二三四五六日".charAt(today.getDayOfWeek().getValue() - 1),
				text(view.getHeaderView(), R.id.oneday_calendar_date).replace("星期", ""));
		assertEquals("广州市 雷阵雨 26~33℃ 南风2级", weather(home));
		assertEquals("广州市", view.getCityButton().getText().toString());

		ListView list = view.getListView();
		// Position getHeaderViewsCount is the first news row below the headers; it must open
		// NewsDetailActivity for id 30003.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent intent = started(home);
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("30003", intent.getStringExtra("news_newsid_key"));
		view.getGalleryView().performItemClick(null, 0, 0);
		assertEquals("30111", started(home).getStringExtra("news_newsid_key"));
	}

	@Test
	public void aPullReloadsTheTopButtonGoesUpSearchAndTheBottomLeadOn() throws Exception {
		OneDayNewsActivity home = homeTab();
		OneDayNewsPresenter view = home.viewFactory;
		ListView list = view.getListView();
		// Emptying the rows and hiding the ad first means the 12 rows and the visible ad awaited
		// below can only come from the reload the pull starts.
		view.getNewsAdapter().setRows(Arrays.asList());
		view.showAd(null);
		long t = SystemClock.uptimeMillis();
		// A downward drag from y 10 to y 410 in four 100 px steps, starting at the top of the
		// list, is the pull.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 10 + 100 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 410, 0));
		assertTrue(runUntil(() -> view.getNewsAdapter().getCount() == 12
				&& view.getHeaderView().findViewById(R.id.oneday_ad).getVisibility() == View.VISIBLE, 5000));

		// After scrolling to row 10, the top button must bring the list back above the first news
		// row.
		list.setSelection(10);
		run(300);
		assertTrue(list.getFirstVisiblePosition() > 0);
		view.getTopButton().performClick();
		run(300);
		assertTrue(list.getFirstVisiblePosition() < list.getHeaderViewsCount());

		view.getSearchButton().performClick();
		Intent search = started(home);
		assertEquals(WebViewActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("http://m.news.example/search", search.getStringExtra("webview_link"));

		// The bottom lead switches the group to the news tab and changes the group's title.
		view.getBottomLayout().performClick();
		assertTrue(group.getCurrentActivity() instanceof NewsActivity);
		assertEquals("新闻", ((TextView) group.findViewById(R.id.main_title)).getText().toString());
	}

	@Test
	public void theCityButtonPicksAWeatherCityWhoseWeatherReplacesTheLocatedOne() throws Exception {
		OneDayNewsActivity home = homeTab();
		home.viewFactory.getCityButton().performClick();
		// The request for a result is recorded on the group rather than the tab, so the group's
		// shadow is read.
		ShadowActivity.IntentForResult request = shadowOf(group).getNextStartedActivityForResult();
		assertEquals("Weather", request.intent.getStringExtra("flag"));
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, request.intent).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.citylist_list);
		// Waits for the five city rows; row 1 is the located city with its marker, and row 3 is
		// another city whose weather must replace the located one.
		assertTrue(runUntil(() -> list.getAdapter().getCount() == 5, 5000));
		assertEquals("广州市（定位）", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		list.performItemClick(null, 3, 0);
		// The group hands a tab's result to the tab (ActivityGroup.dispatchActivityResult), a step
		// Robolectric leaves out for a hosted screen.
		home.onActivityResult(request.requestCode, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertTrue(runUntil(() -> weather(home).equals("上海市 多云 23~29℃ 东风3级"), 5000));
		assertEquals("上海市", home.viewFactory.getCityButton().getText().toString());
	}

	@Test
	public void moreShowsTheOverlayAndItsProgressAndBackClosesThemFirst() throws Exception {
		OneDayNewsActivity home = homeTab();
		// The tap shows the overlay and a progress dialog; one back key must close both, with no
		// toast and no finish, so back closes them before any exit handling.
		home.viewFactory.getTopButton().performClick();
		assertEquals(View.VISIBLE, home.viewFactory.getPopupView().getVisibility());
		assertTrue(home.viewFactory.getProcessView().isShowing());
		// Sent to the group, which receives the key events for its tabs.
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.INVISIBLE, home.viewFactory.getPopupView().getVisibility());
		assertFalse(home.viewFactory.getProcessView().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(group.isFinishing());
	}

	@Test
	public void theWeatherIsStaleAfterAnHour() {
		long now = System.currentTimeMillis();
		// The boundary is one hour: 59 minutes old is fresh, 61 minutes old is stale, and a time
		// of 0 always counts as stale.
		assertFalse(CommonUtils.isExpired(now - 59 * 60 * 1000L, "Weather"));
		assertTrue(CommonUtils.isExpired(now - 61 * 60 * 1000L, "Weather"));
		assertTrue(CommonUtils.isExpired(0, "Weather"));
	}
}
