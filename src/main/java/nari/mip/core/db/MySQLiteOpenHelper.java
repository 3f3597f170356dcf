/*
 * Abstract SQLite open helper that keeps the database file under /MIP/SETTINGS on mounted external
 * storage when present, and otherwise in the app's private database location, caching one open
 * connection. Subclasses supply onCreate and onUpgrade. getWritableDatabase opens or creates the
 * file, runs the hook the stored version calls for inside a transaction, stamps the new version
 * and calls onOpen. getReadableDatabase tries that writable path first and, on SQLiteException,
 * falls back to a read-only open that requires the version to already match. mIsInitializing
 * blocks re-entrant opens and a close during setup.
 */
package nari.mip.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public abstract class MySQLiteOpenHelper {
	private static final String TAG = MySQLiteOpenHelper.class.getSimpleName();


	private final Context mContext;
	private final String mName;
	private final CursorFactory mFactory;
	private final int mNewVersion;

	private static final String mDbFolder = "/MIP/SETTINGS";
	/**
	 * Storage state is read once at construction, so every later path choice follows the card
	 * state at that moment.
	 */
	private final boolean mHasSDCard;

	private SQLiteDatabase mDatabase = null;
	private boolean mIsInitializing = false;

	public MySQLiteOpenHelper(Context context, String name,
			CursorFactory factory, int version) {
		// Versions below 1 are rejected because a stored version of 0 is what marks a brand-new
		// database for onCreate.
		if (version < 1)
			throw new IllegalArgumentException(
					"Version must be >= 1, was " + version);

		mContext = context;
		mName = name;
		mFactory = factory;
		mNewVersion = version;

		String sta = android.os.Environment.getExternalStorageState();
		mHasSDCard = android.os.Environment.MEDIA_MOUNTED.equals(sta);
	}

	/**
	 * With a card this returns the folder itself; without one it returns the parent directory of
	 * the app's database path for mName.
	 */
	public String getDBPath() {
		if (mHasSDCard) {
			return android.os.Environment.getExternalStorageDirectory()
					.getAbsolutePath() + mDbFolder;
		} else {
			return mContext.getDatabasePath(mName).getParent();
		}
	}

	/**
	 * 得到一个可写的SQLiteDatabase对象
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		// 如果数据库对象已经存在, 并且未关闭, 并且不是只读状态, 返回数据库对象
		if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly())
			return mDatabase; // The database is already open for business

		// The flag stays set while onCreate, onUpgrade and onOpen run, so a hook that asks for the
		// database again gets this exception instead of recursing.
		if (mIsInitializing) {
			throw new IllegalStateException(
					"getWritableDatabase called recursively");
		}

		boolean success = false;
		SQLiteDatabase db = null;
		try {
			mIsInitializing = true;
			// A null name gives a temporary in-memory database.
			if (mName == null) {
				db = SQLiteDatabase.create(null);
			} else {
				if (mHasSDCard) {
					String dbPath = android.os.Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ mDbFolder;
					File dir = new File(dbPath);
					// 数据库文件是否创建成功
					boolean isFileCreateSuccess = false;
					// On external storage ".db" is appended, so the name "settings" becomes
					// <external>/MIP/SETTINGS/settings.db.
					File dbf = new File(dbPath + "/" + mName + ".db");
					if (!dir.exists()) // 判断文件夹是否存在，不存在就创建一个
						dir.mkdirs();

					// If the file cannot be created (createNewFile returns false or throws
					// IOException), the database is opened in app-private storage under mName
					// instead.
					if (!dbf.exists()) {
						try {
							// 在存储卡下创建数据库文件
							isFileCreateSuccess = dbf.createNewFile();
						} catch (IOException e) {
							isFileCreateSuccess = false;
						}
					} else
						isFileCreateSuccess = true;

					// 如果在存储卡建立数据库文件成功，则在文件里面建表
					if (isFileCreateSuccess)
						db = SQLiteDatabase.openOrCreateDatabase(dbf, mFactory);// 数据库已经建立，下次只需打开数据库就行了
					else
				        // 否则还是在内存空间建立
						db = mContext.openOrCreateDatabase(mName,
								Context.MODE_PRIVATE, mFactory);
				} else {
					db = mContext.openOrCreateDatabase(mName,
							Context.MODE_PRIVATE, mFactory);
				}
			}

			// 得到数据库版本号
			final int version = db.getVersion();
			// 如果数据库版本号不等于 mNewVersion, 就根据更新或创建数据库
			if (version != mNewVersion) {
				// Stored version 0 runs onCreate; any other mismatch runs onUpgrade, including a
				// higher stored version after it is logged. For example, stored 2 and new 3 calls
				// onUpgrade(db, 2, 3) and then stamps 3. If a hook throws, endTransaction rolls
				// back and the version stays unchanged.
				db.beginTransaction();
				try {
					// 数据库版本为 0, 新建数据库
					if (version == 0) { 
						onCreate(db);
					} else {
						if (version > mNewVersion) {
							Log.wtf(TAG, "Can't downgrade read-only database from version "
											+ version
											+ " to "
											+ mNewVersion
											+ ": " + db.getPath());
						}
						// 更新版本
						onUpgrade(db, version, mNewVersion);  
					}
					db.setVersion(mNewVersion);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}

			// onOpen runs on every fresh open, after any create or upgrade has committed.
			onOpen(db);
			success = true;
			return db;
		} finally {
			// On success, a previously cached connection is closed and replaced. On failure, the
			// newly opened handle is closed so it does not leak.
			mIsInitializing = false;
			if (success) {
				if (mDatabase != null) {
					try {
						mDatabase.close();
					} catch (Exception e) {
					}
				}
				mDatabase = db;
			} else {
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * 得到一个可读的SQLiteDatabase对象
	 */
	public synchronized SQLiteDatabase getReadableDatabase()
	{
		// Any open cached connection is returned, including one opened read-only.
		if (mDatabase != null && mDatabase.isOpen())
			return mDatabase; // The database is already open for business

		if (mIsInitializing) {
			throw new IllegalStateException(
					"getReadableDatabase called recursively");
		}

		// Only SQLiteException triggers the read-only fallback; other exceptions propagate. An
		// in-memory database rethrows because there is no file to reopen.
		try {
			return getWritableDatabase();
		} catch (SQLiteException e) {
			if (mName == null)
				throw e; // Can't open a temp database read-only!
			Log.e(TAG, "Couldn't open " + mName
					+ " for writing (will try read-only):", e);
		}

		SQLiteDatabase db = null;
		try {
			mIsInitializing = true;
			// The path is rebuilt from the card state: external folder plus name plus ".db", or
			// the app's database path for mName.
			String path = "";

			// 数据库不存在内存中，而在存储卡下保存
			if (mHasSDCard) {
				// 获取存储卡地址
				path += android.os.Environment.getExternalStorageDirectory()
						.getAbsolutePath() + mDbFolder;
				path += "/" + mName + ".db";
			} else {
			    // 获取应用数据库路径
				path = mContext.getDatabasePath(mName).getPath();
			}
			db = SQLiteDatabase.openDatabase(path, mFactory,
					SQLiteDatabase.OPEN_READONLY);
			// A read-only handle cannot run create or upgrade hooks, so any version mismatch is an
			// error. The finally block then closes this handle because it was never cached.
			if (db.getVersion() != mNewVersion) {
				throw new SQLiteException("Can't upgrade read-only database"
						+ " from version " + db.getVersion() + " to "
						+ mNewVersion + ": " + path);
			}

			onOpen(db);
			Log.w(TAG, "Opened " + mName + " in read-only mode");
			mDatabase = db;
			return mDatabase;
		} finally {
			mIsInitializing = false;
			// Closes the handle unless it became the cached connection.
			if (db != null && db != mDatabase)
				db.close();
		}
	}

	// 关闭数据库
	public synchronized void close() {
		// Clearing mDatabase makes the next get call open a fresh connection.
		if (mIsInitializing)
			throw new IllegalStateException("Closed during initialization");

		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
			mDatabase = null;
		}
	}

	// 创建数据库的时候调用
	public abstract void onCreate(SQLiteDatabase db);

	// 更新数据库的时候调用
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion);

	// 打开数据库时调用
	public void onOpen(SQLiteDatabase db) {
	}


}
