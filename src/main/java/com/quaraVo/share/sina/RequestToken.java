/*
 * Wraps a request token string, handing it unchanged to the Token constructor.
 */
package com.quaraVo.share.sina;

/**
 * Request token
 * 
 */
public class RequestToken extends Token {

	public RequestToken(String tokenString) {
		super(tokenString);
	}

}
