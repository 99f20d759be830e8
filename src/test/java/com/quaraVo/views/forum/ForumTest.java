/*
 * Drives the message board under Robolectric against a server started before each test, waiting on
 * conditions with ProgramStart.runUntil because boards, messages and pictures arrive in the
 * background. The board screen keeps a stack of boards: tapping a board with sub-boards replaces
 * the grid with them, tapping one without starts its message list, and back walks up the stack
 * until the root asks whether to exit. The tests cover the board screen, paged message lists, a
 * thread with a picture, login and posting through a popup and dialogs, the stack saved through
 * DBManager between visits, and a server that does not answer.
 */
package com.quaraVo.views.forum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.utils.DBManager;
import com.quaraVo.views.R;
import com.quaraVo.views.Welcome;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The message board from the program's start, on the stand-in server's boards and threads: the
 * boards, a board's messages and a thread, login and a new topic with a picture, and the board
 * stack kept between visits.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	/**
	 * Null after the server-down test stops it, which is why stopServer checks before stopping.
	 */
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = ProgramStart.startServer();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** The board screen as WebNewsListView's bottom tab opens it, its boards loaded. */
	private static ForumBoardView openFromNews() throws Exception {
		// Welcome starts the news screen after its run; that screen's leader_view tab then starts
		// the board screen.
		Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		ProgramStart.run(1500);
		Activity news = ProgramStart.next(welcome);
		news.findViewById(R.id.leader_view).performClick();
		return loaded((ForumBoardView) ProgramStart.next(news));
	}

	/** The board screen as the program starts it, its boards loaded. */
	private static ForumBoardView openBoards() throws Exception {
		return loaded(Robolectric.buildActivity(ForumBoardView.class).setup().get());
	}

	private static ForumBoardView loaded(ForumBoardView board) throws Exception {
		// The grid gets its adapter only once the boards arrive; the assert fails if that takes
		// longer than 10000 ms.
		assertTrue(ProgramStart.runUntil(() -> grid(board) != null && grid(board).getAdapter() != null, 10000));
		return board;
	}

	private static AdapterView<?> grid(Activity board) {
		return (AdapterView<?>) board.findViewById(R.id.forum_board_grid_view);
	}

	/** The rows of a list or grid (its footer left out). */
	private static List<Map<?, ?>> rows(AdapterView<?> list) {
		List<Map<?, ?>> rows = new ArrayList<Map<?, ?>>();
		// The adapter is checked on each pass, so a list without one gives an empty result.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Rows whose item is not a map, such as the footer, are skipped.
			if (list.getAdapter().getItem(i) instanceof Map) {
				rows.add((Map<?, ?>) list.getAdapter().getItem(i));
			}
		}
		return rows;
	}

	private static String boards(Activity board) {
		StringBuilder names = new StringBuilder();
		for (Map<?, ?> row : rows(grid(board))) {
			// Names are joined with spaces and the trailing one trimmed, e.g. "广州 深圳" for two
			// sub-boards.
			names.append(row.get("forum_board_name")).append(' ');
		}
		return names.toString().trim();
	}

	private static void tapBoard(Activity board, String name) {
		List<Map<?, ?>> rows = rows(grid(board));
		for (int i = 0; i < rows.size(); i++) {
			if (name.equals(rows.get(i).get("forum_board_name"))) {
				// The index among the map rows is used as the click position, so the boards must
				// be the grid's first items.
				grid(board).performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no board " + name + " in " + boards(board));
	}

	/** Chooses an item of the options menu, if the menu has it now. */
	private static void menu(Activity activity, int id) {
		// An id the menu lacks does nothing, as at the root where id 2 starts no activity.
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
	}

	private static void back(Activity activity) {
		// Sends only ACTION_DOWN, which is enough for the board screen's back handling.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static String title(Activity messages) {
		return ((TextView) messages.findViewById(R.id.forum_title)).getText().toString();
	}

	private static String shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Gives an empty string when no dialog was made or the latest one is closed, so callers
		// can always test with contains.
		return dialog != null && dialog.isShowing() ? ProgramStart.show(dialog.getWindow().getDecorView()) : "";
	}

	@Test
	public void boardsOpenTheirSubBoardsOrMessagesAndBackWalksUp() throws Exception {
		ForumBoardView board = openFromNews();
		// The list view holds the threads shown with the root grid, every one of them answered.
		List<Map<?, ?>> top = rows((ListView) board.findViewById(R.id.forum_board_list_view));
		// two of each of four random provinces
		assertEquals(8, top.size());
		for (Map<?, ?> row : top) {
			assertEquals("已回复", row.get("forum_reply_reply"));
		}
		// The root grid holds 31 boards.
		assertEquals(31, rows(grid(board)).size());
		// no hot lists at the root
		menu(board, 2);
		assertEquals(null, shadowOf(board).peekNextStartedActivity());

		tapBoard(board, "广东");
		// Tapping a board with sub-boards reloads the grid in place; runUntil waits for the new
		// names.
		assertTrue(ProgramStart.runUntil(() -> boards(board).equals("广州 深圳"), 5000));
		tapBoard(board, "广州");
		assertTrue(ProgramStart.runUntil(() -> boards(board).equals("天河区 越秀区"), 5000));
		// the hot lists are the first-level board's: all its threads, or the answered ones
		menu(board, 2);
		Activity hot = ProgramStart.next(board);
		// The hot list's title is the first-level board, not the board on screen.
		assertTrue(ProgramStart.runUntil(() -> rows((ListView) hot.findViewById(R.id.forum_message_list)).size() == 3, 5000));
		assertEquals("广东", title(hot));
		// Item 3 lists only the answered threads, 2 of those 3.
		menu(board, 3);
		Activity replied = ProgramStart.next(board);
		ListView repliedList = (ListView) replied.findViewById(R.id.forum_message_list);
		assertTrue(ProgramStart.runUntil(() -> rows(repliedList).size() == 2, 5000));
		for (Map<?, ?> row : rows(repliedList)) {
			assertEquals("已回复", row.get("forum_message_reply"));
		}
		// a refresh reloads the board on screen and leaves the stack as it is
		menu(board, 0);
		// Refresh shows a wait dialog; its closing marks the reload done.
		assertTrue(ProgramStart.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
		assertEquals("天河区 越秀区", boards(board));
		tapBoard(board, "天河区");
		// A board without sub-boards starts the message list instead of changing the grid.
		assertTrue(ProgramStart.runUntil(() -> shadowOf(board).peekNextStartedActivity() != null, 5000));
		assertEquals("天河区", title(ProgramStart.next(board)));

		// Each back pops one level: district boards to city boards, then the root's 31, then the
		// exit prompt.
		back(board);
		assertTrue(ProgramStart.runUntil(() -> boards(board).equals("广州 深圳"), 5000));
		back(board);
		assertTrue(ProgramStart.runUntil(() -> rows(grid(board)).size() == 31, 5000));
		back(board);
		assertTrue(shownDialog().contains("确定要退出吗？"));
	}

	@Test
	public void aBoardListsItsMessagesByTwentyAndATapShowsTheThread() throws Exception {
		ForumBoardView board = openBoards();
		tapBoard(board, "北京");
		assertTrue(ProgramStart.runUntil(() -> shadowOf(board).peekNextStartedActivity() != null, 5000));
		Activity messages = ProgramStart.next(board);
		ListView list = (ListView) messages.findViewById(R.id.forum_message_list);
		// The first page holds 20 messages; the footer row holds the "more" button.
		assertTrue(ProgramStart.runUntil(() -> rows(list).size() == 20, 5000));
		assertEquals("朝阳区小区门口道路坑洼何时修缮", rows(list).get(0).get("forum_message_subject"));
		assertEquals("已回复", rows(list).get(0).get("forum_message_reply"));
		// An unanswered message has an empty reply mark.
		assertEquals("", rows(list).get(2).get("forum_message_reply"));

		// The footer's view is built from the adapter's last position to reach its button.
		Button more = (Button) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.loading_button);
		// with no network, "more" shows the network error and can be tapped again
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the tap shows the network error string and the button keeps its
		// label.
		shadowOf(cm).setActiveNetworkInfo(null);
		more.performClick();
		assertTrue(ProgramStart.runUntil(() -> shownDialog().contains(messages.getString(R.string.dialog_error_message_login_net)), 5000));
		assertEquals("查看更多（20条）", more.getText().toString());
		shadowOf(cm).setActiveNetworkInfo(online);
		more.performClick();
		// Back online, the next tap adds the last 3 messages: 20 + 3 = 23.
		assertTrue(ProgramStart.runUntil(() -> rows(list).size() == 23, 5000));
		// nothing left: "more" shows its text again
		more.performClick();
		assertTrue(ProgramStart.runUntil(() -> more.getText().toString().equals("查看更多（20条）"), 5000));
		assertEquals(23, rows(list).size());

		list.performItemClick(null, 0, 0);
		Activity thread = ProgramStart.next(messages);
		ListView posts = (ListView) thread.findViewById(R.id.forum_detail_list);
		// The thread rows fill first and the answer's picture arrives later, so the wait checks
		// both.
		assertTrue(ProgramStart.runUntil(() -> rows(posts).size() == 2 && rows(posts).get(1).get("forum_detail_image") != null, 5000));
		assertEquals("朝阳区小区门口道路坑洼何时修缮", rows(posts).get(0).get("forum_detail_subject"));
		assertEquals("2024-05-12", rows(posts).get(0).get("forum_detail_date"));
		assertEquals("2024-05-14", rows(posts).get(1).get("forum_detail_date"));
		// Builds row 1's view to check that the picture reached its ImageView.
		View answer = posts.getAdapter().getView(1, null, posts);
		assertTrue(((TextView) answer.findViewById(R.id.forum_detail_content)).getText().toString().startsWith("您反映的问题已转交"));
		assertNotNull(((ImageView) answer.findViewById(R.id.forum_detail_image)).getDrawable());
	}

	@Test
	public void aUserLogsInPostsATopicWithAPictureAndLogsOut() throws Exception {
		ForumBoardView board = openBoards();
		// Login opens a popup window, found through the application shadow.
		board.findViewById(R.id.forum_board_login).performClick();
		View login = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) login.findViewById(R.id.forum_login_name)).setText("张三");
		((EditText) login.findViewById(R.id.forum_login_password)).setText("wrong");
		login.findViewById(R.id.forum_login_login).performClick();
		assertTrue(ProgramStart.runUntil(() -> shownDialog().contains("用户名或密码错误。"), 5000));
		// The error dialog is dismissed so a later shownDialog sees only new dialogs.
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) login.findViewById(R.id.forum_login_password)).setText("zs2024");
		login.findViewById(R.id.forum_login_login).performClick();
		View logout = board.findViewById(R.id.forum_board_logout);
		// Success shows the logout button and closes the popup.
		assertTrue(ProgramStart.runUntil(() -> logout.getVisibility() == View.VISIBLE, 5000));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		tapBoard(board, "天津");
		assertTrue(ProgramStart.runUntil(() -> shadowOf(board).peekNextStartedActivity() != null, 5000));
		Activity messages = ProgramStart.next(board);
		ListView list = (ListView) messages.findViewById(R.id.forum_message_list);
		assertTrue(ProgramStart.runUntil(() -> rows(list).size() == 3, 5000));
		// The message list started afterwards shows the logout button too, so the login carries
		// over to other screens.
		assertEquals(View.VISIBLE, messages.findViewById(R.id.forum_message_logout).getVisibility());
		messages.findViewById(R.id.forum_message_post).performClick();
		Activity post = ProgramStart.next(messages);
		// The fields are checked in order, title first and then content, each failing with its own
		// dialog at once, with no wait on the server.
		post.findViewById(R.id.forum_post_post).performClick();
		assertTrue(shownDialog().contains("留言失败\n请输入标题。"));
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) post.findViewById(R.id.forum_post_title)).setText("街道绿化带被毁");
		post.findViewById(R.id.forum_post_post).performClick();
		assertTrue(shownDialog().contains("请输入留言内容。"));
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) post.findViewById(R.id.forum_post_edit)).setText("路边绿化带被车辆碾压，请尽快修复。");
		post.findViewById(R.id.forum_post_camera).performClick();
		// The camera button starts an activity for a result; a 40 by 30 bitmap in the data extra
		// is the answer.
		Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff2e7d32);
		shadowOf(post).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		post.findViewById(R.id.forum_post_post).performClick();
		assertTrue(ProgramStart.runUntil(() -> shownDialog().contains("您的留言已提交。"), 5000));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(ProgramStart.runUntil(post::isFinishing, 5000));

		// Item 0 refreshes the list, which now holds 4 rows with the new topic first.
		menu(messages, 0);
		assertTrue(ProgramStart.runUntil(() -> rows(list).size() == 4, 5000));
		assertEquals("街道绿化带被毁", rows(list).get(0).get("forum_message_subject"));
		list.performItemClick(null, 0, 0);
		Activity thread = ProgramStart.next(messages);
		ListView posts = (ListView) thread.findViewById(R.id.forum_detail_list);
		assertTrue(ProgramStart.runUntil(() -> rows(posts).size() == 1 && rows(posts).get(0).get("forum_detail_image") != null, 5000));
		// the picture comes back as it was sent
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// The expected bytes come from compressing the same bitmap as JPEG at quality 100.
		photo.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		assertArrayEquals(jpeg.toByteArray(), (byte[]) rows(posts).get(0).get("forum_detail_image"));

		thread.findViewById(R.id.forum_detail_logout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(ProgramStart.runUntil(() -> thread.findViewById(R.id.forum_detail_login).getVisibility() == View.VISIBLE, 5000));

		// Back on the wait dialog and then on the screen: the answer that comes later shows no dialog
		messages.findViewById(R.id.forum_message_post).performClick();
		Activity gone = ProgramStart.next(messages);
		((EditText) gone.findViewById(R.id.forum_post_title)).setText("说完就走");
		((EditText) gone.findViewById(R.id.forum_post_edit)).setText("不等回复了。");
		gone.findViewById(R.id.forum_post_post).performClick();
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		gone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		gone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ProgramStart.run(1000);
		assertTrue(gone.isFinishing());
		// The answer that comes after the page finished shows no dialog, so shownDialog is empty.
		assertEquals("", shownDialog());
	}

	@Test
	public void theBoardStackIsKeptBetweenVisits() throws Exception {
		ForumBoardView board = openBoards();
		tapBoard(board, "广东");
		assertTrue(ProgramStart.runUntil(() -> boards(board).equals("广州 深圳"), 5000));
		tapBoard(board, "广州");
		assertTrue(ProgramStart.runUntil(() -> boards(board).equals("天河区 越秀区"), 5000));
		// Leaving for the news tab stores the stack through DBManager as one record string.
		board.findViewById(R.id.web_news_view_f).performClick();
		assertEquals("0:30:广东:3001:", new DBManager(board).getForumMemeryRecord());

		// A new board screen reads that record and opens at the same level; the hot list and back
		// then work from there.
		ForumBoardView again = openBoards();
		assertTrue(ProgramStart.runUntil(() -> boards(again).equals("天河区 越秀区"), 5000));
		menu(again, 2);
		assertEquals("广东", title(ProgramStart.next(again)));
		back(again);
		assertTrue(ProgramStart.runUntil(() -> boards(again).equals("广州 深圳"), 5000));
	}

	@Test
	public void withTheServerDownTheBoardScreenSaysSoAndStillOffersLogin() throws Exception {
		// server is set to null so stopServer skips it.
		server.stop();
		server = null;
		ForumBoardView board = Robolectric.buildActivity(ForumBoardView.class).setup().get();
		// With no answer the board screen shows a dialog saying there is no content yet.
		assertTrue(ProgramStart.runUntil(() -> shownDialog().contains("暂时没有内容"), 5000));
		board.findViewById(R.id.forum_board_login).performClick();
		// The login popup still opens without the server.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
