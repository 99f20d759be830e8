/*
 * Stand-in for the WeChat SDK's send-message command (com.tencent.mm.sdk.openapi.SendMessageToWX),
 * which no package registry serves: the request that shares a message to a chat (session) or to
 * the user's timeline, and the messenger's answer.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static final int COMMAND = 2;

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return COMMAND;
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return COMMAND;
		}
	}
}
