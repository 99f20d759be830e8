/*
 * Shows one news article in a WebView by loading a bundled HTML page that pulls the article's
 * title, time, source, picture and text back through a JavaScript bridge named "news". The article
 * comes from the local database or, when absent, from a background fetch that reports to the UI
 * thread through MyHandler messages keyed by a "KEY" bundle string. Font-size buttons call the
 * page's setTextSize and keep the size in shared preferences, and a picture download thread later
 * calls the page's setImg. Horizontal flings move to the neighbouring article of the same channel,
 * and the toolbar also toggles a favorite row and offers four share targets.
 */
package com.quaraVo.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.Favorite;
import com.quaraVo.items.WebNewsDetail;
import com.quaraVo.share.sina.AccessToken;
import com.quaraVo.share.sina.DialogError;
import com.quaraVo.share.sina.Oauth2AccessTokenHeader;
import com.quaraVo.share.sina.Utility;
import com.quaraVo.share.sina.Weibo;
import com.quaraVo.share.sina.WeiboDialogListener;
import com.quaraVo.share.sina.WeiboException;
import com.quaraVo.share.wy.WyWeibo;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.FileUtil;
import com.quaraVo.utils.HttpUtil;
import com.quaraVo.utils.MD5Util;
import com.quaraVo.utils.StaticValues;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.MessageFormat;

public class WebNewsDetailView extends BaseActivity {

    /**
     * Subdirectory of the phone cache directory for article pictures; getBodyImages and
     * SetImageThread each build the same file path from it, so both must agree.
     */
    private static final String NEWS_PIC_CACHE_DIR = "img";
    /**
     * Reloaded for every article; this activity calls the setTextSize and setImg functions on it
     * through javascript: URLs.
     */
    private static final String NEWS_HTML = "file:///android_asset/shownews.html";

    private WebView webView;
    private ProgressDialog waitlog;
    /**
     * Both ids come from the launching intent; newsId is replaced when a fling moves to another
     * article, while channelId stays fixed.
     */
    private String channelId;
    private String newsId;
    /**
     * The article currently shown, or null until it is read from the database or fetched; the
     * bridge, share and favorite code all read it.
     */
    private WebNewsDetail detail;
    /**
     * All four share btnClickListener, which tells them apart by comparing the clicked view with
     * each field.
     */
    private ImageView favoriteOpt, fontSizeAddOpt, fontSizeSubOpt, shareOpt;

    private GestureDetector mGestureDetector;
    private DBManager dbManager;
    private Button goBackButton;
    private ImageView picView;

    /**
     * One listener for the four toolbar images: it briefly highlights the clicked view, then acts
     * according to which view it was.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            // Faint translucent highlight; the runnable posted below clears it 500 ms later, and
            // because it goes through myHandler the reset runs on the handler's thread.
            v.setBackgroundColor(Color.argb(0x1e, 0xee, 0xee, 0xee));

            new Thread() {
                @Override
                public void run() {
                    myHandler.postDelayed(new Runnable() {
                        public void run() {
                            v.setBackgroundColor(Color.argb(0x00, 0xee, 0xee, 0xee));
                        }
                    }, 500);
                }
            }.start();

            // Default size 18. When both bound keys already exist, the stored size is read (0 if
            // that key is missing); otherwise the size is seeded to 18, the minimum to 14 (18 - 4)
            // and the maximum to 24 (18 + 6).
            float fontSize = 18f;
            if (set_prefs.contains("news.content.tx.size.max")
                    && set_prefs.contains("news.content.tx.size.min")) {
                fontSize = set_prefs.getFloat("news.content.tx.size", 0);
            } else {
                set_prefs.edit().putFloat("news.content.tx.size", fontSize).commit();// 初始化属性
                set_prefs.edit().putFloat("news.content.tx.size.min", fontSize - 4).commit();// 最小字号
                set_prefs.edit().putFloat("news.content.tx.size.max", fontSize + 6).commit();// 最大字号
            }

            // Grows in steps of 2 only while below 24, checked against the literal rather than the
            // stored maximum: 18 → 20 → 22 → 24, after which the max-size toast shows.
            if (v.equals(fontSizeAddOpt)) {
                if (fontSize < 24) {
                    webView.loadUrl("javascript:setTextSize(" + (fontSize + 2) + ")");
                    set_prefs.edit().putFloat("news.content.tx.size", fontSize + 2).commit();

                } else {
                    Toast toast = Toast.makeText(WebNewsDetailView.this, R.string.news_content_tx_maxsize, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, Gravity.BOTTOM);
                    toast.show();
                }
            } else if (v.equals(fontSizeSubOpt)) {
                // Shrinks in steps of 2 only while above 14: 18 → 16 → 14, then the min-size toast
                // shows.
                if (fontSize > 14) {
                    webView.loadUrl("javascript:setTextSize(" + (fontSize - 2) + ")");
                    set_prefs.edit().putFloat("news.content.tx.size", fontSize - 2).commit();

                } else {
                    Toast toast = Toast.makeText(WebNewsDetailView.this, R.string.news_content_tx_minsize, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, Gravity.BOTTOM);
                    toast.show();
                }
            } else if (v.equals(favoriteOpt)) {
                String msg = "";

                // The favorite row is keyed on article id, channel and type "news", and the icon
                // is switched to match the new state.
                if (dbManager.isFavoriteExist(detail.getDetailId(), detail.getDetailChannel(), "news")) {

                    msg = (String) getText(R.string.favorite_opt_del_success);
                    dbManager.delFavorite(detail.getDetailId(), detail.getDetailChannel(), "news");
                    favoriteOpt.setImageResource(R.drawable.favorite);
                } else {

                    msg = (String) getText(R.string.favorite_opt_add_success);

                    Favorite fav = new Favorite();
                    fav.setFavoriteNewsId(detail.getDetailId());
                    fav.setFavoriteType("news");
                    // Seconds since the epoch, truncated to int.
                    fav.setFavoriteTime((int) (System.currentTimeMillis() / 1000));
                    fav.setFavoriteNewsChannel(detail.getDetailChannel());

                    dbManager.saveFavorite(fav);
                    favoriteOpt.setImageResource(R.drawable.favorite_added);
                }

                Toast toast = Toast.makeText(WebNewsDetailView.this, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, Gravity.BOTTOM);
                toast.show();
            } else if (v.equals(shareOpt)) {

                // The position of each item in this array is the `which` value the switch below
                // handles, so the order of the strings and the cases must match.
                new AlertDialog.Builder(WebNewsDetailView.this)
                        .setTitle("分享")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setItems(
                                new String[] { (String) getText(R.string.share_to_sina), (String) getText(R.string.share_to_wy),
                                        (String) getText(R.string.share_to_sms), (String) getText(R.string.share_to_email) },
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String newsTitle = detail.getDetailTitle();
                                        String newsUrl = detail.getDetailLink();
                                        detail.getDetailDate();
                                        detail.getDetailSource();
                                        String newsContent = detail.getDetailContent();

                                        // Excerpt for microblog shares: trims, removes ideographic
                                        // spaces (U+3000) and CRLF pairs, then keeps at most the
                                        // first 100 characters; a 250-character text becomes 100
                                        // characters plus the suffix and the article link.
                                        newsContent = newsContent.trim().replace("\u3000", "").replace("\r\n", "");
                                        if (newsContent.length() > 100) {
                                            newsContent = newsContent.substring(0, 100);
                                        }

                                        final String weiboShareContent = newsContent + "...详见:" + newsUrl;// length+url

                                        switch (which) {
                                        case 0:// 新浪微博
                                            // The stored token is "token,secret,expiry" and is
                                            // reused only when it has exactly three parts and the
                                            // current time in milliseconds is before the expiry.
                                            // Otherwise the code falls through to authorize, whose
                                            // listener stores a new token and then shares.
                                            Weibo weibo = Weibo.getInstance();
                                            weibo.setRedirectUrl("http://wap.newsportal.example");

                                            String sinaAcessToken = set_prefs.getString("sina.access.token.expert", "");
                                            if (sinaAcessToken != null && !"".equals(sinaAcessToken)) {
                                                String[] token = sinaAcessToken.split(",");
                                                if (token.length == 3 && System.currentTimeMillis() < Long.parseLong(token[2])) {
                                                    AccessToken accessToken = new AccessToken(token[0], token[1]);
                                                    accessToken.setExpiresIn(Long.parseLong(token[2]));

                                                    weibo.setAccessToken(accessToken);
                                                    Utility.setAuthorization(new Oauth2AccessTokenHeader());

                                                    try {
                                                        weibo.share2weibo(WebNewsDetailView.this, token[0], token[1], weiboShareContent, "");
                                                    } catch (WeiboException e) {
                                                        Toast.makeText(WebNewsDetailView.this, "Share exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
                                                        // A failed share starts a fresh authorization; the
                                                        // break below skips the second authorize call after
                                                        // the if blocks.
                                                        weibo.authorize(WebNewsDetailView.this, new AuthDialogListener());
                                                    }
                                                    break;
                                                }
                                            }
                                            weibo.authorize(WebNewsDetailView.this, new AuthDialogListener());
                                            break;
                                        case 1:// 网易微博
                                            // The stored value is "token,secret". With two parts
                                            // it shares directly. With a stored value of any other
                                            // shape nothing happens. With no stored value a login
                                            // screen opens, carrying the share text and a marker
                                            // naming this page as the origin.
                                            String wyAcessToken = set_prefs.getString("wy.access.token", "");
                                            if (wyAcessToken != null && !"".equals(wyAcessToken)) {
                                                String[] token = set_prefs.getString("wy.access.token", "").split(",");
                                                if (token.length == 2) {
                                                    try {
                                                        AccessToken accessToken = new AccessToken(token[0], token[1]);
                                                        WyWeibo.getInstance().setAccessToken(accessToken);
                                                        WyWeibo.getInstance().share2weibo(WebNewsDetailView.this, token[0], token[1],
                                                                weiboShareContent, null);
                                                    } catch (WeiboException e) {
                                                        Toast.makeText(WebNewsDetailView.this, "Share exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            } else {
                                                Intent intent = new Intent();
                                                intent.putExtra("intent.share.content", weiboShareContent);
                                                // 用于区分从哪里登陆的
                                                intent.putExtra("wy.login.from", "contentpage");
                                                intent.setClass(WebNewsDetailView.this, WyLoginActivity.class);
                                                startActivity(intent);
                                            }
                                            break;
                                        // The SMS body comes from the share_sms_text pattern, with
                                        // {0} as the title and {1} as the link.
                                        case 2: // sms
                                            Intent sendIntent = new Intent("android.intent.action.VIEW");
                                            sendIntent.putExtra("sms_body",
                                                    MessageFormat.format((String) getText(R.string.share_sms_text), newsTitle, newsUrl));
                                            sendIntent.setType("vnd.android-dir/mms-sms");
                                            startActivity(sendIntent);
                                            break;
                                        // Plain-text send shown through a chooser; a failure to
                                        // start it is caught and reported with a toast.
                                        case 3: // email
                                            try {
                                                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                emailIntent.setType("text/plain");
                                                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                                        MessageFormat.format((String) getText(R.string.share_sms_text), newsTitle, newsUrl));
                                                startActivity(Intent.createChooser(emailIntent, getText(R.string.app_name)));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(WebNewsDetailView.this, getText(R.string.share_email_failure), Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                        }
                                    }
                                }).show();
            }
        }
    };

    /**
     * Preferences and the database are opened before the article is read. The handler is created
     * and given to the application before showDetail, because the fetch thread sends to myHandler.
     * Any exception here ends the activity.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_news_detail);

        try {
            set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
            dbManager = new DBManager(this);

            Intent intent = getIntent();
            channelId = intent.getStringExtra("WEB_CHANNEL_ID");
            newsId = intent.getStringExtra("WEB_NEWS_ID");
            // Null when the article is not stored yet; showDetail then fetches it.
            detail = dbManager.getWebNewsDetail(newsId);
            // Created on the UI thread, so the no-argument Handler constructor binds it to that
            // thread's looper and handleMessage runs there.
            myHandler = new MyHandler();
            app = (MyApplication) getApplicationContext();
            app.setHandler(myHandler);

            initLayout();
            showDetail();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Reports resume and pause to the analytics agent so it can track time spent on this screen.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    };

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        // The database may be null when onCreate failed before creating it.
        if (dbManager != null) {
            dbManager.close();
        }
        super.onDestroy();
    }

    /**
     * Wires every view in this layout; must run before showDetail, which uses webView and
     * favoriteOpt.
     */
    private void initLayout() {
        webView = (WebView) findViewById(R.id.news_content_content);

        goBackButton = (Button) findViewById(R.id.web_news_detail_goback);
        goBackButton.setOnClickListener(new ButtonClickListener());

        // 创建一个错误提示框
        createErrorDialog();

        fontSizeAddOpt = (ImageView) findViewById(R.id.font_size_add);
        fontSizeAddOpt.setOnClickListener(btnClickListener);

        fontSizeSubOpt = (ImageView) findViewById(R.id.font_size_sub);
        fontSizeSubOpt.setOnClickListener(btnClickListener);

        favoriteOpt = (ImageView) findViewById(R.id.favorite);
        favoriteOpt.setOnClickListener(btnClickListener);

        shareOpt = (ImageView) findViewById(R.id.share);
        shareOpt.setOnClickListener(btnClickListener);

        // 滑动事件
        mGestureDetector = new GestureDetector(new MyGuestureListener());

        setWebView(webView);
    }

    private void setWebView(WebView webView) {
        // JavaScript is needed both for the bundled page's scripts and for the javascript: calls
        // this activity makes.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setFocusable(false);
        webView.setWebViewClient(new WebViewClient() {

            // The flag lives as long as this client, which is installed once, so the stored size
            // is pushed at most once per activity; the bridge's getFontSize also exposes the size
            // to the page.
            private boolean did;

            public void onPageFinished(WebView view, String url) {
                // 只执行一次
                if (!did) {
                    if (set_prefs.contains("news.content.tx.size")) {
                        float webSize = set_prefs.getFloat("news.content.tx.size", 18);
                        view.loadUrl("javascript:setTextSize(" + webSize + ")");
                    }
                    did = true;
                }
            }
        });

        // The page reaches the JavaScriptInterface methods through a global object named "news".
        webView.addJavascriptInterface(new JavaScriptInterface(), "news");

    }

    /**
     * Returns the HTML fragment for the article picture, or an empty string when there is none. A
     * cached file is referenced directly with class "img"; otherwise an empty placeholder with
     * class "img_load" is returned and a download thread fills it later through setImg.
     */
    private String getBodyImages() {
        String imgStr = "";
        String imgUrl = detail.getDetailPic();

        if (!StaticValues.isStrBlank(imgUrl)) {
            StringBuilder imgStrBuilder = new StringBuilder();

            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);

            int screenWidth = metric.widthPixels;
            // Target width is the screen width in pixels minus what StaticValues.dip2Px returns
            // for 50.
            int newWidth = screenWidth - StaticValues.dip2Px(WebNewsDetailView.this, 50);

            // The name depends only on the URL's MD5, so a second visit to the same picture finds
            // the cached file.
            String fileName = "img_0_" + MD5Util.getMD5(imgUrl.getBytes()) + ".jpg";
            String uString = FileUtil.getPhoneCacheDirPath(WebNewsDetailView.this) + File.separator + NEWS_PIC_CACHE_DIR + File.separator + fileName;

            File file = new File(uString);
            if (!file.exists()) {
                try {
                    // A new download thread starts on each call while the file is still missing.
                    new SetImageThread(imgUrl, newWidth, fileName).start();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                imgStrBuilder.append("<div><img id=\"imgcontent\" src=\"\" class=\"img_load\">&nbsp;</div>");
            } else {
                imgStrBuilder.append("<div><img id=\"imgcontent\" src=\"" + uString + "\" class=\"img\"></div>");
            }

            imgStr = imgStrBuilder.toString();
        }
        return imgStr;
    }

    /**
     * Bridge whose methods are called by the bundled page; each one reads the current detail or
     * preferences when it is called.
     */
    private class JavaScriptInterface {
        public String getFontSize() {
            float webSize = set_prefs.getFloat("news.content.tx.size", 18);
            // Appends the CSS unit to the float text, for example 18.0 becomes "18.0px".
            return String.valueOf(webSize) + "px";
        }

        public String getTitle() {
            String title = detail.getDetailTitle();
            return title;
        }

        public String getTime() {
            String time = detail.getDetailDate();
            return time;
        }

        public String getAuthor() {
            String author = detail.getDetailSource();
            return author;
        }

        public String getImages() {
            return getBodyImages();
        }

        public String getContent() {
            String txt = detail.getDetailContent();
            // CRLF is replaced first so each pair becomes one tag. Doing "\n" first would leave
            // "\r<br/>" and the CRLF replace would no longer match.
            txt = txt.replace("\r\n", "<br/>");
            txt = txt.replace("\n", "<br/>");
            return txt;
        }
    }

    /**
     * With no article, a modal wait dialog shows and the fetch runs on a new thread. Otherwise the
     * page renders at once.
     */
    private void showDetail() {
        if (detail == null) {
            waitlog = ProgressDialog.show(this, getString(R.string.dialog_wait_title), getString(R.string.dialog_wait_message));

            waitlog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                // Back closes the database and finishes. Returning true for every key stops any
                // other key from reaching the dialog.
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        waitlog.dismiss();
                        dbManager.close();
                        finish();
                    }
                    return true;
                }
            });

            new Thread() {
                public void run() {
                    loadNewsDetailFromURL();
                }
            }.start();
        } else {
            showNewsDetail();
        }
    }

    // 从网络加载
    private void loadNewsDetailFromURL() {
        try {
            // 判断网络
            if (!StaticValues.testConntect(WebNewsDetailView.this)) {
                // 构建一个事件,返回处理线程
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("KEY", "DISMISS");
                data.putString("OPTION_CHOICE", "ERROR_NETWORK");
                msg.setData(data);
                myHandler.sendMessage(msg);
            } else {
                detail = StaticValues.getWebNewsDetail(channelId, newsId);
                if (detail == null) {
                    // 构建一个事件,返回处理线程
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("KEY", "DISMISS");
                    msg.setData(data);
                    myHandler.sendMessage(msg);
                } else {
                    // Stored so that reopening or flinging back finds the article locally.
                    dbManager.saveWebNewsDetail(detail);

                    // 构建一个事件,返回处理线程
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("KEY", "LOAD_NEWS_DETAIL");
                    msg.setData(data);
                    myHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When the activity is already finishing, no message is sent.
            if (isFinishing()) {
                return;
            }
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("KEY", "DISMISS");
            data.putString("OPTION_CHOICE", "ERROR_NETWORK");
            msg.setData(data);
            myHandler.sendMessage(msg);
        }
    }

    /**
     * The bundled page is loaded afresh and pulls the current detail through the bridge. The
     * favorite icon is then set from the database, and the fade animation runs.
     */
    private void showNewsDetail() {
        if (waitlog != null)
            waitlog.dismiss();

        webView.loadData("", "text/html", "utf-8");
        webView.loadUrl(NEWS_HTML);

        if (dbManager.isFavoriteExist(detail.getDetailId(), detail.getDetailChannel(), "news")) {
            favoriteOpt.setImageResource(R.drawable.favorite_added);
        } else {
            favoriteOpt.setImageResource(R.drawable.favorite);
        }
        webView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
    }

    /**
     * Back closes the database and finishes, then still hands the event to the base class.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            dbManager.close();

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every touch goes to the gesture detector first and is then dispatched normally, so the
     * WebView still scrolls and clicks.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Handles only the go-back button, which closes the database and finishes like the back key.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == goBackButton) {
                dbManager.close();
                finish();
            }
        }
    }

    /**
     * Each check below is an independent if on the message, not an else chain. what 100 stops the
     * application timer if it is running and shows an update dialog with the stored updateMsg text
     * or a default.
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
            // 此处可以更新UI
            if (msg.what == 100) {

                if (app.getIsStart()) {
                    app.stopTimer();
                }
                String m = set_prefs.getString("updateMsg", "是否下载更新");
                createUpdateDialog(m);
            }

            // Fetch succeeded; detail was already assigned by the fetch thread.
            if ((msg.getData().getString("KEY") != null) && (msg.getData().getString("KEY").equals("LOAD_NEWS_DETAIL"))) {
                showNewsDetail();
            }

            // The wait dialog is closed in either case; the error dialog shows only when
            // OPTION_CHOICE is ERROR_NETWORK.
            if ((msg.getData().getString("KEY") != null) && (msg.getData().getString("KEY").equals("DISMISS"))) {
                if (waitlog != null) {
                    waitlog.dismiss();
                }
                if ((msg.getData().getString("OPTION_CHOICE") != null) && (msg.getData().getString("OPTION_CHOICE").equals("ERROR_NETWORK"))) {
                    errorDialog.show();
                }
            }
            if ((msg.getData().getString("KEY") != null) && (msg.getData().getString("KEY").equals("ERROR_NETWORK"))) {
                errorDialog.show();
            }
            // The downloaded package at SDCARDPATH is installed only while downFlag is set.
            if ((msg.getData().getString("KEY") != null) && (msg.getData().getString("KEY").equals("SDCARD"))) {
                if (waitlog3.isShowing()) {
                    waitlog3.dismiss();
                }
                String sd = msg.getData().getString("SDCARDPATH");
                if (downFlag) {
                    installAPK(sd);
                }
            }

            if ((msg.getData().getString("KEY") != null) && (msg.getData().getString("KEY").equals("OK"))) {
                waitlog3.dismiss();
                Toast.makeText(WebNewsDetailView.this, getString(R.string.sdcard), Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * A fling counts only when the horizontal distance is at least 180 px and the vertical
     * distance at most 100 px. Leftward motion over 180 goes to index 1 and rightward to index 0.
     * With start x 400, end x 150 and dy 40, the distance is 250 and the swipe is leftward, giving
     * index 1.
     */
    private class MyGuestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Starts true, so flings outside the distance gate are still reported as consumed. A
            // horizontal distance of exactly 180 passes the gate but fails both strict tests below
            // and returns false.
            boolean b = true;

            // onFling—当用户在触屏上迅速移动手指，并释放手指时触发
            if (!(Math.abs(e2.getX() - e1.getX()) < 180) && !(Math.abs(e2.getY() - e1.getY()) > 100)) {
                if ((e1.getX() - e2.getX()) > 180 && Math.abs(velocityX) > 0) {
                    getNextNews(1);
                } else if ((e2.getX() - e1.getX()) > 180 && Math.abs(velocityX) > 0) {
                    getNextNews(0);
                } else {
                    b = false;
                }
            }

            return b;
        }
    }

    // /跳往下一个新闻
    private void getNextNews(int index) {
        String id = dbManager.getWebNewsDetailIdNearBy(newsId, channelId, index);
        if (id != null) {
            detail = dbManager.getWebNewsDetail(id);
            newsId = id;

            webView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
            showDetail();
        } else {
            Toast toast = Toast.makeText(WebNewsDetailView.this, getText(R.string.web_news_nomore_text), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Completes the authorize path started from the share dialog: it stores the new token and then
     * shares the same kind of excerpt, joined with slightly different text.
     */
    class AuthDialogListener implements WeiboDialogListener {

        @Override
        public void onComplete(Bundle values) {

            String newsUrl = detail.getDetailLink();
            String newsContent = detail.getDetailContent();

            newsContent = newsContent.trim().replace("\u3000", "").replace("\r\n", "");
            if (newsContent.length() > 100) {
                newsContent = newsContent.substring(0, 100);
            }

            final String weiboShareContent = newsContent + "...，" + "详见: " + newsUrl;

            final Weibo weibo = Weibo.getInstance();

            // Bundle 转 AccessToken
            String token = values.getString("access_token");
            String expires_in = values.getString("expires_in");

            // The application key is stored as the token's secret.
            AccessToken accessToken = new AccessToken(token, Weibo.getAppKey());
            accessToken.setExpiresIn(expires_in);

            // Written as "token,secret,expiry", the format the share dialog splits into three
            // parts and checks against the current time.
            set_prefs.edit().putString("sina.access.token.expert", accessToken.getToken() + "," + accessToken.getSecret() + ","
                    + accessToken.getExpiresIn()).commit();

            Weibo.getInstance().setAccessToken(accessToken);

            try {
                weibo.share2weibo(WebNewsDetailView.this, weibo.getAccessToken().getToken(), weibo.getAccessToken().getSecret(),
                        weiboShareContent, "");
            } catch (WeiboException e) {
                Toast.makeText(getApplicationContext(), "Share exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(DialogError e) {
            Toast.makeText(getApplicationContext(), "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(getApplicationContext(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Downloads the article picture into the cache at the given width, then asks the page to show
     * it.
     */
    private class SetImageThread extends Thread {
        private int imgWidth;
        private String imgWebUrl;
        private String imgName;

        public SetImageThread(String url, int width, String name) {
            this.imgWebUrl = url;
            this.imgWidth = width;
            this.imgName = name;
        }

        public void run() {
            // Same path as in getBodyImages, built from the shared directory constant and the
            // MD5-based name.
            final String uString = FileUtil.getPhoneCacheDirPath(WebNewsDetailView.this) + File.separator + NEWS_PIC_CACHE_DIR + File.separator + imgName;

            HttpUtil.loadImageFromUrlWrite2Cache(WebNewsDetailView.this, imgWebUrl, NEWS_PIC_CACHE_DIR, imgName, imgWidth, true);

            File file = new File(uString);
            // 缓存文件存在则显示本地图片，否则直接使用网络地址
            if (file.exists()) {
                // Posting through myHandler puts the loadUrl call on the UI thread. The local path
                // is used when the file exists, the remote URL otherwise.
                myHandler.post(new Runnable() {
                    public void run() {
                        webView.loadUrl("javascript:setImg('" + toJsStringLiteral(uString) + "');");
                    }
                });
            } else {
                myHandler.post(new Runnable() {
                    public void run() {
                        webView.loadUrl("javascript:setImg('" + toJsStringLiteral(imgWebUrl) + "');");
                    }
                });
            }
        }
    }

    private static String toJsStringLiteral(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

}
