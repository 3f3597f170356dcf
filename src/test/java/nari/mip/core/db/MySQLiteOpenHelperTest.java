/*
 * Robolectric tests of MySQLiteOpenHelper through a subclass whose create, upgrade and open hooks
 * are driven by fields. They check where the database file goes depending on whether external
 * storage is mounted. They also check that a higher version runs onUpgrade and that a failing
 * writable open falls back to read-only. Finally, an upgrade cannot run on a read-only database,
 * and a version below 1 is rejected in the constructor.
 */
package nari.mip.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteOpenHelperTest {

	static class Helper extends MySQLiteOpenHelper {
		/**
		 * Changed per test so that the upgrade can be made to fail.
		 */
		String upgradeSql = "ALTER TABLE item ADD COLUMN price INTEGER";
		/**
		 * When set, onOpen throws for a writable database, which is expected to make the helper
		 * fall back to a read-only one.
		 */
		boolean refuseWritable;
		/**
		 * Records the mode of the last open, for the assertions.
		 */
		String opened;

		Helper(int version) {
			super(RuntimeEnvironment.getApplication(), "items", null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE item (name TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL(upgradeSql);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			if (refuseWritable && !db.isReadOnly())
				throw new SQLiteException("no writable access");
			opened = db.isReadOnly() ? "read-only" : "writable";
		}
	}

	@Test
	public void createsOnTheSdCardAndUpgradesByVersion() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Helper helper = new Helper(1);
		// With storage mounted, the database is expected in MIP/SETTINGS on external storage, as
		// items.db.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MIP/SETTINGS", helper.getDBPath());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("INSERT INTO item (name) VALUES ('a')");
		assertEquals(1, db.getVersion());
		assertTrue(new File(helper.getDBPath(), "items.db").isFile());
		helper.close();

		// Opening version 2 over the version-1 file runs onUpgrade, which adds price. The readable
		// request still yields a writable database, recorded as "writable".
		Helper upgraded = new Helper(2);
		db = upgraded.getReadableDatabase();
		assertEquals(2, db.getVersion());
		Cursor cursor = db.rawQuery("SELECT name, price FROM item", null);
		assertTrue(cursor.moveToFirst());
		assertEquals("a", cursor.getString(0));
		cursor.close();
		assertEquals("writable", upgraded.opened);
		upgraded.close();
	}

	@Test
	public void fallsBackToReadOnlyButRefusesAnUpgradeThere() {
		// 没有存储卡时数据库建在应用的数据库目录
		new Helper(1).getWritableDatabase().close();
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("items").isFile());

		Helper readOnly = new Helper(1);
		readOnly.refuseWritable = true;
		// onOpen refuses the writable attempt, so getReadableDatabase is expected to return a
		// read-only database.
		SQLiteDatabase db = readOnly.getReadableDatabase();
		assertTrue(db.isReadOnly());
		assertEquals("read-only", readOnly.opened);
		readOnly.close();

		Helper failedUpgrade = new Helper(2);
		// The upgrade SQL names a missing table, so the writable attempt fails. The read-only
		// fallback then cannot move from version 1 to 2 and is expected to throw with that
		// message.
		failedUpgrade.upgradeSql = "ALTER TABLE missing ADD COLUMN x";
		try {
			failedUpgrade.getReadableDatabase();
			fail("只读数据库不能升级");
		} catch (SQLiteException e) {
			assertTrue(e.getMessage().contains("Can't upgrade read-only database from version 1 to 2"));
		}
		try {
			// Version 0 is expected to be rejected already in the constructor.
			new Helper(0);
			fail("版本号必须大于等于 1");
		} catch (IllegalArgumentException e) {
			assertEquals("Version must be >= 1, was 0", e.getMessage());
		}
	}
}
