/*
 * Robolectric tests of the program's start: Welcome is built, the looper is run, and the next
 * started activity is checked. The first test reaches WebNewsListView and reads its channel bar,
 * headlines and rows. The second serves a version file that makes Welcome show an update dialog,
 * whose negative button still leads to the list. The third stops the server first, and the list
 * still opens.
 */
package com.quaraVo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.quaraVo.items.WebNewsList;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The program's start: Welcome, the update check, then the news list of channel 1_0. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private StandInServer server;

	@After
	public void stopServer() {
		// The server is null when a test stopped it itself, as the server-down test does.
		if (server != null) {
			server.stop();
		}
	}

	private static Activity start() throws Exception {
		Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		// Runs the looper for 1500 so Welcome has time to start its next screen.
		ProgramStart.run(1500);
		return welcome;
	}

	@Test
	public void welcomeOpensTheNewsOfTheHomeChannel() throws Exception {
		server = ProgramStart.startServer();
		Activity list = ProgramStart.next(start());
		assertTrue(list instanceof WebNewsListView);
		ProgramStart.run(1500);
		String shown = ProgramStart.show(list.findViewById(android.R.id.content));
		// the channel bar: the first three channels and "more", the rest in the second row
		assertTrue(shown, shown.contains("头条\n国内\n国际\n更多\n财经"));
		// the headline gallery and the rows of 1_0
		assertTrue(shown, shown.contains("全国春耕进度过半 各地抢抓农时保供应"));
		ListView rows = (ListView) list.findViewById(R.id.web_news_list_view);
		// At least five rows, not an exact count.
		assertTrue(rows.getAdapter().getCount() >= 5);
	}

	@Test
	public void aNewerVersionAsksFirstAndCancelGoesOn() throws Exception {
		Path data = Files.createTempDirectory("data");
		for (File file : new File("stubs/server/data").listFiles()) {
			// REPLACE_EXISTING keeps the copy working if the temporary directory already holds a
			// file of the same name.
			Files.copy(file.toPath(), data.resolve(file.getName()), StandardCopyOption.REPLACE_EXISTING);
		}
		// A version file with versionCode 2 and a message, which makes the check show its dialog.
		Files.write(data.resolve("version.tsv"), "versionCode\tmessage\n2\t新功能\n".getBytes(StandardCharsets.UTF_8));
		server = StandInServer.start(data.toFile());
		// Routes the program's HTTP requests through this server as proxy, since it reads its own
		// copy of the data.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		assertTrue(ProgramStart.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The negative button cancels the update, and the start goes on to the list.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ProgramStart.run(200);
		assertTrue(ProgramStart.next(welcome) instanceof WebNewsListView);
	}

	@Test
	public void withTheServerDownTheListStillOpens() throws Exception {
		server = ProgramStart.startServer();
		// Stopped at once, so every request fails; the field is nulled so the After hook skips it.
		server.stop();
		server = null;
		assertTrue(ProgramStart.next(start()) instanceof WebNewsListView);
	}
}
