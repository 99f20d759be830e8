package com.quaraVo.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program as the host does: the stand-in server, the device's HTTP proxy pointed at it, then
 * a launcher entry (Welcome, or the one -Dlauncher names, e.g. WelcomeActivity), following each screen
 * it starts; prints what each screen shows.
 * Run: mvn -B -ntp -q test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false [-Dlauncher=WelcomeActivity]
 * The static helpers are the host's part for the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

	/** Starts the stand-in server on its data and points the HTTP proxy at it. */
	public static StandInServer startServer() throws Exception {
		File data = new File("stubs/server/data");
		StandInServer server = StandInServer.start(data);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Runs the main looper for a while (worker threads report through it). */
	public static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until done says so or millis pass; tells whether it did. */
	public static boolean runUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			run(100);
		}
		return true;
	}

	/** Builds and shows the screen that the given one started last, or null. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(from.getApplication()).getNextStartedActivity();
		}
		return intent == null || intent.getComponent() == null ? null : open(intent);
	}

	/** Builds and shows the screen the intent names. */
	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The launcher's intent for the entry of that simple name, from the package manager's launcher list. */
	public static Intent launcher(String name) {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			if (entry.activityInfo.name.endsWith("." + name)) {
				return main.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
			}
		}
		throw new IllegalArgumentException("no launcher entry " + name);
	}

	/** The texts a screen shows, one line each. */
	public static String show(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	@Test
	public void start() throws Exception {
		StandInServer server = startServer();
		try {
			Activity screen = open(launcher(System.getProperty("launcher", "Welcome")));
			for (int i = 0; screen != null && i < 3; i++) {
				run(3000);
				System.out.println("=== " + screen.getClass().getSimpleName());
				System.out.print(show(screen.findViewById(android.R.id.content)));
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (dialog != null && dialog.isShowing()) {
					System.out.println("--- dialog");
					System.out.print(show(dialog.getWindow().getDecorView()));
				}
				screen = next(screen);
			}
		} finally {
			server.stop();
		}
	}
}
