package com.quaraVo.share.sina;

/**
 * A failed request to a microblog server: a network error, or an error the server answered.
 */
public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(Exception cause) {
		super(cause);
	}
}
