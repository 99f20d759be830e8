package com.quaraVo.share.tencent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the address of the Tencent microblog's authorize page.
 */
public class OAuthUrlBuilder {
	public static final String AUTHORIZE_URL = "http://open.t.qq.com/cgi-bin/oauth2/authorize";

	/**
	 * The page that signs the user in and sends the browser on to the redirect address with the
	 * token in its fragment (response_type=token); wap=2 asks for the phone page.
	 */
	public static String buildAuthorizeUrl(OAuthInfo info) {
		return AUTHORIZE_URL + "?client_id=" + encode(info.getClientId())
				+ "&response_type=token&redirect_uri=" + encode(info.getRedirectUri()) + "&wap=2";
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
