/*
 * Keeps one gameList row per stored package, holding gid, package name, icon URL, app name and
 * open time, and maps rows to and from InstalledPkgs. init must be called once before getInstance
 * returns non-null, and every method goes through the shared DbHelper.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvelio.gamestrategy.bean.InstalledPkgs;

import java.util.ArrayList;

/**
 * 游戏列表信息表
 */
public final class GameListDao {
	
	private DbHelper dbHelper = null;
	private static GameListDao instance = null;

	public static GameListDao getInstance() {
		return instance;
	}

	public synchronized static void init(Context context) {
		if (instance == null) {
			instance = new GameListDao(context);
		}
	}

	private GameListDao(Context context) {
		dbHelper = DbHelper.getInstance(context.getApplicationContext());
	}

	/**
	 * 插入对象
	 * @param installedPkg
	 * @return -1 ：插入失败 ；非-1 ：插入成功
	 */
	public long insertPackage(InstalledPkgs installedPkg){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("gid", installedPkg.getGid());
		cv.put("packagename", installedPkg.getPkg());
		cv.put("iconurl", installedPkg.getLogoUrl());
		cv.put("appname", installedPkg.getAppName());
		cv.put("opentime", installedPkg.getUpdateTime());
		// Returns the new row id, or -1 on failure. No check is made for an existing row with the
		// same package name.
		return db.insert("gameList", null, cv);
	}
	
	/**
	 * 删除对象
	 */
	public void deletePackage(String pkg){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// pkg + "" turns a null pkg into the text "null", so the argument array never holds a
		// null, which SQLite binding rejects. Rows are matched by package name only.
		db.delete("gameList", "packagename = ? ", new String[]{pkg+""});
	}
	
	/**
	 * 更新对象
	 * @param pkgName
	 * @param updateTime
	 */
	public synchronized void updateOpenTime(String pkgName,String updateTime){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("opentime", updateTime);
		db.update("gameList", cv, "packagename = ? ", new String[]{pkgName+""});
	}
	

	/**
	 * 列表加载数据
	 * @return ArrayList<InstalledPkgs>
	 */
	public ArrayList<InstalledPkgs> listPackages() {
		ArrayList<InstalledPkgs> resultlist = new ArrayList<InstalledPkgs>();
		String packagename;
		String iconurl;
		String appname;
		String opentime;
		String gid;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// All-null arguments select every column of every row, with no ordering applied.
		Cursor c = db.query("gameList", null, null, null,null, null, null);
		while(c.moveToNext()){
			gid = c.getString(c.getColumnIndex("gid"));
			packagename = c.getString(c.getColumnIndex("packagename"));
			iconurl = c.getString(c.getColumnIndex("iconurl"));
			appname = c.getString(c.getColumnIndex("appname"));
			opentime = c.getString(c.getColumnIndex("opentime"));
			InstalledPkgs installedPkgs = new InstalledPkgs();
			installedPkgs.setGid(gid);
			installedPkgs.setPkg(packagename);
			installedPkgs.setLogoUrl(iconurl);
			installedPkgs.setAppName(appname);
			installedPkgs.setUpdateTime(opentime);
			resultlist.add(installedPkgs);
		}
		c.close();
		return resultlist;
	}


}
