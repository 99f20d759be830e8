/*
 * Stand-in for the WeChat SDK's web page message object (com.tencent.mm.sdk.openapi.WXWebpageObject),
 * which no package registry serves: the address of the page shared.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	public WXWebpageObject() {
	}

	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}
}
