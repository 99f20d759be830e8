/*
 * Robolectric tests of the BBS screens against a server started before and stopped after each
 * test. boards() builds BBSBoardListView, tap() clicks a list row and returns the screen it
 * starts, and titles() reads bbs_message_title from each row's map without the footer. The tests
 * page through a board's topics with the network switched off and on through the
 * ConnectivityManager shadow, and switch to hot lists. They also open a topic and its replies, log
 * in, post a topic and a reply, then log out. post() walks BbsPostView through its missing-title
 * and missing-content dialogs before the real post. The last test checks where each bottom tab
 * leads.
 */
package com.quaraVo.views.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.views.AlbumImageListView;
import com.quaraVo.views.ChannelMoreView;
import com.quaraVo.views.R;
import com.quaraVo.views.WebNewsListView;
import com.quaraVo.views.Welcome;
import com.quaraVo.views.forum.ForumBoardView;

import java.util.ArrayList;
import java.util.Arrays;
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

/** The BBS: boards, a board's topics and hot lists, a topic and its replies, login and posting, the tabs. */
@RunWith(RobolectricTestRunner.class)
public class BbsTest {
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = ProgramStart.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static Activity boards() throws Exception {
		Activity boards = Robolectric.buildActivity(BBSBoardListView.class).setup().get();
		ProgramStart.run(1000);
		return boards;
	}

	/** Taps row i of a screen's list and builds the screen that it opens. */
	private static Activity tap(Activity screen, int listId, int i) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		list.performItemClick(list.getChildAt(i), i, i);
		// The activity the click started is built, and the looper runs 1000 so its list can load.
		Activity next = ProgramStart.next(screen);
		ProgramStart.run(1000);
		return next;
	}

	/** The titles of a topic list's rows (the footer left out). */
	private static List<Object> titles(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<Object> titles = new ArrayList<Object>();
		// The footer is the adapter's last item, so count minus footers is the number of topics;
		// each topic is a map.
		for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((Map<?, ?>) adapter.getItem(i)).get("bbs_message_title"));
		}
		return titles;
	}

	@Test
	public void theBbsTabListsBoardsAndABoardsTopicsPageByPageAndItsHotLists() throws Exception {
		Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		ProgramStart.run(1500);
		Activity news = ProgramStart.next(welcome);
		// The BBS tab on the news screen opens the board list.
		news.findViewById(R.id.bbs_view).performClick();
		Activity boards = ProgramStart.next(news);
		assertTrue(boards instanceof BBSBoardListView);
		ProgramStart.run(1000);
		String shown = ProgramStart.show(boards.findViewById(R.id.bbs_board_list_view));
		assertEquals("时事热点\n经济观察\n体育天地\n读书交流\n", shown);

		Activity topics = tap(boards, R.id.bbs_board_list_view, 0);
		assertTrue(topics instanceof BBSMessageListView);
		ListView list = (ListView) topics.findViewById(R.id.bbs_message_list);
		List<Object> rows = titles(list);
		assertEquals(20, rows.size());
		assertEquals("城市垃圾分类一年来，你身边有哪些变化？", rows.get(0));
		shown = ProgramStart.show(list);
		assertTrue(shown, shown.startsWith("城市垃圾分类一年来，你身边有哪些变化？\n春风\n2024-06-10 22:00:00\n"));

		// Position 20 is the footer after the first 20 topics; its loading button asks for the
		// next page.
		Button more = (Button) list.getAdapter().getView(20, null, list).findViewById(R.id.loading_button);
		// with no network, "more" shows the network error and can be tapped again
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the program see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		more.performClick();
		ProgramStart.run(1000);
		assertEquals(topics.getString(R.string.dialog_error_message_login_net),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// After the error the button shows its "more" text again, so it can be tapped once the
		// network is back.
		assertEquals(topics.getString(R.string.text_more_20), more.getText().toString());
		shadowOf(cm).setActiveNetworkInfo(online);
		more.performClick();
		ProgramStart.run(1000);
		rows = titles(list);
		// The second page adds 6 topics, giving 26, with the newest last.
		assertEquals(26, rows.size());
		assertEquals("家门口的口袋公园", rows.get(25));
		// the third page is empty: the list stays, the footer offers "more" again
		more.performClick();
		ProgramStart.run(1000);
		assertEquals(26, titles(list).size());
		assertEquals(topics.getString(R.string.text_more_20), more.getText().toString());
		// with no network the hot list can't load: the topics stay, and a row opens its topic
		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline, the hot-topic tab loads nothing and the old rows stay, so row 0 still opens
		// topic 1001.
		topics.findViewById(R.id.bbs_message_hot_topic).performClick();
		ProgramStart.run(1000);
		shadowOf(cm).setActiveNetworkInfo(online);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("1001", shadowOf(topics).getNextStartedActivity().getStringExtra("BBS_MESSAGE_ID"));

		topics.findViewById(R.id.bbs_message_hot_topic).performClick();
		ProgramStart.run(1000);
		rows = titles(list);
		assertEquals(26, rows.size());
		// Online, the hot topics replace the rows; the count stays 26 and the first title changes.
		assertEquals("高考临近，家长们都在忙什么", rows.get(0));
		topics.findViewById(R.id.bbs_message_hot_reply).performClick();
		ProgramStart.run(1000);
		assertEquals("说说你们那里的便民服务中心", titles(list).get(0));
		assertTrue(tap(topics, R.id.bbs_message_list, 0) instanceof BBSMessageDetailView);

		// a hot list that the server doesn't answer: no rows, and the wait dialog closes
		Activity economy = tap(boards, R.id.bbs_board_list_view, 1);
		// The server is stopped after the economy board opened, so its hot list gets no answer.
		server.stop();
		economy.findViewById(R.id.bbs_message_hot_topic).performClick();
		ProgramStart.run(1000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, titles((ListView) economy.findViewById(R.id.bbs_message_list)).size());
	}

	@Test
	public void aTopicShowsItsTextAndPictureAndItsReplies() throws Exception {
		Activity topics = tap(boards(), R.id.bbs_board_list_view, 0);
		Activity detail = tap(topics, R.id.bbs_message_list, 0);
		assertTrue(detail instanceof BBSMessageDetailView);
		String shown = ProgramStart.show(detail.findViewById(R.id.bbs_detail_scroll));
		assertEquals("城市垃圾分类一年来，你身边有哪些变化？\n时事热点\n2024-06-10 22:00:00\n"
				+ "城市垃圾分类一年来，你身边有哪些变化？\n欢迎大家发表看法，文明发言。\n（本帖为演示数据。）\n", shown);
		ImageView picture = (ImageView) detail.findViewById(R.id.bbs_detail_image);
		// The topic's picture is shown and has loaded a drawable.
		assertTrue(picture.isShown());
		assertNotNull(picture.getDrawable());

		detail.findViewById(R.id.bbs_detail_comment).performClick();
		Activity replies = ProgramStart.next(detail);
		assertTrue(replies instanceof BBSMessageCommentView);
		ProgramStart.run(1000);
		shown = ProgramStart.show(replies.findViewById(R.id.bbs_detail_list));
		assertEquals("学习了，谢谢分享。\n小书虫 \n2024-06-11 08:03:00\n说得有道理，支持！\n晨跑者 \n2024-06-11 09:06:00\n"
				+ "我们这边也是这样。\n观澜 \n2024-06-11 10:09:00\n", shown);
		// a topic without replies: an empty list, the wait dialog gone
		Activity second = tap(topics, R.id.bbs_message_list, 1);
		second.findViewById(R.id.bbs_detail_comment).performClick();
		Activity none = ProgramStart.next(second);
		ProgramStart.run(1000);
		assertEquals("", ProgramStart.show(none.findViewById(R.id.bbs_detail_list)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// a topic the server does not have: the error, not a crash
		Intent gone = new Intent(detail, BBSMessageDetailView.class).putExtra("BBS_MESSAGE_ID", "1")
				.putExtra("BBS_BOARD_ID", "101");
		Robolectric.buildActivity(BBSMessageDetailView.class, gone).setup();
		ProgramStart.run(1000);
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		assertEquals(detail.getString(R.string.dialog_error_message), shadowOf(error).getMessage().toString());
	}

	private static AlertDialog latestDialog(String message) {
		// Checks that the latest dialog is showing and carries the expected message, then returns
		// it to the caller.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/** Writes a post on BbsPostView: title (null: none asked) and text, then the answer's dialog. */
	private static void post(Activity screen, String title, String text) throws Exception {
		// Replies ask for no title, so callers pass null and the no-title step is skipped.
		if (title != null) {
			// Posting with no title shows the no-title error first; after that, empty content
			// shows the no-content error.
			screen.findViewById(R.id.bbs_post_post).performClick();
			latestDialog(screen.getString(R.string.error_message_post_no_title_message)).dismiss();
			((EditText) screen.findViewById(R.id.bbs_post_title)).setText(title);
		}
		screen.findViewById(R.id.bbs_post_post).performClick();
		latestDialog(screen.getString(R.string.error_message_post_no_content_message)).dismiss();
		((EditText) screen.findViewById(R.id.bbs_post_content)).setText(text);
		screen.findViewById(R.id.bbs_post_post).performClick();
		ProgramStart.run(1000);
		// The negative button of the success dialog closes the post screen.
		latestDialog(screen.getString(R.string.info_message_post_message)).getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		ProgramStart.run(100);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void loginPostATopicAndAReplyThatAppearInTheListsThenLogout() throws Exception {
		Activity boards = boards();
		boards.findViewById(R.id.bbs_board_login).performClick();
		// Login opens a popup window, not a new activity.
		View login = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) login.findViewById(R.id.forum_login_name)).setText("张三");
		((EditText) login.findViewById(R.id.forum_login_password)).setText("zs2024");
		login.findViewById(R.id.forum_login_login).performClick();
		ProgramStart.run(1000);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// After login, the board list hides its login button and shows logout.
		assertFalse(boards.findViewById(R.id.bbs_board_login).isShown());
		assertTrue(boards.findViewById(R.id.bbs_board_logout).isShown());

		Activity topics = tap(boards, R.id.bbs_board_list_view, 0);
		assertTrue(topics.findViewById(R.id.bbs_message_logout).isShown());
		topics.findViewById(R.id.bbs_message_post).performClick();
		Activity write = ProgramStart.next(topics);
		assertEquals(topics.getString(R.string.post_new_topic), ((TextView) write.findViewById(R.id.bbs_post_type)).getText().toString());
		post(write, "社区团购 好不好用？", "大家都在用哪家？");

		// once the cached list is older than forum_message_interval, the topics tab reads it again
		SQLiteDatabase db = SQLiteDatabase.openDatabase(topics.getDatabasePath("quaravo").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Every row of bbs_system is changed, not only the interval row.
		db.execSQL("update bbs_system set bbs_system_value = '0'");
		db.close();
		topics.findViewById(R.id.bbs_message_topic).performClick();
		ProgramStart.run(1000);
		ListView list = (ListView) topics.findViewById(R.id.bbs_message_list);
		String shown = ProgramStart.show(list);
		// The new topic is now the first row of the list.
		assertTrue(shown, shown.startsWith("社区团购 好不好用？\n张三丰\n"));

		Activity detail = tap(topics, R.id.bbs_message_list, 0);
		shown = ProgramStart.show(detail.findViewById(R.id.bbs_detail_scroll));
		assertTrue(shown, shown.startsWith("社区团购 好不好用？\n时事热点\n") && shown.endsWith("\n大家都在用哪家？\n"));
		detail.findViewById(R.id.bbs_detail_post).performClick();
		write = ProgramStart.next(detail);
		assertEquals(detail.getString(R.string.post_reply), ((TextView) write.findViewById(R.id.bbs_post_type)).getText().toString());
		// A reply: only content is asked for, then the same success dialog.
		post(write, null, "早市 & 夜市，都还行");
		detail.findViewById(R.id.bbs_detail_comment).performClick();
		Activity replies = ProgramStart.next(detail);
		ProgramStart.run(1000);
		shown = ProgramStart.show(replies.findViewById(R.id.bbs_detail_list));
		assertTrue(shown, shown.startsWith("早市 & 夜市，都还行\n张三丰 \n"));

		replies.findViewById(R.id.bbs_detail_logout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ProgramStart.run(100);
		assertTrue(replies.findViewById(R.id.bbs_detail_login).isShown());
		assertFalse(boards().findViewById(R.id.bbs_board_logout).isShown());

		// Back on the wait dialog and then on the screen: the answer that comes later shows no dialog
		detail.findViewById(R.id.bbs_detail_post).performClick();
		write = ProgramStart.next(detail);
		((EditText) write.findViewById(R.id.bbs_post_content)).setText("说完就走");
		// The post goes out, then Back is sent to the wait dialog and then to the screen.
		write.findViewById(R.id.bbs_post_post).performClick();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		ShadowDialog.getLatestDialog().dispatchKeyEvent(back);
		write.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ProgramStart.run(1000);
		assertTrue(write.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theBottomTabsOpenTheOtherTabScreens() throws Exception {
		int[] tabs = { R.id.web_news_view_b, R.id.album_image_view_b, R.id.leader_view_b, R.id.more_view_b };
		List<Class<?>> opened = new ArrayList<Class<?>>();
		for (int tab : tabs) {
			Activity boards = boards();
			boards.findViewById(tab).performClick();
			// Every other tab finishes the board list and starts its own screen.
			assertTrue(boards.isFinishing());
			Intent next = shadowOf(boards).getNextStartedActivity();
			opened.add(Class.forName(next.getComponent().getClassName()));
			if (tab == R.id.web_news_view_b) {
				// The news tab opens channel 1_0.
				assertEquals("1_0", next.getStringExtra("WEB_CHANNEL_ID"));
			}
		}
		assertEquals(Arrays.asList(WebNewsListView.class, AlbumImageListView.class, ForumBoardView.class,
				ChannelMoreView.class), opened);
		// the BBS tab itself stays
		Activity boards = boards();
		// The BBS tab is the current one, so tapping it leaves the board list running.
		boards.findViewById(R.id.bbs_view_b).performClick();
		assertFalse(boards.isFinishing());
	}
}
