/*
 * Stand-in for the Yixin SDK's message (obfuscated in the SDK), which no package registry serves:
 * the title a show-message request carries.
 */
package im.yixin.sdk.api;

public class d {
	public String title;
}
