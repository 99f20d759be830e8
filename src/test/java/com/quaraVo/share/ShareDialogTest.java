/*
 * Drives the article page's share dialog end to end under Robolectric, with a fresh server started
 * before each test and stopped after it. Each test loads article 30001 through article(), opens
 * the dialog with share() and picks a grid target by its position. The WebView loads nothing, so
 * follow() fetches each sign-in page over HTTP, posts the form itself and hands the address the
 * server answers with to the WebView's client, which then stores the token or posts. Results are
 * read from toasts, started intents, shared preferences and the server's timelines through
 * SharingTest.http and SharingTest.statuses. The helpers are public or package-level so other
 * tests can reuse them.
 */
package com.quaraVo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.share.sina.ShareActivity;
import com.quaraVo.share.tencent.OAuthInfo;
import com.quaraVo.share.tencent.OAuthV2AuthorizeWebView;
import com.quaraVo.views.NewsDetailActivity;
import com.quaraVo.views.wxapi.WXEntryActivity;
import com.quaraVo.views.yxapi.YXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share dialog of the newer screens and its targets, from the article page (article 30001 of
 * api_news_detail.tsv): the two microblogs through the stand-in server, the messengers through
 * their SDK stand-ins, SMS and the system's list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
	/**
	 * The timeline read back after the second microblog's post; only the first entry under
	 * data.info is checked.
	 */
	static final String TENCENT = "http://open.t.qq.com/api/statuses/broadcast_timeline";
	public static final String TITLE = "城市公园改造完工 市民周末踏青";
	static final String LINK = "http://m.news.example/n/30001";

	/**
	 * A new server for every test, so posts made in one test are not seen by the next.
	 */
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = ProgramStart.startServer();
	}

	@After
	public void stopServer() {
		// WXAPIFactory reads the messenger's answer from this property, so clearing it keeps a
		// code set in one test from steering the next.
		System.clearProperty(WXAPIFactory.KEY_ANSWER);
		server.stop();
	}

	@Test
	public void theArticleGoesToTheFirstMicroblogAndAfterSignInToTencent() throws Exception {
		NewsDetailActivity article = article();
		// Target 0 opens the sign-in page in a dialog, so its WebView is taken from the newest
		// dialog.
		share(article, 0);
		signIn(webView(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "reader@example.com", "news2011");
		// The server's newest entry must be the title and the link joined by one space.
		assertEquals(TITLE + " " + LINK, SharingTest.statuses(SharingTest.FIRST).getJSONObject(0).getString("text"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// Tencent: a refused sign-in comes back failed, an allowed one opens the share page
		share(article, 3);
		// Target 3 opens the authorize activity rather than a dialog, and ProgramStart.next hands
		// back the activity the article started.
		OAuthV2AuthorizeWebView auth = (OAuthV2AuthorizeWebView) ProgramStart.next(article);
		deny(webView(auth.getWindow().getDecorView()));
		// The result of the authorize page is not delivered to the article here, so its code and
		// intent are passed back by hand, and the article then shows the failure toast.
		shadowOf(article).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		assertEquals("腾讯微博授权失败", ShadowToast.getTextOfLatestToast());

		share(article, 3);
		auth = (OAuthV2AuthorizeWebView) ProgramStart.next(article);
		signIn(webView(auth.getWindow().getDecorView()), "reader@example.com", "news2011");
		// A successful sign-in finishes the page with result code 2, the same code redirect()
		// expects.
		assertEquals(2, shadowOf(auth).getResultCode());
		shadowOf(article).receiveResult(auth.getIntent(), 2, shadowOf(auth).getResultIntent());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(article);
		// The stored token is checked only by its length of 32 characters.
		assertEquals(32, prefs.getString("tencent_access_token", "").length());
		ShareActivity page = (ShareActivity) ProgramStart.next(article);
		assertEquals(TITLE + " " + LINK, ((TextView) page.findViewById(R.id.etEdit)).getText().toString());
		page.findViewById(R.id.btnSend).performClick();
		// The page finishing marks the end of the post, so the test waits for that, with a limit
		// of 5000.
		assertTrue(ProgramStart.runUntil(page::isFinishing, 5000));
		JSONObject posted = new JSONObject(SharingTest.http(TENCENT, null)).getJSONObject("data")
				.getJSONArray("info").getJSONObject(0);
		assertEquals(TITLE + " " + LINK, posted.getString("text"));
		// The post carries the article's full picture, matched only by its file name, and the same
		// openid that sign-in stored.
		assertTrue(posted.getString("image").contains("/p30001full.png"));
		assertEquals(prefs.getString("tencent_openid", ""), posted.getString("openid"));
	}

	@Test
	public void theMessengersAnswerThroughTheirEntryPages() throws Exception {
		NewsDetailActivity article = article();
		// Target 1 leaves title, link and scene in the preferences named by
		// WXAPIFactory.PREFS_NAME, with scene 0 here and scene 1 for target 2, and the answer then
		// arrives through the entry page the article starts.
		share(article, 1);
		SharedPreferences kept = article.getSharedPreferences(WXAPIFactory.PREFS_NAME, 0);
		assertEquals(TITLE, kept.getString("title", null));
		assertEquals(LINK, kept.getString("url", null));
		assertEquals(0, kept.getInt("scene", -1));
		Activity entry = ProgramStart.next(article);
		assertTrue(entry instanceof WXEntryActivity);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());

		// With -2 the entry page shows the cancel toast and with -4 the refusal toast, as the
		// checks below show.
		System.setProperty(WXAPIFactory.KEY_ANSWER, "-2");
		share(article, 2);
		assertEquals(1, kept.getInt("scene", -1));
		assertTrue(ProgramStart.next(article).isFinishing());
		assertEquals("已取消分享", ShadowToast.getTextOfLatestToast());
		System.setProperty(WXAPIFactory.KEY_ANSWER, "-4");
		share(article, 1);
		ProgramStart.next(article);
		assertEquals("授权被拒绝", ShadowToast.getTextOfLatestToast());

		// the other messenger starts its entry page with its answer
		Intent answer = new Intent().putExtra("_yxapi_command_type", 1).putExtra("_yxapi_errcode", 0);
		// The other messenger's entry page is built directly from an intent with the command type
		// and error code. The same intent is reused with only the error code changed: 0 gives the
		// success toast and -2 the cancel toast.
		Activity yixin = Robolectric.buildActivity(YXEntryActivity.class, answer).setup().get();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(yixin.isFinishing());
		answer.putExtra("_yxapi_errcode", -2);
		Robolectric.buildActivity(YXEntryActivity.class, answer).setup();
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void smsQqAndMoreHandTheTextToTheSystem() throws Exception {
		NewsDetailActivity article = article();
		share(article, 4);
		// SMS is a VIEW intent of the SMS type, with the share text in sms_body.
		Intent sms = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(TITLE + " " + LINK, sms.getStringExtra("sms_body"));
		share(article, 5);
		// Target 5 sends to a fixed package. Target 7 wraps a text/plain SEND in a chooser, with
		// the title as subject and the title plus link as text.
		Intent qq = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, qq.getAction());
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		share(article, 7);
		Intent chooser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals(TITLE, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(TITLE + " " + LINK, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theTencentRedirectGivesTokenExpiryAndOpenidOrAnError() {
		// The fields are read from the tail, whether it follows # or ?. For this tail the status
		// and error code are 0, the token is abc, the expiry is kept as the string "604800" and
		// the openid is 0AF1.
		OAuthInfo info = redirect("#access_token=abc&expires_in=604800&openid=0AF1&openkey=k9");
		assertEquals(0, info.getStatus());
		assertEquals(0, info.getErrorCode());
		assertEquals("abc", info.getAccessToken());
		assertEquals("604800", info.getExpiresIn());
		assertEquals("0AF1", info.getOpenId());
		// the answer in a query reads the same
		assertEquals("abc", redirect("?access_token=abc&openid=0AF1").getAccessToken());
		// An errorCode parameter sets the status to 1, while a bare error parameter sets the error
		// code to 1.
		assertEquals(1, redirect("?errorCode=1&errorMsg=access_denied").getStatus());
		assertEquals(1, redirect("?error=access_denied").getErrorCode());
	}

	/** The authorize page handed the redirect address with the given tail: the result it gave back. */
	private static OAuthInfo redirect(String tail) {
		// The authorize page starts with an empty OAuthInfo and a content extra, and that extra
		// must come back unchanged in the result intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAuthV2AuthorizeWebView.class)
				.putExtra("oauth", new OAuthInfo()).putExtra("com.weibo.android.content", "text");
		OAuthV2AuthorizeWebView auth = Robolectric.buildActivity(OAuthV2AuthorizeWebView.class, intent).setup().get();
		WebView web = webView(auth.getWindow().getDecorView());
		// On start the page loads the provider's authorize address, and that address carries a
		// client_id.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://open.t.qq.com/cgi-bin/oauth2/authorize?client_id="));
		// The client returns true for the redirect address, meaning the page handles it itself: it
		// finishes with code 2 and puts the parsed OAuthInfo in the result under "oauth".
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, OAuthInfo.REDIRECT_URI + tail));
		assertTrue(auth.isFinishing());
		assertEquals(2, shadowOf(auth).getResultCode());
		assertEquals("text", shadowOf(auth).getResultIntent().getStringExtra("com.weibo.android.content"));
		return (OAuthInfo) shadowOf(auth).getResultIntent().getSerializableExtra("oauth");
	}

	/** Article 30001 on the article page, loaded. */
	public static NewsDetailActivity article() throws Exception {
		// Setup runs the whole lifecycle, but the title stays empty until the article arrives, so
		// runUntil polls it with a limit of 5000.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
				.putExtra("type", "full").putExtra("news_newsid_key", "30001");
		NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		TextView title = (TextView) article.findViewById(R.id.news_detail_title);
		assertTrue(ProgramStart.runUntil(() -> title.getText().length() > 0, 5000));
		return article;
	}

	/** The article's share icon, then the dialog's target. */
	static void share(NewsDetailActivity article, int target) throws InterruptedException {
		// Each tap opens a new dialog, taken as the newest. Checking the name at position 3 fails
		// early if the targets move from their positions.
		article.findViewById(R.id.list_item_text_head).performClick();
		GridView grid = targets(ShadowDialog.getLatestDialog());
		assertEquals("腾讯微博", ((Map<?, ?>) grid.getAdapter().getItem(3)).get("name"));
		// The target index is passed as both the position and the id, with no view;
		// ProgramStart.run then lets the work the click started go on for 300.
		grid.performItemClick(null, target, target);
		ProgramStart.run(300);
	}

	/**
	 * Signs in on the sign-in page the WebView shows (a WebView here loads nothing, so the page is
	 * fetched and its form sent as the browser would), then sends the browser on to the address
	 * the server answers with.
	 */
	public static void signIn(WebView web, String user, String password) throws Exception {
		// The credentials are URL-encoded, so the @ of the address is sent as %40; action=submit
		// asks for a sign-in, where deny() sends action=cancel.
		follow(web, "userId=" + URLEncoder.encode(user, "UTF-8") + "&passwd="
				+ URLEncoder.encode(password, "UTF-8") + "&action=submit");
	}

	/** Cancels on the sign-in page. */
	static void deny(WebView web) throws Exception {
		follow(web, "action=cancel");
	}

	private static void follow(WebView web, String form) throws Exception {
		// The page last loaded into the WebView is the sign-in page; the first GET only checks
		// that it holds a password field.
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(SharingTest.http(page, null).contains("name=\"passwd\""));
		// The answer to the POST names the next address after url=, up to a quote. Its &amp;
		// entities are turned back into & before the client gets it, as a browser would do.
		Matcher to = Pattern.compile("url=([^\"]+)").matcher(SharingTest.http(page, form));
		assertTrue(to.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, to.group(1).replace("&amp;", "&"));
		ProgramStart.run(500);
	}

	/** The grid of targets of the share dialog. */
	public static GridView targets(Dialog dialog) {
		return (GridView) find(dialog.getWindow().getDecorView(), GridView.class);
	}

	public static WebView webView(View view) {
		return (WebView) find(view, WebView.class);
	}

	/**
	 * Depth-first search, children in order, returning the first view of the type or null. For
	 * example, a grid inside the second child is found only after the whole subtree of the first
	 * child has been searched.
	 */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
