/*
 * Stand-in for the Yixin SDK's request base (obfuscated in the SDK; the code imports it as
 * im.yixin.sdk.api.a_2), which no package registry serves: field a the transaction.
 */
package im.yixin.sdk.api;

public class a_2 {
	public String a;
}
