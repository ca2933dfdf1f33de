/*
 * Caches request data as json text in the cacheList table under a gid and URL pair. init must run
 * once before getInstance returns non-null, and each method then uses the shared DbHelper.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 缓存表
 */
public final class CacheDao {
	
	private DbHelper dbHelper = null;
	private static CacheDao instance = null;

	public static CacheDao getInstance() {
		return instance;
	}

	public synchronized static void init(Context context) {
		if (instance == null) {
			instance = new CacheDao(context);
		}
	}

	private CacheDao(Context context) {
		dbHelper = DbHelper.getInstance(context.getApplicationContext());
	}

	/**
	 * 插入对象
	 * @param gamegid
	 * @param requestUrl
	 * @param requestParam
	 * @return -1 ：插入失败 ；非-1 ：插入成功
	 */
	public long insertCache(String gamegid,String requestUrl,String requestParam){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("gid", gamegid);
		cv.put("url", requestUrl);
		cv.put("json", requestParam);
		// Returns the new row id or -1. No check is made for an existing gid and url pair;
		// updateCache is the method that rewrites json for a pair already stored.
		return db.insert("cacheList", null, cv);
	}
	
	/**
	 * 加载缓存
	 * @param gamegid
	 * @param requestUrl
	 * @return
	 */
	public String loadCache(String gamegid,String requestUrl){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from cacheList WHERE gid = ? and url = ?", new String[] { gamegid,requestUrl });
		String requestParams = "";
		// When several rows match, the loop keeps overwriting, so the json of the last row read
		// wins; with no match the empty string is returned.
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				requestParams = c.getString(c.getColumnIndex("json"));
			}
		}
		c.close();
		return requestParams;
	}
	
	/**
	 * 更新缓存 updateCache
	 * @param gamegid
	 * @param callurl
	 * @param requestParam
	 */
	public synchronized void updateCache(String gamegid,String callurl, String requestParam){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("json", requestParam);
		// Only json changes; when no row matches both gid and url, nothing is written and no row
		// is added.
		db.update("cacheList", cv, "gid = ? and url = ?", new String[]{gamegid,callurl});
	}
}
