/*
 * Creates and opens the adevent.db SQLite database at schema version 1, with the single adevent
 * table that AdeventDao reads and writes.
 */
package com.yb.adsdk.analysis.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {
    /**
     * Column names must match those used in AdeventDao; that class never uses the id column as a
     * lookup key.
     */
    private static  final String CREATE_ADEVENT_TABLE = "create table adevent("
            + "id integer primary key autoincrement,"
            + "gb_app_id text,"
            + "gb_device_id text,"
            + "event_ad_show integer,"
            + "event_time integer,"
            + "ds integer,"
            + "ad_network integer,"
            + "ad_source_id text,"
            + "ad_ecpm real,"
            + "ad_income real,"
            + "ua text,"
            + "ip text,"
            + "send_time integer"
            + ")";

    public MySQLiteHelper(Context context) {
        // onUpgrade runs only when this version number rises, and it makes no change, so a raised
        // version keeps the old table.
        super(context, "adevent.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_ADEVENT_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
