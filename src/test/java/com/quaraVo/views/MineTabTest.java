package com.quaraVo.views;

import static com.quaraVo.server.ProgramStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.quaraVo.R;
import com.quaraVo.d.ArticleStore;
import com.quaraVo.d.DatabaseHelper;
import com.quaraVo.server.ApiHandlers;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.share.ShareDialogTest;
import com.quaraVo.share.tencent.OAuthV2AuthorizeWebView;
import com.quaraVo.util.CommonUtils;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Mine tab of the main group (SettingActivity) and what it opens: accounts, the news account's
 * login, feedback and favourites; the stand-in server answers the recommended apps, the login and
 * the feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
	/**
	 * One day in milliseconds, 86,400,000, used on both sides of the fetch interval.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private StandInServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = ProgramStart.startServer();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theMineTabListsTheSettingsAndTheRecommendedAppsAndEachOneWorks() throws Exception {
		MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		group.findViewById(R.id.main_tab_mine).performClick();
		SettingActivity settings = (SettingActivity) group.getCurrentActivity();
		TextView page = (TextView) settings.findViewById(R.id.setting_app_page);
		// Waits until the recommended apps have loaded and the pager shows page 1 of 3.
		assertTrue(runUntil(() -> "1/3".equals(page.getText().toString()), 5000));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_app_pager).getVisibility());
		// Drains the start recorded while the group was built, so later started calls see only
		// what each tap starts.
		started(group);

		tap(settings, "fontsize");
		AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 is the third size; choosing it stores 2 under fontsize, and the default of 1 only
		// matters if nothing was stored.
		assertEquals("大", shadowOf(sizes).getItems()[2].toString());
		shadowOf(sizes).clickOnItem(2);
		assertEquals(2, prefs.getInt("fontsize", 1));

		tap(settings, "guide");
		Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("More", guide.getStringExtra("key_flag"));

		// Push starts bound, and each autopush tap flips it.
		assertTrue(PushManager.isBound(settings));
		tap(settings, "autopush");
		assertFalse(PushManager.isBound(settings));
		tap(settings, "autopush");
		assertTrue(PushManager.isBound(settings));

		// A cached picture and a people_news row are planted so that clearcache has both a file
		// and a row to remove; runUntil polls up to 5000 ms for the toast.
		File picture = new File(settings.getCacheDir(), "img/img_0_x.jpg");
		picture.getParentFile().mkdirs();
		assertTrue(picture.createNewFile());
		SQLiteDatabase db = new DatabaseHelper(settings).getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("news_id", 1);
		row.put("title", "旧新闻");
		db.insert("people_news", null, row);
		db.close();
		tap(settings, "clearcache");
		assertTrue(runUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(picture.exists());
		db = new DatabaseHelper(settings).getReadableDatabase();
		assertEquals(0, db.query("people_news", null, null, null, null, null, null).getCount());
		db.close();

		tap(settings, "update");
		// The update check counts as answered once a dialog other than the size dialog is the
		// latest; its message must contain the up-to-date text.
		assertTrue(runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != sizes, 5000));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("最新"));

		tap(settings, "share");
		GridView targets = ShareDialogTest.targets(ShadowDialog.getLatestDialog());
		// The share dialog's grid offers 8 targets.
		assertEquals(8, targets.getAdapter().getCount());

		tap(settings, "apprecom");
		// The recommendation row must start ChannelMoreView and also make the server record an
		// event_app event.
		assertEquals(ChannelMoreView.class.getName(), started(group));
		assertTrue(runUntil(() -> recorded("event_app"), 5000));
		tap(settings, "about");
		assertEquals(About.class.getName(), started(group));
		tap(settings, "usersetting");
		assertEquals(AccountSettingActivity.class.getName(), started(group));
		tap(settings, "feedback");
		assertEquals(FeedBackActivity.class.getName(), started(group));
		tap(settings, "favorite");
		assertEquals(FavoriteActivity.class.getName(), started(group));
	}

	@Test
	public void eachAccountBindsThroughItsSignInAndUnbindClearsItsToken() throws Exception {
		// The controller is kept so that pause and resume make the screen re-read the stored
		// tokens.
		ActivityController<AccountSettingActivity> controller = Robolectric.buildActivity(AccountSettingActivity.class).setup();
		AccountSettingActivity accounts = controller.get();
		// Row keys map to view ids by name: key k gives account_k_bind and account_k_access_token,
		// found through getIdentifier.
		String[] rows = { "sina", "wangyi", "people", "tencent" };
		for (String account : rows) {
			assertEquals("未绑定", status(accounts, account));
		}

		bind(accounts, "sina");
		ShareDialogTest.signIn(ShareDialogTest.webView(ShadowDialog.getLatestDialog().getWindow().getDecorView()),
				"reader@example.com", "news2011");
		// After sign-in, the stored token value has three comma-separated parts.
		assertEquals(3, prefs.getString("sina_access_token_expert", "").split(",").length);

		bind(accounts, "wangyi");
		// The second row opens its own login activity; submitting it finishes that activity.
		Activity wy = ProgramStart.next(accounts);
		((EditText) wy.findViewById(R.id.wy_username)).setText("reader@example.com");
		((EditText) wy.findViewById(R.id.wy_password)).setText("news2011");
		wy.findViewById(R.id.wy_sub_button).performClick();
		assertTrue(wy.isFinishing());

		bind(accounts, "people");
		Activity login = ProgramStart.next(accounts);
		logIn(login, "读者一号", "news2011");
		// This login goes to the server, so the test waits for the screen to finish, then expects
		// the user name stored.
		assertTrue(runUntil(login::isFinishing, 5000));
		assertEquals("读者一号", prefs.getString("username", ""));

		bind(accounts, "tencent");
		OAuthV2AuthorizeWebView auth = (OAuthV2AuthorizeWebView) ProgramStart.next(accounts);
		ShareDialogTest.signIn(ShareDialogTest.webView(auth.getWindow().getDecorView()), "reader@example.com", "news2011");
		// The fourth row's sign-in screen answers through a result; receiveResult hands its result
		// intent to the accounts screen with result code 2.
		shadowOf(accounts).receiveResult(auth.getIntent(), 2, shadowOf(auth).getResultIntent());

		// After pause and resume, every row must show the bound status.
		controller.pause().resume();
		for (String account : rows) {
			assertEquals(account, "已绑定", status(accounts, account));
		}
		// Unbinding clears the token to empty, resets the status and shows the bind button again.
		accounts.findViewById(R.id.account_tencent_unbind).performClick();
		assertEquals("", prefs.getString("tencent_access_token", ""));
		assertEquals("未绑定", status(accounts, "tencent"));
		assertEquals(View.VISIBLE, accounts.findViewById(R.id.account_tencent_bind).getVisibility());
	}

	@Test
	public void theLoginNeedsBothFieldsAndTheRightPasswordAndCancelCloses() throws Exception {
		RmLoginActivity login = Robolectric.buildActivity(RmLoginActivity.class).setup().get();
		// An empty password is rejected locally with a toast at once. A wrong password needs the
		// server's reply, so the test waits; afterwards the progress bar is hidden, the screen
		// stays open and no user name is stored.
		logIn(login, "读者一号", "");
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		logIn(login, "读者一号", "wrong");
		assertTrue(runUntil(() -> "登录失败，请检查用户名和密码".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(View.GONE, login.findViewById(R.id.progressbar).getVisibility());
		assertFalse(login.isFinishing());
		assertEquals("", prefs.getString("username", ""));
		login.findViewById(R.id.cancle_commentlogin).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void feedbackAndContactGoToTheServer() throws Exception {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// Sending with no content is refused with a toast before anything reaches the server.
		feedback.findViewById(R.id.feedback_send).performClick();
		assertEquals("请填写您的意见", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("字号能再大一些吗");
		// Tapping the contact label moves focus into the contact field.
		feedback.findViewById(R.id.feedback_contact_label).performClick();
		assertTrue(feedback.findViewById(R.id.feedback_contact).isFocused());
		((EditText) feedback.findViewById(R.id.feedback_contact)).setText("reader@example.com");
		feedback.findViewById(R.id.feedback_send).performClick();
		assertTrue(runUntil(feedback::isFinishing, 5000));
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// feedbacks holds what the server received, in order; the last entry is this screen's
		// submission.
		Map<String, String> kept = ApiHandlers.feedbacks().get(ApiHandlers.feedbacks().size() - 1);
		assertEquals("字号能再大一些吗", kept.get("feedback_content"));
		assertEquals("reader@example.com", kept.get("feedback_contact"));
	}

	@Test
	public void favouritesSavedOnTheArticlePageOpenAndALongPressDeletes() throws Exception {
		// The article's favourite button stores it, so a newly built favourites screen lists
		// exactly that one row, starting with its title.
		NewsDetailActivity article = ShareDialogTest.article();
		article.findViewById(R.id.detail_favorite).performClick();
		FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ListView list = (ListView) favorites.findViewById(R.id.favorite_list_view);
		assertTrue(runUntil(() -> list.getAdapter().getCount() == 1, 5000));
		assertTrue(ProgramStart.show(list).startsWith(ShareDialogTest.TITLE + "\n"));

		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(favorites).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("30001", open.getStringExtra("news_newsid_key"));

		// The long-press listener is called directly for position 0; it deletes at once, so the
		// store no longer has 30001 and the empty view shows.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(ArticleStore.isFavorite(favorites, "30001"));
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.favorite_empty).getVisibility());
	}

	@Test
	public void aFavouriteIsKeptOnceNewestFirstUntilRemoved() throws Exception {
		Activity context = Robolectric.buildActivity(Activity.class).get();
		// Adding id 1 a second time keeps a single row but makes it the newest, so the two rows
		// read first 甲 then 乙.
		ArticleStore.addFavorite(context, "1", "甲", "", "101", "full");
		ArticleStore.addFavorite(context, "2", "乙", "", "101", "full");
		ArticleStore.addFavorite(context, "1", "甲", "", "101", "full");
		ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.favorite_list_view);
		assertTrue(runUntil(() -> list.getAdapter().getCount() == 2, 5000));
		assertTrue(ProgramStart.show(list).matches("甲\n.*\n乙\n.*\n"));
		ArticleStore.removeFavorite(context, "1");
		// The full stop and restart makes the screen reload after the removal, leaving only 乙.
		controller.pause().stop().restart().start().resume();
		assertTrue(runUntil(() -> list.getAdapter().getCount() == 1, 5000));
		assertTrue(ProgramStart.show(list).startsWith("乙\n"));
	}

	@Test
	public void theAppsAreFetchedAgainOnlyADayAfterTheLastTime() throws Exception {
		long now = System.currentTimeMillis();
		// One minute on each side of a day: just under a day is too soon, just over is due.
		assertFalse(CommonUtils.isTimeToRemind(now - DAY + 60000, "More"));
		assertTrue(CommonUtils.isTimeToRemind(now - DAY - 60000, "More"));

		// A last fetch under a day ago means the screen does not fetch, so the pager stays GONE
		// after 1000 ms.
		prefs.edit().putLong("app_interval", now - DAY + 60000).commit();
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		View pager = controller.get().findViewById(R.id.setting_app_pager);
		ProgramStart.run(1000);
		assertEquals(View.GONE, pager.getVisibility());

		// A last fetch over a day ago makes resume fetch again; the pager shows and app_interval
		// is moved to the fetch time, at or after now.
		prefs.edit().putLong("app_interval", now - DAY - 60000).commit();
		controller.pause().resume();
		assertTrue(runUntil(() -> pager.getVisibility() == View.VISIBLE, 5000));
		assertTrue(prefs.getLong("app_interval", 0) >= now);
	}

	/** Taps the preference with the key in the settings list. */
	private static void tap(SettingActivity settings, String key) {
		// Clicks the first adapter item that is a Preference with this key at its position; with
		// no match the test fails, so a renamed key is reported instead of doing nothing.
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		fail("no preference " + key);
	}

	/** The class the group or one of its tabs started last, null for none. */
	private static String started(Activity group) {
		// Reads the application's record, where starts by the group and its tabs are kept; gives
		// null when nothing was started or the intent names no component.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * True when any event the server recorded carries this event_id.
	 */
	private static boolean recorded(String eventId) {
		for (Map<String, String> event : ApiHandlers.events()) {
			if (eventId.equals(event.get("event_id"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The bind button's id is built from the account key at run time.
	 */
	private static void bind(AccountSettingActivity accounts, String account) {
		accounts.findViewById(accounts.getResources().getIdentifier("account_" + account + "_bind", "id",
				accounts.getPackageName())).performClick();
	}

	private static String status(AccountSettingActivity accounts, String account) {
		return ((TextView) accounts.findViewById(accounts.getResources().getIdentifier(
				"account_" + account + "_access_token", "id", accounts.getPackageName()))).getText().toString();
	}

	/**
	 * Fills both fields, then taps the submit button; an empty field is passed as the empty
	 * string.
	 */
	private static void logIn(Activity login, String user, String password) {
		((EditText) login.findViewById(R.id.name_editText)).setText(user);
		((EditText) login.findViewById(R.id.password_editText)).setText(password);
		login.findViewById(R.id.my_commentlogin).performClick();
	}
}
