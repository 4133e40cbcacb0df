/*
 * Stores the app's local data in one SQLite database: downloaded lesson metadata, the single
 * signed-in user, and per-date usage records. Every public method opens the shared handle through
 * openDatabase, does its work, and closes it again through closeDataBase, so no connection
 * outlives a call. Helpers such as tableExist and queryDownloaded also close that handle, so
 * callers invoke them first and only then open the database for their own work. Lessons go through
 * lessonInfoToContentValues on the way in and readLessonInfoFromCursor on the way out, so both
 * must use the same column names as CREATE_DOWNLOADED.
 */
package com.sysalor.drawshow.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.bean.RecordInfo;
import com.sysalor.drawshow.bean.UserInfo;
import com.sysalor.drawshow.config.StorageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库工具类
 */
public class DbUtil extends SQLiteOpenHelper {
	private static final String DBNAME = "drawshow";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and
	 * onUpgrade recreates the user table whenever the new version is above 3.
	 */
	private static final int VERSION = 6;
	/**
	 * Shared handle used by every query; null means closed, and openDatabase reopens it lazily.
	 */
	private SQLiteDatabase db;
	private Context mContext;

	public final String TABLE_USER = "tb_user";// 用户表
	public final String TABLE_CONFIG = "tb_config"; // 信息表
	public final String TABLE_RECORD = "tb_record"; // 记录表
	public final String TABLE_TUTORIAL = "tb_tutorial"; // 教程表
	public final String TABLE_DOWNLOADED= "tb_downloaded"; // 过往下载教程表

	private final String CREATE_USER = "create table " + TABLE_USER + " (id integer primary key autoincrement, user_id text, nick_name text,"
			+ "signature text, icon text, login_type integer, mail text, password text, tp_type text, tp_identifier text, register_date integer, login_date integer ,liked_id text)";
	private final String CREATE_CONFIG = "create table " + TABLE_CONFIG + " (id integer primary key autoincrement, ver_code integer, new_cnt integer, adv_day_limit integer, interval integer)";
	private final String CREATE_RECORD = "create table " + TABLE_RECORD + " (id integer primary key autoincrement, adv_pop_cnt integer, study_lesson_cnt integer, date text)";
	private final String CREATE_TUTORIAL = "create table " + TABLE_TUTORIAL + " (id integer primary key autoincrement, file_name text, tutorial_id integer)";
	/**
	 * The id column holds the lesson's own id and is not a key, so keeping one row per lesson
	 * depends on updateDownloaded checking for an existing row before it inserts.
	 */
	private final String CREATE_DOWNLOADED = "create table " + TABLE_DOWNLOADED + " (id integer, name text, level integer, step integer, fileName integer, isNew integer, downloadCnt integer, likeCnt integer, createCustId text, createCustName text, referName text, referUrl text, createDate integer)";

	public DbUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	public DbUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
		mContext = context;
	}

	/**
	 * Uses the fixed database name and version defined above.
	 */
	public DbUtil(Context context) {
		this(context, DBNAME, null, VERSION);
	}

	/**
	 * Returns the cached handle if one is open; otherwise it asks the helper for a writable one,
	 * which may run onCreate or onUpgrade first.
	 */
	public SQLiteDatabase openDatabase() {
		if (db == null) {
			db = getWritableDatabase();
		}
		return db;
	}

	/**
	 * Resets the field to null so the next openDatabase call opens a fresh handle instead of
	 * reusing a closed one.
	 */
	public void closeDataBase() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Close failures are swallowed so that a finally block can always go on to close the database.
	 */
	private void DbCloseCursor(Cursor cursor) {
		try {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {

		}
	}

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
		// Any upgrade to a version above 3 drops the user table, so the stored user row is lost
		// and has to be written again.
		if (newVersion > 3) {
			db.execSQL("drop table if exists tb_user");
			db.execSQL(CREATE_USER);
			// The downloaded table may already exist from an earlier upgrade, so it is created
			// only when sqlite_master has no entry for it.
			Cursor cursor = db.rawQuery("SELECT * FROM sqlite_master where type='table' and name=?",
					new String[]{ TABLE_DOWNLOADED });
			if (cursor == null || !cursor.moveToNext()) {
				db.execSQL(CREATE_DOWNLOADED);
			}
		}
	}

	/**
	 * 查询当日记录
	 */
	public RecordInfo queryRecord(String dateStr) {
		openDatabase();
		Cursor cursor = null;
		RecordInfo data = null;
		try {
			cursor = db.rawQuery("select * from " + TABLE_RECORD + " where date=?", new String[] { dateStr });
			// The loop exits with break after the first row, so it acts as a single check; with no
			// row for the date, or on an error, the method returns null.
			while (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				data = new RecordInfo();
				data.studyLessonCnt = cursor.getInt(cursor.getColumnIndex("study_lesson_cnt"));
				data.advPopCnt = cursor.getInt(cursor.getColumnIndex("adv_pop_cnt"));
				data.dateStr = cursor.getString(cursor.getColumnIndex("date"));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbCloseCursor(cursor);
			closeDataBase();
		}
		return data;
	}

	public String getDropSql(String tableName) {
		return "drop table if exists " + tableName;
	}

	private ContentValues lessonInfoToContentValues(LessonInfo info){
		ContentValues values = new ContentValues();

		values.put("id", info.getId());
		values.put("name", info.getText());
		values.put("level", info.getLevel());
		values.put("step", info.getTotalStep());
		values.put("fileName", info.getFileName());
		values.put("isNew", info.isNew() ? 1 : 0);
		values.put("downloadCnt", info.getDownloadCnt());
		values.put("likeCnt", info.getFavorCnt());
		values.put("createCustId", info.getPainterId());
		values.put("createCustName", info.getPainterName());
		values.put("referName", info.getOriginalAuthor());
		values.put("referUrl", info.getOriginalUrl());
		// Stamped with the current time in milliseconds on every call, so an update also
		// overwrites the original creation time.
		values.put("createDate", new Date().getTime());

		return values;
	}

	/**
	 * Reads the columns written by lessonInfoToContentValues except createDate; the thumbnail path
	 * is derived from the stored file name through StorageUtils rather than read from a column.
	 */
	private LessonInfo readLessonInfoFromCursor(Cursor cursor){
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		int level = cursor.getInt(cursor.getColumnIndex("level"));
		int step = cursor.getInt(cursor.getColumnIndex("step"));
		String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
		int isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
		int downloadCnt = cursor.getInt(cursor.getColumnIndex("downloadCnt"));
		int likeCnt = cursor.getInt(cursor.getColumnIndex("likeCnt"));
		String createCustId = cursor.getString(cursor.getColumnIndex("createCustId"));
		String createCustName = cursor.getString(cursor.getColumnIndex("createCustName"));
		String referName = cursor.getString(cursor.getColumnIndex("referName"));
		String referUrl = cursor.getString(cursor.getColumnIndex("referUrl"));
		LessonInfo lessonInfo = new LessonInfo(name, step, fileName, StorageUtils.getLessonThumbnailPath(fileName), level, isNew, true);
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
	 * 查询已下载教程信息列表
	 */
	public List<LessonInfo> queryDownloadedList() {
		openDatabase();
		Cursor cursor = null;
		List<LessonInfo> list = new ArrayList<>();
		try {
			cursor = db.rawQuery("select * from " + TABLE_DOWNLOADED, null);

			// An empty table leaves the list empty; an error partway through keeps the rows
			// already read.
			while (cursor.moveToNext()) {
				LessonInfo lessonInfo = readLessonInfoFromCursor(cursor);
				list.add(lessonInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbCloseCursor(cursor);
			closeDataBase();
		}
		System.out.println("已下载教程数:  "+list.size());
		return list;
	}
	/**
	 * 查询已下载教程信息
	 */
	public LessonInfo queryDownloaded(int tutorialId) {
		openDatabase();
		Cursor cursor = null;
		LessonInfo lessonInfo = null;
		try {
			// The int id is concatenated into the query; when no row matches, the method returns
			// null.
			cursor = db.rawQuery("select * from " + TABLE_DOWNLOADED + " where id = " + tutorialId, null);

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
	 * 插入已下载教程信息
	 * @param data
	 */
	public void insertDownloaded(LessonInfo data) {
		openDatabase();
		try {
			ContentValues values = lessonInfoToContentValues(data);
			db.insert(TABLE_DOWNLOADED, null, values);
		} catch (Exception e) {
		} finally {
			closeDataBase();
		}
	}

	/**
	 * 更新已下载教程信息
	 */
	public void updateDownloaded(LessonInfo info) {
		// Acts as an upsert: queryDownloaded runs first and closes the shared handle, so the
		// database is reopened below for the update, and a missing row is inserted instead.
		LessonInfo lessonInfo = queryDownloaded(info.getId());
		if (lessonInfo != null) {
			ContentValues values = lessonInfoToContentValues(info);
			openDatabase();
			try {
				db.update(TABLE_DOWNLOADED, values, "id=?", new String[] { info.getId() + "" });
			} catch (Exception e) {
			} finally {
				closeDataBase();
			}
		} else {
			insertDownloaded(info);
		}
	}

	/**
	 * 删除已下载教程信息
	 * @param info
	 */
	public void deleteDownloaded(LessonInfo info){
		openDatabase();
		try {
			db.execSQL("delete from " + TABLE_DOWNLOADED + " where id=" + info.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exceptions are caught above, so the database is still closed when the delete fails.
		closeDataBase();
	}

	/**
	 * 插入用户信息
	 */
	public void insertUserInfo(UserInfo userInfo){
		// tableExist closes the shared handle, so it runs before openDatabase is called below.
		boolean exist = tableExist(TABLE_USER);
		ContentValues contentValuse = new ContentValues();
		contentValuse.put("user_id", userInfo.getId());
		contentValuse.put("nick_name", userInfo.getNickName());
		contentValuse.put("signature", userInfo.getSignature());
		contentValuse.put("icon", userInfo.getIconUrl());
		// The login type is stored as its enum ordinal; queryUserInfo treats 0 as logged out.
		contentValuse.put("login_type", userInfo.getLoginType().ordinal());
		contentValuse.put("mail", userInfo.getMailAddress());
		// Mail and password are also copied to preferences under "mail" and "pwd", but only when
		// non-empty, so an empty value leaves any earlier preference in place.
		if(!TextUtils.isEmpty(userInfo.getMailAddress())) {
			PrefsUtils.putString(App.getInstance().mContext, "mail", userInfo.getMailAddress());
		}
		contentValuse.put("password", userInfo.getPassWord());
		if(!TextUtils.isEmpty(userInfo.getPassWord())){
			PrefsUtils.putString(App.getInstance().mContext, "pwd", userInfo.getPassWord());

		}
		List<String> likedID = userInfo.getLikedID_Tutorials();
		String ids = "";
		// Each id is written with a trailing comma, so a list of "3" and "7" is stored as "3,7,".
		for(int i=0;i<likedID.size();i++){
			if(i<likedID.size()){
				ids += likedID.get(i)+",";
			}else{
				ids+=likedID.get(i);
			}

		}
		contentValuse.put("liked_id", ids);

			openDatabase();
		if(!exist){
			db.execSQL(CREATE_USER);
		}
			db.insert(TABLE_USER, null, contentValuse);
		closeDataBase();
	}

	/**
	 * 更新用户信息
	 */
	public void updateUserInfo(UserInfo userInfo){
		// Deleting every row before inserting keeps the table at one user at most.
		String sql ="delete from " + TABLE_USER;
		boolean exist = tableExist(TABLE_USER);
		try {
			openDatabase();
			if(!exist){
				db.execSQL(CREATE_USER);
			}
			   db.execSQL(sql);
			// insertUserInfo opens and closes the database itself, so the handle is already closed
			// by the time the finally block runs.
			insertUserInfo(userInfo);
		} catch (Exception e) {
		}finally{
			closeDataBase();
		}
	}

	/**
	 * 查询用户信息
	 */
	public UserInfo queryUserInfo(){
		// Returns null when the table is missing, when it has no rows, or when reading fails.
		boolean exist = tableExist(TABLE_USER);
		if(!exist){
			return null;
		}
		// The shared instance from UserInfo.getUserInfo is filled in place and stored back with
		// setUserInfo, so other holders of that object see the loaded values.
		UserInfo userInfo = UserInfo.getUserInfo();
		Cursor cursor = null;
		openDatabase();
		try {
			cursor = db.rawQuery("select * from " + TABLE_USER, null);
			if(cursor != null && cursor.moveToFirst()){
				String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
				String nick_name = cursor.getString(cursor.getColumnIndex("nick_name"));
				String icon = cursor.getString(cursor.getColumnIndex("icon"));
				String mail = cursor.getString(cursor.getColumnIndex("mail"));
				String password = cursor.getString(cursor.getColumnIndex("password"));
				String signature = cursor.getString(cursor.getColumnIndex("signature"));
				String ids = cursor.getString(cursor.getColumnIndex("liked_id"));
				// String.split drops trailing empty strings, so "3,7," yields exactly the two ids
				// 3 and 7.
				String[] id = ids.split(",");
				List<String> likedids = new ArrayList<>();
				for(int i=0;i<id.length;i++){
					likedids.add(id[i]);
				}
				userInfo.setLikedID_Tutorials(likedids);;
				int loginType = cursor.getInt(cursor.getColumnIndex("login_type"));
				userInfo.setId(user_id);
				userInfo.setNickName(nick_name);
				userInfo.setIconUrl(icon);
				userInfo.setMailAddress(mail);
				userInfo.setPassWord(password);
				userInfo.setSignature(signature);
				userInfo.setLoginType(loginType);

				// Login type 0 marks the user as logged out; any other value marks them as logged
				// in.
				if (loginType==0) {
					userInfo.setLogined(false);
				}else {
					userInfo.setLogined(true);
				}
				UserInfo.setUserInfo(userInfo);
			}else{
				userInfo = null;
			}
		} catch (Exception e) {
			userInfo = null;
		}finally{
			DbCloseCursor(cursor);
			closeDataBase();
		}
		return userInfo;
	}

	/**
	 * Looks for a table of this name in sqlite_master; it opens and then closes the shared handle,
	 * so a caller must reopen the database after calling it.
	 */
	private boolean tableExist(String tableName) {
		boolean isExist = false;
		Cursor cursor = null;
		openDatabase();
		try {
			cursor = db.rawQuery("SELECT * FROM sqlite_master where type='table' and name=?", new String[]{ tableName });
			if(cursor != null && cursor.moveToFirst()){
				isExist = true;
			}else{
				isExist = false;
			}
		} catch (Exception e) {

		}finally{
			DbCloseCursor(cursor);
			closeDataBase();
		}
		return  isExist;
	}
}
