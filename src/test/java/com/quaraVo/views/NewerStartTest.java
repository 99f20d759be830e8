/*
 * Drives the newer version's start screens under Robolectric: WelcomeActivity and its timed move
 * on, the NewGuideActivity and GuideActivity guides, MainActivityGroup's tabs, update offer and
 * Back handling, and BroswerActivity. Tests that need the network start a StandInServer in one of
 * two ways. ProgramStart.startServer uses the default data, while serve swaps one data file in a
 * copy. The server field keeps whichever is running so stopServer can stop it after each test.
 * Screen changes are read with started, which takes each queued start intent only once, so checks
 * must come in the order the screens were opened. Server-side records are polled with recorded
 * inside ProgramStart.runUntil.
 */
package com.quaraVo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.quaraVo.R;
import com.quaraVo.server.ApiHandlers;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.service.EndStatisticsService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The newer version's start: WelcomeActivity, the two guides, the main group with its tabs and
 * Back, the in-app browser; against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewerStartTest {
	/**
	 * Header row of the api_welcome.tsv data file, tab separated and newline ended; tests append
	 * one data row after it, so each row must give these eight columns in this order, with
	 * open_type as the sixth.
	 */
	private static final String WELCOME_FIELDS = "news_id\ttitle\tpicture\tlink\ttype\topen_type\tad_id\ttarget\n";

	/**
	 * Null in tests that never start a server; a test that calls serve more than once stops the
	 * earlier server itself before the field is replaced.
	 */
	private StandInServer server;

	@After
	public void stopServer() {
		// Guards the tests that run with no server at all, such as the guide-flag and browser
		// tests.
		if (server != null) {
			server.stop();
		}
	}

	private static SharedPreferences prefs() {
		// Default preferences of the test application, where the screens keep flags such as
		// NewGuide, Guide, app_start and visitid.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The server on a copy of the data folder, with one file replaced. */
	private void serve(String file, String content) throws Exception {
		// A new temporary folder on each call, so the copies below never meet an existing file and
		// Files.copy without REPLACE_EXISTING cannot clash on a name.
		Path data = Files.createTempDirectory("data");
		for (File f : new File("stubs/server/data").listFiles()) {
			Files.copy(f.toPath(), data.resolve(f.getName()));
		}
		// Written after the copy loop, so it overwrites the copied file of that name, or adds it
		// if the data folder has none.
		Files.write(data.resolve(file), content.getBytes(StandardCharsets.UTF_8));
		server = StandInServer.start(data.toFile());
		// Sends HTTP requests that honour the http.proxyHost and http.proxyPort properties to the
		// server's port on this machine, whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	private static boolean recorded(java.util.List<Map<String, String>> list, String key, String value,
			String key2, String value2) {
		// True when one recorded map holds both pairs; an empty list gives false, and a map
		// lacking either key does not match, since equals is called on the expected values, which
		// must not be null.
		for (Map<String, String> m : list) {
			if (value.equals(m.get(key)) && value2.equals(m.get(key2))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each start is read once; the
	 * activity's own queue is tried first, then the application's, since a screen may start the
	 * next one through either context.
	 */
	private static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent != null ? intent : shadowOf(from.getApplication()).getNextStartedActivity();
	}

	/**
	 * Null when nothing was started or when the intent names no component, as an ACTION_VIEW
	 * intent does; either way that intent is used up.
	 */
	private static String startedClass(Activity from) {
		Intent intent = started(from);
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * Depth-first search of the view tree that returns the first GridView in child order, or null;
	 * the loop condition stops at once on a view that is not a ViewGroup.
	 */
	private static GridView grid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView found = grid(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Only the key-down event is sent, with no key-up, so these tests expect Back to act on key
	 * down.
	 */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** WelcomeActivity launched with key_flag, once its item shows. */
	private static WelcomeActivity launchWithFlag() throws Exception {
		// Launched with key_flag set to Notification; the test then waits up to 10000 ms for the
		// welcome item's picture, and the assert fails the test if it never becomes visible.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
				new Intent().putExtra("key_flag", "Notification")).setup().get();
		View more = welcome.findViewById(R.id.welcome_picture);
		assertTrue(ProgramStart.runUntil(() -> more.getVisibility() == View.VISIBLE, 10000));
		return welcome;
	}

	@Test
	public void aNormalLaunchSendsTheStartEventMakesTheShortcutOnceAndMovesOn() throws Exception {
		server = ProgramStart.startServer();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// With the main looper paused, 700 ms have run and no screen has started; 200 ms more, 900
		// ms in all, must bring NewGuideActivity, so the move on is due between those two points.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertNull(started(welcome));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(NewGuideActivity.class.getName(), startedClass(welcome));
		assertTrue(welcome.isFinishing());
		// The start event must carry the same visitid that this launch stored in preferences.
		String visitid = prefs().getString("visitid", "");
		assertTrue(ProgramStart.runUntil(() -> recorded(ApiHandlers.events(), "event_id", "event_start",
				"visitid", visitid), 10000));
		// A second launch: across both, exactly one INSTALL_SHORTCUT broadcast may have gone out,
		// and its shortcut intent must open WelcomeActivity.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		int shortcuts = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				shortcuts++;
				Intent opens = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				assertEquals(WelcomeActivity.class.getName(), opens.getComponent().getClassName());
			}
		}
		assertEquals(1, shortcuts);
	}

	@Test
	public void theLauncherListsBothEntriesAndTheNewerOneMovesOnToTheGuide() {
		// Collects every launcher entry of the manifest by activity class name; both Welcome and
		// WelcomeActivity must be there.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		List<String> entries = new ArrayList<>();
		for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			entries.add(entry.activityInfo.name);
		}
		assertTrue(entries.contains(Welcome.class.getName()));
		assertTrue(entries.contains(WelcomeActivity.class.getName()));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, ProgramStart.launcher("WelcomeActivity"))
				.setup().get();
		// The same 900 ms as a normal launch must bring NewGuideActivity when WelcomeActivity is
		// started from its launcher entry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(NewGuideActivity.class.getName(), startedClass(welcome));
	}

	@Test
	public void theNextScreenFollowsTheTwoGuideFlags() {
		// Each pair is NewGuide then Guide, and next holds the expected screen for the same index.
		// NewGuide false gives NewGuideActivity whatever Guide is. NewGuide true with Guide false
		// (index 2) gives GuideActivity with key_flag Welcome. Both true give MainActivityGroup
		// with no key_flag.
		boolean[][] flags = { { false, false }, { false, true }, { true, false }, { true, true } };
		String[] next = { NewGuideActivity.class.getName(), NewGuideActivity.class.getName(),
				GuideActivity.class.getName(), MainActivityGroup.class.getName() };
		for (int i = 0; i < flags.length; i++) {
			// commit writes at once, so the activity built next reads this pass's flags.
			prefs().edit().putBoolean("NewGuide", flags[i][0]).putBoolean("Guide", flags[i][1]).commit();
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			// Drops starts already queued on the application, so started reads the one
			// openNextScreen makes, called directly without waiting out the launch delay.
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			welcome.openNextScreen();
			Intent intent = started(welcome);
			assertEquals(next[i], intent.getComponent().getClassName());
			assertEquals(i == 2 ? "Welcome" : null, intent.getStringExtra("key_flag"));
		}
	}

	@Test
	public void theWelcomeItemOpensItsArticleAndReportsTheAdClick() throws Exception {
		server = ProgramStart.startServer();
		WelcomeActivity welcome = launchWithFlag();
		// The welcome item's title must appear in the text ProgramStart.show gathers from the
		// whole content view.
		assertTrue(ProgramStart.show(welcome.findViewById(android.R.id.content))
				.contains("城市公园改造完工 市民周末踏青"));
		welcome.findViewById(R.id.welcome_picture).performClick();
		// Clicking the picture opens NewsDetailActivity for news id 30001 and finishes the welcome
		// screen; the ad click and the button event reach the server in the background, so both
		// are polled.
		Intent article = started(welcome);
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("30001", article.getStringExtra("news_newsid_key"));
		assertTrue(welcome.isFinishing());
		assertTrue(ProgramStart.runUntil(() -> recorded(ApiHandlers.adClicks(), "news_newsid_key", "30001",
				"type", "ad_click"), 10000));
		assertTrue(ProgramStart.runUntil(() -> recorded(ApiHandlers.events(), "event_id", "event_button",
				"event_name", "欢迎页正文"), 10000));
	}

	@Test
	public void theWelcomeItemOpensInTheInAppOrTheOutsideBrowserByItsType() throws Exception {
		// open_type 2: the in-app browser gets the target column as it stands, with no scheme, and
		// an empty success extra.
		serve("api_welcome.tsv", WELCOME_FIELDS + "1\t地铁新线试运行\tw2\thttp://m.news.example/n/2\t1\t2\t\tm.news.example/n/2\n");
		WelcomeActivity welcome = launchWithFlag();
		welcome.findViewById(R.id.welcome_picture).performClick();
		Intent browser = started(welcome);
		assertEquals(BroswerActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("m.news.example/n/2", browser.getStringExtra("webview_link"));
		assertEquals("", browser.getStringExtra("success"));
		// Stopped here because serve replaces the field, and stopServer only stops the last
		// server.
		server.stop();

		serve("api_welcome.tsv", WELCOME_FIELDS + "1\t地铁新线试运行\tw2\thttp://m.news.example/n/2\t1\t3\t\tm.news.example/n/2\n");
		welcome = launchWithFlag();
		welcome.findViewById(R.id.welcome_picture).performClick();
		Intent outside = started(welcome);
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://m.news.example/n/2", outside.getDataString());
		server.stop();

		serve("api_welcome.tsv", WELCOME_FIELDS + "1\t地铁新线试运行\tw2\thttp://m.news.example/n/2\t1\t3\t\thttps://m.news.example/n/2\n");
		welcome = launchWithFlag();
		welcome.findViewById(R.id.welcome_picture).performClick();
		assertEquals("https://m.news.example/n/2", started(welcome).getDataString());
	}

	@Test
	public void enterSharesTheItemSkipMovesOnAndBackLeaves() throws Exception {
		server = ProgramStart.startServer();
		WelcomeActivity welcome = launchWithFlag();
		// Enter opens a share dialog whose grid holds targets as maps with a name key; position 4
		// is the one named 短信, and clicking it starts an intent whose sms_body is the item's title
		// followed directly by its link.
		welcome.findViewById(R.id.welcome_enter).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		GridView targets = grid(dialog.getWindow().getDecorView());
		assertEquals("短信", ((Map<?, ?>) targets.getAdapter().getItem(4)).get("name"));
		targets.performItemClick(null, 4, 4);
		assertEquals("城市公园改造完工 市民周末踏青http://m.news.example/n/30001",
				started(welcome).getStringExtra("sms_body"));

		// The share intent was already read above, so the next start read here is the one Skip
		// makes.
		welcome.findViewById(R.id.welcome_skip).performClick();
		assertEquals(NewGuideActivity.class.getName(), startedClass(welcome));

		// A second launch, left with Back, finishes without starting a screen and stores app_start
		// as false.
		WelcomeActivity second = launchWithFlag();
		back(second);
		assertTrue(second.isFinishing());
		assertFalse(prefs().getBoolean("app_start", true));
		assertNull(started(second));
	}

	@Test
	public void theNewGuidePagesWithNextAndStartOrSkipStoreThatItWasSeen() {
		NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.new_guide_pager);
		// Next moves the pager from page 0 to 1; Start then stores NewGuide as true and, with
		// Guide unset, opens GuideActivity.
		guide.findViewById(R.id.new_guide_next).performClick();
		assertEquals(1, pager.getCurrentItem());
		guide.findViewById(R.id.new_guide_start).performClick();
		assertTrue(prefs().getBoolean("NewGuide", false));
		assertEquals(GuideActivity.class.getName(), startedClass(guide));
		assertTrue(guide.isFinishing());

		// With Guide already true, Skip also stores NewGuide but opens MainActivityGroup, so the
		// screen after NewGuideActivity follows the Guide flag.
		prefs().edit().putBoolean("NewGuide", false).putBoolean("Guide", true).commit();
		guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
		guide.findViewById(R.id.new_guide_skip).performClick();
		assertTrue(prefs().getBoolean("NewGuide", false));
		assertEquals(MainActivityGroup.class.getName(), startedClass(guide));
	}

	@Test
	public void theGuideShowsTheChannelsEnterOpensTheMainGroupAndFromSettingsOnlyCloses() throws Exception {
		server = ProgramStart.startServer();
		// With key_flag Welcome the channel grid fills from the server to 7 channels in server
		// order, and Enter opens MainActivityGroup and stores Guide as true.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
				new Intent().putExtra("key_flag", "Welcome")).setup().get();
		GridView grid = (GridView) guide.findViewById(R.id.guide_grid);
		assertTrue(ProgramStart.runUntil(() -> grid.getAdapter().getCount() == 7, 10000));
		assertTrue(ProgramStart.show(grid).startsWith("要闻\n视频\n国内"));
		guide.findViewById(R.id.guide_enter).performClick();
		assertEquals(MainActivityGroup.class.getName(), startedClass(guide));
		assertTrue(prefs().getBoolean("Guide", false));

		// Guide is reset and key_flag More is passed: Enter then only finishes, starts nothing and
		// leaves Guide false.
		prefs().edit().putBoolean("Guide", false).commit();
		guide = Robolectric.buildActivity(GuideActivity.class, new Intent().putExtra("key_flag", "More"))
				.setup().get();
		guide.findViewById(R.id.guide_enter).performClick();
		assertTrue(guide.isFinishing());
		assertNull(started(guide));
		assertFalse(prefs().getBoolean("Guide", false));
	}

	@Test
	public void theGroupOpensOnNewsEachTabShowsItsScreenAndPushStarts() throws Exception {
		server = ProgramStart.startServer();
		MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		TextView title = (TextView) group.findViewById(R.id.main_title);
		// The group opens on the news tab; each tab button swaps the embedded current activity,
		// and the mine tab changes the title too.
		assertTrue(group.getCurrentActivity() instanceof NewsActivity);
		assertEquals("新闻", title.getText().toString());
		group.findViewById(R.id.main_tab_home).performClick();
		assertTrue(group.getCurrentActivity() instanceof OneDayNewsActivity);
		group.findViewById(R.id.main_tab_video).performClick();
		assertTrue(group.getCurrentActivity() instanceof DepthNewsActivity);
		group.findViewById(R.id.main_tab_mine).performClick();
		assertTrue(group.getCurrentActivity() instanceof SettingActivity);
		assertEquals("我的", title.getText().toString());
		group.findViewById(R.id.main_tab_news).performClick();
		assertTrue(group.getCurrentActivity() instanceof NewsActivity);
		// Push is bound while autopush is unset, and on the unchanged data no version dialog
		// appears within 1500 ms.
		assertTrue(PushManager.isBound(group));
		ProgramStart.run(1500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aNewerVersionIsOfferedAndPushStaysOffWhenTurnedOff() throws Exception {
		// versionCode 2 in version.tsv is offered as newer with the file's message, and autopush
		// false keeps push unbound; both are set before the group is built.
		serve("version.tsv", "versionCode\tmessage\n2\t新版本修复了已知问题\n");
		prefs().edit().putBoolean("autopush", false).commit();
		MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		assertTrue(ProgramStart.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本修复了已知问题", shadowOf(dialog).getMessage().toString());
		assertFalse(PushManager.isBound(group));
	}

	@Test
	public void backClosesTheNewsLeadThenWarnsAndASecondBackInTheWindowEndsTheVisit() throws Exception {
		server = ProgramStart.startServer();
		// A known visitid, so the end event can be matched to this visit after the group closes.
		prefs().edit().putString("visitid", "20240610").commit();
		MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		// The first Back only hides the news lead (the presenter's top layout) as INVISIBLE,
		// stores NewsLead as true and shows no toast.
		View lead = ((NewsActivity) group.getCurrentActivity()).getPresenter().getTopLayout();
		assertEquals(View.VISIBLE, lead.getVisibility());
		back(group);
		assertEquals(View.INVISIBLE, lead.getVisibility());
		assertTrue(prefs().getBoolean("NewsLead", false));
		assertNull(ShadowToast.getTextOfLatestToast());

		// The second Back warns with a toast. After 2600 ms a third Back does not finish, while a
		// fourth right after it does, so the window is shorter than 2600 ms and the late Back
		// opens a new one.
		back(group);
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		back(group);
		assertFalse(group.isFinishing());
		back(group);
		assertTrue(group.isFinishing());
		// Leaving stores app_start as false and starts EndStatisticsService; creating that service
		// from the same intent must send event_end with the visitid set above and then stop
		// itself.
		assertFalse(prefs().getBoolean("app_start", true));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(EndStatisticsService.class.getName(), service.getComponent().getClassName());

		EndStatisticsService end = Robolectric.buildService(EndStatisticsService.class, service).create().get();
		assertTrue(ProgramStart.runUntil(() -> recorded(ApiHandlers.events(), "event_id", "event_end",
				"visitid", "20240610"), 10000));
		assertTrue(ProgramStart.runUntil(() -> shadowOf(end).isStoppedBySelf(), 5000));
	}

	@Test
	public void theBrowserAddsHttpItsButtonsWorkAndCloseMovesOnOnlyFromTheWelcomeItem() {
		BroswerActivity browser = Robolectric.buildActivity(BroswerActivity.class,
				new Intent().putExtra("webview_link", "m.news.example/n/1").putExtra("success", ""))
				.setup().get();
		WebView page = (WebView) browser.findViewById(R.id.browser_webview);
		ShadowWebView web = shadowOf(page);
		assertEquals("http://m.news.example/n/1", web.getLastLoadedUrl());
		// Two history entries are pushed first; the back, forward and refresh buttons must then
		// each call the WebView exactly once.
		web.pushEntryToHistory("http://m.news.example/n/1");
		web.pushEntryToHistory("http://m.news.example/n/2");
		browser.findViewById(R.id.browser_back).performClick();
		browser.findViewById(R.id.browser_forward).performClick();
		browser.findViewById(R.id.browser_refresh).performClick();
		assertEquals(1, web.getGoBackInvocations());
		assertEquals(1, web.getGoForwardInvocations());
		assertEquals(1, web.getReloadInvocations());
		ProgressBar progress = (ProgressBar) browser.findViewById(R.id.browser_progress);
		// Progress is driven through the chrome client. At 40 the bar shows 40 and network images
		// are blocked. At 100 the bar is GONE and images are unblocked.
		web.getWebChromeClient().onProgressChanged(page, 40);
		assertEquals(40, progress.getProgress());
		assertTrue(page.getSettings().getBlockNetworkImage());
		web.getWebChromeClient().onProgressChanged(page, 100);
		assertEquals(View.GONE, progress.getVisibility());
		assertFalse(page.getSettings().getBlockNetworkImage());
		// With an empty success extra, close only finishes; with success Welcome, close also opens
		// NewGuideActivity.
		browser.findViewById(R.id.browser_close).performClick();
		assertTrue(browser.isFinishing());
		assertNull(started(browser));

		browser = Robolectric.buildActivity(BroswerActivity.class,
				new Intent().putExtra("webview_link", "http://m.news.example/n/1").putExtra("success", "Welcome"))
				.setup().get();
		browser.findViewById(R.id.browser_close).performClick();
		assertEquals(NewGuideActivity.class.getName(), startedClass(browser));
		assertTrue(browser.isFinishing());

		// An https link is loaded as it stands.
		browser = Robolectric.buildActivity(BroswerActivity.class,
				new Intent().putExtra("webview_link", "https://m.news.example/n/1").putExtra("success", ""))
				.setup().get();
		assertEquals("https://m.news.example/n/1",
				shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());
	}
}
