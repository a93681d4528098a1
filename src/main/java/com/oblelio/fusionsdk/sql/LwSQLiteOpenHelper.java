/*
 * Creates and opens the local SQLite file that holds one table of saved game accounts, with an
 * auto-increment id, account, game id, last login time and a password column. SQLiteOpenHelper
 * calls onCreate only when the file does not exist yet, which runs CREATE_TABLE once.
 */
package com.oblelio.fusionsdk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper.
 * 
 */
public class LwSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Database name.
     */
    public static final String DATABASE_NAME = "jygame_sdk.db";
    /**
     * Database verison.
     */
    public static final int VERSION = 1;
    /**
     * Account table name.
     */
    public static final String TABLE_NAME = "jyid_game";

    /**
     * ID.
     */
    public static final String ID = "id";

    /**
     * Account column.
     */
    public static final String ACCOUNT = "account";
    
    /**
     * Game id column.
     */
    public static final String GAME_ID = "game_id";

    /**
     * Last login time.
     */
    public static final String LAST_LOGIN_TIME = "last_login_time";
    /**
     * Pwd column.
     */
    public static final String AES_PWD = "game_pwd";
   

    /**
     * 建表SQL.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + "(" + ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + ACCOUNT
            + " text," + GAME_ID
            + " INTEGER," + LAST_LOGIN_TIME
            + " text," + AES_PWD + " text);";

    /**
     * Passing null selects the default cursor factory; the file is not opened until a readable or
     * writable database is first requested from this helper.
     */
    public LwSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Does nothing, so raising VERSION leaves the existing table and its rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
