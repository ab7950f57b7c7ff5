/*
 * Stores scheduled push tasks in one SQLite table inside game.db, opened through a single shared
 * helper. initDBManager must run before getDBManager returns anything but null. addData2TaskTable
 * inserts rows, getTask2TaskTable reads them back by cmd, and cancelData2TaskTable removes one row
 * at a time by id.
 */
package hc.x.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hc.x.pull.obj.TaskObject;

import java.util.ArrayList;
import java.util.List;

public class DBManager extends SQLiteOpenHelper {

	private static DBManager dbManager;

	private DBManager(Context context) {
		super(context, "game.db", null, 1);
	}

	public static synchronized void initDBManager(Context context) {
		// Only the application context is kept, so the shared helper never holds on to an
		// activity.
		if (dbManager == null) dbManager = new DBManager(context.getApplicationContext());
	}

	public static DBManager getDBManager() {
		return dbManager;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite assigns id, so a task gets its real id only when it is read back through
		// getTask2TaskTable.
		db.execSQL("CREATE TABLE task (id INTEGER PRIMARY KEY AUTOINCREMENT, cmd TEXT, time INTEGER, msg TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<TaskObject> getTask2TaskTable(String cmd) {
		List<TaskObject> list = new ArrayList<TaskObject>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, cmd, time, msg FROM task WHERE cmd = ?", new String[] { cmd });
		while (cursor.moveToNext()) {
			list.add(new TaskObject(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3)));
		}
		cursor.close();
		return list;
	}

	public void cancelData2TaskTable(TaskObject task) {
		// Deletes by id alone; the task's cmd, time and msg play no part.
		getWritableDatabase().delete("task", "id = ?", new String[] { String.valueOf(task.id) });
	}

	public void addData2TaskTable(TaskObject task) {
		ContentValues values = new ContentValues();
		values.put("cmd", task.cmd);
		values.put("time", task.time);
		values.put("msg", task.msg);
		// The id field of the passed task is not written; the table assigns its own.
		getWritableDatabase().insert("task", null, values);
	}
}
