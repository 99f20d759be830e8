package com.quaraVo.share.wechat;

/**
 * The app's registration with the WeChat messenger.
 */
public class WechatConfig {
	/**
	 * 在微信开放平台登记的应用ID
	 */
	public static final String APP_ID = "wx5d3c0a7e1b2f4a96";
}
