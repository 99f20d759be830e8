/*
 * Drives the in-depth reports of the Video tab under Robolectric, against a StandInServer that is
 * started before each test and stopped after it. videoTab() builds MainActivityGroup and taps the
 * video tab, whose current child activity is the reports home; taps within the group swap that
 * child. report() builds DepthNewsDetailActivity straight from an intent carrying depth_id and
 * depth_title. runUntil polls a condition for the asynchronous loads and returns false on timeout,
 * which fails the enclosing assertTrue. TableRows reads and writes the app's tables, so a test can
 * seed rows before a screen opens or check that a refresh deleted them.
 */
package com.quaraVo.views;

import static com.quaraVo.server.ProgramStart.run;
import static com.quaraVo.server.ProgramStart.runUntil;
import static com.quaraVo.server.ProgramStart.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.views.adapter.DepthPagerAdapter;
import com.quaraVo.views.task.TableRows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-depth reports of the Video tab: the tab's home, the list of all reports and a
 * report's pages, on the reports of the stand-in server (api_depth_*.tsv).
 */
@RunWith(RobolectricTestRunner.class)
public class DepthTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = ProgramStart.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static MainActivityGroup videoTab() {
		MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		// The group hosts each tab as a child activity; after this click getCurrentActivity
		// returns the video tab's home screen.
		group.findViewById(R.id.main_tab_video).performClick();
		return group;
	}

	private static DepthNewsDetailActivity report(String id, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepthNewsDetailActivity.class);
		// The detail screen picks its report rows by depth_id, and depth_title becomes its title.
		intent.putExtra("depth_id", id);
		intent.putExtra("depth_title", title);
		return Robolectric.buildActivity(DepthNewsDetailActivity.class, intent).setup().get();
	}

	@Test
	public void theVideoTabShowsTheFeaturedReportsAndTheLatestAndItsButtonShowsAllOfThem() throws Exception {
		MainActivityGroup group = videoTab();
		DepthNewsActivity home = (DepthNewsActivity) group.getCurrentActivity();
		TextView index = (TextView) home.findViewById(R.id.depth_gallery_index);
		// The gallery index reads 1/3 once the three featured reports have loaded and the first
		// one is showing.
		assertTrue(runUntil(() -> "1/3".equals(index.getText().toString()), 5000));
		ListView latest = (ListView) home.findViewById(R.id.depth_list);
		assertEquals(4, latest.getAdapter().getCount());
		assertEquals("一座小城的夜经济", ((ContentValues) latest.getAdapter().getItem(3)).getAsString("title"));
		// Gives the views time to bind before the window's text is rendered.
		run(300);
		String shown = show(home.getWindow().getDecorView());
		assertTrue(shown, shown.contains("长江十年禁渔：一条江的休养生息\n禁渔三年"));

		// depth_more swaps the group's child to the list of all reports, which carries a
		// serializable mainAct extra and sets the group's title; its back button swaps the home
		// screen back in.
		home.findViewById(R.id.depth_more).performClick();
		DepthListNewsActivity all = (DepthListNewsActivity) group.getCurrentActivity();
		assertNotNull(all.getIntent().getSerializableExtra("mainAct"));
		assertEquals("全部深度报道", ((TextView) group.findViewById(R.id.main_title)).getText().toString());
		all.findViewById(R.id.depth_list_back).performClick();
		assertTrue(group.getCurrentActivity() instanceof DepthNewsActivity);
	}

	@Test
	public void theListOfAllReportsRefreshesWhenPulledAndATapOpensTheReport() throws Exception {
		MainActivityGroup group = videoTab();
		group.getCurrentActivity().findViewById(R.id.depth_more).performClick();
		DepthListNewsActivity all = (DepthListNewsActivity) group.getCurrentActivity();
		PullToRefreshListView list = (PullToRefreshListView) all.findViewById(R.id.depth_refresh_list);
		// The adapter count includes the pull-to-refresh header views, so 5 reports means 5 plus
		// the header count.
		assertTrue(runUntil(() -> list.getAdapter().getCount() == 5 + list.getHeaderViewsCount(), 5000));

		// A report the server no longer has goes at the next pull.
		ContentValues old = new ContentValues();
		// A row with deep_id 1 is seeded that the server's reports do not contain.
		old.put("deep_id", "1");
		old.put("title", "旧报道");
		TableRows.insert(all, "people_depth_subject", Arrays.asList(old));
		// Down at y=10, a move to y=600 and an up there, all sharing the same down time, make a
		// 590 px downward drag that triggers the pull-to-refresh.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 600, 0));
		// The refresh deletes stored reports that the server no longer returns; the table is
		// polled until row 1 is gone.
		assertTrue(runUntil(() -> TableRows.query(all, "people_depth_subject", "deep_id=?", new String[] { "1" }, null)
				.isEmpty(), 5000));
		run(200);
		// The list still shows exactly the server's 5 reports, without the deleted row.
		assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount());

		// The position counts the headers, so header count + 2 is the third report; the view is
		// null and the id 0 because only the position is used.
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DepthNewsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("9003", opened.getStringExtra("depth_id"));
		assertEquals("乡村教师的一天", opened.getStringExtra("depth_title"));
	}

	@Test
	public void aReportPagesThroughItsPagesEachDrawnByItsType() throws Exception {
		DepthNewsDetailActivity page = report("9001", "长江十年禁渔：一条江的休养生息");
		DepthPagerAdapter pages = (DepthPagerAdapter) ((android.support.v4.view.ViewPager) page
				.findViewById(R.id.depth_pager)).getAdapter();
		// The report's pages load asynchronously; 8 is the page count for report 9001 in the
		// server's data.
		assertTrue(runUntil(() -> pages.getCount() == 8, 5000));
		List<Integer> types = new ArrayList<Integer>();
		for (int i = 0; i < pages.getCount(); i++) {
			types.add(pages.getPageType(i));
		}
		// One page type per position, in display order; the numbers are the types that
		// DepthPagerAdapter returns for each page.
		assertEquals(Arrays.asList(1, 2, 3, 2, 3, 4, 5, 6), types);
		assertEquals("长江十年禁渔：一条江的休养生息", page.titleView2.getText().toString());
		// The indicator shows the current page out of the total, here 1/8.
		assertEquals("1/8", ((TextView) page.findViewById(R.id.detail_source)).getText().toString());

		ViewGroup pager = (ViewGroup) page.findViewById(R.id.depth_pager);
		assertTrue(show(drawn(pages, pager, 0)).startsWith("长江十年禁渔\n一条江的休养生息\n2021年"));
		assertTrue(show(drawn(pages, pager, 1)).startsWith("禁渔之前\n本报记者  2024-06-10\n十几年前"));
		// Position 2 is a picture page, and its picture is visible while no-picture mode is off.
		View picture = drawn(pages, pager, 2);
		assertEquals(View.VISIBLE, picture.findViewById(R.id.depth_page_picture).getVisibility());
		// Position 5 is the related-reading page with three items, and tapping the first opens
		// NewsDetailActivity with that item's news id.
		View related = drawn(pages, pager, 5);
		assertTrue(show(related).startsWith("相关阅读\n延伸阅读\n"));
		ViewGroup items = (ViewGroup) related.findViewById(R.id.depth_page_items);
		assertEquals(3, items.getChildCount());
		items.getChildAt(0).performClick();
		Intent article = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("30106", article.getStringExtra("news_newsid_key"));

		// The font popup: the large size redraws the text; the no-picture row hides the pictures.
		page.findViewById(R.id.rightImageBtn1).performClick();
		assertTrue(page.popupShowing);
		// The large size is 22 sp, converted to pixels with the screen's display metrics; the page
		// is drawn again so that it picks up the new size.
		page.fontLargeLayout.performClick();
		TextView text = (TextView) drawn(pages, pager, 1).findViewById(R.id.depth_page_content);
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, page.getResources().getDisplayMetrics()),
				text.getTextSize(), 0.01);
		// No-picture mode is stored as the nopicmode preference and hides both the page pictures
		// and the detail ad.
		page.noPicLayout.performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(page).getBoolean("nopicmode", false));
		assertEquals(View.GONE, drawn(pages, pager, 2).findViewById(R.id.depth_page_picture).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.detail_ad).getVisibility());

		// The footer opens the comment list for this report id with type depth.
		page.footerLayout.performClick();
		Intent comments = shadowOf(page).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("9001", comments.getStringExtra("news_newsid_key"));
		assertEquals("depth", comments.getStringExtra("type"));

		// Back finishes the screen with the slide-right enter and exit animations.
		page.findViewById(R.id.leftImageBtn1).performClick();
		assertTrue(page.isFinishing());
		assertEquals(R.anim.slide_right_in, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_right_out, shadowOf(page).getPendingTransitionExitAnimationResourceId());
	}

	/** A page as the pager draws it now. */
	private static View drawn(DepthPagerAdapter pages, ViewGroup pager, int position) {
		// instantiateItem adds the page to the pager and destroyItem removes it at once, so
		// repeated calls add no extra children, and the detached view can still be inspected; the
		// tests rely on each call reflecting the current settings.
		View view = (View) pages.instantiateItem(pager, position);
		pages.destroyItem(pager, position, view);
		return view;
	}

	@Test
	public void pagesGoInTheNumericOrderOfTheirOrderIndexAndPagesOfNoKnownTypeAreLeftOut() throws Exception {
		List<ContentValues> items = new ArrayList<ContentValues>();
		List<ContentValues> texts = new ArrayList<ContentValues>();
		// Four pages of report 77, with order_index given as strings 10, 2, 1 and 3; p3 carries
		// flag 9, a type the tests treat as unknown.
		for (String[] page : new String[][] { { "p10", "10", "2" }, { "p2", "2", "2" }, { "p1", "1", "2" },
				{ "p3", "3", "9" } }) {
			ContentValues item = new ContentValues();
			item.put("deep_id", "77");
			item.put("page_id", page[0]);
			item.put("order_index", page[1]);
			item.put("flag", page[2]);
			items.add(item);
			ContentValues text = new ContentValues();
			text.put("deep_id", "77");
			// Each text row is matched to its item row by content_id equal to page_id.
			text.put("content_id", page[0]);
			text.put("title", page[0]);
			texts.add(text);
		}
		// The rows are stored before the screen is built, so the report's pages come from these
		// tables.
		TableRows.insert(RuntimeEnvironment.getApplication(), "people_depth_item", items);
		TableRows.insert(RuntimeEnvironment.getApplication(), "people_depth_text", texts);
		DepthNewsDetailActivity page = report("77", "");
		DepthPagerAdapter pages = (DepthPagerAdapter) ((android.support.v4.view.ViewPager) page
				.findViewById(R.id.depth_pager)).getAdapter();
		List<String> order = new ArrayList<String>();
		for (int i = 0; i < pages.getCount(); i++) {
			order.add(pages.getItem(i).getAsString("page_id"));
		}
		// Sorting the indexes as strings would put 10 before 2, so p1, p2, p10 shows the sort is
		// numeric, and the missing p3 shows that its flag-9 page was dropped.
		assertEquals(Arrays.asList("p1", "p2", "p10"), order);
	}
}
