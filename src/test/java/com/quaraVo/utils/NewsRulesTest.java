/*
 * Checks rules from StaticValues, DBManager and HttpUtil: paging news from the server, splitting
 * the channel list into a top column and a more column and keeping a saved order, comparing
 * versions with the app's version code, a download that finds nothing, and reading an empty reply.
 * Tests that need the server start it themselves and stop it in a finally block.
 */
package com.quaraVo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.quaraVo.items.WebChannelList;
import com.quaraVo.items.WebNewsList;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules news reading rests on: paging, the column order, the version comparison, downloads. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

	@Test
	public void aPageStartsAfterTheLastIdAndEndsEmpty() throws Exception {
		StandInServer server = ProgramStart.startServer();
		try {
			// A null last id asks for the first page. Here channel 2_0 gives 20 items from 20001,
			// the page after the 20th gives 12 from 20021, and the page after those gives null or
			// an empty list.
			List<WebNewsList> first = StaticValues.getWebNewsLists("2_0", null);
			assertEquals(20, first.size());
			assertEquals("20001", first.get(0).getNewsId());
			List<WebNewsList> second = StaticValues.getWebNewsLists("2_0", first.get(19).getNewsId());
			assertEquals(12, second.size());
			assertEquals("20021", second.get(0).getNewsId());
			List<WebNewsList> after = StaticValues.getWebNewsLists("2_0", second.get(11).getNewsId());
			assertTrue(after == null || after.isEmpty());
		} finally {
			server.stop();
		}
	}

	@Test
	public void theColumnOrderIsKeptUntilTheChannelsChange() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		// Six channels saved into an empty layout put the first four in the top column and the
		// other two in the more column.
		db.saveWebChannelLists(channels("1_0", "2_0", "3_0", "4_0", "5_0", "6_0"));
		assertEquals("1_0 2_0 3_0 4_0", ids(db.getWebChannelTopColumn()));
		assertEquals("5_0 6_0", ids(db.getWebChannelMoreColumn()));

		db.saveWebChannelTopColumn(channels("1_0", "4_0", "6_0"));
		db.saveWebChannelMoreColumn(channels("3_0", "5_0", "2_0"));
		// the same channels fetched again (with all their fields) leave the order alone
		db.saveWebChannelLists(channels("1_0", "2_0", "3_0", "4_0", "5_0", "6_0"));
		assertEquals("1_0 4_0 6_0", ids(db.getWebChannelTopColumn()));
		assertEquals("3_0 5_0 2_0", ids(db.getWebChannelMoreColumn()));

		// a new channel list lays the columns out anew
		db.saveWebChannelLists(channels("1_0", "2_0", "3_0", "4_0", "5_0", "6_0", "7_0"));
		assertEquals("1_0 2_0 3_0 4_0 5_0", ids(db.getWebChannelTopColumn()));
		assertEquals("6_0 7_0", ids(db.getWebChannelMoreColumn()));
		db.close();
	}

	@Test
	public void onlyAHigherVersionIsAnUpdate() {
		// the app is versionCode 1
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// Only "2" counts as higher than the app's version code of 1; "1\n" does not count either.
		assertTrue(StaticValues.isUpdateVersion("2", activity));
		assertFalse(StaticValues.isUpdateVersion("1", activity));
		assertFalse(StaticValues.isUpdateVersion("0", activity));
		assertFalse(StaticValues.isUpdateVersion("1\n", activity));
	}

	@Test
	public void aDownloadThatFindsNothingIsNoSuccess() throws Exception {
		StandInServer server = ProgramStart.startServer();
		File kept = new File(Environment.getExternalStorageDirectory(), "dl/none.apk");
		kept.getParentFile().mkdirs();
		// A three-byte file already sits at the target; a download from an address with nothing
		// there returns 0 and leaves the file at 3 bytes.
		Files.write(kept.toPath(), new byte[] { 1, 2, 3 });
		try {
			assertEquals(0, HttpUtil.downloadFileToSDCard("http://mobile.app.newsclient.example/soft/none.apk", "dl",
					"none.apk", true, 0));
			assertEquals(3, kept.length());
		} finally {
			server.stop();
		}
	}

	@Test
	public void anEmptyReplyReadsAsAnEmptyDocument() throws Exception {
		// off the test thread: Robolectric's timeout cannot stop a busy loop
		FutureTask<Integer> read = new FutureTask<Integer>(() -> StaticValues.getXML(new byte[0]).read());
		Thread reader = new Thread(read);
		// A daemon thread with a 10-second limit, so a reader that loops holds neither the test
		// nor the JVM's exit.
		reader.setDaemon(true);
		reader.start();
		assertEquals(-1, (int) read.get(10, TimeUnit.SECONDS));
	}

	/**
	 * Each channel's fields all derive from its id, so saving the same ids again gives the same
	 * rows.
	 */
	private static List<WebChannelList> channels(String... ids) {
		List<WebChannelList> list = new ArrayList<WebChannelList>();
		for (String id : ids) {
			WebChannelList c = new WebChannelList();
			c.setChannelId(id);
			c.setChannelName("n" + id);
			c.setChannelEn("en" + id);
			c.setChannelUrl("http://wap.newsclient.example/c/" + id);
			list.add(c);
		}
		return list;
	}

	private static String ids(List<WebChannelList> list) {
		List<String> ids = new ArrayList<String>();
		for (WebChannelList c : list) {
			ids.add(c.getChannelId());
		}
		// The ids are joined with single spaces so a column's order can be compared as one string.
		return String.join(" ", ids);
	}
}
