/*
 * Stand-in for the Yixin SDK's response base (obfuscated in the SDK as im.yixin.sdk.api.b), which
 * no package registry serves: field a the code, b the text, c the transaction.
 */
package im.yixin.sdk.api;

public class b {
	public int a;
	public String b;
	public String c;
}
