/*
 * Stand-in for the Yixin SDK's send-message response (obfuscated in the SDK as im.yixin.sdk.api.g),
 * which no package registry serves.
 */
package im.yixin.sdk.api;

public class g extends b {
}
