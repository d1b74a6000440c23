/*
 * Keeps a list of recently chosen entries in the zuijin table. Its SQL is built from TABLE_NAME,
 * so the queries follow that constant. save stores an entry only when no row has the same s_name.
 * getContactList returns the 10 newest names and types, and deleteAll clears the table. Its column
 * names match SearchDao's but live in a separate table of the shared database.
 */
package com.zallevel.huilian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallevel.huilian.bean.ZuiJinXuanZeBean;

import java.util.ArrayList;
import java.util.List;

public class ZuiJinXuanZeDao {
    public static final String TABLE_NAME = "zuijin";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_NAME = "s_name";
    public static final String COLUMN_NAME_SID = "s_id";
    public static final String TYPE = "s_type";
    public static final int _id = 0;
    private DbOpenHelper dbHelper;

    public ZuiJinXuanZeDao(Context context){
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * Rows come back newest first by _id, capped at 10. s_id is stored but not copied into the
     * beans.
     */
    public List<ZuiJinXuanZeBean> getContactList(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<ZuiJinXuanZeBean> users = new ArrayList<ZuiJinXuanZeBean>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + "  order by _id desc limit 10 offset 0 ", null);

            while(cursor.moveToNext()){
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME));
                String type = cursor.getString(cursor.getColumnIndex(TYPE));
                ZuiJinXuanZeBean user = new ZuiJinXuanZeBean();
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
     * Saves the entry unless one with the same name is already stored.
     *
     * @param user
     */
    public void save(final ZuiJinXuanZeBean user) {
        // The lookup only decides whether to insert: usersa is empty exactly when no row carries
        // this s_name. A repeated name therefore leaves the stored entry and its position
        // unchanged.
        SQLiteDatabase dba = dbHelper.getReadableDatabase();
        List<ZuiJinXuanZeBean> usersa = new ArrayList<ZuiJinXuanZeBean>();
        if (dba.isOpen()) {
            Cursor cursor = dba.rawQuery("select * from " + TABLE_NAME + "  where  s_name= ? ", new String[]{String.valueOf(user.getS_name())});
            while(cursor.moveToNext()){
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME));
                ZuiJinXuanZeBean usera = new ZuiJinXuanZeBean();
                usera.setS_name(name);
                usersa.add(user);
            }
            cursor.close();

        }

        if (usersa.size() <= 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // s_id is put even when null; the name and type are put only when present.
            values.put(COLUMN_NAME_SID, user.getS_id());
            if (user.getS_name() != null)
                values.put(COLUMN_NAME_NAME, user.getS_name());
            if (user.getType() != null)
                values.put(TYPE, user.getType());

            if (db.isOpen()) {
                // Without an _id, replace acts as a plain insert, and the new row gets a higher
                // _id than the existing ones, which puts it first in getContactList.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }
}
