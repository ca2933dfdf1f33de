/*
 * A singleton SQLiteOpenHelper that creates six tables in one database on first open;
 * DownloadTaskDao and GuideClickRecorder obtain it through getInstance and run their own queries.
 * The tables have no keys or constraints, so callers keep rows unique themselves, for example by
 * deleting before inserting.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: 缓存表、游戏列表表、本地消息表、下载任务表和下载块表、攻略浏览历史表
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "gamestrategy.db";

	/**
	 * onUpgrade is empty, so raising this number alone leaves existing tables unchanged.
	 */
	private static final int DB_VERSION = 1;

	private static DbHelper instance;

	private DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DbHelper getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is used; later contexts are ignored.
			instance = new DbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not exist yet.
		db.execSQL("CREATE TABLE cacheList (gid TEXT, url TEXT, json TEXT)");
		db.execSQL("CREATE TABLE gameList (gid TEXT, packagename TEXT, iconurl TEXT, appname TEXT, opentime TEXT)");
		db.execSQL("CREATE TABLE localMessage (id TEXT, fdeviceid TEXT, todeviceid TEXT, title TEXT, content TEXT,"
				+ " type TEXT, dataType TEXT, dataValue TEXT, createtime TEXT)");
		db.execSQL("CREATE TABLE downloadTask (taskId TEXT, url TEXT, appName TEXT, logoUrl TEXT, savePath TEXT,"
				+ " gid TEXT, state INTEGER, finished INTEGER, fileId INTEGER)");
		db.execSQL("CREATE TABLE downloadBlock (taskId TEXT, startPos INTEGER, endPos INTEGER, downloaded INTEGER, state INTEGER)");
		db.execSQL("CREATE TABLE guideHistory (gid TEXT, id TEXT, boardid TEXT, title TEXT, guideUpdateWord TEXT,"
				+ " updateTime TEXT, guideUrl TEXT, likes TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
