/*
 * Keeps a separate history of search terms in the wsearch table, with ws_name, ws_type and ws_id
 * columns. save adds a term only when no row has the same ws_name. getContactList returns the 10
 * newest names and types, and deleteAll empties the table. It shares the DbOpenHelper singleton
 * with the other DAOs.
 */
package com.zallevel.huilian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallevel.huilian.bean.WaiMaiSearchBean;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiSearchDao{
    public static final String TABLE_NAME = "wsearch";
    public static final String COLUMN_NAME_ID = "wid";
    public static final String COLUMN_NAME_NAME = "ws_name";
    public static final String COLUMN_NAME_SID = "ws_id";
    public static final String TYPE = "ws_type";
    public static final int _id = 0;
    private DbOpenHelper dbHelper;

    public WaiMaiSearchDao(Context context){
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * Returns at most 10 entries, newest first by _id. Only the name and type are copied into each
     * WaiMaiSearchBean; ws_id is not read back.
     */
    public List<WaiMaiSearchBean> getContactList(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<WaiMaiSearchBean> users = new ArrayList<WaiMaiSearchBean>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from wsearch  order by _id desc limit 10 offset 0 ", null);
            while(cursor.moveToNext()){
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME));
                String type = cursor.getString(cursor.getColumnIndex(TYPE));
                WaiMaiSearchBean user = new WaiMaiSearchBean();
                user.setWs_name(name);
                user.setWtype(type);
                users.add(user);
            }
            cursor.close();
        }

        return users;
    }
    public void deleteContact(String id){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{id});
        }
    }

    public void deleteAll(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            db.delete(TABLE_NAME, "", new String[]{});
        }
    }

    /**
     * Saves the search entry unless one with the same name is already stored.
     *
     * @param user
     */
    public void save(final WaiMaiSearchBean user) {
        SQLiteDatabase dba = dbHelper.getReadableDatabase();
        List<WaiMaiSearchBean> usersa = new ArrayList<WaiMaiSearchBean>();
        if (dba.isOpen()) {
            // usersa stays empty only when no stored row has this name. A null name is passed as
            // the text "null", so it matches only a stored "null".
            Cursor cursor = dba.rawQuery("select * from wsearch  where  ws_name= ? ", new String[]{String.valueOf(user.getWs_name())});
            while(cursor.moveToNext()){
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME));
                WaiMaiSearchBean usera = new WaiMaiSearchBean();
                // On a match, the passed bean's name is set to the stored value, which equals the
                // name just searched for.
                user.setWs_name(name);
                usersa.add(user);
            }
            cursor.close();

        }

        if (usersa.size() <= 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The bean's wid goes into the ws_id column and is always put, even when null; the
            // name and type are added only when non-null.
            values.put(COLUMN_NAME_SID, user.getWid());
            if (user.getWs_name() != null)
                values.put(COLUMN_NAME_NAME, user.getWs_name());
            if (user.getWtype() != null)
                values.put(TYPE, user.getWtype());

            if (db.isOpen()) {
                // No _id is supplied, so replace inserts a fresh row with a higher _id than the
                // existing ones, which getContactList then lists first.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }
}
