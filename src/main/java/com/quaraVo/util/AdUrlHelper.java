/*
 * Builds the ad request address from the display's pixel width and height and the app's version
 * name; client_ver stays empty when the version cannot be read.
 */
package com.quaraVo.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.quaraVo.request.RequestExecutor;

/**
 * Builds the address of the ad shown under an article.
 */
public class AdUrlHelper {

	/**
	 * 广告请求地址，带屏幕宽高、系统和版本，例如
	 * http://api.newsclient.example/ad/detail?width=480&height=800&device_os=android&client_ver=1.0
	 */
	public static String getAdUrl(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return RequestExecutor.API_URL + "/ad/detail?width=" + metrics.widthPixels
				+ "&height=" + metrics.heightPixels + "&device_os=android&client_ver="
				+ CommonUtils.getVersionName(context);
	}
}
