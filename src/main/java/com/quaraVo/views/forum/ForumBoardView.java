/*
 * Shows the forum front screen: a list of top messages drawn from randomly chosen boards, with a
 * grid of boards attached as that list's footer. From there the user can descend through nested
 * boards, open message lists or a single message, log in and out, and switch to other sections.
 * Network loads run on worker threads and store their results through DBManager. Each then posts a
 * Bundle whose "KEY" string tells MyHandler, on the main thread, which screen update to run, and
 * that update rereads the database. fidList acts as a stack of board ids whose top is the board
 * shown; saveRecord and initLayout persist and restore it between visits. Start-up runs
 * getMessageListData, whose FORUM_LOAD_TOP_MESSAGE result first fills the top list and then calls
 * getBoardListData for the current board.
 */
package com.quaraVo.views.forum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.items.forum.ForumBoard;
import com.quaraVo.items.forum.ForumMessage;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.MyViewBinder;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.StaticValues;
import com.quaraVo.utils.forum.ForumStaticValues;
import com.quaraVo.utils.forum.MyGridView;
import com.quaraVo.views.AlbumImageListView;
import com.quaraVo.views.BaseActivity;
import com.quaraVo.views.ChannelMoreView;
import com.quaraVo.views.R;
import com.quaraVo.views.WebNewsListView;
import com.quaraVo.views.bbs.BBSBoardListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ForumBoardView extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private Dialog confirmDialog;
	private Dialog errorDialog2;
	private Dialog errorDialog3;
	private Dialog errorDialog4;
	private ProgressDialog waitlog;
	private LinearLayout item1;
	private LinearLayout item2;
	private LinearLayout item3;
	private LinearLayout item5;
	private SaxManager saxManager;
	private DBManager dbManager;
	/**
	 * Top messages shown in messageListView. onItemClick looks rows up by position, so this list
	 * must stay in the same order as listTopItems, which showTopMessageList builds from it.
	 */
	private List<ForumMessage> forumMessageLists;
	private ArrayList<HashMap<String, Object>> listTopItems;
	private ListView messageListView;
	private String titleName;
	/**
	 * Navigation stack of board ids: index 0 is the root, index 1 is the first-level board whose
	 * name is titleName, and the last entry is the board whose children the grid shows.
	 */
	private ArrayList<String> fidList = new ArrayList<String>();
	/**
	 * Id of the board currently shown in the grid, copied from the top of fidList by
	 * showBoardList; "0" is the root, for which the hot message and hot reply menu entries are
	 * left out.
	 */
	private String fidString = "0";
	/**
	 * Set to 1 by the refresh menu item so loadForumBoardsFromURL reloads the current board
	 * without pushing its id again; that method sets it back to 0 once boards arrive.
	 */
	private int flag = 0;
	/**
	 * Counter bumped each time the wait dialog is dismissed with back. Loads capture its value
	 * when they start, and showMessageList opens a page only if the value still matches, so a load
	 * the user backed out of does not open a screen later.
	 */
	private int intentString = 0;

	private PopupWindow loginWindow;
	private View loginView;
	private String loginUserName;
	private String loginPassword;
	private Button buttonDoLogin;
	private Button buttonCancelLogin;
	private EditText textUserName;
	private EditText textPassword;
	private Button loginButton;
	private BlogLogin defaultUser;
	private Button logoutButton;
	private ArrayList<HashMap<String, Object>> listItems;
	private SimpleAdapter listAdapter;
	private GridView boardListView;
	private RelativeLayout gridLayout;
	private LayoutInflater mInflater;
	/**
	 * Boards behind the grid, in adapter order, so a grid position indexes straight into this
	 * list.
	 */
	private List<ForumBoard> boards;
	private SimpleAdapter listItemAdapter;

	/**
	 * Order matters here: the database is opened before initLayout reads the default user and
	 * saved record, the handler is registered with the application before any load can post to it,
	 * and the dialogs are built before getMessageListData shows the wait dialog.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_board_list_page);
		try {
			dbManager = new DBManager(this);// 打开数据库
			myHandler = new MyHandler();
			set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
			app = (MyApplication) getApplicationContext();
			// The application keeps this handler so it can post messages to this screen's
			// MyHandler.
			app.setHandler(myHandler);
			initLayout();
			createWaitDialog();
			createError2Dialog();
			getMessageListData();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the session resume, and below the pause, to Umeng analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Rereads the stored default user when returning to this screen so the login and
			// logout buttons match the database; a missing user, or an empty name or password,
			// counts as logged out.
			defaultUser = dbManager.getBlogDefaultUser();
			if (defaultUser == null || defaultUser.getName().equals("")
					|| defaultUser.getPassword().equals("")) {
				loginButton.setVisibility(View.VISIBLE);
				logoutButton.setVisibility(View.GONE);
			} else {
				loginButton.setVisibility(View.GONE);
				logoutButton.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	private void initLayout() {
		messageListView = (ListView) findViewById(R.id.forum_board_list_view);
		loginButton = (Button) findViewById(R.id.forum_board_login);
		logoutButton = (Button) findViewById(R.id.forum_board_logout);
		item1 = (LinearLayout) findViewById(R.id.web_news_view_f);
		item2 = (LinearLayout) findViewById(R.id.bbs_view_f);
		item3 = (LinearLayout) findViewById(R.id.album_image_view_f);
		item5 = (LinearLayout) findViewById(R.id.more_view_f);
		loginButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item5.setOnClickListener(this);
		// Only a stored user with both a non-empty name and a non-empty password shows the logout
		// button.
		defaultUser = dbManager.getBlogDefaultUser();
		if (defaultUser == null || defaultUser.getName().equals("")
				|| defaultUser.getPassword().equals("")) {
			loginButton.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.GONE);
		} else {
			loginButton.setVisibility(View.GONE);
			logoutButton.setVisibility(View.VISIBLE);
		}
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The board grid lives in a separately inflated layout that showTopMessageList attaches as
		// the message list's footer, so the grid scrolls below the top messages.
		gridLayout = (RelativeLayout) mInflater.inflate(R.layout.board_list,
				null);
		boardListView = (MyGridView) gridLayout
				.findViewById(R.id.forum_board_grid_view);
		// Restores the navigation stack written by saveRecord. For example, "0:12:Sports:34:"
		// splits into 0, 12, Sports, 34; element 2 becomes titleName and the rest give fidList [0,
		// 12, 34]. Empty elements are skipped, and with no record the stack starts at the root id
		// "0".
		String recordString = dbManager.getForumMemeryRecord();
		if (recordString != null && !recordString.equals("")) {
			String[] records = recordString.split(":");
			int size = records.length;
			for (int i = 0; i < size; i++) {
				if (!records[i].equals("")) {
					if (i == 2) {
						titleName = records[2];
					} else {
						fidList.add(records[i]);
					}
				}
			}
		} else {
			fidList.add(fidString);
		}
	}

	private void createWaitDialog() {
		waitlog = new ProgressDialog(this);
		waitlog.setTitle(getString(R.string.dialog_wait_title));
		waitlog.setMessage(getString(R.string.dialog_wait_message));
		// Consumes every key while the dialog shows. Back dismisses it and increments
		// intentString, which makes any pending message load skip opening its page.
		waitlog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					waitlog.dismiss();
					intentString++;
				}
				return true;
			}
		});
	}

	/**
	 * Builds four dialogs that are reused later: confirmDialog asks before logout, errorDialog4
	 * reports no network, errorDialog2 reports a failed or blank login, and errorDialog3 reports
	 * no data.
	 */
	private void createError2Dialog() {
		AlertDialog.Builder error2 = new AlertDialog.Builder(this);
		error2.setTitle(R.string.dialog_logout_title);
		error2.setMessage(R.string.dialog_logout_message);
		error2.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Logout only happens after the user confirms here.
						logout();
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		confirmDialog = error2.create();
		AlertDialog.Builder error4 = new AlertDialog.Builder(this);
		error4.setTitle(R.string.dialog_error_tilte);
		error4.setMessage(R.string.dialog_error_message_login_net);
		error4.setNegativeButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		errorDialog4 = error4.create();
		AlertDialog.Builder error8 = new AlertDialog.Builder(this);
		error8.setTitle(R.string.dialog_error_tilte_longin);
		error8.setMessage(R.string.dialog_error_message_login_fail);
		error8.setNegativeButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		errorDialog2 = error8.create();
		AlertDialog.Builder error12 = new AlertDialog.Builder(this);
		error12.setTitle(R.string.dialog_error_tilte);
		error12.setMessage(R.string.dialog_error_no_message);
		error12.setNegativeButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		errorDialog3 = error12.create();
	}

	private void getMessageListData() {
		// The wait dialog stays up until MyHandler receives FORUM_LOAD_TOP_MESSAGE or a DISMISS
		// message from the worker thread.
		waitlog.show();
		new Thread() {
			@Override
			public void run() {
				loadForumTopMessageFromURL();
			}
		}.start();
	}

	/**
	 * Uses cached child boards of fid when the database has any, pushing fid only if it is not
	 * already on top; back navigation passes the current top. Otherwise it fetches the boards on a
	 * worker thread.
	 */
	private void getBoardListData(final String fid) {
		try {
			List<ForumBoard> forumBoards = dbManager.getForumBoards(fid);
			if (forumBoards != null && forumBoards.size() != 0) {
				if (!(fidList.get(fidList.size() - 1)).equals(fid)) {
					fidList.add(fid);
				}
				showBoardList();
			} else {
				new Thread() {
					@Override
					public void run() {
						int load = loadForumBoardsFromURL(fid);
						// A result of 1 means fid has no child boards, so its messages are fetched
						// instead. The title passed is the constant "OPTION_TITLE" rather than a
						// board name, and intentString is read when the thread runs, not when the
						// user acted.
						if (load == 1) {
							loadForumMessagsFromURL(fid, "OPTION_TITLE",
									intentString);
						}
					}
				}.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on a worker thread. It returns 0 when there is no connection, after posting a network
	 * error. It returns 1 when the server returns no child boards, so the caller treats fid as a
	 * leaf. It returns 2 when boards were saved and FORUM_LOAD_BOARD was posted for showBoardList
	 * to read them back.
	 */
	private int loadForumBoardsFromURL(String fid) {
		int i;
		if (!StaticValues.testConntect(ForumBoardView.this)) {
			Message msg3 = new Message();
			Bundle b3 = new Bundle();
			b3.putString("KEY", "DISMISS");
			b3.putString("OPTION_CHOICE", "ERROR_NETWORK");
			msg3.setData(b3);
			myHandler.sendMessage(msg3);
			i = 0;
		} else {
			saxManager = new SaxManager(41);
			List<ForumBoard> details = saxManager.getForumBoards(fid);
			if (details == null || details.size() == 0) {
				i = 1;
			} else {
				try {
					dbManager.saveForumBoards(details, 0);
				} catch (Exception e) {
				}
				// Pushes fid only on normal navigation; during a refresh flag is 1 and fid is
				// already on top. Example: stack [0, 12] with fid 34 becomes [0, 12, 34].
				if (flag == 0 && !(fidList.get(fidList.size() - 1)).equals(fid)) {
					fidList.add(fid);
				}
				flag = 0;
				Message msg2 = new Message();
				Bundle b2 = new Bundle();
				b2.putString("KEY", "FORUM_LOAD_BOARD");
				msg2.setData(b2);
				myHandler.sendMessage(msg2);
				i = 2;
			}
		}
		return i;
	}

	/**
	 * Reads the top of fidList rather than taking a parameter, so callers must push the board id
	 * before calling it.
	 */
	private void showBoardList() {
		try {
			boards = dbManager.getForumBoards(fidList.get(fidList.size() - 1));
			fidString = fidList.get(fidList.size() - 1);
			if (boards != null) {
				listItems = new ArrayList<HashMap<String, Object>>();
				int size = boards.size();
				for (int i = 0; i < size; i++) {
					ForumBoard item = boards.get(i);
					HashMap<String, Object> mapItem = new HashMap<String, Object>();
					mapItem.put("forum_board_name", item.getName());
					listItems.add(mapItem);
				}
				listAdapter = new SimpleAdapter(this, listItems,
						R.layout.forum_board_list_item,
						StaticValues.FORUM_BOARD_ITEM_KEYS,
						StaticValues.FORUM_BOARD_ITEM_VALUES);
				listAdapter.setViewBinder(new MyViewBinder());
				boardListView.setAdapter(listAdapter);
				// The activity handles grid clicks itself; onItemClick tells the grid and the
				// message list apart by the parent view.
				boardListView.setOnItemClickListener(this);
				waitlog.dismiss();
				listAdapter.notifyDataSetChanged();
			} else {
				waitlog.dismiss();
				errorDialog3.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * ff is the intentString value captured when the load began. For example, a load started at 0,
	 * after which the user backed out of the wait dialog so intentString is now 1, only closes the
	 * dialog and opens no page.
	 */
	private void showMessageList(String fid, String title, String previous,
			int ff) {
		waitlog.dismiss();
		if (ff == intentString) {
			Bundle b2 = new Bundle();
			b2.putString("FORUM_FID", fid);
			b2.putString("OPTION_TITLE", title);
			b2.putString("OPTION_PREVIOUS", previous);
			Intent aboutString = new Intent(ForumBoardView.this,
					ForumMessageView.class);
			aboutString.putExtras(b2);
			startActivity(aboutString);
		}
	}

	/**
	 * Worker-thread counterpart of showMessageList. A null result posts the no-data error. Any
	 * list, even an empty one, is saved, and FORUM_LOAD_MESSAGE is posted with fid, title and ff
	 * so MyHandler can open the message page on the main thread.
	 */
	private void loadForumMessagsFromURL(String fid, String title, int ff) {
		if (!StaticValues.testConntect(ForumBoardView.this)) {
			Message msg3 = new Message();
			Bundle b3 = new Bundle();
			b3.putString("KEY", "DISMISS");
			b3.putString("OPTION_CHOICE", "ERROR_NETWORK");
			msg3.setData(b3);
			myHandler.sendMessage(msg3);
		} else {
			saxManager = new SaxManager(42);
			List<ForumMessage> messages = saxManager.getForumMessages(fid, 0);
			if (messages == null) {
				Message msg2 = new Message();
				Bundle b2 = new Bundle();
				b2.putString("KEY", "DISMISS");
				b2.putString("OPTION_CHOICE", "ERROR");
				msg2.setData(b2);
				myHandler.sendMessage(msg2);
			} else {
				try {
					dbManager.saveForumMessages(messages, 0);
				} catch (Exception e) {
				}
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "FORUM_LOAD_MESSAGE");
				b.putString("FORUM_FID", fid);
				b.putString("OPTION_TITLE", title);
				b.putInt("UPDATE", ff);
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Fetches the top-message list on a worker thread from five distinct boards picked at random
	 * from ForumStaticValues.FORUM_BOARD_ID, then posts FORUM_LOAD_TOP_MESSAGE or a DISMISS error.
	 * The local booleans flag and flag2 are independent of the field flag.
	 */
	private void loadForumTopMessageFromURL() {
		if (StaticValues.testConntect(this)) {
			forumMessageLists = new ArrayList<ForumMessage>();
			saxManager = new SaxManager(42);
			boolean flag = true;
			boolean flag2 = true;
			HashSet<Integer> sets = new HashSet<Integer>();
			Random random = new Random();
			// pick five distinct random boards
			while (flag) {
				// The loop ends only once five distinct indexes are collected, so FORUM_BOARD_ID
				// needs at least five entries.
				int r = random.nextInt(ForumStaticValues.FORUM_BOARD_ID.length);
				sets.add(r);
				if (sets.size() == 5) {
					flag = false;
				}
			}
			Iterator<Integer> iterator = sets.iterator();
			// Stops asking further boards once eight or more messages are gathered. One board can
			// add several messages at once, so the list can end above eight. Boards that return
			// null or nothing are skipped.
			while (iterator.hasNext() && flag2) {
				List<ForumMessage> messages = saxManager
						.getForumTopMessages(
								ForumStaticValues.FORUM_BOARD_ID[iterator
										.next()], 0, 2, 1);
				if (messages == null || messages.size() == 0) {
				} else {
					forumMessageLists.addAll(messages);
					if (forumMessageLists.size() >= 8) {
						flag2 = false;
					}
				}
			}
			if (forumMessageLists == null || forumMessageLists.size() == 0) {
				Message msg2 = new Message();
				Bundle b2 = new Bundle();
				b2.putString("KEY", "DISMISS");
				b2.putString("OPTION_CHOICE", "ERROR");
				msg2.setData(b2);
				myHandler.sendMessage(msg2);
			} else {
				try {
					// Saved first because showTopMessageList reads the database rather than this
					// list when the handler runs.
					dbManager.saveForumTopMessages(forumMessageLists, 0);
				} catch (Exception e) {
				}
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "FORUM_LOAD_TOP_MESSAGE");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		} else {
			Message msg3 = new Message();
			Bundle b3 = new Bundle();
			b3.putString("KEY", "DISMISS");
			b3.putString("OPTION_CHOICE", "ERROR_NETWORK");
			msg3.setData(b3);
			myHandler.sendMessage(msg3);
		}
	}

	/**
	 * Replaces forumMessageLists with the stored top messages so that click positions map to the
	 * rows built here.
	 */
	private void showTopMessageList() {
		try {
			forumMessageLists = dbManager.getForumTOPMessages();
			if (forumMessageLists != null && forumMessageLists.size() != 0) {
				listTopItems = new ArrayList<HashMap<String, Object>>();
				int size = forumMessageLists.size();
				for (int i = 0; i < size; i++) {
					ForumMessage item = forumMessageLists.get(i);
					HashMap<String, Object> mapItem = new HashMap<String, Object>();
					// Subjects longer than 15 characters are cut to their first 15, so a
					// 20-character subject shows characters 0 to 14; shorter subjects show whole.
					mapItem.put(
							"forum_reply_subject",
							item.getSubject().length() > 15 ? item.getSubject()
									.subSequence(0, 15) : item.getSubject());
					// Any replied value other than "0" shows the reply label; "0" leaves the label
					// empty.
					if (!item.getReplied().equals("0")) {
						mapItem.put("forum_reply_reply",
								getString(R.string.forum_text_reply));
					} else {
						mapItem.put("forum_reply_reply", "");
					}
					listTopItems.add(mapItem);
				}
				// Removing the grid footer before adding it keeps a refresh from attaching it
				// twice. The footer is also added before setAdapter, which older Android versions
				// require.
				messageListView.removeFooterView(gridLayout);
				messageListView.addFooterView(gridLayout);
				listItemAdapter = new SimpleAdapter(this, listTopItems,
						R.layout.message_list,
						ForumStaticValues.FORUM_TOP_MESSAGE_ITEM_KEYS,
						ForumStaticValues.FORUM_TOP_MESSAGE_ITEM_VALUES);
				listItemAdapter.setViewBinder(new MyViewBinder());
				messageListView.setAdapter(listItemAdapter);
				messageListView.setOnItemClickListener(this);
				waitlog.dismiss();
			} else {
				// 代表没有数据
				waitlog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Opens ForumDetailView with the message's tid under FORUM_TID.
	 */
	private void showDetailList(String tid) {
		Bundle b2 = new Bundle();
		b2.putString("FORUM_TID", tid);
		Intent aboutString = new Intent(ForumBoardView.this,
				ForumDetailView.class);
		aboutString.putExtras(b2);
		startActivity(aboutString);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Top message rows map by position onto forumMessageLists.
			if (parent == messageListView) {
				if (position != -1 && forumMessageLists != null
						&& forumMessageLists.size() != 0) {
					ForumMessage message = forumMessageLists.get(position);
					if (message == null) {
						Toast toast = Toast.makeText(ForumBoardView.this,
								"null", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						showDetailList(message.getTid());
					}
				}
			}
			if (parent == boardListView) {
				if (position != -1 && boards != null && boards.size() != 0) {
					ForumBoard board = boards.get(position);
					if (board == null) {
						Toast toast = Toast.makeText(ForumBoardView.this,
								"null", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						// Captures intentString now so that backing out of the wait dialog before
						// the load finishes cancels opening the message page.
						final int intentFlag = intentString;
						// At the root, the clicked board becomes stack index 1, so its name is
						// kept as titleName for saveRecord and the hot-message menu entries.
						if (fidList.size() == 1) {
							titleName = board.getName();
						}
						List<ForumBoard> subBoards = dbManager
								.getForumBoards(board.getFid());
						// Prefers the database: cached child boards are pushed and shown, and
						// cached messages open the message page directly. Only when both are
						// absent does it go to the network.
						if (subBoards != null && subBoards.size() > 0) {
							fidList.add(board.getFid());
							showBoardList();
						} else {
							List<ForumMessage> messages = dbManager
									.getForumMessages(board.getFid());
							if (messages != null && messages.size() > 0) {
								showMessageList(
										board.getFid(),
										board.getName(),
										"OPTION_MESSAGE_PREVIOUS",
										intentFlag);
							} else {
								final String fidString = board.getFid();
								final String titleString = board.getName();
								waitlog.show();
								// Same two-step load as getBoardListData, but with the board's
								// real name as title; loadForumBoardsFromURL pushes the fid itself
								// if child boards arrive.
								new Thread() {
									@Override
									public void run() {
										int load = loadForumBoardsFromURL(fidString);
										if (load == 1) {
											loadForumMessagsFromURL(fidString,
													titleString, intentFlag);
										}
									}
								}.start();
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void onClick(View v) {
		if (v == loginButton) {
			showLoginPage();
		} else if (v == logoutButton) {
			confirmDialog.show();
		}
		// Each bottom tab saves the navigation stack, finishes this screen and starts another
		// section; the last three also close the database first.
		if (v == item1) {
			saveRecord();
			finish();
			Intent intent = new Intent(this, WebNewsListView.class);
			intent.putExtra("previous", "welcome");
			intent.putExtra("WEB_CHANNEL_ID", "1_0");
			startActivity(intent);
		}
		if (v == item2) {
			saveRecord();
			dbManager.close();
			finish();
			Intent intent = new Intent(this, BBSBoardListView.class);
			startActivity(intent);
		}
		if (v == item3) {
			saveRecord();
			dbManager.close();
			finish();
			Intent intent = new Intent(this, AlbumImageListView.class);
			startActivity(intent);
		}
		if (v == item5) {
			saveRecord();
			dbManager.close();
			finish();
			Intent intent = new Intent(this, ChannelMoreView.class);
			startActivity(intent);
		}
	}

	/**
	 * Logging out removes the stored default user and swaps the buttons; onRestart and initLayout
	 * read that same record to pick which button shows.
	 */
	private void logout() {
		try {
			dbManager.deleteBlogDefaultUser();
			loginButton.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on the worker thread started from the login popup and reads the popup's text fields. A
	 * null or "fail" result from SaxManager shows the login failure dialog. Any other value is
	 * taken as the user id: the buttons switch to logged-in, the user is stored as default, and
	 * the LOGINWINDOW message closes the popup.
	 */
	private void login() {
		if (!StaticValues.testConntect(this)) {
			Message msg3 = new Message();
			Bundle b3 = new Bundle();
			b3.putString("KEY", "DISMISS");
			b3.putString("OPTION_CHOICE", "ERROR_NETWORK");
			msg3.setData(b3);
			myHandler.sendMessage(msg3);
		} else {
			saxManager = new SaxManager(70);
			defaultUser = new BlogLogin();
			// The name goes through StaticValues.formatURL before it is sent and stored; the
			// password is only trimmed.
			defaultUser.setName(StaticValues.formatURL(textUserName.getText()
					.toString().trim()));
			defaultUser.setPassword(textPassword.getText().toString().trim());
			String userId = saxManager.getBlogLogin(defaultUser.getName(),
					defaultUser.getPassword());
			if (userId == null) {
				Message msg2 = new Message();
				Bundle b2 = new Bundle();
				b2.putString("KEY", "DISMISS");
				b2.putString("OPTION_CHOICE", "SHOWCHANNEL");
				msg2.setData(b2);
				myHandler.sendMessage(msg2);
			} else if (userId.equals("fail")) {
				Message msg2 = new Message();
				Bundle b2 = new Bundle();
				b2.putString("KEY", "DISMISS");
				b2.putString("OPTION_CHOICE", "SHOWCHANNEL");
				msg2.setData(b2);
				myHandler.sendMessage(msg2);
			} else {
				Message msg3 = new Message();
				Bundle b3 = new Bundle();
				b3.putString("KEY", "SHOW");
				msg3.setData(b3);
				myHandler.sendMessage(msg3);
				try {
					dbManager.saveBlogDefaultUser(userId, defaultUser.getName(),
							defaultUser.getPassword());
				} catch (Exception e) {
				}
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "LOGINWINDOW");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Inflates a fresh popup on every call, so textUserName and textPassword always refer to the
	 * latest popup, which login reads from its thread.
	 */
	private void showLoginPage() {
		loginView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.forum_login, null, true);
		textUserName = (EditText) loginView.findViewById(R.id.forum_login_name);
		textPassword = (EditText) loginView
				.findViewById(R.id.forum_login_password);
		buttonDoLogin = (Button) loginView.findViewById(R.id.forum_login_login);
		buttonCancelLogin = (Button) loginView
				.findViewById(R.id.forum_login_cancel);
		buttonDoLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loginUserName = textUserName.getText().toString();
				loginPassword = textPassword.getText().toString();
				// Only a blank name is rejected before going to the network.
				if (loginUserName == null || loginUserName.trim().equals("")
						|| loginPassword == null) {
					errorDialog2.show();
				} else {
					waitlog.show();
					new Thread() {
						@Override
						public void run() {
							login();
						}
					}.start();
				}
			}
		});
		buttonCancelLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loginWindow.dismiss();
			}
		});
		// The last argument makes the popup focusable so its fields can take keyboard input.
		loginWindow = new PopupWindow(loginView,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		// anchored to the list: the grid is in its footer, absent until boards load
		loginWindow.showAtLocation(
				(View) this.findViewById(R.id.forum_board_list_view), Gravity.CENTER,
				0, 0);
	}

	/**
	 * Back pops one level: stack [0, 12, 34] becomes [0, 12] and board 12 is reloaded; at the root
	 * it asks to exit instead. Back is always reported as handled, so the system never finishes
	 * the activity on its own.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			waitlog.dismiss();
			if (fidList.size() > 1) {
				fidList.remove(fidList.size() - 1);
				getBoardListData(fidList.get(fidList.size() - 1));
				flag = false;
			} else {
				showExitDialog();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Created on the main thread in onCreate, so handleMessage runs there and may touch views.
	 * Each branch matches either msg.what or the Bundle's "KEY" string.
	 */
	private class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 100 stops the application's timer if it is running and offers an update, using
			// the text stored in preferences under updateMsg, or a default prompt.
			if (msg.what == 100) {
				if (app.getIsStart()) {
					app.stopTimer();
				}
				String m = set_prefs.getString("updateMsg", "是否下载更新");
				createUpdateDialog(m);
			}
			// SDCARD closes the secondary wait dialog and installs the APK at SDCARDPATH when
			// downFlag is set; OK closes that dialog and shows the sdcard toast.
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SDCARD")) {
				if (waitlog3.isShowing()) {
					waitlog3.dismiss();
				}
				String sd = msg.getData().getString("SDCARDPATH");
				if (downFlag) {
					installAPK(sd);
				}
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("OK")) {
				waitlog3.dismiss();
				Toast.makeText(ForumBoardView.this, getString(R.string.sdcard),
						Toast.LENGTH_LONG).show();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY")
							.equals("FORUM_LOAD_MESSAGE")) {
				String fid = msg.getData().getString("FORUM_FID");
				String title = msg.getData().getString("OPTION_TITLE");
				int ff = msg.getData().getInt("UPDATE");
				showMessageList(fid, title, "OPTION_MESSAGE_PREVIOUS", ff);
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("FORUM_LOAD_BOARD")) {
				showBoardList();
			}
			// After the top messages show, the board grid for the top of the stack is loaded. This
			// is how the grid is first filled at start-up and after a refresh.
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY")
							.equals("FORUM_LOAD_TOP_MESSAGE")) {
				showTopMessageList();
				getBoardListData(fidList.get(fidList.size() - 1));
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("ERROR_NETWORK")) {
				errorDialog4.show();
			}
			// DISMISS always closes the wait dialog first, then OPTION_CHOICE picks the follow-up:
			// ERROR shows no data, ERROR_NETWORK shows no connection, SHOWCHANNEL shows a failed
			// login, and LOGINWINDOW closes the login popup.
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("DISMISS")) {
				waitlog.dismiss();
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "ERROR"
								.equals(msg.getData().getString(
										"OPTION_CHOICE"))) {
					errorDialog3.show();
				}
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "ERROR_NETWORK".equals(msg.getData().getString(
								"OPTION_CHOICE"))) {
					errorDialog4.show();
				}
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "SHOWCHANNEL".equals(msg.getData().getString(
								"OPTION_CHOICE"))) {
					errorDialog2.show();
				}
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "LOGINWINDOW".equals(msg.getData().getString(
								"OPTION_CHOICE"))) {
					loginWindow.dismiss();
				}
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SHOW")) {
				loginButton.setVisibility(View.GONE);
				logoutButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Writes fidList as colon-separated ids with titleName inserted after the second id, the
	 * format initLayout parses. For example, [0, 12, 34] with title Sports gives
	 * "0:12:Sports:34:", while a stack holding only the root writes "0:" and no title.
	 */
	private void saveRecord() {
		try {
			StringBuffer fBuffer = new StringBuffer();
			int size = fidList.size();
			for (int i = 0; i < size; i++) {
				if (i == 1) {
					fBuffer.append(fidList.get(i)).append(":").append(titleName)
							.append(":");
				} else {
					fBuffer.append(fidList.get(i)).append(":");
				}
			}
			dbManager.saveForumMemeryRecord(fBuffer.toString());
		} catch (Exception e) {
		}
	}

	public void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_exit_title);
		builder.setMessage(R.string.dialog_exit_message);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Calls exit, then saves the stack and closes the database before
						// finishing, so the next visit restores the same board.
						exit();
						saveRecord();
						dbManager.close();
						finish();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}

	/**
	 * Both hot lists use the first-level board at stack index 1 with titleName and differ only in
	 * the previous tag passed to the message page. ff is the current intentString, so
	 * showMessageList opens the page.
	 */
	private void showHotMessage(int ff) {
		String f = fidList.get(1);
		String title = titleName;
		showMessageList(f, title, "OPTION_HOT_MESSAGE_PREVIOUS", ff);
	}

	private void showHotReply(int ff) {
		String f = fidList.get(1);
		String title = titleName;
		showMessageList(f, title, "OPTION_HOT_REPLY_PREVIOUS", ff);
	}

	/**
	 * Menu ids are 0 refresh, 2 hot messages, 3 hot replies and 5 exit; the third argument to add
	 * sets their order.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.menu_refresh).setIcon(R.drawable.refresh);
		menu.add(0, 5, 3, R.string.menu_exit)
				.setIcon(R.drawable.ic_menu_quit);
		if (!fidString.equals("0")) {
			MenuItem hotPost = menu.add(0, 2, 1, R.string.menu_message);
			hotPost.setIcon(R.drawable.ic_menu_column);
			MenuItem hotReply = menu.add(0, 3, 2, R.string.menu_reply);
			hotReply.setIcon(R.drawable.ic_menu_column);
		}
		return true;
	}

	/**
	 * fidString changes after the menu is first built, so the hot entries are removed and re-added
	 * each time the menu opens to match the current board.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.removeItem(2);
		menu.removeItem(3);
		if (!fidString.equals("0")) {
			MenuItem hotPost = menu.add(0, 2, 1, R.string.menu_message);
			hotPost.setIcon(R.drawable.ic_menu_column);
			MenuItem hotReply = menu.add(0, 3, 2, R.string.menu_reply);
			hotReply.setIcon(R.drawable.ic_menu_column);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Refresh sets flag so the board reload does not push fidString again, then reloads the
		// top messages and the current board's children in one thread. The top-message result also
		// triggers getBoardListData through MyHandler.
		case 0:
			flag = 1;
			waitlog.show();
			new Thread() {
				@Override
				public void run() {
					loadForumTopMessageFromURL();
					loadForumBoardsFromURL(fidString);
				}
			}.start();
			break;
		case 2:
			showHotMessage(intentString);
			break;
		case 3:
			showHotReply(intentString);
			break;
		case 5:
			showExitDialog();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
