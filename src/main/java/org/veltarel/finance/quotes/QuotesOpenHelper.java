package org.veltarel.finance.quotes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind {@link QuotesDataProvider}: the "quotes" and "status" tables, whose rows the
 * provider addresses by their "_id". No code of the app names further columns of the two tables,
 * so they are created with their key only.
 */
public class QuotesOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "quotes.db";
    private static final int DB_VERSION = 1;

    public QuotesOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS quotes (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS status (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS quotes");
        db.execSQL("DROP TABLE IF EXISTS status");
        onCreate(db);
    }
}
