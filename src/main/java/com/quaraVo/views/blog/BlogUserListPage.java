/*
 * Shows a paged list of blog users, either the focus list or the follow list, for the user id
 * passed in the "contentId" extra; the "userListType" extra picks the list. Loading is driven by
 * messages posted to MyHandler on the main thread. Their "optionKey" is "refresh" to fetch the
 * first page, "more" to append the next page, or "image" to redraw after an avatar loads.
 * showUsers builds adapter rows from users and appends a placeholder entry labelled with the
 * "more" text. It then starts run on a worker thread, which fills in avatars from the local
 * database or the network. users and listItems stay index-aligned, with the placeholder last in
 * both, and threadFlag tells the worker when to stop.
 */
package com.quaraVo.views.blog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.quaraVo.items.BlogUser;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.MyViewBinder;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.blog.BlogStaticValues;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlogUserListPage extends Activity implements AdapterView.OnItemClickListener,
		Runnable {
	private Dialog errorDialog;
	private SaxManager saxManager;
	private BlogUser user;
	private List<BlogUser> users;
	private DBManager dbManager;
	private ArrayList<HashMap<String, Object>> listItems;
	private ListView userListView;
	private Button buttonReturn;
	private Button buttonRefresh;
	private SimpleAdapter listItemAdapter;
	private MyHandler myHandler;
	/**
	 * Start offset for the next page request. After a refresh of 20 users it is 20. showUsers then
	 * appends the placeholder at index 20 and sets it to 21 - 1 = 20, so it always equals the
	 * count of real users.
	 */
	private int morePosition = 0;
	/**
	 * Cleared before each load, navigation or teardown and set just before a worker thread starts;
	 * run checks it on every iteration.
	 */
	private boolean threadFlag;
	private String myId;
	private String uId;
	private String userListType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlistpage);

		myHandler = new MyHandler();
		// The wait dialog stays up until the first load dismisses it. That load runs on the main
		// thread one second after creation, through the same "refresh" message the refresh button
		// posts.
		try{
		errorDialog = new AlertDialog.Builder(BlogUserListPage.this)
				.setTitle(R.string.dialog_wait_title_wait)
				.setMessage(R.string.dialog_wait_message_wait).create();
		errorDialog.show();
		Intent intent = getIntent();
		userListType = intent.getStringExtra("userListType");
		uId = intent.getStringExtra("contentId");
		dbManager = new DBManager(this);
		initPage();
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("optionKey", "refresh");
		msg.setData(b);
		myHandler.sendMessageDelayed(msg, 1000);
		}catch(Exception e){
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Delegates to onDestory, which calls super.onDestroy, closes the database helper and
		// clears threadFlag so a running avatar loader stops at its next check.
		onDestory();
	}

	public void onDestory() {
		super.onDestroy();
		dbManager.close();
		threadFlag = false;
		finish();
	}

	/**
	 * On Back, any wait dialog is dismissed and the database closed before finishing; every key
	 * event is still passed to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (errorDialog != null) {
				errorDialog.dismiss();
			}
			dbManager.close();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initPage() {
		userListView = (ListView) findViewById(R.id.user_list);
		buttonReturn = (Button) findViewById(R.id.user_list_top_return);
		buttonRefresh = (Button) findViewById(R.id.user_list_top_refresh);

		buttonRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refresh shows a fresh wait dialog and posts the delayed "refresh" message; the
				// handler then replaces users wholesale rather than appending.
				errorDialog = new AlertDialog.Builder(BlogUserListPage.this)
						.setTitle(R.string.dialog_wait_title_wait)
						.setMessage(R.string.dialog_wait_message_wait)
						.create();
				errorDialog.show();
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("optionKey", "refresh");
				msg.setData(b);
				myHandler.sendMessageDelayed(msg, 1000);
			}
		});

		buttonReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doReturn();
			}
		});
	}

	private void doReturn() {
		dbManager.close();
		threadFlag = false;
		finish();
	}

	/**
	 * With a null or empty result, a single "list is null" row replaces the list. Otherwise a
	 * BlogUser holding only the "more" label is appended, so there is always one more row than
	 * real users.
	 */
	private void showUsers() {
		threadFlag = false;

		if (users == null || users.size() == 0) {
			setNullValue();
			if (errorDialog != null) {
				errorDialog.dismiss();
			}
		} else {
			BlogUser u = new BlogUser();
			u.setNickName(getString(R.string.button_more));
			users.add(u);

			listItems = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map;
			BlogUser user;
			int[] values = { R.id.user_list_img, R.id.user_list_name,
					R.id.user_list_from, R.id.user_list_follow };
			// size leaves out the placeholder, so only real users get a city and a follow column.
			// The follow column is the follow label followed by the follower count.
			int size = users.size() - 1;
			for (int i = 0; i < size; i++) {
				user = users.get(i);
				map = new HashMap<String, Object>();
				map.put(BlogStaticValues.USER_KEYS[0], user.getImage());
				map.put(BlogStaticValues.USER_KEYS[1], user.getNickName());
				map.put(BlogStaticValues.USER_KEYS[2], user.getHomeCity());
				map.put(BlogStaticValues.USER_KEYS[3],
						new StringBuilder(
								getString(R.string.button_text_follow))
								.append(user.getFollowerNum()).toString());
				listItems.add(map);
			}
			// The placeholder row carries only its image and label; its city and follow columns
			// are null.
			user = users.get(users.size() - 1);
			map = new HashMap<String, Object>();
			map.put(BlogStaticValues.USER_KEYS[0], user.getImage());
			map.put(BlogStaticValues.USER_KEYS[1], user.getNickName());
			map.put(BlogStaticValues.USER_KEYS[2], null);
			map.put(BlogStaticValues.USER_KEYS[3], null);
			listItems.add(map);

			listItemAdapter = new SimpleAdapter(this, listItems,
					R.layout.user_item, BlogStaticValues.USER_KEYS, values);
			listItemAdapter.setViewBinder(new MyViewBinder());
			userListView.setAdapter(listItemAdapter);
			userListView.setOnItemClickListener(this);
			// Index of the placeholder, which is also the number of real users, used as the offset
			// of the next "more" request.
			morePosition = users.size() - 1;
			if (errorDialog != null) {
				errorDialog.dismiss();
			}

			// The worker starts only after listItems and the adapter exist, because run replaces
			// rows of listItems by index.
			threadFlag = true;
			new Thread(this).start();
		}
	}

	private void setNullValue() {
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,
				BlogStaticValues
						.getListItems(getString(R.string.value_list_is_null)),
				R.layout.null_item, BlogStaticValues.KEYS,
				BlogStaticValues.VALUES);
		userListView.setAdapter(listItemAdapter);
	}

	/**
	 * position indexes users directly because rows and users are aligned. The last position is the
	 * placeholder and requests the next page; any other row opens that user's page.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (position == -1 || users == null || users.size() == 0) {
			return;
		}
		user = users.get(position);
		if (user == null) {
			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
		} else {
			if (position == users.size() - 1) {
				errorDialog = new AlertDialog.Builder(BlogUserListPage.this)
						.setTitle(R.string.dialog_wait_title_wait)
						.setMessage(R.string.dialog_wait_message_wait)
						.create();
				errorDialog.show();
				myHandler = new MyHandler();
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("optionKey", "more");
				msg.setData(b);
				myHandler.sendMessageDelayed(msg, 1000);
			} else {
				showUser();
			}
		}
	}

	/**
	 * Passes the tapped user's id as "contentId" to BlogUserPage, then closes the database and
	 * finishes this page.
	 */
	private void showUser() {
		threadFlag = false;
		Intent intent = new Intent(this, BlogUserPage.class);
		intent.putExtra("contentId", user.getId());
		startActivity(intent);
		dbManager.close();
		finish();
	}

	/**
	 * Walks the real users only, skipping the placeholder. It skips users with no image name or
	 * with an image already set. Image bytes come from the database cache by name; on a miss they
	 * are fetched with BlogStaticValues.getImage and saved to the cache. Row i is then replaced
	 * with a new map holding the bytes. An "image" message makes the handler notify the adapter on
	 * the main thread. A null fetch skips that user, and any exception ends the loop.
	 */
	@Override
	public void run() {
		try {
			byte[] bitmap;
			BlogUser tempUser;
			byte[] bImage;
			int size = users.size() - 1;
			for (int i = 0; i < size; i++) {
				if (!threadFlag) {
					break;
				}
				tempUser = users.get(i);
				if (tempUser.getImageName() == null
						|| tempUser.getImage() != null) {
					continue;
				}
				String imageName = tempUser.getImageName();
				bImage = dbManager.getBlogImage(imageName);
				if (bImage == null) {
					bitmap = BlogStaticValues.getImage(imageName);
					if (bitmap == null) {
						continue;
					}
					dbManager.saveBlogImage(imageName, bitmap, 0);
					bImage = bitmap;
				}

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(BlogStaticValues.USER_KEYS[0], bImage);
				map.put(BlogStaticValues.USER_KEYS[1], tempUser.getNickName());
				map.put(BlogStaticValues.USER_KEYS[2], tempUser.getHomeCity());
				map.put(BlogStaticValues.USER_KEYS[3],
						new StringBuilder(
								getString(R.string.button_text_follow))
								.append(tempUser.getFollowerNum()).toString());
				listItems.set(i, map);

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("optionKey", "image");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Built with the no-argument constructor on the main thread, so handleMessage runs there,
	 * including list fetches and adapter updates.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				List<BlogUser> tempUsers;
				// The default blog user's id is read from the database on the first message and
				// sent with every list request afterwards.
				if (myId == null) {
					myId = dbManager.getBlogDefaultUser().getId();
				}

				if (msg.getData().getString("optionKey") != null
						&& msg.getData().getString("optionKey").equals("refresh")) {
					// Stops any worker from the previous list before users is replaced.
					threadFlag = false;
					// "userFocus" selects the focus list. Any other type loads the follow list.
					// The first page asks for 20 users and later pages ask for 10. A list that
					// doesn't come is shown by showUsers as empty.
					if (userListType.equals("userFocus")) {
						saxManager = new SaxManager(714);
						users = saxManager.getBlogUserFocusList(uId, myId, 0, 20);
						morePosition = users == null ? 0 : users.size();
					} else {
						saxManager = new SaxManager(715);
						users = saxManager.getBlogUserFollowList(uId, myId, 0, 20);
						morePosition = users == null ? 0 : users.size();
					}
					showUsers();
				} else if (msg.getData().getString("optionKey") != null
						&& msg.getData().getString("optionKey").equals("more")) {
					threadFlag = false;
					if (userListType.equals("userFocus")) {
						saxManager = new SaxManager(714);
						tempUsers = saxManager.getBlogUserFocusList(uId, myId,
								morePosition, 10);
					} else {
						saxManager = new SaxManager(715);
						tempUsers = saxManager.getBlogUserFollowList(uId,
								myId, morePosition, 10);
					}
					// An empty next page only dismisses the dialog. The list and placeholder are
					// unchanged, so tapping "more" again retries at the same offset.
					if (tempUsers == null || tempUsers.size() == 0) {
						if (errorDialog != null) {
							errorDialog.dismiss();
						}
						return;
					} else {
						// The old placeholder leaves both lists, and the new page plus a new
						// placeholder is appended. Example: 20 users plus the placeholder make 21
						// entries; a page of 10 gives 20 + 10 + 1 = 31 entries, and morePosition
						// becomes 30.
						users.remove(users.size() - 1);
						listItems.remove(listItems.size() - 1);
						BlogUser u = new BlogUser();
						u.setNickName(getString(R.string.button_more));
						tempUsers.add(u);
						users.addAll(tempUsers);
						morePosition = users.size() - 1;

						BlogUser user;
						HashMap<String, Object> map;
						int size = tempUsers.size() - 1;
						for (int i = 0; i < size; i++) {
							user = tempUsers.get(i);
							map = new HashMap<String, Object>();
							map.put(BlogStaticValues.USER_KEYS[0],
									user.getImage());
							map.put(BlogStaticValues.USER_KEYS[1],
									user.getNickName());
							map.put(BlogStaticValues.USER_KEYS[2],
									user.getHomeCity());
							map.put(BlogStaticValues.USER_KEYS[3],
									new StringBuilder(
											getString(R.string.button_text_follow))
											.append(user.getFollowerNum())
											.toString());
							listItems.add(map);
						}
						// Unlike the placeholder row in showUsers, this one keeps the
						// placeholder's city value; its follow column is null.
						user = tempUsers.get(tempUsers.size() - 1);
						map = new HashMap<String, Object>();
						map.put(BlogStaticValues.USER_KEYS[0], user.getImage());
						map.put(BlogStaticValues.USER_KEYS[1],
								user.getNickName());
						map.put(BlogStaticValues.USER_KEYS[2],
								user.getHomeCity());
						map.put(BlogStaticValues.USER_KEYS[3], null);
						listItems.add(map);
						listItemAdapter.notifyDataSetChanged();
						// The new worker walks the whole list again, earlier rows included, and
						// stops at the new placeholder.
						threadFlag = true;
						new Thread(BlogUserListPage.this).start();
						if (errorDialog != null) {
							errorDialog.dismiss();
						}
					}
				} else if (msg.getData().getString("optionKey") != null
						&& msg.getData().getString("optionKey").equals("image")) {
					// Avatar rows were already swapped into listItems by run; this only redraws
					// them.
					listItemAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				if (errorDialog != null)
					errorDialog.dismiss();
			}
		}
	}
}
