/*
 * Opens meet.db at schema version 1 and creates one news table whose only key is _id, so newsId
 * values may repeat across rows.
 */
package com.obberel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "meet.db";
	private static final int DATABASE_VERSION = 1;
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE news (_id INTEGER PRIMARY KEY,newsId VARCHAR,title VARCHAR,source TEXT,"
				+ "sourceUrl VARCHAR,newsUrl VARCHAR,newsTime VARCHAR,imgUrl VARCHAR,description VARCHAR,spare VARCHAR,reserve VARCHAR,standby VARCHAR);";
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, losing every stored row, then creates it again.
		db.execSQL("DROP TABLE IF EXISTS news");
		onCreate(db);
	}

}
