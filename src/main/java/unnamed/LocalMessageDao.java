/*
 * Saves lists of Message objects into the localMessage table and reads them all back, copying nine
 * fields each way. init must run once before getInstance returns non-null, and both methods use
 * the shared DbHelper.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvelio.gamestrategy.bean.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息记录表
 */
public final class LocalMessageDao {

	private DbHelper dbHelper = null;
	private static LocalMessageDao instance = null;

	public static LocalMessageDao getInstance() {
		return instance;
	}

	public synchronized static void init(Context context) {
		if (instance == null) {
			instance = new LocalMessageDao(context);
		}
	}

	private LocalMessageDao(Context context) {
		dbHelper = DbHelper.getInstance(context.getApplicationContext());
	}

	/**
	 * 插入多个对象
	 * @param datas
	 */
	public void saveMessages(List<Message> datas) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Rows are inserted one at a time without a transaction, so each insert commits on its
		// own; an empty list writes nothing.
		for (int i = 0, size = datas.size(); i < size; i++) {
			Message message = datas.get(i);

			ContentValues cv = new ContentValues();
			cv.put("id", message.getId());
			cv.put("fdeviceid", message.getFdeviceid());
			cv.put("todeviceid", message.getTodeviceid());
			cv.put("title", message.getTitle());
			cv.put("content", message.getContent());
			cv.put("type", message.getType());
			cv.put("dataType", message.getDataType());
			cv.put("dataValue", message.getDataValue());
			cv.put("createtime", message.getCreatetime());

			// No check is made for an existing id, so saving the same message twice may add a
			// second row unless the table's schema refuses it.
			db.insert("localMessage", null, cv);
		}
	}

	/**
	 * 加载本地消息
	 * @return
	 */
	public List<Message> loadMessages() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.query("localMessage", null, null, null, null, null, null);
		List<Message> datas = new ArrayList<Message>();
		// On an empty table the list stays empty. Every column is read with getString, so non-text
		// columns come back as strings.
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				Message message = new Message();
				message.setContent(c.getString(c.getColumnIndex("content")));
				message.setCreatetime(c.getString(c.getColumnIndex("createtime")));
				message.setDataType(c.getString(c.getColumnIndex("dataType")));
				message.setDataValue(c.getString(c.getColumnIndex("dataValue")));
				message.setFdeviceid(c.getString(c.getColumnIndex("fdeviceid")));
				message.setId(c.getString(c.getColumnIndex("id")));
				message.setTitle(c.getString(c.getColumnIndex("title")));
				message.setTodeviceid(c.getString(c.getColumnIndex("todeviceid")));
				message.setType(c.getString(c.getColumnIndex("type")));
				datas.add(message);
			}
		}
		c.close();
		return datas;
	}

}
