/*
 * Base activity for a news detail screen. It builds the article header and footer views and embeds
 * a WebView for an ad page, sized from the screen width. It also manages a popup that offers three
 * font sizes and a no-picture toggle. A font choice is written to shared preferences, and then the
 * subclass redraws through reloadContent. onCreate inflates the popup layout and wires its
 * listeners, so changPopState, applyFontSize and toggleNoPicMode depend on it having run first.
 * onDestroy dismisses the popup, drops pending handler messages, interrupts the load thread and
 * destroys the WebView.
 */
package com.quaraVo.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.util.AdUrlHelper;
import com.quaraVo.util.CommonUtils;

/**
 * 新闻详情页基类
 */
public abstract class NewsDetailBaseActivity extends MActivity {
    /**
     * 广告链接
     */
    String adUrl;

    public LinearLayout headerLayout;
    public ImageView titleIcon;
    public TextView titleView2;
    public LinearLayout footerLayout;
    WebView webView;
    public LinearLayout noPicLayout;
    public LinearLayout noPicSwitchLayout;
    private PopupWindow fontPopup;
    /**
     * 文字缩放弹窗是否可见
     */
    boolean popupShowing = false;
    /**
     * 文字缩放弹窗布局
     */
    private View popupView = null;
    /**
     * 字体选择布局
     */
    private LinearLayout fontSizeLayout = null;
    /**
     * 字体小布局
     */
    LinearLayout fontSmallLayout = null;
    /**
     * 字体中布局
     */
    LinearLayout fontMediumLayout = null;
    /**
     * 字体大布局
     */
    LinearLayout fontLargeLayout = null;
    /**
     * 字体大图标
     */
    private ImageView fontLargeIcon = null;
    /**
     * 字体中图标
     */
    private ImageView fontMediumIcon = null;
    /**
     * 字体小图标
     */
    private ImageView fontSmallIcon = null;
    /**
     * 无图模式选择框
     */
    private CheckBox noPicCheckBox = null;
    public ImageView settingsIcon = null;
    /**
     * 广告加载线程
     */
    private Thread loadThread;

    /**
     * One listener instance is shared by all three font-size rows; it is given this activity.
     */
    private View.OnClickListener fontClickListener = new FontClickListener(this);

    /**
     * 生成WebView
     * @param webContainer 父布局
     */
    public final void addWebView(LinearLayout webContainer) {
        // 获取屏幕的宽
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // 根据屏幕宽度设置不同的缩放比例，自适应屏幕
        double des;
        double density;
        // The screen width bucket picks a reference width (des) and a base height (density). For
        // example, a 480 px screen gives des 480 and density 75, so webScale is 100 and webHeight
        // is 75; after the 90% cut the view is 432 px wide and 67 px tall, with scale 90.
        if (screenWidth <= 320) {
            des = 320;
            density = 50;
        } else if (screenWidth <= 540) {
            des = 480;
            density = 75;
        } else if (screenWidth <= 720) {
            des = 640;
            density = 100;
        } else {
            des = 720;
            density = 84;
        }

        // webScale is the screen width as a percentage of the reference width; des is a double, so
        // the fraction is kept until the int cast.
        int webScale = (int) (screenWidth / des * 100);
        int webHeight = (int) (density * webScale / 100);
        // The WebView takes 90% of the screen width, and its height and initial scale are cut by
        // the same 90% so the page keeps its proportions.
        int webWidth = screenWidth * 90 / 100;
        webHeight = webHeight * 90 / 100;
        webScale = webScale * 90 / 100;

        webView = new WebView(this);
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // setInitialScale takes a percentage, so a value of 90 renders the page at 90% zoom.
        webView.setInitialScale(webScale);
        LinearLayout.LayoutParams webParam = new LinearLayout.LayoutParams(webWidth, webHeight);
        webParam.gravity = Gravity.CENTER;
        webContainer.addView(webView, webParam);

        // addView完成之后开始请求广告地址
        adUrl = AdUrlHelper.getAdUrl(this);
        new StringBuilder("MoCha广告请求地址: ").append(adUrl);

        webView.setWebViewClient(new NewsWebViewClient(this));
        // The load thread is started at most once per activity instance; a second addWebView call
        // creates a new WebView but does not start another thread.
        if (loadThread == null) {
            loadThread = new Thread(loadRunnable);
            loadThread.start();
        }
    }
    /**
     * Subclasses redraw the article with the stored font settings; applyFontSize calls this after
     * every choice.
     */
    protected abstract void reloadContent();

    /**
     * Bound to this activity; onDestroy removes all of its pending callbacks and messages.
     */
    Handler uiHandler = new UiHandler(this);

	Runnable loadRunnable = new LoadRunnable(this);

    /**
     * 打开评论界面
     * @param id 新闻ID
     * @param channelId 栏目ID
     * @param type df或空
     */
    public final void openComments(String id, String channelId, String type) {
        Intent openComment = new Intent(this, CommentListActivity.class);
        openComment.putExtra("news_newsid_key", id);
        openComment.putExtra("custom_channel_id", channelId);
        openComment.putExtra("type", type);
        startActivity(openComment);
    }

    /**
     * 打开评论回复页面
     * 
     * @param id
     */
    public final void openReply(String id, String channelId, String type, boolean isDepth) {
        // An empty id opens nothing; the extra keys below are the ones ReplyActivity.onCreate
        // reads.
        if (!CommonUtils.isEmpty(id)) {
            Intent replyIntent = new Intent();
            replyIntent.setClass(NewsDetailBaseActivity.this, ReplyActivity.class);
            replyIntent.putExtra("news_id", id);
            replyIntent.putExtra("news_channel_id", channelId);
            replyIntent.putExtra("news_is_depth", isDepth);
            replyIntent.putExtra("news_type", type);
            startActivity(replyIntent);
        }
    }

    /**
     * 应用缩放比例
     * @param index
     */
    public final void applyFontSize(int index) {
        // All three icons are reset to the plain frame first, so at most one ends up highlighted.
        fontLargeIcon.setBackgroundResource(R.drawable.r_frame);
        fontMediumIcon.setBackgroundResource(R.drawable.r_frame);
        fontSmallIcon.setBackgroundResource(R.drawable.r_frame);
        // Each index stores the level, text size and line spacing: 0 gives 18/8, 1 gives 20/14, 2
        // gives 22/20. Any other index writes nothing and highlights no icon, but still calls
        // reloadContent.
        switch (index) {
            case 0:
                // Each put is committed on its own, so one choice makes three synchronous
                // preference writes.
                prefs.edit().putInt("fontsize", 0).commit();
                prefs.edit().putFloat("font_size", 18f).commit();
                prefs.edit().putFloat("line_space", 8f).commit();
                fontSmallIcon.setBackgroundResource(R.drawable.r_frame_s);
                break;
            case 1:
                prefs.edit().putInt("fontsize", 1).commit();
                prefs.edit().putFloat("font_size", 20f).commit();
                prefs.edit().putFloat("line_space", 14f).commit();
                fontMediumIcon.setBackgroundResource(R.drawable.r_frame_s);
                break;
            case 2:
                prefs.edit().putInt("fontsize", 2).commit();
                prefs.edit().putFloat("font_size", 22f).commit();
                prefs.edit().putFloat("line_space", 20f).commit();
                fontLargeIcon.setBackgroundResource(R.drawable.r_frame_s);
                break;
            default:
                break;
        }
        reloadContent();
    }

    /**
     * 改变缩放布局的状态
     * @param v 传入的View
     */
    public void changPopState(View v) {
        // The flag flips on every call, so successive calls alternate between showing and
        // dismissing the popup.
        popupShowing = !popupShowing;
        if (popupShowing) {
            // The PopupWindow is created once, on first show, sized from dimension resources, and
            // then reused.
            if (fontPopup == null) {
                int width = (int) getResources().getDimension(R.dimen.button_popup_width);
                int height = (int) getResources().getDimension(R.dimen.button_popup_height);
                fontPopup = new PopupWindow(popupView, width, height);
            }

            // Medium (1) is the default when nothing is saved; applyFontSize also rewrites the
            // preferences and calls reloadContent each time the popup opens.
            int saved = prefs.getInt("fontsize", 1);
            applyFontSize(saved);

            boolean isNoPic = prefs.getBoolean("nopicmode", false);
            noPicCheckBox.setChecked(isNoPic);

            fontPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.chapter_bg));
            fontPopup.setFocusable(true);
            fontPopup.setOutsideTouchable(false);
            fontPopup.setOnDismissListener(new PopupDismissListener(this));
            fontPopup.update();
            int notifyHeight = (int) getResources().getDimension(R.dimen.notification_bar_height);
            // The popup is anchored at the top right and pushed down by the notification bar
            // height.
            fontPopup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, (int) notifyHeight);
        } else {
            if (fontPopup != null) {
                fontPopup.dismiss();
            }
        }
    }

    @Override
    protected final void setupHeader() {
        // The header's right button toggles the font popup.
        changPopState(rightButton);
    }

    /**
     * 页面初始化
     */
    @Override
    protected final View createContentView() {
        View view = inflater.inflate(R.layout.newsdetail, null);
        headerLayout = (LinearLayout) view.findViewById(R.id.news_content_layout);
        titleIcon = (ImageView) view.findViewById(R.id.list_item_text_head);
        titleView2 = (TextView) view.findViewById(R.id.news_detail_title);
        footerLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableGestures();
        // The popup content is inflated here once, before any changPopState call can use
        // popupView.
        popupView = inflater.inflate(R.layout.popupwindow, null);
        // 放置字体调整按钮的布局
        fontSizeLayout = (LinearLayout) popupView.findViewById(R.id.font_size);
        // 字体按钮,大，中，小
        fontLargeIcon = (ImageView) popupView.findViewById(R.id.font_large_icon);
        fontMediumIcon = (ImageView) popupView.findViewById(R.id.font_mediem_icon);
        fontSmallIcon = (ImageView) popupView.findViewById(R.id.font_small_icon);
        // 设置字体按钮ID
        fontSmallLayout = (LinearLayout) popupView.findViewById(R.id.font_small);
        fontMediumLayout = (LinearLayout) popupView.findViewById(R.id.font_mediem);
        fontLargeLayout = (LinearLayout) popupView.findViewById(R.id.font_large);
        fontSmallLayout.setOnClickListener(fontClickListener);
        fontMediumLayout.setOnClickListener(fontClickListener);
        fontLargeLayout.setOnClickListener(fontClickListener);
        noPicCheckBox = (CheckBox) popupView.findViewById(R.id.nopic_checkbox);
        settingsIcon = (ImageView) popupView.findViewById(R.id.setting_icon);
        noPicLayout = (LinearLayout) popupView.findViewById(R.id.nopic_layout);
        // The checkbox itself ignores taps; the whole switch row handles them, and toggleNoPicMode
        // keeps the box in step with the stored value.
        noPicCheckBox.setClickable(false);
        noPicSwitchLayout = (LinearLayout) popupView.findViewById(R.id.nopic_switch);
        noPicSwitchLayout.setOnClickListener(new NoPicToggleListener(this));
    }

    @Override
    protected void onDestroy() {
        if (fontPopup != null && fontPopup.isShowing()) {
            fontPopup.dismiss();
        }
        // Passing null removes every pending callback and message for this handler.
        uiHandler.removeCallbacksAndMessages(null);
        if (loadThread != null) {
            // interrupt only sets the thread's flag; whether the work stops depends on
            // LoadRunnable.
            loadThread.interrupt();
        }
        if (webView != null) {
            // Loading is stopped before destroy, and the field is cleared so later null checks see
            // no WebView.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 内容视图显示状态切换
     */
    public final void toggleProgressView() {
        if (contentContainer != null) {
            // The container switches between VISIBLE and GONE; an INVISIBLE container also becomes
            // VISIBLE.
            if (contentContainer.getVisibility() == View.VISIBLE) {
                contentContainer.setVisibility(View.GONE);
            } else {
                contentContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void toggleNoPicMode() {
        // The stored flag, false by default, is negated; the checkbox and the preference are both
        // set to the new value.
        boolean isNoPic = !prefs.getBoolean("nopicmode", false);
        noPicCheckBox.setChecked(isNoPic);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("nopicmode", isNoPic);
        editor.commit();
    }
}
