/*
 * Exercises what the article page leads to, under Robolectric, with a StandInServer started before
 * each test and stopped after it. Most tests open an article the way a tapped push notification
 * does. The receiver posts a notification whose id is the news id, the saved intent of its content
 * builds the detail activity, and the test waits until the activity's presenter holds the detail.
 * From there, taps, drags and key events reach the font popup, favourites, the comment list and
 * reply, related news, the video player, the ad strip, the picture page and the in-app browser,
 * with runUntil polling each condition up to a time limit. The last two tests pin the
 * comment-count title rule and the ad strip size rule directly.
 */
package com.quaraVo.views;

import static com.quaraVo.server.ProgramStart.next;
import static com.quaraVo.server.ProgramStart.runUntil;
import static com.quaraVo.server.ProgramStart.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaraVo.R;
import com.quaraVo.d.DatabaseHelper;
import com.quaraVo.d.table.TableNews;
import com.quaraVo.model.CommentItem;
import com.quaraVo.receiver.MyPushMessageReceiver;
import com.quaraVo.server.ApiHandlers;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.share.ShareDialogTest;
import com.quaraVo.util.AdUrlHelper;
import com.quaraVo.views.listener.NewsOpener;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

/**
 * What the article page leads to, from an article opened by a tapped push notification,
 * on the stand-in server's articles, comments and ad (api_news_detail.tsv, api_comments.tsv,
 * api_ads.tsv): font and no-picture popup, favourite, comments and reply, related news, video, ad
 * strip, picture page and in-app browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleExtrasTest {
	/**
	 * The Robolectric application, used as the context for the push receiver and the notification
	 * lookup.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = ProgramStart.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The article of a pushed message, opened as its notification opens it, once it shows.
	 */
	private NewsDetailActivity open(String newsId) throws Exception {
		// The custom_content value is itself a JSON string, escaped inside the outer JSON, and
		// carries the news id.
		new MyPushMessageReceiver().onMessage(app, "{\"title\":\"快讯\",\"description\":\"d\",\"custom_content\":"
				+ "\"{\\\"newsid\\\":\\\"" + newsId + "\\\"}\"}", null);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the news id parsed as an int, so newsId must be
		// numeric; its content intent's saved intent is what a tap would send.
		Intent intent = shadowOf(shadowOf(nm).getNotification(Integer.parseInt(newsId)).contentIntent).getSavedIntent();
		NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		// Fails the test if the detail has not loaded within 5000 ms.
		assertTrue("article not shown", runUntil(() -> page.presenter.getDetail() != null, 5000));
		return page;
	}

	/** A finger moving from (x1, y1) to (x2, y2) in 60 ms. */
	private static void drag(Consumer<MotionEvent> target, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		target.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// Three moves at equal steps, 20 ms apart, so the last move lands on the end point at 60
		// ms, where the up event follows.
		for (int i = 1; i <= 3; i++) {
			target.accept(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 3,
					y1 + (y2 - y1) * i / 3, 0));
		}
		target.accept(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	private static float sp(Context context, float size) {
		// Converts sp to pixels with the current display metrics, because getTextSize reports
		// pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
	}

	@Test
	public void popupFontSizesRedrawTheTextAndTheNoPictureSwitchHidesPictures() throws Exception {
		NewsDetailActivity page = open("30001");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(page);
		TextView text = (TextView) page.findViewById(R.id.detail_text);
		ImageView picture = (ImageView) page.findViewById(R.id.detail_picture);
		// The first right button toggles the popup: one click shows it, and a later click hides
		// it.
		page.findViewById(R.id.rightImageBtn1).performClick();
		assertTrue(page.popupShowing);
		// Small font stores index 0, a text size of 18 and a line space of 8 in the default
		// preferences, and redraws the text at once.
		page.fontSmallLayout.performClick();
		assertEquals(0, prefs.getInt("fontsize", -1));
		assertEquals(18f, prefs.getFloat("font_size", 0f), 0f);
		assertEquals(8f, prefs.getFloat("line_space", 0f), 0f);
		assertEquals(sp(page, 18), text.getTextSize(), 0.01f);
		// Large font redraws the text at 22 sp.
		page.fontLargeLayout.performClick();
		assertEquals(sp(page, 22), text.getTextSize(), 0.01f);

		// The no-picture switch sets the preference and hides both the article picture and the ad
		// strip.
		page.noPicSwitchLayout.performClick();
		assertTrue(prefs.getBoolean("nopicmode", false));
		assertEquals(View.GONE, picture.getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.detail_ad).getVisibility());
		page.findViewById(R.id.rightImageBtn1).performClick();
		assertFalse(page.popupShowing);
	}

	@Test
	public void favouriteButtonAddsToPeopleFavoriteAndRemoves() throws Exception {
		NewsDetailActivity page = open("30002");
		// Reads the app's own table directly to see what the button writes.
		SQLiteDatabase db = new DatabaseHelper(page).getReadableDatabase();
		String query = "select favorite_news_title from people_favorite where favorite_news_id='30002'";
		page.findViewById(R.id.detail_favorite).performClick();
		assertEquals("地铁新线试运行 沿线居民出行更方便", DatabaseUtils.stringForQuery(db, query, null));
		// A second tap removes the row again and leaves the table empty.
		page.findViewById(R.id.detail_favorite).performClick();
		assertEquals(0, DatabaseUtils.longForQuery(db, "select count(*) from people_favorite", null));
		db.close();
	}

	@Test
	public void commentsOpenByFooterAndFlingAndAReplyIsInTheRefreshedList() throws Exception {
		NewsDetailActivity page = open("30001");
		// The footer starts the comment list; that intent is only checked, and the drag below
		// starts the list the test then uses.
		page.footerLayout.performClick();
		Intent byFooter = shadowOf(page).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), byFooter.getComponent().getClassName());
		// A leftward drag of 360 pixels across the page also opens the comments.
		drag(page::dispatchTouchEvent, 400, 300, 40, 300);
		CommentListActivity comments = (CommentListActivity) next(page);
		assertEquals("30001", comments.getIntent().getStringExtra("news_newsid_key"));
		TextView title = (TextView) comments.findViewById(R.id.titleName);
		ListView list = (ListView) comments.findViewById(R.id.comment_refresh_list);
		// The title carries the count, so waiting for 2 means the server's two comments have
		// loaded.
		assertTrue(runUntil(() -> title.getText().toString().equals("共2条"), 5000));
		assertTrue(show(list), show(list).contains("网友小李\n2024-06-10 10:02\n公园改得真漂亮，周末带孩子去。\n"));

		comments.findViewById(R.id.comment_footer_limit).performClick();
		ReplyActivity reply = (ReplyActivity) next(comments);
		// An empty reply only shows the empty-reply toast; the text is filled in and sent again
		// below.
		reply.findViewById(R.id.rightImageBtn1).performClick();
		assertEquals(reply.getString(R.string.reply_empty_error), ShadowToast.getTextOfLatestToast());
		((EditText) reply.findViewById(R.id.write_comment)).setText("步道很适合晨跑。");
		reply.findViewById(R.id.rightImageBtn1).performClick();
		assertTrue(runUntil(reply::isFinishing, 5000));
		assertEquals(reply.getString(R.string.reply_success), ShadowToast.getTextOfLatestToast());
		// The server records the new comment last, under article 30001.
		assertEquals("30001", ApiHandlers.comments().get(ApiHandlers.comments().size() - 1).get("news_id"));

		// Pulling the list down from y 10 to 900 triggers the refresh that brings in the new
		// reply, raising the count to 3.
		drag(list::onTouchEvent, 100, 10, 100, 900);
		assertTrue(runUntil(() -> title.getText().toString().equals("共3条"), 5000));
		assertTrue(show(list), show(list).contains("步道很适合晨跑。\n"));
	}

	@Test
	public void relatedNewsShowUnderTheArticleAndATapOpensOne() throws Exception {
		NewsDetailActivity page = open("30001");
		LinearLayout related = (LinearLayout) page.findViewById(R.id.detail_related);
		// Two children, a heading and one related item, so the tap on index 1 opens that article.
		assertTrue(runUntil(() -> related.getChildCount() == 2, 5000));
		assertEquals("相关新闻\n地铁新线试运行 沿线居民出行更方便\n", show(related));
		related.getChildAt(1).performClick();
		NewsDetailActivity other = (NewsDetailActivity) next(page);
		TextView title = (TextView) other.findViewById(R.id.news_detail_title);
		assertTrue(runUntil(() -> title.getText().toString().equals("地铁新线试运行 沿线居民出行更方便"), 5000));
	}

	@Test
	public void videoArticlePlaysItsVideoAndKeepsThePosition() throws Exception {
		// A bare row with a news id and video type 1 is enough for NewsOpener to open the article
		// in video mode.
		ContentValues row = new ContentValues();
		row.put("news_id", "30003");
		row.put(TableNews.NEWS_VIDEOTYPE, "1");
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		NewsOpener.open(list, row, "full");
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals("video", intent.getStringExtra("type"));
		NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		// The play marker appears once the video article has loaded; a tap on the content then
		// starts the player.
		assertTrue(runUntil(() -> page.findViewById(R.id.detail_video_play).getVisibility() == View.VISIBLE, 5000));
		page.contentLayout.performClick();
		ActivityController<VideoViewActivity> player = Robolectric.buildActivity(VideoViewActivity.class,
				shadowOf(page).getNextStartedActivity()).setup();
		VideoView video = (VideoView) player.get().findViewById(R.id.video_view);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals("http://api.newsclient.example/video/v30003.mp4", shadow.getVideoURIString());
		// Firing the prepared listener as the player would makes the progress bar hide.
		shadow.getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, player.get().findViewById(R.id.progress_bar).getVisibility());

		// The position reached before pause comes back on resume, though it was set to 0 in
		// between, and playback goes on.
		video.seekTo(42000);
		player.pause();
		video.seekTo(0);
		player.resume();
		assertEquals(42000, video.getCurrentPosition());
		assertTrue(video.isPlaying());
		// Completion closes the player.
		shadow.getOnCompletionListener().onCompletion(null);
		assertTrue(player.get().isFinishing());
	}

	@Test
	public void adStripLoadsTheAdAddressAndATapOpensTheInAppBrowser() throws Exception {
		NewsDetailActivity page = open("30002");
		ShadowWebView ad = shadowOf(page.webView);
		// The ad is loaded as data with a base URL equal to the app's ad address.
		assertTrue(runUntil(() -> ad.getLastLoadDataWithBaseURL() != null, 5000));
		assertEquals(AdUrlHelper.getAdUrl(page), ad.getLastLoadDataWithBaseURL().baseUrl);
		String link = "http://m.news.example/ad/501";
		assertTrue(ad.getLastLoadDataWithBaseURL().data.contains("<a href=\"" + link + "\">"));
		// A tap on the ad link is taken over and opens WebViewActivity with the link, instead of
		// loading in the strip.
		assertTrue(ad.getWebViewClient().shouldOverrideUrlLoading(page.webView, link));
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(link, browser.getStringExtra("webview_link"));
	}

	@Test
	public void picturePageSharesSavesAndClosesAndTheBrowserGoesBackThroughItsPages() throws Exception {
		NewsDetailActivity page = open("30001");
		ImageView picture = (ImageView) page.findViewById(R.id.detail_picture);
		// The page picture must have loaded before a tap on the content opens the picture page.
		assertTrue(runUntil(() -> picture.getDrawable() != null, 5000));
		page.contentLayout.performClick();
		ImageActivity image = (ImageActivity) next(page);
		assertTrue(runUntil(() -> ((ImageView) image.findViewById(R.id.image_picture)).getDrawable() != null, 5000));
		image.findViewById(R.id.image_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		// The share dialog lists 8 targets.
		assertEquals(8, ShareDialogTest.targets(share).getAdapter().getCount());
		share.dismiss();
		image.findViewById(R.id.image_save).performClick();
		// Saving writes a non-empty PNG, named after the news id, into the app's pictures
		// directory.
		assertTrue(new File(image.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "news_30001.png").length() > 0);
		image.findViewById(R.id.image_close).performClick();
		assertTrue(image.isFinishing());

		String first = "http://m.news.example/n/30001";
		String second = "http://m.news.example/n/30002";
		WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class,
				new Intent(app, WebViewActivity.class).putExtra("webview_link", first)).setup().get();
		ShadowWebView web = shadowOf(browser.webView);
		assertEquals(first, web.getLastLoadedUrl());
		// Finishing the first page hides the progress dialog.
		web.getWebViewClient().onPageFinished(browser.webView, first);
		assertFalse(browser.progressDialog.isShowing());
		// History entries are pushed by hand so back has a page to return to; a link tap is
		// handled inside the browser and loads the second page.
		web.pushEntryToHistory(first);
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, second));
		assertEquals(second, web.getLastLoadedUrl());
		web.pushEntryToHistory(second);
		// The first back press returns to the first page without finishing; the second, with no
		// earlier page left, finishes the activity while the URL stays on the first page.
		for (int i = 0; i < 2; i++) {
			assertFalse(browser.isFinishing());
			browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(first, browser.webView.getOriginalUrl());
		}
		assertTrue(browser.isFinishing());
	}

	/** The title is "共N条" with N the total count the first comment carries, "0" with none. */
	@Test
	public void commentCountTitleRule() throws Exception {
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
				new Intent(app, CommentListActivity.class).putExtra("news_newsid_key", "30003")).setup().get();
		TextView title = (TextView) comments.findViewById(R.id.titleName);
		// Article 30003 has no comments, so the title reads 0.
		assertTrue(runUntil(() -> title.getText().toString().equals("共0条"), 5000));
		// The items are set by hand: the count is 12, taken from the first item's total field, not
		// the two items in the list.
		comments.commentHelper.getAdapter().setItems(Arrays.asList(new CommentItem("甲", "", "一", "12"),
				new CommentItem("乙", "", "二", "12")));
		comments.updateCommentCount();
		assertEquals("共12条", title.getText().toString());
		comments.commentHelper.getAdapter().setItems(Collections.<CommentItem>emptyList());
		// An empty list brings the title back to 0.
		comments.updateCommentCount();
		assertEquals("共0条", title.getText().toString());
	}

	/**
	 * The ad strip is 90% of the screen width; its height is the width bucket's base height (320: 50,
	 * 540: 75, 720: 100, wider: 84) scaled by width / bucket width, then cut to 90%, in whole pixels.
	 */
	@Test
	public void adStripSizeRule() throws Exception {
		NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class).setup().get();
		DisplayMetrics metrics = page.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		// Each row holds a screen width, the expected strip width and the expected height; the
		// strip width is 90% of the screen width, so 1080 gives 972. Width 321 sits one pixel past
		// the 320 bucket.
		int[][] cases = { { 320, 288, 45 }, { 321, 288, 44 }, { 540, 486, 75 }, { 720, 648, 100 }, { 1080, 972, 113 } };
		try {
			for (int[] c : cases) {
				// The activity's display metrics object is changed in place, so addWebView sees
				// each width; the finally block restores the original width for the rest of the
				// run.
				metrics.widthPixels = c[0];
				LinearLayout strip = new LinearLayout(page);
				// A new strip for each width makes getChildAt(0) the web view added for that
				// width.
				page.addWebView(strip);
				LinearLayout.LayoutParams size = (LinearLayout.LayoutParams) strip.getChildAt(0).getLayoutParams();
				assertEquals("width at " + c[0], c[1], size.width);
				assertEquals("height at " + c[0], c[2], size.height);
			}
		} finally {
			metrics.widthPixels = width;
		}
	}
}
