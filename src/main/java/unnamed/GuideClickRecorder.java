/*
 * A singleton over the guideHistory table of DbHelper. saveGuide records a viewed guide for a game
 * after deleting any earlier row with the same gid and id, and loadGuides returns a game's rows as
 * Guide beans. Because a re-save deletes the row and inserts it again, that guide gets the largest
 * rowid, and loadGuides orders by it. init must run before getInstance is used.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvelio.gamestrategy.bean.Guide;

import java.util.ArrayList;

/**
 * 攻略浏览历史表: 每个游戏点开过的攻略, 最近看的在前
 */
public final class GuideClickRecorder {

	private DbHelper dbHelper = null;
	private static GuideClickRecorder instance = null;

	/**
	 * Returns null until init has run.
	 */
	public static GuideClickRecorder getInstance() {
		return instance;
	}

	public synchronized static void init(Context context) {
		// Repeated init calls keep the first instance and its database helper.
		if (instance == null) {
			instance = new GuideClickRecorder(context);
		}
	}

	private GuideClickRecorder(Context context) {
		// The application context is passed, so the helper does not hold a reference to an
		// activity.
		dbHelper = DbHelper.getInstance(context.getApplicationContext());
	}

	/**
	 * 记录一次点击, 同一攻略只留最近的一条
	 */
	public synchronized void saveGuide(String gid, String title, String guideUpdateWord, String updateTime,
			String guideUrl, String boardid, String id, String likes) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Concatenating with "" turns a null gid or id into the text "null" instead of a null bind
		// argument.
		db.delete("guideHistory", "gid = ? and id = ?", new String[] { gid + "", id + "" });
		ContentValues cv = new ContentValues();
		cv.put("gid", gid);
		cv.put("id", id);
		cv.put("boardid", boardid);
		cv.put("title", title);
		cv.put("guideUpdateWord", guideUpdateWord);
		cv.put("updateTime", updateTime);
		cv.put("guideUrl", guideUrl);
		cv.put("likes", likes);
		db.insert("guideHistory", null, cv);
	}

	/**
	 * 某个游戏的浏览历史
	 */
	public ArrayList<Guide> loadGuides(String gid) {
		ArrayList<Guide> guides = new ArrayList<Guide>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// rowid DESC returns the most recently inserted row first; example: viewing guides A, then
		// B, then A again loads A, B.
		Cursor c = db.query("guideHistory", null, "gid = ?", new String[] { gid + "" }, null, null, "rowid DESC");
		while (c.moveToNext()) {
			Guide guide = new Guide();
			guide.setId(c.getString(c.getColumnIndex("id")));
			guide.setBoardid(c.getString(c.getColumnIndex("boardid")));
			guide.setTitle(c.getString(c.getColumnIndex("title")));
			guide.setGuideUpdateWord(c.getString(c.getColumnIndex("guideUpdateWord")));
			guide.setUpdateTime(c.getString(c.getColumnIndex("updateTime")));
			guide.setGuideUrl(c.getString(c.getColumnIndex("guideUrl")));
			// likes is stored as text, and Integer.valueOf throws NumberFormatException for a null
			// or non-numeric value.
			guide.setLikes(Integer.valueOf(c.getString(c.getColumnIndex("likes"))));
			guides.add(guide);
		}
		c.close();
		return guides;
	}
}
