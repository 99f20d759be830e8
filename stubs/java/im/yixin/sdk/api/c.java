/*
 * Stand-in for the Yixin SDK's API (obfuscated in the SDK as im.yixin.sdk.api.c), which no package
 * registry serves. h makes one; a(Intent, BaseYXEntryActivity) hands what the messenger's intent
 * carries to the entry activity (see h). Returns false when the intent carries nothing.
 */
package im.yixin.sdk.api;

import android.content.Intent;

public interface c {
	boolean a(Intent intent, BaseYXEntryActivity handler);
}
