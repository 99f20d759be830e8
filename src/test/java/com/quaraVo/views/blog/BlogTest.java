/*
 * Drives the blog screens end to end under Robolectric against a server started before each test
 * and stopped after it, so every test begins from the same blog data. Each test acts on a page's
 * views, then calls ProgramStart.run so background requests and the screen updates they cause can
 * finish, and reads ProgramStart.next to get the activity the last page started. Private helpers
 * wrap the repeated steps: logging in, posting, clicking, tapping list rows, confirming the latest
 * dialog and reading list adapters, whose items are maps from field names such as content and name
 * to values.
 */
package com.quaraVo.views.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;
import com.quaraVo.utils.blog.BlogStaticValues;
import com.quaraVo.views.ChannelMoreView;
import com.quaraVo.views.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The blog from the "more" tab, on the stand-in server's blog data: 张三 (password zs2024) follows
 * 李四 and 王五; 36 posts in all, 28 of them on 张三's timeline; the newest is 张三's own, with a
 * picture and two comments.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogTest {
	/**
	 * Set before each test and stopped after it; userPageFollowListsAndPosts also stops it midway
	 * to see how pages behave when no answer comes.
	 */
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
	public void loginShowsTheTimelineAndLogoutReturns() throws Exception {
		// Position 2 of the tab's list is the blog entry; with no stored login it starts the login
		// page.
		Activity more = Robolectric.buildActivity(ChannelMoreView.class).setup().get();
		((ListView) more.findViewById(R.id.channel_more_list_view)).performItemClick(null, 2, 2);
		Activity login = ProgramStart.next(more);
		assertTrue(login instanceof BlogLoginPage);
		// The dialog is read without running ProgramStart, so the empty-field check answers at
		// once, with no server round trip to wait for.
		click(login, R.id.login_login);
		assertTrue(dialogText(), dialogText().contains("请输入用户名和密码。"));
		// A wrong password leaves the login page in place: next gives null because no activity was
		// started.
		Activity none = login(login, "张三", "wrong");
		assertNull(none);
		assertTrue(dialogText(), dialogText().contains("用户名或密码错误。"));

		Activity my = login(login, "张三", "zs2024");
		assertTrue(my instanceof BlogMyPage);
		// own and followed users' posts, newest first, 20 and the "more" row
		assertEquals(21, rows(my, R.id.index_article_list));
		assertEquals("早上的长安街，阳光正好。", row(my, R.id.index_article_list, 0, "content"));
		assertEquals("更多…", row(my, R.id.index_article_list, 20, "content"));
		// Row 20 is the "more" row; tapping it loads the rest of the timeline, 20 + 8 posts plus
		// "more" gives 29 rows, and 28 distinct texts shows that no post came back twice.
		tap(my, R.id.index_article_list, 20);
		assertEquals(29, rows(my, R.id.index_article_list));
		assertEquals(28, distinct(my, R.id.index_article_list));

		// the stored login opens the timeline straight from the "more" tab
		more = Robolectric.buildActivity(ChannelMoreView.class).setup().get();
		((ListView) more.findViewById(R.id.channel_more_list_view)).performItemClick(null, 2, 2);
		// Lets the tab's stored-login check finish before reading which activity it started.
		ProgramStart.run(2000);
		my = ProgramStart.next(more);
		assertTrue(my instanceof BlogMyPage);
		click(my, R.id.index_top_logout);
		// Logout asks first; only the positive button makes the page start the login page.
		confirm();
		assertTrue(ProgramStart.next(my) instanceof BlogLoginPage);
	}

	@Test
	public void liveTimelinePagesAndRefreshes() throws Exception {
		Activity my = login();
		click(my, R.id.index_top_live);
		Activity live = ProgramStart.next(my);
		// The live timeline loads after the page opens, so its rows are read only after running.
		ProgramStart.run(1500);
		assertEquals(21, rows(live, R.id.live_article_list));
		tap(live, R.id.live_article_list, 20);
		// After both "more" taps the list holds all 36 posts plus the "more" row, 37 in all, with
		// no text repeated.
		tap(live, R.id.live_article_list, 30);
		assertEquals(37, rows(live, R.id.live_article_list));
		assertEquals(36, distinct(live, R.id.live_article_list));

		// another user posts; refresh shows it first
		new URL(BlogStaticValues.getPostBlogURL(BlogStaticValues.formatURL("外滩今晚有灯光秀。"), "lisi", "lisi2024"))
				.openStream().close();
		// Refresh reloads from the first page, so the list drops back to 20 posts plus "more",
		// with the new post on top.
		click(live, R.id.live_top_refresh);
		ProgramStart.run(1500);
		assertEquals(21, rows(live, R.id.live_article_list));
		assertEquals("外滩今晚有灯光秀。", row(live, R.id.live_article_list, 0, "content"));
		assertEquals("李四", row(live, R.id.live_article_list, 0, "name"));
	}

	@Test
	public void postsTextAndAPictureFromTheAlbum() throws Exception {
		Activity my = login();
		click(my, R.id.index_top_add);
		Activity post = ProgramStart.next(my);
		// post() hands back the timeline started after the success dialog, whose first row is the
		// new post.
		my = post(post, "第一次用客户端发微博。");
		assertEquals("第一次用客户端发微博。", row(my, R.id.index_article_list, 0, "content"));

		click(my, R.id.index_top_add);
		post = ProgramStart.next(my);
		click(post, R.id.post_album);
		// The album button starts an activity for a result; the shadow captures that request so
		// the test can answer it.
		ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		// A 64 by 48 PNG written to a temp file is returned by file Uri as the picker's result.
		File photo = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The page shows the chosen picture as soon as the result arrives, before anything is
		// posted.
		assertNotNull(((ImageView) post.findViewById(R.id.post_image)).getDrawable());
		my = post(post, "随手拍：楼下的银杏。");
		assertEquals("随手拍：楼下的银杏。", row(my, R.id.index_article_list, 0, "content"));
		assertEquals("第一次用客户端发微博。", row(my, R.id.index_article_list, 1, "content"));
		// the picture comes back from the server as the JPEG the page uploaded
		byte[] picture = (byte[]) item(my, R.id.index_article_list, 0).get("contentImage");
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG from the album was re-encoded as
		// JPEG before upload.
		assertEquals((byte) 0xFF, picture[0]);
		assertEquals((byte) 0xD8, picture[1]);
		// The text-only post has no contentImage entry, so the map gives null.
		assertNull(item(my, R.id.index_article_list, 1).get("contentImage"));
	}

	@Test
	public void detailCommentsAndDelete() throws Exception {
		Activity my = login();
		// Row 0 is the newest post, the logged-in user's own, with a picture and two comments.
		tap(my, R.id.index_article_list, 0);
		Activity detail = ProgramStart.next(my);
		ProgramStart.run(1500);
		// The shown text of the page must hold the name, time, source and post text on consecutive
		// lines in this order.
		String shown = ProgramStart.show(detail.findViewById(android.R.id.content));
		assertTrue(shown, shown.contains("张三丰\n2024-06-11 20:35\n客户端\n早上的长安街，阳光正好。"));
		assertNotNull(((ImageView) detail.findViewById(R.id.detial_image)).getDrawable());
		// The delete button is visible on the user's own post.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_delete).getVisibility());

		click(detail, R.id.detail_comment);
		Activity comments = ProgramStart.next(detail);
		ProgramStart.run(1500);
		// The two comments plus one more row give 3.
		assertEquals(3, rows(comments, R.id.comment_list));
		assertEquals("这是哪一段？", row(comments, R.id.comment_list, 0, "content"));
		((TextView) comments.findViewById(R.id.comment_text)).setText("就在天安门东边。");
		click(comments, R.id.comment_post);
		ProgramStart.run(2500);
		// A posted comment goes to the top, so the count rises to 4.
		assertEquals(4, rows(comments, R.id.comment_list));
		assertEquals("就在天安门东边。", row(comments, R.id.comment_list, 0, "content"));
		assertEquals("张三丰", row(comments, R.id.comment_list, 0, "name"));
		// Tapping the user's own comment offers to delete it; confirming and running brings the
		// list back to 3.
		tap(comments, R.id.comment_list, 0);
		confirm();
		ProgramStart.run(1500);
		assertEquals(3, rows(comments, R.id.comment_list));
		assertEquals("这是哪一段？", row(comments, R.id.comment_list, 0, "content"));
		click(comments, R.id.comment_top_return);

		// Deleting the post finishes the detail page; a freshly built timeline then starts with
		// the next newest post.
		click(detail, R.id.detail_delete);
		confirm();
		ProgramStart.run(1500);
		assertTrue(detail.isFinishing());
		my = Robolectric.buildActivity(BlogMyPage.class).setup().get();
		assertEquals("一季度经济数据发布，消费回暖明显。", row(my, R.id.index_article_list, 0, "content"));
	}

	@Test
	public void userPageFollowListsAndPosts() throws Exception {
		Activity my = login();
		// Row 1 is a post by a followed user, so the user page opens on that user's profile.
		tap(my, R.id.index_article_list, 1);
		Activity detail = ProgramStart.next(my);
		ProgramStart.run(1500);
		click(detail, R.id.detail_user);
		Activity user = ProgramStart.next(detail);
		ProgramStart.run(1500);
		String shown = ProgramStart.show(user.findViewById(android.R.id.content));
		assertTrue(shown, shown.contains("李四\n上海\n取消关注\n跑经济口的记者。\n粉丝：2\n关注：1\n微博：10"));
		// The follow button toggles: one click unfollows and drops the follower count from 2 to 1,
		// a second follows again and restores it.
		click(user, R.id.user_focus_on);
		ProgramStart.run(1500);
		assertEquals("加关注", text(user, R.id.user_focus_on));
		assertEquals("粉丝：1", text(user, R.id.user_follow));
		click(user, R.id.user_focus_on);
		ProgramStart.run(1500);
		assertEquals("取消关注", text(user, R.id.user_focus_on));
		assertEquals("粉丝：2", text(user, R.id.user_follow));

		// The followers list holds two followers plus one more row, with the logged-in user first.
		click(user, R.id.user_follow);
		Activity followers = ProgramStart.next(user);
		ProgramStart.run(1500);
		assertEquals(3, rows(followers, R.id.user_list));
		assertEquals("张三丰", row(followers, R.id.user_list, 0, "name"));
		assertEquals("赵六", row(followers, R.id.user_list, 1, "name"));
		// The user page stays usable while the list pages it started are open, so the test keeps
		// clicking on it.
		click(user, R.id.user_focus);
		Activity following = ProgramStart.next(user);
		ProgramStart.run(1500);
		assertEquals(2, rows(following, R.id.user_list));
		// Row 0 of the following list is the logged-in user, whose own page hides the follow
		// button.
		tap(following, R.id.user_list, 0);
		Activity me = ProgramStart.next(following);
		ProgramStart.run(1500);
		assertEquals("张三丰", text(me, R.id.user_name));
		assertEquals(View.INVISIBLE, me.findViewById(R.id.user_focus_on).getVisibility());

		click(user, R.id.user_msg);
		Activity home = ProgramStart.next(user);
		ProgramStart.run(1500);
		// Ten posts plus the "more" row give 11.
		assertEquals(11, rows(home, R.id.home_article_list));
		assertEquals("一季度经济数据发布，消费回暖明显。", row(home, R.id.home_article_list, 0, "content"));
		// 李四 has no more than these ten
		tap(home, R.id.home_article_list, 10);
		// Tapping "more" with nothing left adds no rows.
		assertEquals(11, rows(home, R.id.home_article_list));
		// 孙七 has not posted yet
		home = Robolectric.buildActivity(BlogHomePage.class, new Intent().putExtra("contentId", "1005")).setup().get();
		ProgramStart.run(1500);
		// An empty list holds one row whose null_text says there is nothing, instead of posts, and
		// no dialog stays open.
		assertEquals("暂无内容", row(home, R.id.home_article_list, 0, "null_text"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// a refresh that the server does not answer keeps the profile, and its buttons still work
		server.stop();
		click(user, R.id.user_top_refresh);
		ProgramStart.run(1500);
		assertEquals("李四", text(user, R.id.user_name));
		click(user, R.id.user_follow);
		Activity none = ProgramStart.next(user);
		// The followers button still starts the list page without a server answer.
		assertTrue(none instanceof BlogUserListPage);
		// and the list that the server doesn't answer says that it has nothing
		ProgramStart.run(1500);
		assertEquals("暂无内容", row(none, R.id.user_list, 0, "null_text"));
	}

	@Test
	public void searchFindsPostsAndOpensOne() throws Exception {
		Activity my = login();
		click(my, R.id.index_top_search);
		Activity search = ProgramStart.next(my);
		// every post ends with a full stop: three pages
		((TextView) search.findViewById(R.id.search_text)).setText("。");
		click(search, R.id.search_search);
		ProgramStart.run(1500);
		// As on the live page, the first page is 20 matches plus "more", and two "more" taps bring
		// all 36 distinct posts.
		assertEquals(21, rows(search, R.id.search_article_list));
		tap(search, R.id.search_article_list, 20);
		tap(search, R.id.search_article_list, 30);
		assertEquals(37, rows(search, R.id.search_article_list));
		assertEquals(36, distinct(search, R.id.search_article_list));
		// Tapping the "more" rows starts no activity.
		assertNull(ProgramStart.next(search));

		((TextView) search.findViewById(R.id.search_text)).setText("春耕");
		click(search, R.id.search_search);
		ProgramStart.run(1500);
		// Three matches plus the "more" row give 4.
		assertEquals(4, rows(search, R.id.search_article_list));
		assertEquals("春耕备耕进展顺利，农资供应充足。", row(search, R.id.search_article_list, 0, "content"));
		// Row 1 is a different match; its detail shows that post's full text.
		tap(search, R.id.search_article_list, 1);
		Activity detail = ProgramStart.next(search);
		ProgramStart.run(1500);
		assertEquals("周末去郊区看了看春耕，地里很忙。", text(detail, R.id.detail_content));
	}

	/** Logs 张三 in on the login page as the program starts it; the timeline it opens. */
	private static Activity login() throws Exception {
		return login(Robolectric.buildActivity(BlogLoginPage.class).setup().get(), "张三", "zs2024");
	}

	/**
	 * Fills name and password, logs in, and returns the activity the login started, or null when
	 * it started none.
	 */
	private static Activity login(Activity page, String name, String password) throws Exception {
		((TextView) page.findViewById(R.id.login_name)).setText(name);
		((TextView) page.findViewById(R.id.login_password)).setText(password);
		click(page, R.id.login_login);
		// The first run lets the login request answer; the second, after next, lets the opened
		// page load its first list.
		ProgramStart.run(1500);
		Activity my = ProgramStart.next(page);
		ProgramStart.run(1000);
		return my;
	}

	/** Posts the text from the post page, confirms, and returns the timeline it opens. */
	private static Activity post(Activity page, String text) throws Exception {
		((TextView) page.findViewById(R.id.post_edit)).setText(text);
		click(page, R.id.post_post);
		ProgramStart.run(1500);
		// Posting shows a success dialog that must be confirmed before the page moves on to the
		// timeline.
		assertTrue(dialogText(), dialogText().contains("微博已发布。"));
		confirm();
		ProgramStart.run(1500);
		Activity my = ProgramStart.next(page);
		ProgramStart.run(1500);
		return my;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps a row; the "more" row loads the next page. */
	private static void tap(Activity a, int list, int position) throws Exception {
		((ListView) a.findViewById(list)).performItemClick(null, position, position);
		// Every tap is followed by a run so any page load it set off has finished before the
		// caller reads rows.
		ProgramStart.run(1500);
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialogText() {
		// Reads the whole window of the latest dialog through show, so title and message can both
		// be matched.
		return ProgramStart.show(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int rows(Activity a, int list) {
		// Counts every adapter row, the "more" row included.
		return ((ListView) a.findViewById(list)).getAdapter().getCount();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> item(Activity a, int list, int position) {
		// The cast holds only while the adapter's items are maps from field names to values.
		return (Map<String, Object>) ((ListView) a.findViewById(list)).getAdapter().getItem(position);
	}

	private static String row(Activity a, int list, int position, String key) {
		// String.valueOf turns a missing key or null value into the text "null" instead of
		// throwing.
		return String.valueOf(item(a, list, position).get(key));
	}

	/** The number of different texts in the list, the "more" row left out. */
	private static int distinct(Activity a, int list) {
		Set<String> texts = new HashSet<String>();
		// Stops one short of the count to leave out the last row, the "more" row; a post listed
		// twice then collapses in the set and lowers the result.
		for (int i = 0; i < rows(a, list) - 1; i++) {
			texts.add(row(a, list, i, "content"));
		}
		return texts.size();
	}
}
