package com.quaraVo.share.sina;

/**
 * Access token. Its expiry is held as an absolute time in epoch milliseconds, so callers can
 * store it and compare it with System.currentTimeMillis() later.
 */
public class AccessToken extends Token {
	private long mExpiresIn = 0;

	public AccessToken(String token, String secret) {
		super(token, secret);
	}

	/**
	 * @return the expiry time in epoch milliseconds, 0 when none was given
	 */
	public long getExpiresIn() {
		return mExpiresIn;
	}

	/**
	 * Takes an absolute expiry time in epoch milliseconds, as getExpiresIn() gave it.
	 */
	public void setExpiresIn(long expiresIn) {
		mExpiresIn = expiresIn;
	}

	/**
	 * Takes the "expires_in" value of the server: seconds from now. "0" or no value leaves no
	 * expiry time.
	 */
	public void setExpiresIn(String expiresIn) {
		if (expiresIn != null && !expiresIn.equals("0")) {
			setExpiresIn(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
	}
}
