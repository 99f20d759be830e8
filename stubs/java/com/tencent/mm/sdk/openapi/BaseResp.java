/*
 * Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.openapi.BaseResp), which no
 * package registry serves: the messenger's answer to a request.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public static final int ERR_OK = 0;
	public static final int ERR_COMM = -1;
	public static final int ERR_USER_CANCEL = -2;
	public static final int ERR_SENT_FAILED = -3;
	public static final int ERR_AUTH_DENIED = -4;

	public int errCode;
	public String errStr;
	public String transaction;

	public abstract int getType();
}
