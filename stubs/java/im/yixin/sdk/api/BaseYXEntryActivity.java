/*
 * Stand-in for the Yixin SDK's callback activity base (im.yixin.sdk.api.BaseYXEntryActivity), which
 * no package registry serves. It asks the subclass for the API (a()) and hands it each intent it
 * is started or reached with, which calls back a(b) for an answer or a(a_2) for a request.
 */
package im.yixin.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseYXEntryActivity extends Activity {

	protected abstract c a();

	public abstract void a(b resp);

	public abstract void a(a_2 req);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a().a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		a().a(intent, this);
	}
}
