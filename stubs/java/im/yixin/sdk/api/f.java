/*
 * Stand-in for the Yixin SDK's show-message request (obfuscated in the SDK as im.yixin.sdk.api.f),
 * which no package registry serves: field b the message to show.
 */
package im.yixin.sdk.api;

public class f extends a_2 {
	public d b;
}
