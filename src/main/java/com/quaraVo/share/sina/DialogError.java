package com.quaraVo.share.sina;

/**
 * The sign-in page of the authorize dialog could not be loaded.
 */
public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
