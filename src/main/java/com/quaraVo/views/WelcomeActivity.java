/*
 * Launch screen that shows a welcome item supplied by WelcomeController and lets the user skip,
 * enter, open or share it, then routes to the new-user guide, the guide or the main screen.
 * onCreate creates the controller and sets the "app_start" flag. It wires the skip, enter and more
 * buttons. With no "key_flag" extra it records a start event and posts a DelayedJumpRunnable after
 * 800 ms; with the extra it starts WelcomeLoader instead. Opening, sharing and the back key each
 * stop and release the controller before leaving.
 */
package com.quaraVo.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.api.request.AdClickRequest;
import com.quaraVo.model.WelcomeItem;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.share.sina.ShareActivity;
import com.quaraVo.share.tencent.OAuthInfo;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.controller.WelcomeController;
import com.quaraVo.views.listener.ShareClickListener;
import com.quaraVo.views.task.EventTracker;
import com.quaraVo.views.task.WelcomeLoader;
import com.quaraVo.views.view.ShareDialog;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {
	
	/**
	 * Holds the welcome item, the buttons and the background tasks; each exit path below calls
	 * stopTasks and then release on it.
	 */
	WelcomeController welcomeController;

	private Button skipButton;
	private Button enterButton;
	/**
	 * The "key_flag" extra; when empty it selects the start-event and delayed-jump path in
	 * onCreate and the "Welcome" success flag in openWelcomeItem.
	 */
	String launchFlag;
	WelcomeLoader welcomeLoader;
	private ImageView moreButton;

	// 分享当前欢迎页内容
	static void shareWelcomeItem(WelcomeActivity activity) {
		WelcomeItem item = activity.welcomeController.getWelcomeItem();
		// With no item loaded, nothing happens and the controller keeps running.
		if (item != null) {
			activity.welcomeController.stopTasks();
			activity.welcomeController.release();
			Map<String, Object> shareDataInstance = new HashMap<String, Object>();
			String picture = item.getImageUrl();
			// Link and title are trimmed and stripped of ideographic spaces (U+3000); the share
			// text is the title followed directly by the link, e.g. title "Hi" and link "x/y" give
			// "Hix/y".
			String link = item.getLinkUrl().trim().replace("\u3000", "");
			String title = item.getTitle().trim().replace("\u3000", "");
			String shareContent = title + link;
			shareDataInstance.put("activity", "Welcome");
			shareDataInstance.put("context", activity);
			shareDataInstance.put("sp", activity.preferences);
			shareDataInstance.put("weiboShareContent", shareContent);
			shareDataInstance.put("url", link);
			shareDataInstance.put("smsContent", shareContent);
			shareDataInstance.put("picture", picture);
			shareDataInstance.put("title", title);
			// The separate "sharepic" key is set only for a non-empty image URL, while "picture"
			// is always set.
			if (!CommonUtils.isEmpty(picture)) {
				shareDataInstance.put("sharepic", picture);
			}

			int[] sharePictures = new int[] {
					R.drawable.sina,
					R.drawable.weixin,
					R.drawable.weixin_friends,
					R.drawable.tencent,
					R.drawable.sms,
					R.drawable.qq,
					R.drawable.qzone,
					R.drawable.more
			};

			ShareDialog.show(activity, sharePictures, activity.getResources()
					.getStringArray(R.array.share_names),
					new ShareClickListener(shareDataInstance));
		}
	}

	// 打开当前欢迎页内容，按类型跳转到新闻、外部浏览器或内置浏览器
	static void openWelcomeItem(WelcomeActivity activity) {
		WelcomeItem item = activity.welcomeController.getWelcomeItem();
		if (item != null) {
			activity.welcomeController.stopTasks();
			activity.welcomeController.release();
			Map<String, String> eventData = new HashMap<String, String>();
			eventData.put("event_name", activity.getResources().getString(R.string.welcome_event_body));
			// Every open is logged as "event_button", whether or not the item is an ad.
			EventTracker.getInstance().onEvent(activity, "event_button", eventData, null);
			String openType = item.getOpenType();
			// An item with an ad id also reports an "ad_click" carrying its news id and top type.
			if (!CommonUtils.isEmpty(item.getAdId())) {
				// 上报广告点击
				Map<String, String> clickData = new HashMap<String, String>();
				clickData.put("news_newsid_key", item.getNewsId());
				clickData.put("top_type", item.getTopType());
				clickData.put("type", "ad_click");
				RequestExecutor.execute(activity, AdClickRequest.class, clickData, null);
			}
			// Type 1 opens the article in the app; for ads the article id comes from the target
			// field rather than the news id.
			if ("1".equals(openType)) {
				Intent intent = new Intent();
				if (!CommonUtils.isEmpty(item.getAdId())) {
					intent.putExtra("news_newsid_key", item.getTarget());
				} else {
					intent.putExtra("news_newsid_key", item.getNewsId());
				}
				intent.putExtra("type", "full");
				intent.putExtra("success", "Welcome");
				intent.setClass(activity, NewsDetailActivity.class);
				activity.startActivity(intent);
			} else if ("3".equals(openType)) {
				String target = item.getTarget();
				Uri uri = Uri.parse(!target.startsWith("http://") && !target.startsWith("https://") ? "http://" + target : target);
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} else if ("2".equals(openType)) {
				Intent intent = new Intent();
				intent.putExtra("webview_link", item.getTarget());
				// Type 2 uses the built-in browser; "success" is "Welcome" only when there is no
				// launch flag, and an empty string otherwise.
				if (CommonUtils.isEmpty(activity.launchFlag)) {
					intent.putExtra("success", "Welcome");
				} else {
					intent.putExtra("success", "");
				}
				intent.setClass(activity, BroswerActivity.class);
				activity.startActivity(intent);
			}
			// Any type other than "0", including unknown values and null, closes this screen after
			// the target is started.
			if (!"0".equals(openType)) {
				activity.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		
		welcomeController=new WelcomeController(this);
		
		// 获取启动标识
		Intent intent = getIntent();
		launchFlag = intent.getStringExtra("key_flag");

		
		// setup gets the launch flag before the buttons are read back from the controller.
		welcomeController.setup(launchFlag);
		
		// 设置APP启动标志
		preferences.edit().putBoolean("app_start", true)
				.commit();

		skipButton = welcomeController.getSkipButton();
		enterButton = welcomeController.getEnterButton();
		moreButton = welcomeController.getMoreButton();

		// 跳过 监听器
		skipButton.setOnClickListener(new SkipClickListener(this));
		// 进入 监听器
		enterButton.setOnClickListener(new EnterClickListener(this));
		// 正文 监听器
		moreButton.setOnClickListener(new MoreClickListener(this));

		// The handler is created here, before the delayed post below uses it.
		handler = new Handler();

		// 当应用启动方式 相应的统计信息
		if (CommonUtils.isEmpty(launchFlag)) {

			Map<String, String> myMapstart = new HashMap<String, String>();
			myMapstart.put("channelid",
					CommonUtils.getMetaData("UMENG_CHANNEL", WelcomeActivity.this));
			myMapstart.put("client_ver",
					CommonUtils.getVersionName(WelcomeActivity.this));
			myMapstart.put("device_os", "android");
			myMapstart.put("device_model", CommonUtils.getDeviceModel(WelcomeActivity.this));
			myMapstart.put("operator", CommonUtils.getOperatorName(WelcomeActivity.this));
			myMapstart.put("network_state", CommonUtils
					.getNetworkType(WelcomeActivity.this));
			// The size is sent as first element x second element, e.g. 720 and 1280 give
			// "720x1280"; a null or shorter array falls back to the unknow string.
			int[] screenSize = CommonUtils.getScreenSize(WelcomeActivity.this);
			String device_size = null;
			if (screenSize == null || screenSize.length < 2) {
				device_size = getResources().getString(R.string.unknow);
			} else {
				device_size = screenSize[0] + "x" + screenSize[1];
			}
			myMapstart.put("device_size", device_size);
			// visitid is the launch time in millis, stored in preferences and also sent with the
			// start event.
			String visitid = System.currentTimeMillis() + "";
			preferences.edit()
					.putString("visitid", visitid)
					.commit();
			myMapstart.put("visitid", visitid);
			myMapstart.put("ip",
					CommonUtils.getIpAddress(WelcomeActivity.this));

			EventTracker.getInstance().onEvent(WelcomeActivity.this, "event_start",
					myMapstart, null);
		}

		welcomeLoader = new WelcomeLoader(welcomeController);
		
		if (CommonUtils.isEmpty(launchFlag))
			// 外部启动 延时后打开引导页面
			handler.postDelayed(new DelayedJumpRunnable(this), 800);
		else {
			// 下拉通知栏启动 检查引导页更新
			welcomeLoader.start();
		}
		
		// The home-screen shortcut is created only while "create_launcher" is unset, and the flag
		// is then set to true.
		if (!preferences.getBoolean(
				"create_launcher", false)) {
			CommonUtils.createShortcut(WelcomeActivity.this);
			preferences.edit().putBoolean(
					"create_launcher", true).commit();
		}
		
		
		

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	
		boolean b=false;
		
		// Only a Back key-down is handled here: it ends the controller's work, clears "app_start"
		// and finishes, returning true so the event goes no further. Every other event uses the
		// default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			welcomeController.stopTasks();
			welcomeController.release();
			// 设置app没有启动标识
			preferences.edit().putBoolean("app_start", false)
					.commit();
			finish();
			b=true;
		}else{
			b=super.dispatchKeyEvent(event);
		}
		
		return b;

	}

	// 打开下一页面
	public final void openNextScreen() {
		boolean firstshown=preferences.getBoolean("NewGuide", false);//从这里知道新手引导页是不是已经第一次显示过了，true表示已经显示过了
		boolean shown = preferences.getBoolean("Guide", false);//从这里知道引导页是不是已经显示过了，true表示已经显示过了
		// NewGuide is checked first, so NewGuideActivity opens whenever it is unset, whatever
		// Guide holds; after that, Guide chooses MainActivityGroup when true, or GuideActivity
		// tagged "Welcome" when false.
		Intent intent = new Intent();
		
		if (!firstshown) {//新手引导页如果是第一次显示
			//打开新手引导页
			intent.setClass(WelcomeActivity.this, NewGuideActivity.class);
		} else if(shown) {
			// 若引导页是显示过的，先进入首页
			intent.setClass(WelcomeActivity.this, MainActivityGroup.class);
		}else{
			//打开引导页
			intent.setClass(WelcomeActivity.this, GuideActivity.class);
			intent.putExtra("key_flag", "Welcome");
		}

		startActivity(intent);

		// 关闭当前界面
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 腾讯微博授权返回：保存令牌后进入分享页面
		if (resultCode == 2) {
			Bundle bundle = data.getExtras();
			OAuthInfo o = (OAuthInfo)bundle.getSerializable("oauth");
			final String sharetexta = data.getStringExtra("com.weibo.android.content");
			final String sharePicUri = data.getStringExtra("com.weibo.android.pic.uri");
			if (o.getStatus() == 0) {

				String mToken = o.getAccessToken();
				String mExpiresIn = o.getExpiresIn();
				String openID = o.getOpenId();
				preferences.edit().putString("tencent_access_token",mToken).commit();
				preferences.edit().putString("tencent_openid", openID).commit();
				preferences.edit().putString("tencent_expiresin",mExpiresIn).commit();
				preferences.edit().putLong("tencent_time",System.currentTimeMillis()).commit();
				
				Intent it = new Intent(this,ShareActivity.class);
				it.putExtra("com.weibo.android.type", "tentent");
				it.putExtra("oauth", o);
				it.putExtra("com.weibo.android.content",sharetexta);
				it.putExtra("com.weibo.android.pic.uri",sharePicUri);
				
				startActivity(it);

			} else {
				Toast.makeText(getApplicationContext(),
						R.string.message_auth_fail, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	

}
