/*
 * Shows one news item in detail. onCreate copies the news id, real id, type and channel extras
 * into a NewsDetailPresenter and wires click listeners on inherited views and presenter views. It
 * then starts the comment and ad tasks, starts a video task for type "video", records a start
 * event when key_flag is "Welcome", and finally adds the presenter's web view. Back, initViews and
 * showEmptyState all end in goBack, which reopens MainActivityGroup when app_start is false.
 * onActivityResult stores a Tencent token with its arrival time.
 */
package com.quaraVo.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.share.sina.ShareActivity;
import com.quaraVo.share.tencent.OAuthInfo;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.listener.FavoriteClickListener;
import com.quaraVo.views.listener.FooterClickListener;
import com.quaraVo.views.listener.NoPicClickListener;
import com.quaraVo.views.listener.TitleIconClickListener;
import com.quaraVo.views.presenter.NewsDetailPresenter;
import com.quaraVo.views.task.CommentLoadTask;
import com.quaraVo.views.task.DetailAdTask;
import com.quaraVo.views.task.EventTracker;
import com.quaraVo.views.task.RelatedNewsTask;
import com.quaraVo.views.task.ShareInfoTask;
import com.quaraVo.views.task.VideoLoadTask;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailActivity extends NewsDetailBaseActivity {

    private ImageView favoriteButton;
    private String realId;
    private String keyFlag;
    NewsDetailPresenter presenter;
    private ShareInfoTask shareLoader;
    /**
     * Left package-private so that listener classes in this package that receive this activity can
     * read them.
     */
    String newsId;
    String newsType;
    String channelId;
    private RelatedNewsTask relatedLoader;
    private CommentLoadTask commentLoader;
    private DetailAdTask adLoader;
    private VideoLoadTask videoLoader;
    FrameLayout contentLayout;

    /**
     * app_start defaults to true, so nothing is reopened unless the flag was stored as false,
     * which MainActivityGroup does on its exit path. Example: after a double-Back exit this screen
     * is opened again, and Back here first starts MainActivityGroup, then finishes.
     */
    private void goBack() {
        if (!prefs.getBoolean("app_start", true)) {
            Intent intent = new Intent();
            intent.setClass(NewsDetailActivity.this, MainActivityGroup.class);
            startActivity(intent);
        }
        finish();
        // Called right after finish so that the push-left animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected final void initViews() {
        goBack();
    }

    @Override
    protected final View createHeaderView() {
        View v = mInflater.inflate(R.layout.quaravo_news_detail_header, null);
        return v;
    }

    @Override
    protected final void loadData() {
        openComments(presenter.getCommentId(), presenter.getCommentTitle(), presenter.getCommentSource());
    }

    @Override
    protected final void showEmptyState() {
        goBack();
    }

    public final void loadRelatedNews() {
        relatedLoader = new RelatedNewsTask(presenter);
        relatedLoader.start();
    }

    /**
     * Builds and starts a fresh ShareInfoTask on every call; the comment task is not touched here.
     */
    public final void loadComments() {
        shareLoader = new ShareInfoTask(presenter);
        shareLoader.start();
    }

    @Override
    protected final void reloadContent() {
        // Reuses the CommentLoadTask created in onCreate, so this must not run before onCreate
        // has.
        commentLoader.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 is handled. An error code of 0 means success; anything else shows the
        // auth error toast.
        if (resultCode == 2) {
            OAuthInfo auth = (OAuthInfo) data.getExtras().getSerializable("oauth");
            String shareContent = data.getStringExtra("com.weibo.android.content");
            String shareUri = data.getStringExtra("com.weibo.android.pic.uri");
            if (auth.getErrorCode() == 0) {
                String token = auth.getAccessToken();
                String expires = auth.getExpiresIn();
                String openId = auth.getOpenId();

                prefs.edit().putString("tencent_access_token", token).commit();
                prefs.edit().putString("tencent_openid", openId).commit();
                prefs.edit().putString("tencent_expiresin", expires).commit();
                // Unlike the other three keys, this value is a long in milliseconds, taken when
                // the result arrives.
                prefs.edit().putLong("tencent_time", System.currentTimeMillis()).commit();

                Intent intent = new Intent(NewsDetailActivity.this, ShareActivity.class);
                intent.putExtra("com.weibo.android.type", "tentent");
                intent.putExtra("oauth", auth);
                intent.putExtra("com.weibo.android.content", shareContent);
                intent.putExtra("com.weibo.android.pic.uri", shareUri);

                startActivity(intent);

            } else {
                Toast.makeText(getApplicationContext(), R.string.tencent_oauth_auth_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        hideRightButton();

        presenter = new NewsDetailPresenter(this);
        newsId = intent.getStringExtra("news_newsid_key");
        realId = intent.getStringExtra("news_realid_key");
        newsType = intent.getStringExtra("type");
        channelId = intent.getStringExtra("custom_channel_id");
        keyFlag = intent.getStringExtra("key_flag");

        presenter.setNewsId(newsId);
        presenter.setRealId(realId);
        presenter.setType(newsType);
        presenter.setChannelId(channelId);

        favoriteButton = presenter.getFavoriteButton();
        contentLayout = presenter.getContentLayout();
        // Created in onCreate on the main thread, so the handler is bound to the main looper
        // before it is given to the presenter.
        handler = new Handler();
        presenter.setHandler(handler);
        presenter.setSettingsIcon(settingsIcon);

        noPicLayout.setOnClickListener(new NoPicClickListener(presenter));

        headerLayout.setOnClickListener(new DetailHeaderClickListener(this));
        titleIcon.setOnClickListener(new TitleIconClickListener(presenter));
        favoriteButton.setOnClickListener(new FavoriteClickListener(presenter));

        // The presenter receives the inherited second title view and the footer layout by direct
        // field assignment rather than through setters.
        presenter.titleView = titleView2;
        presenter.footerLayout = footerLayout;
        footerLayout.setOnClickListener(new FooterClickListener(presenter));
        // layoutClickListener is a field initializer, so it already exists here even though it is
        // declared at the end of the class.
        contentLayout.setOnClickListener(layoutClickListener);
        contentLayout.getId();

        // Kept in a field because reloadContent refreshes this same task later.
        commentLoader = new CommentLoadTask(presenter);
        commentLoader.start();
        
        adLoader = new DetailAdTask(presenter);
        adLoader.start();
        // The start event is sent only when the screen is opened with key_flag "Welcome". The map
        // collects channel, client version, device, operator, network, screen size, visit id and
        // IP.
        if (!CommonUtils.isEmpty(keyFlag)
                && "Welcome".equals(keyFlag)) {
            Map<String, Object> _param = new HashMap<String, Object>();
            _param.put("channelid", CommonUtils.getMetaData("UMENG_CHANNEL", this));
            _param.put("client_ver", CommonUtils.getVersionName(this));
            _param.put("device_os", "android");
            _param.put("device_model", CommonUtils.getDeviceModel(this));
            _param.put("operator", CommonUtils.getOperator(this));
            _param.put("network_state", CommonUtils.getNetworkState(this));
            int resolution[] = CommonUtils.getScreenSize(NewsDetailActivity.this);
            String screen;
            // A null array, or one with fewer than two entries, falls back to the unknown string;
            // {480, 800} becomes "480x800".
            if (resolution == null || resolution.length < 2) {
                screen = getResources().getString(R.string.unknown);
            } else {
                screen = resolution[0] + "x" + resolution[1];
            }
            _param.put("device_size", screen);
            // The visit id is the current time in milliseconds. It is always sent, but it is saved
            // as visitid only when app_start is stored as false.
            String id = System.currentTimeMillis() + "";
            if (!prefs.getBoolean("app_start", true)) {
                prefs.edit().putString("visitid", id).commit();
            }
            _param.put("visitid", id);
            _param.put("ip", CommonUtils.getIpAddress(this));
            EventTracker.getInstance();
            EventTracker.onEvent(this, "event_start", _param, null);

        }
        if ("video".equals(newsType)) {
            videoLoader = new VideoLoadTask(presenter);
            videoLoader.start();
        }
        addWebView(presenter.getWebView());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back's ACTION_DOWN goes through goBack and is consumed; other keys keep their default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public final void sendPushEvent() {
        // Like the start event, the push event fires only for key_flag "Welcome". It reports the
        // localized event name, the news id and the presenter's title.
        if (!CommonUtils.isEmpty(keyFlag)
                && "Welcome".equals(keyFlag)) {
            Map<String, Object> _param = new HashMap<String, Object>();
            _param.put("event_name", this.getResources().getString(R.string.texts_pushevent_inner));
            _param.put("id", newsId);
            _param.put("title", presenter.getTitle());
            EventTracker.getInstance();
            EventTracker.onEvent(this, "event_push_news", _param, null);
        }
    }

    View.OnClickListener layoutClickListener = new ContentClickListener(this);
}
