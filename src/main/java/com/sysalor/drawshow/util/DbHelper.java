/*
 * Persists app state in one SQLite file across five tables and hands it back as bean objects. Most
 * public methods call openDatabase to get the cached writable handle in db and finish with
 * closeDataBase, so no connection stays open between calls. The insertAdvConfig, insertRecord and
 * insertTutorial helpers leave the handle open and rely on their caller to close it. The config
 * and record tables are kept to one row by dropping, recreating and refilling them. Users and
 * downloaded lessons are updated by looking a row up first and inserting one when it is absent.
 */
package com.sysalor.drawshow.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.AdvConfig;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.bean.RecordInfo;
import com.sysalor.drawshow.bean.TutorialRecordInfo;
import com.sysalor.drawshow.bean.UserInfo;
import com.sysalor.drawshow.config.StorageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SQLite store for users, ad config, the daily record, file-name-to-tutorial ids and downloaded
 * lessons. Raising VERSION runs onUpgrade, which runs each step the old version lacks.
 */
public class DbHelper extends SQLiteOpenHelper {
	private Context mContext;
	/**
	 * Each method builds its SQL from these table names, and they must match the names written out
	 * again in the CREATE statements below.
	 */
	public final String TABLE_USER = "tb_user";
	public final String TABLE_CONFIG = "tb_config";
	public final String TABLE_RECORD = "tb_record";
	public final String TABLE_TUTORIAL = "tb_tutorial";
	public final String TABLE_DOWNLOADED = "tb_downloaded";

	/**
	 * Dates are stored as epoch milliseconds in integer columns, and login_type holds an enum
	 * ordinal; see userInfoToContentValues.
	 */
	private final String CREATE_USER = "create table tb_user (id integer primary key autoincrement, user_id text, nick_name text, icon text, login_type integer, mail text, password text, tp_type text, tp_identifier text, register_date integer, login_date integer)";
	private final String CREATE_CONFIG = "create table tb_config (id integer primary key autoincrement, ver_code integer, new_cnt integer, adv_day_limit integer, interval integer)";
	/**
	 * queryRecord compares date as exact text, so readers and writers must format it the same way.
	 */
	private final String CREATE_RECORD = "create table tb_record (id integer primary key autoincrement, adv_pop_cnt integer, study_lesson_cnt integer, date text)";
	private final String CREATE_TUTORIAL = "create table tb_tutorial (id integer primary key autoincrement, file_name text, tutorial_id integer)";
	/**
	 * tb_downloaded has no primary key, so the schema allows two rows with the same id;
	 * updateDownloaded keeps ids distinct by querying before it inserts. queryDownloadedList sorts
	 * by createDate.
	 */
	private final String CREATE_DOWNLOADED = "create table tb_downloaded (id integer, name text, level integer, step integer, fileName integer, isNew integer, downloadCnt integer, likeCnt integer, createCustId text, createCustName text, referName text, referUrl text, createDate integer)";

	/**
	 * Cached handle shared by all methods. It is null whenever the database is closed, which is
	 * how openDatabase knows to reopen it.
	 */
	private SQLiteDatabase db;

	private static final String DBNAME = "drawshow";
	/**
	 * Passed to SQLiteOpenHelper. Opening a file stored at a lower version makes onUpgrade run
	 * with newVersion equal to this value.
	 */
	private static final int VERSION = 3;

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
		mContext = context;
	}

	/**
	 * Usual constructor: uses the fixed file name, the current schema version and the default
	 * cursor factory.
	 */
	public DbHelper(Context context) {
		this(context, DBNAME, null, VERSION);
	}

	/**
	 * Returns the cached handle if there is one; otherwise it asks SQLiteOpenHelper for a writable
	 * one, which first runs onCreate or onUpgrade when needed. Two calls without a close in
	 * between return the same object, and the insert helpers rely on this when update methods call
	 * them.
	 */
	public SQLiteDatabase openDatabase() {
		if (null == db) {
			db = getWritableDatabase();
		}

		return db;
	}

	/**
	 * Closes and forgets the handle so the next openDatabase gets a new one; a second call does
	 * nothing.
	 */
	public void closeDataBase() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Used in finally blocks so a cursor is released even when reading it threw.
	 */
	private void DbCloseCursor(Cursor cursor) {
		try {
			// Any exception from close is swallowed.
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs only for a new database file and builds all five tables at the current schema, so no
	 * onUpgrade step is needed there.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_USER);
		db.execSQL(CREATE_CONFIG);
		db.execSQL(CREATE_RECORD);
		db.execSQL(CREATE_TUTORIAL);
		db.execSQL(CREATE_DOWNLOADED);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The version 2 step runs for any database older than 2, so an upgrade straight from 1 to 3
		// runs both branches. Version 2 drops tb_user, so stored users are lost.
		if (oldVersion < 2) {
			db.execSQL(getDropSql(TABLE_USER));
			db.execSQL(CREATE_USER);
		}

		// Keyed on the target version rather than the old one, so any upgrade to version 3, from 1
		// or from 2, adds tb_downloaded.
		if (newVersion == 3) {
			db.execSQL(CREATE_DOWNLOADED);
		}

	}

	/**
	 * Maps a user to column values for an insert or update. A null date leaves its column out, so
	 * an insert stores NULL there and an update keeps the existing value.
	 */
	private ContentValues userInfoToContentValues(UserInfo userInfo) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("user_id", userInfo.getUserId());
		contentValues.put("nick_name", userInfo.getNickName());
		contentValues.put("icon", userInfo.getIconName());
		// Stores the enum's ordinal, so reordering the enum constants changes what saved rows
		// mean; readUserInfoFromCursor passes this int back to setLoginType.
		contentValues.put("login_type", userInfo.getLoginType().ordinal());
		contentValues.put("mail", userInfo.getMail());
		contentValues.put("password", userInfo.getPassword());
		contentValues.put("tp_type", userInfo.getThirdpartyType());
		contentValues.put("tp_identifier", userInfo.getThirdPartyIdentifier());
		if (userInfo.getRegiserDate() != null) {
			contentValues.put("register_date", userInfo.getRegiserDate()
					.getTime());
		} else {
			LogUtil.logError("test", "register_date is null");
		}

		if (userInfo.getLoginDate() != null) {
			contentValues.put("login_date", userInfo.getLoginDate().getTime());
		} else {
			LogUtil.logError("test", "login_date is null");
		}

		return contentValues;
	}

	/**
	 * Returns the user with the latest login_date, or null when the table is empty or the query
	 * throws.
	 */
	public UserInfo queryUser() {
		openDatabase();
		Cursor cursor = null;
		UserInfo userInfo = null;

		try {
			String sql = "select * from " + TABLE_USER + " order by "
					+ "login_date" + " desc";

			cursor = db.rawQuery(sql, null);
			userInfo = readUserInfoFromCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbCloseCursor(cursor);

			closeDataBase();
		}

		return userInfo;
	}

	/**
	 * Matches user_id through a bound parameter. With several matches only the first row returned
	 * is read, and no order is imposed.
	 */
	public UserInfo queryUserByUserId(String userId) {
		openDatabase();
		Cursor cursor = null;
		UserInfo userInfo = null;

		try {
			cursor = db.query(TABLE_USER, null,
					"user_id" + "=?", new String[] { userId },
					null, null, null);

			userInfo = readUserInfoFromCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbCloseCursor(cursor);

			closeDataBase();
		}

		return userInfo;
	}

	/**
	 * Works like queryUser but is limited to one third-party identifier; the newest login wins
	 * when several rows share it.
	 */
	public UserInfo queryUserByThirdPartyIdentifier(String typeIdentifier) {
		openDatabase();
		Cursor cursor = null;
		UserInfo userInfo = null;

		try {
			String sql = "select * from " + TABLE_USER + " where"
					+ " tp_identifier" + "=?" + " order by "
					+ "login_date" + " desc";
			cursor = db.rawQuery(sql, new String[] { typeIdentifier });
			userInfo = readUserInfoFromCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbCloseCursor(cursor);

			closeDataBase();
		}

		return userInfo;
	}

	/**
	 * loginType is compared against stored ordinals, so the enum's ordinal must be passed; the
	 * newest login wins among matches.
	 */
	public UserInfo queryUserByLoginType(int loginType) {
		openDatabase();
		Cursor cursor = null;
		UserInfo userInfo = null;

		try {
			String sql = "select * from " + TABLE_USER + " where"
					+ " login_type" + "=" + loginType + " order by "
					+ "login_date" + " desc";
			cursor = db.rawQuery(sql, null);
			userInfo = readUserInfoFromCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbCloseCursor(cursor);

			closeDataBase();
		}

		return userInfo;
	}

	/**
	 * Always adds a new row, even when the user_id already exists; updateUser is the path that
	 * checks first.
	 */
	public void insertUser(UserInfo userInfo) {
		openDatabase();
		ContentValues contentValues = userInfoToContentValues(userInfo);

		db.insert(TABLE_USER, null, contentValues);

		closeDataBase();
	}

	/**
	 * Reads only the first row, so the query's order by decides which user comes back; a null or
	 * empty cursor gives null.
	 */
	private UserInfo readUserInfoFromCursor(Cursor cursor) {
		UserInfo userInfo = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			userInfo = new UserInfo();
			userInfo.setId(cursor.getString(cursor
					.getColumnIndex("user_id")));
			userInfo.setNickName(cursor.getString(cursor
					.getColumnIndex("nick_name")));
			userInfo.setIconName(cursor.getString(cursor
					.getColumnIndex("icon")));
			userInfo.setLoginType(cursor.getInt(cursor
					.getColumnIndex("login_type")));
			userInfo.setMail(cursor.getString(cursor.getColumnIndex("mail")));
			userInfo.setPassword(cursor.getString(cursor
					.getColumnIndex("password")));
			userInfo.setThirdpartyType(cursor.getString(cursor
					.getColumnIndex("tp_type")));
			userInfo.setThirdPartyIdentifier(cursor.getString(cursor
					.getColumnIndex("tp_identifier")));
			userInfo.setRegiserDate(cursor.getLong(cursor
					.getColumnIndex("register_date")));
			userInfo.setLoginDate(cursor.getLong(cursor
					.getColumnIndex("login_date")));
		}

		return userInfo;
	}

	/**
	 * Looks the user up by user_id through the app-wide helper, which opens and closes the
	 * database itself, then updates every matching row with the new values. When no row matches,
	 * it inserts UserInfo.getUserInfo().
	 */
	public void updateUser(UserInfo userInfo) {
		UserInfo queryUser = App.getInstance().getDbHelper()
				.queryUserByUserId(userInfo.getUserId());
		if (queryUser != null) {
			ContentValues values = userInfoToContentValues(userInfo);

			openDatabase();
			// Appending "" turns the id into a string for the bind argument, matching the text
			// user_id column.
			db.update(TABLE_USER, values, "user_id" + "=?",
					new String[] { userInfo.getUserId() + "" });
			closeDataBase();
		} else {
			App.getInstance().getDbHelper()
					.insertUser(UserInfo.getUserInfo());
		}
	}

	/**
	 * 查询AdvConfig
	 * @return
	 */
	public AdvConfig queryAdvConfig() {
		openDatabase();
		Cursor cursor = null;
		AdvConfig advConfig = null;
		try {
			// Reads the first row only; updateAdvConfig keeps the table at one row.
			cursor = db.rawQuery("select * from " + TABLE_CONFIG, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				advConfig = new AdvConfig();
				advConfig.verCode = cursor.getInt(cursor
						.getColumnIndex("ver_code"));
				advConfig.newCnt = cursor.getInt(cursor
						.getColumnIndex("new_cnt"));
				advConfig.advDayLimit = cursor.getInt(cursor
						.getColumnIndex("adv_day_limit"));
				advConfig.advInterval = cursor.getInt(cursor
						.getColumnIndex("interval"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbCloseCursor(cursor);
			closeDataBase();
		}

		return advConfig;
	}

	/**
	 * 插入AdvConfig
	 * @param advConfig
	 */
	public void insertAdvConfig(AdvConfig advConfig) {
		openDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("ver_code", advConfig.verCode);
		contentValues.put("new_cnt", advConfig.newCnt);
		contentValues.put("adv_day_limit", advConfig.advDayLimit);
		contentValues.put("interval", advConfig.advInterval);

		db.insert(TABLE_CONFIG, null, contentValues);
	}

	/**
	 * 更新AdvConfig
	 * @param advConfig
	 */
	public void updateAdvConfig(AdvConfig advConfig) {
		// Replaces the whole table instead of updating rows: the drop and recreate empty it and
		// reset the autoincrement id, then one row is inserted. A null config leaves the table
		// unchanged.
		if (advConfig != null) {
			try {
				openDatabase();
				db.execSQL(getDropSql(TABLE_CONFIG));
				db.execSQL(CREATE_CONFIG);
				insertAdvConfig(advConfig);
				closeDataBase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 插入数据记录
	 * @param recordInfo
	 */
	public void insertRecord(RecordInfo recordInfo) {
		// Opens but does not close, so updateRecord closes afterwards. The second openDatabase
		// call there reuses the cached handle.
		openDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("study_lesson_cnt", recordInfo.studyLessonCnt);
		contentValues.put("adv_pop_cnt", recordInfo.advPopCnt);
		contentValues.put("date", recordInfo.dateStr);

		db.insert(TABLE_RECORD, null, contentValues);
	}

	/**
	 * 查询当天的数据记录
	 * @param date
	 * @return
	 */
	public RecordInfo queryRecord(String date) {
		// Finds the row whose date text equals the argument. Because updateRecord keeps at most
		// one row, asking for any date other than the last one stored gives null.
		openDatabase();
		Cursor cursor = null;
		RecordInfo recordInfo = null;
		try {
			cursor = db.rawQuery("select * from " + TABLE_RECORD + " where"
					+ " date" + "=?", new String[] { date });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				recordInfo = new RecordInfo();
				recordInfo.studyLessonCnt = cursor.getInt(cursor
						.getColumnIndex("study_lesson_cnt"));
				recordInfo.advPopCnt = cursor.getInt(cursor
						.getColumnIndex("adv_pop_cnt"));
				recordInfo.dateStr = cursor.getString(cursor
						.getColumnIndex("date"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbCloseCursor(cursor);
			closeDataBase();
		}

		return recordInfo;
	}

	public void updateRecord(RecordInfo recordInfo) {
		// Keeps only the latest record: the table is dropped and rebuilt before the insert, so the
		// previous row disappears.
		if (recordInfo != null) {
			openDatabase();

			try {
				db.execSQL(getDropSql(TABLE_RECORD));
				db.execSQL(CREATE_RECORD);
				insertRecord(recordInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}

			closeDataBase();
		}
	}

	/**
	 * 根据静态文件名称，获得教程Id
	 * @param fileName
	 */
	public TutorialRecordInfo queryTutorialId(String fileName) {
		openDatabase();

		Cursor cursor = null;
		TutorialRecordInfo tutorialRecordInfo = null;
		try {
			// Returns the first row for this exact file name, or null when none is stored.
			cursor = db.rawQuery("select * from " + TABLE_TUTORIAL + " where"
					+ " file_name" + "=?", new String[] { fileName });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				tutorialRecordInfo = new TutorialRecordInfo();
				tutorialRecordInfo.fileName = cursor.getString(cursor
						.getColumnIndex("file_name"));
				tutorialRecordInfo.tutorialId = cursor.getInt(cursor
						.getColumnIndex("tutorial_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbCloseCursor(cursor);
			closeDataBase();
		}

		return tutorialRecordInfo;
	}

	/**
	 * 插入教程Id
	 * @param tutorialInfo
	 */
	public void insertTutorial(TutorialRecordInfo tutorialInfo) {
		// Adds a row without checking for an existing file_name, and leaves the handle open.
		openDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("file_name", tutorialInfo.fileName);
		contentValues.put("tutorial_id", tutorialInfo.tutorialId);

		db.insert(TABLE_TUTORIAL, null, contentValues);
	}

	/**
	 * 根据静态文件名称，更新教程Id
	 * @param tutorialInfo
	 */
	public void updateTutorial(TutorialRecordInfo tutorialInfo) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("file_name", tutorialInfo.fileName);
		contentValues.put("tutorial_id", tutorialInfo.tutorialId);

		openDatabase();

		// Rewrites only rows that already have this file_name. If none exists, zero rows change
		// and nothing is inserted, so a new mapping needs insertTutorial.
		db.update(TABLE_TUTORIAL, contentValues, "file_name" + "=?",
				new String[] { tutorialInfo.fileName });

		closeDataBase();
	}

	/**
	 * The if-exists guard lets the drop-and-recreate in onUpgrade, updateAdvConfig and
	 * updateRecord run even when the table is missing.
	 */
	private String getDropSql(String table) {
		return "drop table if exists " + table;
	}

	private ContentValues lessonInfoToContentValues(LessonInfo lessonInfo) {
		ContentValues cv = new ContentValues();
		cv.put("id", lessonInfo.getId());
		cv.put("name", lessonInfo.getText());
		cv.put("level", lessonInfo.getLevel());
		cv.put("step", lessonInfo.getTotalStep());
		cv.put("fileName", lessonInfo.getFileName());
		// Booleans are stored as 1 or 0, and the int read back goes to the LessonInfo constructor
		// unchanged.
		cv.put("isNew", lessonInfo.isNew() ? 1 : 0);
		cv.put("downloadCnt", lessonInfo.getDownloadCnt());
		cv.put("likeCnt", lessonInfo.getFavorCnt());
		cv.put("createCustId", lessonInfo.getPainterId());
		cv.put("createCustName", lessonInfo.getPainterName());
		cv.put("referName", lessonInfo.getOriginalAuthor());
		cv.put("referUrl", lessonInfo.getOriginalUrl());
		// Set to the current time on every write. An update through updateDownloaded therefore
		// moves the lesson to the top of queryDownloadedList, which sorts by createDate
		// descending.
		cv.put("createDate", new Date().getTime());

		return cv;
	}

	/**
	 * Reads the row the cursor already points at, so callers must position it first; createDate is
	 * not read back. The thumbnail path is not stored but rebuilt from fileName through
	 * StorageUtils.
	 */
	private LessonInfo readLessonInfoFromCursor(Cursor cursor) {
		LessonInfo lessonInfo = null;
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		int level = cursor.getInt(cursor.getColumnIndex("level"));
		int step = cursor.getInt(cursor.getColumnIndex("step"));
		String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
		int isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
		int downloadCnt = cursor.getInt(cursor.getColumnIndex("downloadCnt"));
		int likeCnt = cursor.getInt(cursor.getColumnIndex("likeCnt"));
		String createCustId = cursor.getString(cursor
				.getColumnIndex("createCustId"));
		String createCustName = cursor.getString(cursor
				.getColumnIndex("createCustName"));
		String referName = cursor.getString(cursor.getColumnIndex("referName"));
		String referUrl = cursor.getString(cursor.getColumnIndex("referUrl"));

		lessonInfo = new LessonInfo(name, step, fileName,
				StorageUtils.getLessonThumbnailPath(fileName), level, isNew, true);
		lessonInfo.setFileName(fileName);
		lessonInfo.setId(id);
		lessonInfo.setDownloadCnt(downloadCnt);
		lessonInfo.setFavorCnt(likeCnt);
		lessonInfo.setPainterId(createCustId);
		lessonInfo.setPainterName(createCustName);
		lessonInfo.setOriginalAuthor(referName);
		lessonInfo.setOriginalUrl(referUrl);

		return lessonInfo;
	}

	/**
	 * Walks every row, newest first. moveToNext starts before the first row, so an empty table
	 * yields an empty list. If reading fails partway, the rows read so far are returned.
	 */
	public List<LessonInfo> queryDownloadedList() {
		List<LessonInfo> downloadedList = new ArrayList<LessonInfo>();

		openDatabase();
		Cursor cursor = null;

		try {
			cursor = db.rawQuery("select * from " + TABLE_DOWNLOADED
					+ " order by createDate desc", null);
			while (cursor.moveToNext()) {
				LessonInfo lessonInfo = readLessonInfoFromCursor(cursor);
				downloadedList.add(lessonInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbCloseCursor(cursor);
			closeDataBase();
		}

		return downloadedList;
	}

	/**
	 * 根据教程Id查询下载详细信息
	 * @param tutorialId
	 * @return
	 */
	public LessonInfo queryDownloaded(int tutorialId) {
		openDatabase();
		Cursor cursor = null;
		LessonInfo lessonInfo = null;
		try {
			cursor = db.rawQuery("select * from " + TABLE_DOWNLOADED
					+ " where id = " + tutorialId, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				lessonInfo = readLessonInfoFromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbCloseCursor(cursor);
			closeDataBase();
		}

		return lessonInfo;
	}

	/**
	 * 插入下载的课程信息
	 * @param lessonInfo
	 */
	public void insertDownloaded(LessonInfo lessonInfo) {
		openDatabase();

		ContentValues cv = lessonInfoToContentValues(lessonInfo);

		db.insert(TABLE_DOWNLOADED, null, cv);

		closeDataBase();
	}

	/**
	 * 更新下载的课程信息表，不存在时插入
	 * @param lessonInfo
	 */
	public void updateDownloaded(LessonInfo lessonInfo) {
		// queryDownloaded opens and closes the database itself, so the handle is reopened here for
		// the update. The id is bound as text, and the column's integer affinity still lets it
		// match numeric ids; for example, 42 bound as "42" matches.
		if (queryDownloaded(lessonInfo.getId()) != null) {

			ContentValues values = lessonInfoToContentValues(lessonInfo);

			openDatabase();
			db.update(TABLE_DOWNLOADED, values, "id=?",
					new String[] { lessonInfo.getId() + "" });
			closeDataBase();

		} else {
			insertDownloaded(lessonInfo);
		}
	}

	/**
	 * 删除下载记录
	 * @param lessonInfo
	 */
	public void deleteDownloaded(LessonInfo lessonInfo) {
		openDatabase();

		try {
			// Removes every row with this id and does nothing when none match. Errors are printed,
			// and the database is still closed afterwards.
			db.execSQL("delete from " + TABLE_DOWNLOADED + " where id="
					+ lessonInfo.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		closeDataBase();
	}

}
