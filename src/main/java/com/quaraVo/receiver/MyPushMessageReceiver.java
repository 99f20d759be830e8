package com.quaraVo.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.quaraVo.R;
import com.quaraVo.util.AppMetadata;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.NewsDetailActivity;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
	/**
	 * 使用透传方式时,自定义的content作为参数传递
	 * */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		// Messages are dropped whenever the push switch reported by CommonUtils is off.
		boolean pushFlag = CommonUtils.isPushEnabled();
		try {
			if (pushFlag && (message != null & message != "")) {
				// The body must be JSON with string fields custom_content, description and title,
				// and custom_content is itself a JSON string that is parsed again below. If any
				// field is missing, getString throws and the method ends without a notification.
				JSONObject contentJson = new JSONObject(message);
				String customContent = contentJson.getString("custom_content");
				String description = contentJson.getString("description");
				String title = contentJson.getString("title");
				JSONObject customJson = new JSONObject(customContent);
				// notificationId is used both as the notification slot and as the PendingIntent
				// request code. It stays 0 unless newsid is a plain id: newsid "12345" gives
				// 12345, so each such item gets its own slot, while URL or missing ids all share
				// slot 0 and replace each other. A non-numeric id such as "abc" makes parseInt
				// throw, so nothing is shown.
				int notificationId = 0;
				String newsId = null;
				if (!customJson.isNull("newsid")) {
					newsId = customJson.getString("newsid");
					if (!CommonUtils.isEmpty(newsId) && !newsId.startsWith("http://")) {
						notificationId = Integer.parseInt(newsId);
					}
				}
				// A message without a description produces no notification.
				if (!CommonUtils.isEmpty(description)) {
					RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.quaravo_notification);
					// Uses the custom RemoteViews layout, plays the default sound and is removed
					// from the shade once tapped.
					Notification notification = new Notification(R.drawable.icon, context.getString(R.string.app_name), System.currentTimeMillis());
					notification.icon = R.drawable.icon;
					notification.contentView = contentView;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					// An empty or missing title falls back to the app name.
					if (title != null && !"".equals(title)) {
						contentView.setTextViewText(R.id.messageTitle, title);
					} else {
						contentView.setTextViewText(R.id.messageTitle, context.getString(R.string.app_name));
					}
					contentView.setTextViewText(R.id.messageText, description);
			        // Shows the arrival time as hours and minutes, e.g. 09:05.
			        String messageTime  = CommonUtils.formatDate(new Date(), "HH:mm");  
			        contentView.setTextViewText(R.id.messageTime, messageTime);  
			        contentView.setImageViewResource(R.id.messageIcon, R.drawable.icon);
			        Intent intent = new Intent();
			        // Same test as for notificationId, so numeric ids open the in-app detail
			        // screen with type full and key_flag Welcome.
			        if (!CommonUtils.isEmpty(newsId) && !newsId.startsWith("http://")) {
			        	intent.setClass(context, NewsDetailActivity.class);
			    		// NEW_TASK is needed because the start comes from a notification rather
			    		// than from an activity.
			    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("type", "full");
						intent.putExtra("news_newsid_key", newsId);
						intent.putExtra("key_flag", "Welcome");
			        } else {
			        	if (newsId != null && newsId.startsWith("http://")) {
			        		Uri ur = Uri.parse(newsId);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(ur);
			        	} else {
			        		Uri ur = Uri.parse("http://m.news.example");
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(ur);
			        	}
			        }
					// FLAG_UPDATE_CURRENT together with the per-news request code means a new
					// message for the same id replaces the extras of the earlier intent instead of
					// reusing them.
					PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentIntent = contentIntent;
					NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					manager.notify(notificationId, notification);
				}
			}
		} catch (Exception e) {
			
		}
	}
	/**
	 * 使用通知提示方式时,需要处理自定义内容获取跳转等处理
	 * */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		try {
			String customContent = null;
			if (customContentString != null & customContentString != "") {
				JSONObject customJson = new JSONObject(customContentString);
				String newsId = null;
				if (!customJson.isNull("newsid")) {
					newsId = customJson.getString("newsid");
				}
				customContent = newsId;
			}
			Intent intent = new Intent();
	        // Empty or missing custom content opens the fallback web address in a browser.
	        if (!CommonUtils.isEmpty(customContent)) {
	        	intent.setClass(context, NewsDetailActivity.class);
	    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("news_newsid_key", customContent);
	        } else {
        		Uri ur = Uri.parse("http://m.news.example");
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(ur);
				// Started from the receiver's context, so the browser needs a task of its own too.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        }
			context.startActivity(intent);
		} catch (JSONException e) {
			
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
	}

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		// The bind result is only printed to standard output.
		System.out.println(responseString);

		// errorCode 0 means success. On failure the stored push setting is left as it was.
		if (errorCode == 0) {
			// 绑定成功
			AppMetadata.setPushEnabled(context, true);
			// The toast appears only when the stored current page is More, so a bind done from
			// other screens stays silent.
			String netVer = AppMetadata.getCurrentPage(context);
			if ("More".equals(netVer)) {
				Toast.makeText(context, R.string.push_enabled_toast, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		System.out.println(responseString);

		// Same as onBind, but it stores push as disabled and shows the disabled toast.
		if (errorCode == 0) {
			// 解绑定成功
			AppMetadata.setPushEnabled(context, false);
			String netVer = AppMetadata.getCurrentPage(context);
			if ("More".equals(netVer)) {
				Toast.makeText(context, R.string.push_disabled_toast, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
