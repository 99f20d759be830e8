package com.quaraVo.share.yixin;

/**
 * The app's registration with the Yixin messenger.
 */
public class YixinConfig {
	/**
	 * 在易信开放平台登记的应用ID
	 */
	public static final String APP_ID = "yx8e41f0c2d9a7465b";
}
