/*
 * Drives the push receiver through broadcasts sent in the Robolectric application, then checks the
 * notifications posted, the intents they wrap and the stored "autopush" flag. setUp starts the
 * server from ProgramStart and tearDown stops it, so each test gets its own server. message builds
 * the pushed JSON and push broadcasts it, calling ProgramStart.run before any check reads the
 * result. The first test ends by opening NewsDetailActivity from the notification's intent and
 * waiting for the article title to load.
 */
package com.quaraVo.receiver;

import static com.quaraVo.server.ProgramStart.run;
import static com.quaraVo.server.ProgramStart.runUntil;
import static com.quaraVo.server.ProgramStart.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.quaraVo.R;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.NewsDetailActivity;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push receiver, reached as the push service reaches it: by the broadcasts the push stand-in
 * sends (bind and unbind) and the ones a pushed message and a notification click arrive in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;
	private NotificationManager notifications;
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		server = ProgramStart.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String message(String title, String description, String newsId) {
		// custom_content is itself JSON carried as a string inside the outer JSON, so its quotes
		// are escaped twice in Java: \\\" becomes \" in the message text. For example, newsId
		// "30001" gives "custom_content":"{\"newsid\":\"30001\"}", while a null newsId gives "{}".
		// Title and description are inserted without escaping, so they must not contain quotes or
		// backslashes.
		String custom = newsId == null ? "{}" : "{\\\"newsid\\\":\\\"" + newsId + "\\\"}";
		return "{\"title\":\"" + title + "\",\"description\":\"" + description
				+ "\",\"custom_content\":\"" + custom + "\"}";
	}

	private void push(String message) throws Exception {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE);
		// setPackage limits delivery to receivers in this app.
		intent.setPackage(app.getPackageName());
		intent.putExtra("message_string", message);
		app.sendBroadcast(intent);
		run(200);
	}

	/** The texts of a notification's own view, as the status bar shows it. */
	private String shown(Notification notification) {
		// apply inflates the RemoteViews into a real view tree under a throwaway parent, and show
		// collects its texts. The checks expect each text to be followed by a newline.
		FrameLayout parent = new FrameLayout(app);
		return show(notification.contentView.apply(app, parent));
	}

	@Test
	public void pushedArticleIsNotifiedAndOpensOnClick() throws Exception {
		// Binds the push service first, as the app does before any message arrives.
		PushManager.startWork(app, 0, "key");
		run(200);
		push(message("早间快讯", "城市公园改造完工", "30001"));

		// The notification id is the pushed news id, here 30001.
		Notification notification = shadowOf(notifications).getNotification(30001);
		assertNotNull("no notification for the pushed article", notification);
		String texts = shown(notification);
		assertTrue(texts, texts.contains("早间快讯\n"));
		assertTrue(texts, texts.contains("城市公园改造完工\n"));
		assertTrue(texts, texts.contains(CommonUtils.formatDate(new Date(), "HH:mm")));
		// A second apply gives a fresh view tree in which to look up the icon.
		ImageView icon = (ImageView) notification.contentView.apply(app, new FrameLayout(app))
				.findViewById(R.id.messageIcon);
		assertNotNull(icon.getDrawable());

		// A message without a description shows nothing.
		push(message("早间快讯", "", "30002"));
		assertNull(shadowOf(notifications).getNotification(30002));
		// A size of 1 shows that only the first message was notified.
		assertEquals(1, shadowOf(notifications).size());

		// The user taps it: the article page opens and shows the article.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		TextView title = (TextView) page.findViewById(R.id.news_detail_title);
		// The expected title comes from the server's data for the article, so the test waits for
		// it with runUntil for up to 5000 ms.
		assertTrue(runUntil(() -> title.getText().toString().equals("城市公园改造完工 市民周末踏青"), 5000));
	}

	@Test
	public void clickedNotificationOpensTheArticleOrTheSite() throws Exception {
		// The click carries the same extras the push library sends. A newsid opens
		// NewsDetailActivity with news_newsid_key, and an empty object opens the site through
		// ACTION_VIEW.
		Intent click = new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK);
		click.setPackage(app.getPackageName());
		click.putExtra("notification_title", "t");
		click.putExtra("notification_content", "d");
		click.putExtra("custom_content", "{\"newsid\":\"30002\"}");
		app.sendBroadcast(click);
		run(200);
		// getNextStartedActivity takes the oldest recorded start, so the second call sees the
		// second click's intent.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("30002", started.getStringExtra("news_newsid_key"));

		click.putExtra("custom_content", "{}");
		app.sendBroadcast(click);
		run(200);
		started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://m.news.example", started.getDataString());
	}

	@Test
	public void bindingStoresPushOnAndUnbindingOff() throws Exception {
		// Storing false first means a true read afterwards can only come from the bind. On the
		// unbind read, the default of true means false can only come from a stored value.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("autopush", false).commit();
		PushManager.startWork(app, 0, "key");
		run(200);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("autopush", false));
		PushManager.stopWork(app);
		run(200);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("autopush", true));
	}

	/** The JSON of a pushed message: with or without newsid and description. */
	@Test
	public void pushMessageRules() {
		// Calling onMessage directly needs no broadcast and no run; the third argument is null.
		MyPushMessageReceiver receiver = new MyPushMessageReceiver();
		receiver.onMessage(app, message("T", "D", null), null);
		Notification site = shadowOf(notifications).getNotification(0);
		assertNotNull("a message without newsid is notified under id 0", site);
		Intent siteIntent = shadowOf(site.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, siteIntent.getAction());
		assertEquals("http://m.news.example", siteIntent.getDataString());

		receiver.onMessage(app, message("", "D", "30003"), null);
		Notification article = shadowOf(notifications).getNotification(30003);
		String texts = shown(article);
		// With an empty title, the notification shows the app's name in its place.
		assertTrue("an empty title shows the app's name: " + texts,
				texts.contains(app.getString(R.string.app_name) + "\n"));
		Intent articleIntent = shadowOf(article.contentIntent).getSavedIntent();
		assertEquals("30003", articleIntent.getStringExtra("news_newsid_key"));
		assertEquals("full", articleIntent.getStringExtra("type"));
		assertEquals("Welcome", articleIntent.getStringExtra("key_flag"));

		receiver.onMessage(app, message("T", "", null), null);
		receiver.onMessage(app, message("T", "", "30004"), null);
		receiver.onMessage(app, "{\"title\":\"T\"}", null);
		// Of the three messages, two have an empty description and one has no description at all,
		// so none is notified and the count stays at 2 (ids 0 and 30003).
		assertEquals(2, shadowOf(notifications).size());

		// A newsid that is a web address is notified under id 0, replacing the earlier site
		// notification, and opens that address.
		receiver.onMessage(app, message("T", "D", "http://m.news.example/n/9"), null);
		Intent linkIntent = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, linkIntent.getAction());
		assertEquals("http://m.news.example/n/9", linkIntent.getDataString());
	}
}
