/*
 * Settings screen built from the preference XML plus a pager layout, whose rows are dispatched by
 * key in onPreferenceTreeClick to dialogs, other screens, push start/stop, cache clearing, update
 * checks and sharing. onCreate must run first: it loads the default SharedPreferences and builds
 * the PagerController, which the pager, the cache cleaner and the startup and reminder tasks all
 * share. onResume starts a ReminderTask when CommonUtils says a reminder is due. onActivityResult
 * stores Tencent Weibo OAuth data returned with result code 2 before opening ShareActivity.
 */
package com.quaraVo.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.quaraVo.R;
import com.quaraVo.share.sina.ShareActivity;
import com.quaraVo.share.tencent.OAuthInfo;
import com.quaraVo.util.AppMetadata;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.adapter.AppViewPagerAdapter;
import com.quaraVo.views.listener.SetPageChangeListener;
import com.quaraVo.views.listener.ShareClickListener;
import com.quaraVo.views.task.EventTracker;
import com.quaraVo.views.task.ReminderTask;
import com.quaraVo.views.task.SettingsInitializer;
import com.quaraVo.views.task.UpdateChecker;
import com.quaraVo.views.view.ShareDialog;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends PreferenceActivity {
	private ViewPager viewPager;
	private AppViewPagerAdapter pagerAdapter;
	/**
	 * Built once in onCreate; the pager, its adapter and every task below work through this one
	 * controller.
	 */
	private com.quaraVo.views.controller.PagerController pagerController;
	/**
	 * Created lazily on the first clear-cache click and reused for later clicks.
	 */
	private com.quaraVo.views.task.CacheCleaner cacheCleaner;
	
	/**
	 * Created lazily on the first update click; later clicks reuse the same checker.
	 */
	private UpdateChecker updateChecker;
	
	
	private SettingsInitializer startupTask;
	
	/**
	 * Created on the first onResume where a reminder is due, then started again on each later due
	 * resume.
	 */
	private  ReminderTask resumeTask;
	
	/**
	 * Default SharedPreferences, assigned in onCreate; it is null before then, so getPrefs callers
	 * must run after onCreate.
	 */
	SharedPreferences preferences;

	public final SharedPreferences getPrefs(){
		return preferences;
	}

	// 腾讯微博授权返回：保存令牌后进入分享页面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Result code 2 marks a returned Tencent authorization; other result codes and the request
		// code are ignored. This branch needs data to carry an "oauth" extra.
		if (resultCode == 2) {
			Bundle bundle = data.getExtras();
			OAuthInfo mAAuth2AccessToken = (OAuthInfo)bundle.getSerializable("oauth");
			final String sharetexta = data.getStringExtra("com.weibo.android.content");
			final String sharePicUri = data.getStringExtra("com.weibo.android.pic.uri");
			// Status 0 is treated as success: the token, open id and expiry are saved with the
			// current time in millis, and the share text and picture URI passed back are forwarded
			// to ShareActivity along with the OAuthInfo.
			if (mAAuth2AccessToken.getStatus() == 0) {

				String mToken = mAAuth2AccessToken.getAccessToken();
				String mExpiresIn = mAAuth2AccessToken.getExpiresIn();
				String openID = mAAuth2AccessToken.getOpenId();
				preferences.edit().putString("tencent_access_token", mToken).commit();
				preferences.edit().putString("tencent_openid", openID).commit();
				preferences.edit().putString("tencent_expiresin", mExpiresIn).commit();
				
				preferences.edit().putLong("tencent_time", System.currentTimeMillis()).commit();
				
				
				Intent it = new Intent(SettingActivity.this,ShareActivity.class);
				it.putExtra("com.weibo.android.type", "tentent");
				it.putExtra("oauth", mAAuth2AccessToken);
				it.putExtra("com.weibo.android.content",sharetexta);
				it.putExtra("com.weibo.android.pic.uri",sharePicUri);
				startActivity(it);
				
			} else {
				Toast.makeText(getApplicationContext(), R.string.message_auth_fail, Toast.LENGTH_SHORT).show();
			}
		}
	
	}
	
	
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The theme is set before super.onCreate so it applies to the views created from then
			// on.
			super.setTheme(R.style.setting);
			super.onCreate(savedInstanceState);
			
			// Preferences are fetched here, before any click or resume handler can read them.
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			addPreferencesFromResource(R.xml.setting);
	
			setContentView(R.layout.settings);
			
			pagerController = new com.quaraVo.views.controller.PagerController(this);
			viewPager = pagerController.getViewPager();
			pagerAdapter = pagerController.getAdapter();
			viewPager.setAdapter(pagerAdapter);
			// Start on the first page; SetPageChangeListener reports page changes back to the same
			// controller.
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(new SetPageChangeListener(pagerController));
			
			startupTask = new SettingsInitializer(pagerController);
			// Started once per creation, working through the shared controller.
			startupTask.start();
			
		}

		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
				Preference preference) {

			String preferenceKey = preference.getKey();
			// Preferences without a key skip every branch and fall through to return false.
			if (preferenceKey != null) {
				// 字号选择
				if (preferenceKey.equals("fontsize")) {
					
					String[] items = {
							getString(R.string.fontsize_small),
							getString(R.string.fontsize_middle),
							getString(R.string.fontsize_big) };
					// Items are ordered small, middle, big, as the article page reads "fontsize"
					// (0 small, 2 big). It defaults to 1, the middle size.
					int index = preferences.getInt("fontsize", 1);

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.setting_label_fontsize);
					builder.setSingleChoiceItems(items, index, new FontSizeChoiceListener(this));
					AlertDialog dialog = builder.create();
					dialog.show();
					
				}
				else if (preferenceKey.equals("guide")) {
					Intent guideIntent = new Intent(SettingActivity.this,GuideActivity.class);
					guideIntent.putExtra("key_flag", "More");
					startActivity(guideIntent);
					
				
					
				} else if (preferenceKey.equals("usersetting")) {
					Intent accountSetIntent = new Intent(SettingActivity.this,AccountSettingActivity.class);
					startActivity(accountSetIntent);
				}
				// 推送开关
				else if (preferenceKey.equals("autopush")) {
					
					// Reads the stored value at click time, defaulting to true when none is
					// stored, and starts or stops push work to match; the API key comes from the
					// app metadata entry "api_key".
					boolean autopush = preferences.getBoolean("autopush", true);
					
					if (autopush == true) {
						PushManager.startWork(getApplicationContext(),
								0,
								AppMetadata.getMetaValue(SettingActivity.this, "api_key"));
					} else if (autopush == false) {
						PushManager.stopWork(SettingActivity.this);
					}

				}
				else if (preferenceKey.equals("feedback")) {
					
					Intent feedbackIntent = new Intent(SettingActivity.this,
							FeedBackActivity.class);
					startActivity(feedbackIntent);
				}
				else if(preferenceKey.equals("share")){
					
					// This map is handed to ShareClickListener; the weibo text, SMS text and title
					// all use the same recommend string, tagged with the "More" activity name.
					Map<String, Object> shareDataInstance = new HashMap<String, Object>();
					String shareData = getString(R.string.my_recommend_content);
					shareDataInstance.put("activity", "More");
					shareDataInstance.put("context", this);
					shareDataInstance.put("sp", preferences);
					shareDataInstance.put("weiboShareContent", shareData);
					shareDataInstance.put("smsContent", shareData);
					shareDataInstance.put("url", "http://www.portal.example/app/index.html");
					shareDataInstance.put("picture", "");
					shareDataInstance.put("title", shareData);

					// Eight icons in the same order WelcomeActivity uses, shown together with the
					// share_names string array.
					int[] sharePictures =  new int[] {
							R.drawable.sina,
							R.drawable.weixin,
							R.drawable.weixin_friends,
							R.drawable.tencent,
							R.drawable.sms,
							R.drawable.qq,
							R.drawable.qzone,
							R.drawable.more
					};
					
					ShareDialog.show(this, sharePictures, getResources()
							.getStringArray(R.array.share_names),
							new ShareClickListener(shareDataInstance));					
				}
				
				else if (preferenceKey.equals("about")) {
					
					Intent aboutIntent = new Intent(SettingActivity.this,
							About.class);
					startActivity(aboutIntent);
					
				}
				else if (preferenceKey.equals("favorite")) {
					Intent i = new Intent();
					i.setClass(SettingActivity.this, FavoriteActivity.class);
					startActivity(i);
				}
				// 清除缓存
				else if (preferenceKey.equals("clearcache")) {
					
					// Lazy creation keeps one CacheCleaner, bound to the pager controller, for the
					// life of the activity.
					if(cacheCleaner==null){
						
						cacheCleaner = new com.quaraVo.views.task.CacheCleaner(pagerController);
					}
					cacheCleaner.clear();
					
				}
				
				else if (preferenceKey.equals("update")) {
					
					if(updateChecker==null){
						updateChecker = new UpdateChecker(SettingActivity.this);
					}
					// Each click runs a new check on the single UpdateChecker, passing the mode
					// string "nonauto".
					updateChecker.check("nonauto");
					
				}
				else if(preferenceKey.equals("apprecom")){
					Map<String,String> myMapapp = new HashMap<String, String>();
					
					myMapapp.put("id", "umeng");
					myMapapp.put("title", getResources().getString(R.string.appre));
					// Logs an "event_app" event with a fixed id and the localized title before
					// opening ChannelMoreView.
					EventTracker.getInstance()
					.onEvent(SettingActivity.this, "event_app", myMapapp, null);
					Intent i=new Intent();
					i.setClass(SettingActivity.this, ChannelMoreView.class);
					this.startActivity(i);
				}
				
				

			}
			// Always false, even for keys handled above, so the framework still applies its own
			// handling to the click.
			return false;
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// Last stored reminder time in millis, 0 when none has been stored;
			// CommonUtils.isTimeToRemind decides from it, for the "More" screen, whether a
			// reminder is due.
			long lastResumeTime = preferences.getLong("app_interval", 0L);
			boolean b = CommonUtils.isTimeToRemind(lastResumeTime, "More");
			if(b){
				if(resumeTask==null){
					resumeTask = new ReminderTask(pagerController);
				}
				
				resumeTask.start();
				
			}
			
		}

		
		
}
