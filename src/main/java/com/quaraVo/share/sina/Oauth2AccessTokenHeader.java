/*
 * Replaces the signed OAuth 1.0 header of HttpHeaderFactory with "OAuth2 " plus the access token.
 * The overriding getWeiboAuthHeader never calls the three signing hooks, so they just return null.
 */
package com.quaraVo.share.sina;

/**
 * Writes the OAuth 2.0 header: "OAuth2 " and the access token. Nothing is signed.
 */
public class Oauth2AccessTokenHeader extends HttpHeaderFactory {

	@Override
	public String getWeiboAuthHeader(String method, String url, WeiboParameters params,
			Token token) throws WeiboException {
		// A missing token, or one without its string, gives null, and Utility.openUrl then sends
		// no Authorization header.
		if (token == null || token.getToken() == null) {
			return null;
		}
		return "OAuth2 " + token.getToken();
	}

	@Override
	protected WeiboParameters generateSignatureParameters(WeiboParameters authParams,
			WeiboParameters params, String url) throws WeiboException {
		return null;
	}

	@Override
	protected WeiboParameters generateAuthParameters(long nonce, long timestamp, Token token) {
		return null;
	}

	@Override
	protected String generateSignature(String data, Token token) throws WeiboException {
		return null;
	}
}
