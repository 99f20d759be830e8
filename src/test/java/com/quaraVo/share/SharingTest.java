/*
 * Covers the older article page's share menu. article() walks from Welcome through the news list
 * of channel 1_0 to the first row's article page, and share() taps the share button and an item of
 * the menu's AlertDialog. The microblog items then go through signIn() for the sign-in dialog or
 * logIn() for the login activity. Results are read back from the server over HTTP with http() and
 * statuses(), which ShareDialogTest also uses, and posted pictures are compared byte for byte
 * through bytes(). A new server is started before each test and stopped after it.
 */
package com.quaraVo.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.views.GalleryImageViewActivity;
import com.quaraVo.views.R;
import com.quaraVo.views.WebNewsDetailView;
import com.quaraVo.views.Welcome;
import com.quaraVo.views.WyLoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share menu of the article page: the two microblogs (sign-in and status), SMS and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
	/**
	 * Timelines whose JSON lists the posted entries under statuses.
	 */
	static final String FIRST = "http://api.weibo.com/2/statuses/user_timeline.json";
	static final String SECOND = "http://open.t.163.com/statuses/user_timeline.json";
	// the first article of channel 1_0 (news.tsv 10001), as the share text carries it
	static final String TEXT = "2024年06月10日电 全国春耕进度过半，各地抢抓农时保供应。";
	/**
	 * Every share text ends with this link: after "...，详见: " for the first microblog and after
	 * "...详见:", with no space, for the second.
	 */
	static final String LINK = "http://wap.newsclient.example/n/10001.html";

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = ProgramStart.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void firstMicroblogSignsInOnItsPageAndPostsTheArticle() throws Exception {
		Activity article = article();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(article);
		// an expired token counts as none
		prefs.edit().putString("sina.access.token.expert", "old,key," + (System.currentTimeMillis() - 1000)).commit();
		share(article, 0);
		// A wrong password brings back the server's error in the toast, and nothing is posted.
		signIn("reader@example.com", "wrong");
		assertEquals("Auth exception : invalid_grant: wrong user or password", ShadowToast.getTextOfLatestToast());
		assertEquals(0, statuses(FIRST).length());

		share(article, 0);
		signIn("reader@example.com", "news2011");
		String[] token = prefs.getString("sina.access.token.expert", "").split(",");
		assertEquals(3, token.length);
		// After sign-in the expiry lies more than 86000 s ahead, which shows that a fresh token
		// was stored.
		assertTrue(Long.parseLong(token[2]) > System.currentTimeMillis() + 86000 * 1000L);
		JSONArray posted = statuses(FIRST);
		assertEquals(1, posted.length());
		String text = posted.getJSONObject(0).getString("text");
		// The article text is cut short and ends with the ellipsis and the link; on failure the
		// message shows the whole text.
		assertTrue(text, text.startsWith(TEXT) && text.endsWith("...，详见: " + LINK));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// with the stored token the next share posts at once
		share(article, 0);
		// A valid token opens no new sign-in dialog, so the newest dialog is an AlertDialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		ProgramStart.run(500);
		assertEquals(2, statuses(FIRST).length());
	}

	@Test
	public void secondMicroblogLogsInByPasswordAndPostsTheArticle() throws Exception {
		Activity article = article();
		share(article, 1);
		// With no stored token, item 1 starts the login activity.
		Activity login = ProgramStart.next(article);
		assertTrue(login instanceof WyLoginActivity);
		logIn(login, "reader@example.com", "wrong");
		assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
		// A failed login shows its toast and keeps the page open for another try.
		assertFalse(login.isFinishing());

		logIn(login, "reader@example.com", "news2011");
		assertTrue(login.isFinishing());
		ProgramStart.run(500);
		// This microblog's token is kept as two comma-separated parts.
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(article).getString("wy.access.token", "").split(",").length);
		JSONArray posted = statuses(SECOND);
		assertEquals(1, posted.length());
		String text = posted.getJSONObject(0).getString("text");
		assertTrue(text, text.startsWith(TEXT) && text.endsWith("...详见:" + LINK));

		// the stored token posts at once; opened on its own the login only binds
		share(article, 1);
		ProgramStart.run(500);
		assertEquals(2, statuses(SECOND).length());
		// Started on its own, without an article, a successful login only shows the bind toast,
		// and the count stays at 2.
		login = Robolectric.buildActivity(WyLoginActivity.class).setup().get();
		logIn(login, "photo@example.com", "pic2011");
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		ProgramStart.run(500);
		assertEquals(2, statuses(SECOND).length());
	}

	@Test
	public void smsAndMailGetTheTitleAndLink() throws Exception {
		Activity article = article();
		// SMS and mail get the title, "，详情请看：" and the link. Item 2 is SMS and item 3 is a chooser
		// wrapping a text/plain SEND.
		String message = "全国春耕进度过半 各地抢抓农时保供应，详情请看：" + LINK;
		share(article, 2);
		Intent sms = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(message, sms.getStringExtra("sms_body"));
		share(article, 3);
		Intent chooser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertEquals(message, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theGallerySharesTheAlbumNameAndPhoto() throws Exception {
		Activity list = newsList();
		// A tap on the album image leads to the album grid, and a tap on its first cell leads to
		// the gallery; each run gives the screen time to load.
		list.findViewById(R.id.album_image_view).performClick();
		Activity albums = ProgramStart.next(list);
		ProgramStart.run(1500);
		((GridView) albums.findViewById(R.id.album_image_list_gridview)).performItemClick(null, 0, 0);
		Activity gallery = ProgramStart.next(albums);
		assertTrue(gallery instanceof GalleryImageViewActivity);
		ProgramStart.run(1500);
		// the photo on screen, as the gallery cached it
		File[] cached = new File(gallery.getCacheDir(), "img").listFiles((dir, name) -> name.startsWith("img_0_"));
		// The photo on screen is cached under the cache directory's img folder with a name
		// starting img_0_, and exactly one such file must exist so it can be compared.
		assertEquals(1, cached.length);
		byte[] photo = Files.readAllBytes(cached[0].toPath());

		share(gallery, 0);
		signIn("editor@example.com", "edit2011");
		// The gallery posts the album name as the text, and the picture the server keeps at
		// original_pic must match the cached bytes.
		JSONObject posted = statuses(FIRST).getJSONObject(0);
		assertEquals("春日花海", posted.getString("text"));
		assertArrayEquals(photo, bytes(posted.getString("original_pic")));

		share(gallery, 1);
		Activity login = ProgramStart.next(gallery);
		logIn(login, "photo@example.com", "pic2011");
		ProgramStart.run(500);
		String text = statuses(SECOND).getJSONObject(0).getString("text");
		// The second microblog gets no picture field: its text is the album name, a space and an
		// address on the local server, and that address serves the same bytes.
		assertTrue(text, text.startsWith("春日花海 http://127.0.0.1:"));
		assertArrayEquals(photo, bytes(text.substring(text.indexOf(' ') + 1)));
	}

	/** Welcome, then the news list of channel 1_0. */
	static Activity newsList() throws Exception {
		// The first wait lets Welcome move on to the list; next() returns the list it started, and
		// the second wait lets the list load.
		Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		ProgramStart.run(1500);
		Activity list = ProgramStart.next(welcome);
		ProgramStart.run(1500);
		return list;
	}

	/** The news list, a tap on the first row of channel 1_0: its article page. */
	static Activity article() throws Exception {
		Activity list = newsList();
		ListView rows = (ListView) list.findViewById(R.id.web_news_list_view);
		// The position skips the header views so that the first data row is tapped.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		Activity article = ProgramStart.next(list);
		assertTrue(article instanceof WebNewsDetailView);
		ProgramStart.run(1000);
		return article;
	}

	/** Taps the share button and the menu's item. */
	static void share(Activity screen, int item) {
		screen.findViewById(R.id.share).performClick();
		// Items follow the menu's order: 0 and 1 are the microblogs, 2 is SMS and 3 is mail.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
	}

	/**
	 * The sign-in dialog shows the server's page (a WebView here loads nothing, so the test
	 * fetches it and sends its form as the browser would), and the browser is sent on to the
	 * address the server answers with.
	 */
	static void signIn(String user, String password) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = webView(dialog.getWindow().getDecorView());
		String page = shadowOf(web).getLastLoadedUrl();
		// The WebView loads nothing, so the page it was given is fetched here, and a GET only
		// checks that it holds a password field.
		assertTrue(http(page, null).contains("name=\"passwd\""));
		String answer = http(page, "userId=" + URLEncoder.encode(user, "UTF-8") + "&passwd="
				+ URLEncoder.encode(password, "UTF-8") + "&action=submit");
		Matcher to = Pattern.compile("url=([^\"]+)").matcher(answer);
		// The answer is the failure message, so a missing url= shows the page that came back.
		assertTrue(answer, to.find());
		// The &amp; entities in the address are turned back into & before the client gets it, as a
		// browser would do.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, to.group(1).replace("&amp;", "&"));
		// The dialog must already be closed once the client has seen the redirect; the wait
		// afterwards lets the post complete.
		assertFalse(dialog.isShowing());
		ProgramStart.run(500);
	}

	/** Types user and password into WyLoginActivity and taps its login button. */
	static void logIn(Activity login, String user, String password) {
		((EditText) login.findViewById(R.id.wy_username)).setText(user);
		((EditText) login.findViewById(R.id.wy_password)).setText(password);
		login.findViewById(R.id.wy_sub_button).performClick();
	}

	/** The statuses a microblog holds, newest first. */
	static JSONArray statuses(String timeline) throws Exception {
		// Both timelines answer with a JSON object whose statuses array holds the entries.
		return new JSONObject(http(timeline, null)).getJSONArray("statuses");
	}

	/**
	 * Depth-first search, children in order, for the first WebView, or null if there is none.
	 */
	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView web = webView(((ViewGroup) view).getChildAt(i));
				if (web != null) {
					return web;
				}
			}
		}
		return null;
	}

	static byte[] bytes(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		// Reads the whole body of the answer from the address, for example a posted picture.
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}

	/** GET, or POST of a form when there is one, through the HTTP proxy; the answer's text. */
	static String http(String url, String form) throws Exception {
		// Without a form this is a GET. setDoOutput turns the request into a POST whose body is
		// the URL-encoded form in UTF-8.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		// getInputStream throws on an error status, so a failing request fails the test; the body
		// is decoded as UTF-8.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		in.close();
		return bytes.toString("UTF-8");
	}
}
