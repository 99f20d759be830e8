package com.quaraVo.share.sina;

/**
 * A token string and its secret, as the microblog servers hand them out.
 */
public class Token {
	private String mToken;
	private String mSecret;

	public Token(String token) {
		mToken = token;
	}

	public Token(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	public String getToken() {
		return mToken;
	}

	/**
	 * The OAuth 1.0 token secret, used as the second half of the signing key.
	 */
	public String getSecret() {
		return mSecret;
	}
}
