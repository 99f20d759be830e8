/*
 * Lets the user write either a new forum topic or a reply to one, then sends it off the main
 * thread and reports the outcome in a dialog. onCreate reads the post type, board id and topic id
 * from the intent extras, loads the stored default user through DBManager, registers MyHandler
 * with the application, and builds every dialog through initLayout. onClick checks the input,
 * encodes both fields with StaticValues.formatURL, shows the wait dialog and starts a thread that
 * runs postContent. postContent never touches views: it sends MyHandler one message with KEY
 * "DISMISS" and an OPTION_CHOICE naming the dialog to show, and MyHandler shows it on the main
 * thread.
 */
package com.quaraVo.views.bbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.StaticValues;
import com.quaraVo.views.BaseActivity;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

public class BbsPostView extends BaseActivity implements View.OnClickListener {

    /**
     * Outcome of the latest postBbsTopicAndReply call, written on the worker thread inside
     * postContent.
     */
    private boolean result;
    private Button buttonDoPost;
    private EditText subject;
    private EditText content;
    private TextView title;

    /**
     * Either "BBS_POST_TOPIC" or "BBS_POST_COMMENT", as compared in initLayout and onClick.
     */
    private String postType;
    private String boardId;
    /**
     * Held as null for a new topic, so the network call receives no topic id in that case.
     */
    private String topicId;

    private ProgressDialog waitlog;
    private SaxManager saxManager;
    private Dialog errorDialog5;
    private Dialog infoDialog;
    private Dialog errorDialog2;
    private Dialog errorDialog3;
    private Dialog errorDialog4;
    /**
     * subjectText and message are written in onClick before the worker thread starts and read by
     * postContent, so each post sends the text captured at that click.
     */
    private String subjectText;
    private String message;
    /**
     * Cleared when Back is pressed in the wait dialog or on the screen, and set back to true
     * before each new post.
     */
    private boolean flag = true;
    private BlogLogin user;
    private DBManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            dbManager = new DBManager(this);
            user = dbManager.getBlogDefaultUser();
            setContentView(R.layout.bbs_post);

            this.postType = getIntent().getExtras().getString("BBS_POST_TYPE");
            this.boardId = getIntent().getExtras().getString("BBS_BOARD_ID");
            this.topicId = getIntent().getExtras().getString("BBS_MESSAGE_ID");

            // The Handler is created here on the main thread, so it is bound to the main looper
            // and handleMessage may safely show dialogs; handing it to the application also lets
            // code outside this screen post messages to it, such as the one with what 100.
            myHandler = new MyHandler();
            this.set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
            this.app = (MyApplication) this.getApplicationContext();
            this.app.setHandler(myHandler);
            initLayout();
        } catch (Exception e) {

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

    private void initLayout() {
        buttonDoPost = (Button) findViewById(R.id.bbs_post_post);
        subject = (EditText) findViewById(R.id.bbs_post_title);
        content = (EditText) findViewById(R.id.bbs_post_content);
        title = (TextView) findViewById(R.id.bbs_post_type);

        buttonDoPost.setOnClickListener(this);

        // A post type matching neither value keeps the layout's default title and the topic id
        // from the extras.
        if (this.postType.equals("BBS_POST_TOPIC")) {
            title.setText(R.string.post_new_topic);
            // Clears any id that came in the extras, so a new topic is always posted with a null
            // topic id.
            this.topicId = null;
        } else if (this.postType.equals("BBS_POST_COMMENT")) {
            title.setText(R.string.post_reply);
            this.topicId = getIntent().getExtras().getString("BBS_MESSAGE_ID");
        }

        createWaitDialog();
        // errorDialog5 reports empty content, errorDialog4 a missing title, errorDialog2 a failed
        // post and errorDialog3 no network; each one only dismisses itself.
        errorDialog5 = new AlertDialog.Builder(this).setTitle(R.string.error_message_post_title)
                .setMessage(R.string.error_message_post_no_content_message)
                .setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        errorDialog5.dismiss();
                    }
                }).create();

        errorDialog2 = new AlertDialog.Builder(this).setTitle(R.string.error_message_post_title)
                .setMessage(R.string.error_message_post_fail_message)
                .setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        errorDialog2.dismiss();
                    }
                }).create();

        errorDialog3 = new AlertDialog.Builder(this).setTitle(R.string.dialog_error_tilte)
                .setMessage(R.string.dialog_error_message)
                .setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        errorDialog3.dismiss();
                    }
                }).create();

        errorDialog4 = new AlertDialog.Builder(this).setTitle(R.string.error_message_post_title)
                .setMessage(R.string.error_message_post_no_title_message)
                .setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        errorDialog4.dismiss();
                    }
                }).create();

        // Only the success dialog closes the database and finishes the screen, so after a failure
        // the user stays with their text to try again.
        infoDialog = new AlertDialog.Builder(this).setTitle(R.string.info_message_post_title)
                .setMessage(R.string.info_message_post_message)
                .setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        infoDialog.dismiss();
                        dbManager.close();
                        finish();
                    }
                }).create();

    }

    private void createWaitDialog() {
        waitlog = new ProgressDialog(this);
        waitlog.setTitle(getString(R.string.dialog_wait_title));
        waitlog.setMessage(getString(R.string.dialog_wait_message));
        // Returning true for every key makes the wait dialog consume all key presses; Back
        // dismisses it and clears flag, but the worker thread keeps running and its message still
        // reaches the handler.
        waitlog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    flag = false;
                    waitlog.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Runs on the worker thread started in onClick and reports back only through myHandler,
     * because views may be touched only on the main thread.
     */
    private void postContent() {
        // 是否有网络
        if (!StaticValues.testConntect(this)) {
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("KEY", "DISMISS");
            b.putString("OPTION_CHOICE", "errorDialog3");
            msg.setData(b);
            myHandler.sendMessage(msg);
        } else {
            // Used only when no default user is stored. A stored name was already encoded with
            // formatURL at login.
            String userName = "goes";
            if (user != null) {
                userName = user.getName();
            }

            // A blocking network call, which is why postContent must not run on the main thread.
            saxManager = new SaxManager(44);
            result = saxManager.postBbsTopicAndReply(this.subjectText, userName, this.message, this.boardId, this.topicId);
            if (result) {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("KEY", "DISMISS");
                b.putString("OPTION_CHOICE", "info");
                msg.setData(b);
                myHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("KEY", "DISMISS");
                b.putString("OPTION_CHOICE", "errorDialog2");
                msg.setData(b);
                myHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == buttonDoPost) {
            subjectText = subject.getText().toString();
            message = content.getText().toString();
            // A title is required only for a new topic; a reply may go out with an empty subject.
            // Text made only of spaces counts as empty, because of trim.
            if (postType.equals("BBS_POST_TOPIC") && (subjectText == null || subjectText.trim().equals(""))) {
                errorDialog4.show();
            } else {
                if (message == null||message.trim().equals("")) {
                    errorDialog5.show();
                } else {
                    // Encoding comes after validation, so the empty checks see the raw text the
                    // user typed.
                    this.subjectText = StaticValues.formatURL(this.subjectText);
                    this.message = StaticValues.formatURL(this.message);
                    // The wait dialog is shown before the thread starts, so the "DISMISS" message
                    // always finds it already showing.
                    waitlog.show();
                    flag = true;
                    new Thread() {
                        public void run() {
                            postContent();
                        }
                    }.start();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen at once, even while a post is in flight; the handler's
        // isFinishing check then suppresses the result dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flag = false;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 继承HANDLER
     */
    private class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        /**
         * Each KEY is tested in its own if rather than an else-if chain, so one message could
         * match more than one branch.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 100 asks for the update prompt; a running application timer is stopped first,
            // and the prompt text comes from the "updateMsg" preference, with the given literal
            // used when it is unset.
            if (msg.what == 100) {
                if (BbsPostView.this.app.getIsStart()) {
                    BbsPostView.this.app.stopTimer();
                }
                String m = BbsPostView.this.set_prefs.getString("updateMsg", "是否下载更新");
                createUpdateDialog(m);
            }
            // An "SDCARD" message closes the download wait dialog and installs the file at
            // SDCARDPATH, but only when downFlag is set.
            if ((msg.getData().getString("KEY") != null) && msg.getData().getString("KEY").equals("SDCARD")) {
                if (waitlog3.isShowing()) {
                    waitlog3.dismiss();
                }
                String sd = msg.getData().getString("SDCARDPATH");
                if (downFlag) {
                    installAPK(sd);
                }
            }
            // An "OK" message closes the same download dialog and shows the sdcard string as a
            // long toast.
            if ((msg.getData().getString("KEY") != null) && msg.getData().getString("KEY").equals("OK")) {
                waitlog3.dismiss();
                Toast.makeText(BbsPostView.this, getString(R.string.sdcard), Toast.LENGTH_LONG).show();
            }
            // The wait dialog is dismissed before the isFinishing check, so it closes even when
            // the screen is already finishing.
            if ((msg.getData().getString("KEY") != null) && msg.getData().getString("KEY").equals("DISMISS")) {
                waitlog.dismiss();
                // a result that comes after Back closed the screen shows no dialog
                if (isFinishing()) {
                    return;
                }
                // OPTION_CHOICE "info" means the post succeeded, "errorDialog3" means no network
                // and "errorDialog2" means the post failed; any other value shows nothing.
                if ((msg.getData().getString("OPTION_CHOICE") != null)
                        && ("info".equals(msg.getData().getString("OPTION_CHOICE")))) {
                    infoDialog.show();
                }
                if ((msg.getData().getString("OPTION_CHOICE") != null)
                        && ("errorDialog3".equals(msg.getData().getString("OPTION_CHOICE")))) {
                    errorDialog3.show();
                }
                if ((msg.getData().getString("OPTION_CHOICE") != null)
                        && ("errorDialog2".equals(msg.getData().getString("OPTION_CHOICE")))) {
                    errorDialog2.show();
                }
            }
        }
    }

}
