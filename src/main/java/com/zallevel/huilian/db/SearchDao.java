/*
 * Keeps a history of search terms in the search table, each with a type and an s_id. save stores a
 * term only when no row has the same s_name. getContactList returns the 10 newest names and types,
 * and deleteAll empties the table. Every call opens the database through the shared DbOpenHelper
 * instance.
 */
package com.zallevel.huilian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallevel.huilian.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

public class SearchDao{
    public static final String TABLE_NAME = "search";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_NAME = "s_name";
    public static final String COLUMN_NAME_SID = "s_id";
    public static final String TYPE = "s_type";
    public static final int _id = 0;
    private DbOpenHelper dbHelper;

    public SearchDao(Context context){
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * Returns at most 10 entries, newest first by _id. Only s_name and the type are copied into
     * each SearchBean, so s_id is not returned. The list is empty when there are no rows or the
     * database is closed.
     */
    public List<SearchBean> getContactList(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<SearchBean> users = new ArrayList<SearchBean>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from search  order by _id desc limit 10 offset 0 ", null);

            while(cursor.moveToNext()){
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME));
                String type = cursor.getString(cursor.getColumnIndex(TYPE));
                SearchBean user = new SearchBean();
                user.setS_name(name);
                user.setType(type);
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
    public void save(final SearchBean user) {
        // This read only decides whether to insert: usersa ends up empty exactly when no stored
        // row has this s_name.
        SQLiteDatabase dba = dbHelper.getReadableDatabase();
        List<SearchBean> usersa = new ArrayList<SearchBean>();
        if (dba.isOpen()) {
            // A null name becomes the text "null" here, so it matches only a stored "null"; the
            // insert below then leaves s_name NULL.
            Cursor cursor = dba.rawQuery("select * from search  where  s_name= ? ", new String[]{String.valueOf(user.getS_name())});
            while(cursor.moveToNext()){
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME));
                SearchBean usera = new SearchBean();
                usera.setS_name(name);
                usersa.add(user);
            }
            cursor.close();

        }

        if (usersa.size() <= 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // s_id is always put, so a null id is stored as NULL; the name and type are added only
            // when non-null.
            values.put(COLUMN_NAME_SID, user.getS_id());
            if (user.getS_name() != null)
                values.put(COLUMN_NAME_NAME, user.getS_name());
            if (user.getType() != null)
                values.put(TYPE, user.getType());

            if (db.isOpen()) {
                // The values carry no _id, so replace inserts a new row with a higher _id than the
                // existing ones, which puts it first in getContactList.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }

}
