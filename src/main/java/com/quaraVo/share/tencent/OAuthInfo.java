package com.quaraVo.share.tencent;

import java.io.Serializable;

/**
 * One sign-in with the Tencent microblog (OAuth 2.0, token in the redirect): what the authorize
 * page needs (the app's key and redirect address) and what it gives back (token, expiry, openid).
 * The status is 0 once a token came back; getErrorCode is the same value.
 */
public class OAuthInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 腾讯微博应用的App Key
	 */
	public static final String CLIENT_ID = "801115505";
	/**
	 * 授权后跳转的地址，只用来识别授权结果，不会真的打开
	 */
	public static final String REDIRECT_URI = "http://wap.newsportal.example/tencent/oauth";

	private String clientId = CLIENT_ID;
	private String redirectUri = REDIRECT_URI;
	private String accessToken;
	private String expiresIn;
	private String openId;
	private String openKey;
	/**
	 * -1 until the authorize page has answered.
	 */
	private int status = -1;

	public String getClientId() {
		return clientId;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public String getOpenId() {
		return openId;
	}

	public String getOpenKey() {
		return openKey;
	}

	public int getStatus() {
		return status;
	}

	public int getErrorCode() {
		return getStatus();
	}

	void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	void setOpenId(String openId) {
		this.openId = openId;
	}

	void setOpenKey(String openKey) {
		this.openKey = openKey;
	}

	void setStatus(int status) {
		this.status = status;
	}
}
