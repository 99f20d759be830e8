/*
 * Opens NewsDetailActivity as a notification would, with extras type full, the news id and
 * key_flag Welcome, against a StandInServer started before and stopped after every test. The tests
 * check what the page shows and stores for an article, and how the fontsize and nopicmode
 * preferences change it. They also check where the left button leads depending on app_start.
 * Preferences are written before open is called, so the page sees them when it is built.
 */
package com.quaraVo.views;

import static com.quaraVo.server.ProgramStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.d.ArticleStore;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The article page of the newer screens, opened as the push receiver opens it, on the stand-in
 * server's articles (api_news_detail.tsv).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
	private StandInServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server on the default data folder.
		server = ProgramStart.startServer();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private NewsDetailActivity open(String newsId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		intent.putExtra("type", "full");
		intent.putExtra("news_newsid_key", newsId);
		intent.putExtra("key_flag", "Welcome");
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	private static String text(NewsDetailActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void showsAndStoresTheArticleInTheStoredFontSize() throws Exception {
		// A stored font size of 2 must give a 22 sp body; the expected size is turned into pixels
		// with the page's own display metrics and compared within 0.01.
		prefs.edit().putInt("fontsize", 2).commit();
		NewsDetailActivity page = open("30001");
		ImageView picture = (ImageView) page.findViewById(R.id.detail_picture);
		// The text views are read only once the picture has a drawable.
		assertTrue("no article shown", runUntil(() -> picture.getDrawable() != null, 5000));

		assertEquals("城市公园改造完工 市民周末踏青", text(page, R.id.news_detail_title));
		assertEquals("本报记者  2024-06-10 09:30", text(page, R.id.detail_source));
		assertTrue(text(page, R.id.detail_text).startsWith("　　本报讯 经过半年的改造"));
		assertEquals(View.VISIBLE, picture.getVisibility());
		TextView body = (TextView) page.findViewById(R.id.detail_text);
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22f,
				page.getResources().getDisplayMetrics()), body.getTextSize(), 0.01f);

		// The article must also be saved, readable again through ArticleStore with its short link.
		ContentValues stored = ArticleStore.readDetail(page, "30001");
		assertNotNull("not stored in people_news_detail", stored);
		assertEquals("http://m.news.example/n/30001", stored.getAsString("short_url"));
	}

	@Test
	public void noPictureModeLeavesThePictureOut() throws Exception {
		prefs.edit().putBoolean("nopicmode", true).commit();
		NewsDetailActivity page = open("30002");
		// With nopicmode the picture never loads, so the wait is on the title instead.
		assertTrue(runUntil(() -> text(page, R.id.news_detail_title).startsWith("地铁新线"), 5000));
		assertEquals(View.GONE, page.findViewById(R.id.detail_picture).getVisibility());

		// The popup's switch turns pictures back on, and the article shows its picture again.
		page.findViewById(R.id.rightImageBtn1).performClick();
		// noPicSwitchLayout is a field of the page, reachable because this test shares its
		// package.
		page.noPicSwitchLayout.performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.detail_picture).getVisibility());
	}

	@Test
	public void leftButtonLeavesAndReopensTheMainGroupWhenTheProgramWasNotRunning() throws Exception {
		// With app_start false the left button finishes and reopens MainActivityGroup; with
		// app_start true it only finishes.
		prefs.edit().putBoolean("app_start", false).commit();
		NewsDetailActivity page = open("30001");
		page.findViewById(R.id.leftImageBtn1).performClick();
		assertTrue(page.isFinishing());
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(MainActivityGroup.class.getName(), next.getComponent().getClassName());

		prefs.edit().putBoolean("app_start", true).commit();
		NewsDetailActivity again = open("30001");
		again.findViewById(R.id.leftImageBtn1).performClick();
		assertTrue(again.isFinishing());
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}
}
