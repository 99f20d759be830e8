/*
 * Stand-in for the WeChat SDK's request base (com.tencent.mm.sdk.openapi.BaseReq), which no package
 * registry serves: a request between the app and the messenger, by command type.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	/**
	 * The command: 2 send a message to the messenger, 3 the messenger asks the app for a message,
	 * 4 the messenger shows the app's message.
	 */
	public abstract int getType();
}
