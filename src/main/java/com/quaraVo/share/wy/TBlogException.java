package com.quaraVo.share.wy;

/**
 * An answer of the microblog server that cannot be read.
 */
public class TBlogException extends Exception {

	private static final long serialVersionUID = 1L;

	public TBlogException(String message) {
		super(message);
	}
}
