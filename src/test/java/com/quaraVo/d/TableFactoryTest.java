/*
 * Opens a DatabaseHelper on the Robolectric application and checks that each table named by a
 * class in d/table exists. It then checks that onUpgrade empties people_news, brings back each
 * listed table and removes web_news_list, and that TableFactory.dropTables leaves none of the
 * listed tables behind.
 */
package com.quaraVo.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The newer version's schema: TableFactory as DatabaseHelper runs it on the first open and on an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class TableFactoryTest {

	@Test
	public void theFirstOpenCreatesEveryTableAndAnUpgradeDropsAndCreatesThem() throws Exception {
		List<String> names = tableNames();
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		// containsAll allows extra tables beyond the listed ones, such as those that SQLite or
		// Android create on their own.
		assertTrue(tables(db).containsAll(names));

		// The inserted row shows that the upgrade recreates people_news rather than keeping it:
		// after onUpgrade(db, 1, 2) the table counts 0 rows.
		ContentValues row = new ContentValues();
		row.put("news_id", 1);
		db.insert("people_news", null, row);
		db.execSQL("create table web_news_list (id integer)");
		helper.onUpgrade(db, 1, 2);
		assertTrue(tables(db).containsAll(names));
		assertFalse(tables(db).contains("web_news_list"));
		assertEquals(0, db.query("people_news", null, null, null, null, null, null).getCount());

		TableFactory.dropTables(db);
		Set<String> left = tables(db);
		// Only the listed names are kept, so tables outside d/table may still remain after
		// dropTables without failing the check.
		left.retainAll(names);
		assertEquals(new HashSet<String>(), left);
		db.close();
	}

	/** The TABLE_NAME of every class in d/table but TableBase. */
	private static List<String> tableNames() throws Exception {
		List<String> names = new ArrayList<String>();
		// The path is relative to the working directory, so the test must run from the module
		// root. Otherwise list() returns null and the loop throws.
		for (String file : new File("src/main/java/com/quaraVo/d/table").list()) {
			String name = file.replace(".java", "");
			// Each file other than TableBase must name a class that has a public static TABLE_NAME
			// string, or the lookup throws and the test fails.
			if (!name.equals("TableBase")) {
				names.add((String) Class.forName("com.quaraVo.d.table." + name).getField("TABLE_NAME").get(null));
			}
		}
		return names;
	}

	private static Set<String> tables(SQLiteDatabase db) {
		Set<String> names = new HashSet<String>();
		Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table'", null);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}
}
