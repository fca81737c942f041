package com.galteren.www.localdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Local store of the signed-in user: one table that holds the user name and password the app
 * signs in with.
 */
public class DataBase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ortamtakip.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CLIENT = "client";

    public DataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CLIENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT, pass TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLIENT);
        onCreate(db);
    }

    /**
     * Keeps this user as the signed-in one, in place of any stored before.
     */
    public void addClient(String user, String pass) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_CLIENT, null, null);
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("pass", pass);
        db.insert(TABLE_CLIENT, null, values);
        db.close();
    }

    /**
     * Rows with keys "user" and "pass"; empty when nobody has signed in.
     */
    public ArrayList<HashMap<String, String>> ListClient() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_CLIENT, new String[]{"user", "pass"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            row.put("user", cursor.getString(0));
            row.put("pass", cursor.getString(1));
            list.add(row);
        }
        cursor.close();
        db.close();
        return list;
    }
}
