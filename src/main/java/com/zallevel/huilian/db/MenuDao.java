/*
 * Keeps a per-shop list of chosen menu items in the menu table, with a count for each item. save
 * either inserts an item with a count of 1 or raises its stored count by one. The read methods run
 * the same query by shop: getmenulist returns the rows, getshop_num sums their counts,
 * getshop_price sums count times price, and getmenu_num reports one item's count. Every query
 * takes at most the 10 rows with the highest _id, so totals cover only those rows. All methods go
 * through the shared DbOpenHelper instance.
 */
package com.zallevel.huilian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallevel.huilian.bean.MenuItemBean;

import java.util.ArrayList;
import java.util.List;

public class MenuDao{
    public static final String TABLE_NAME = "menu";
    public static final String COLUMN_NAME_ID = "id";
    public static final int _id = 0;
    public static final String mid = "mid";
    public static final String title = "title";
    public static final String salesprice = "salesprice";
    public static final String fenrun = "fenrun";
    public static final String classname = "classname";
    public static final String classid = "classid";
    public static final String shopid = "shopid";
    public static final String num = "num";

    private DbOpenHelper dbHelper;

    public MenuDao(Context context){
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * Returns up to 10 rows of the given shop, highest _id first, each copied into a MenuItemBean.
     * shopids is set from the argument rather than read from the row. The list is empty when the
     * shop has no rows or the database is not open.
     */
    public List<MenuItemBean> getmenulist(String shopid){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<MenuItemBean> users = new ArrayList<MenuItemBean>();
        if (db.isOpen()) {
            // String.valueOf turns a null shopid into the text "null", so a null argument matches
            // only rows whose shopid holds that text.
            Cursor cursor = db.rawQuery("select * from menu where shopid=?  order by _id desc limit 10 offset 0 ", new String[]{String.valueOf(shopid)});
            while(cursor.moveToNext()){
                String mids = cursor.getString(cursor.getColumnIndex(mid));
                String titles = cursor.getString(cursor.getColumnIndex(title));
                String salesprices = cursor.getString(cursor.getColumnIndex(salesprice));
                String classids = cursor.getString(cursor.getColumnIndex(classid));
                String fenruns = cursor.getString(cursor.getColumnIndex(fenrun));
                String classnames = cursor.getString(cursor.getColumnIndex(classname));
                int nums = cursor.getInt(cursor.getColumnIndex(num));
                MenuItemBean u = new MenuItemBean();
                u.id = mids;
                u.title = titles;
                u.salesprice = salesprices;
                u.classid = classids;
                u.fenrun = fenruns;
                u.shopids = shopid;
                u.classname = classnames;
                u.nums = nums;
                users.add(u);
            }
            cursor.close();
        }

        return users;
    }

    /**
     * Returns the total item count for a shop. It loads the same rows as getmenulist and adds up
     * num, so counts 2 and 3 give 5. Rows beyond the newest 10 are not counted, and a shop with no
     * rows gives 0.
     */
    public int getshop_num(String shopid){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<MenuItemBean> users = new ArrayList<MenuItemBean>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from menu where shopid=?  order by _id desc limit 10 offset 0 ", new String[]{String.valueOf(shopid)});
            while(cursor.moveToNext()){
                String mids = cursor.getString(cursor.getColumnIndex(mid));
                String titles = cursor.getString(cursor.getColumnIndex(title));
                String salesprices = cursor.getString(cursor.getColumnIndex(salesprice));
                String classids = cursor.getString(cursor.getColumnIndex(classid));
                String fenruns = cursor.getString(cursor.getColumnIndex(fenrun));
                String classnames = cursor.getString(cursor.getColumnIndex(classname));
                int nums = cursor.getInt(cursor.getColumnIndex(num));
                MenuItemBean u = new MenuItemBean();
                u.id = mids;
                u.title = titles;
                u.salesprice = salesprices;
                u.classid = classids;
                u.fenrun = fenruns;
                u.shopids = shopid;
                u.classname = classnames;
                u.nums = nums;
                users.add(u);
            }
            cursor.close();
        }
        int jj = 0;
        for(int i=0;i<users.size();i++)
        {
            jj = jj + users.get(i).nums;
        }

        return jj;
    }


    /**
     * Returns the total price for a shop. For each of the same up to 10 rows it parses salesprice
     * as a float and multiplies it by num: num 2 at "3.5" plus num 1 at "10" gives 17.0. A
     * salesprice that is null or not a number makes Float.parseFloat throw, and the whole call
     * fails.
     */
    public float getshop_price(String shopid){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<MenuItemBean> users = new ArrayList<MenuItemBean>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from menu where shopid=?  order by _id desc limit 10 offset 0 ", new String[]{String.valueOf(shopid)});
            while(cursor.moveToNext()){
                String mids = cursor.getString(cursor.getColumnIndex(mid));
                String titles = cursor.getString(cursor.getColumnIndex(title));
                String salesprices = cursor.getString(cursor.getColumnIndex(salesprice));
                String classids = cursor.getString(cursor.getColumnIndex(classid));
                String fenruns = cursor.getString(cursor.getColumnIndex(fenrun));
                String classnames = cursor.getString(cursor.getColumnIndex(classname));
                int nums = cursor.getInt(cursor.getColumnIndex(num));
                MenuItemBean u = new MenuItemBean();
                u.id = mids;
                u.title = titles;
                u.salesprice = salesprices;
                u.classid = classids;
                u.fenrun = fenruns;
                u.shopids = shopid;
                u.classname = classnames;
                u.nums = nums;
                users.add(u);
            }
            cursor.close();
        }
        float jj = 0;
        for(int i=0;i<users.size();i++)
        {
            float j =  users.get(i).nums;
            jj = jj + j*Float.parseFloat(users.get(i).salesprice);
        }

        return jj;
    }

    /**
     * An empty where clause makes SQLiteDatabase.delete remove every row of the table, for all
     * shops.
     */
    public void deleteAll(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            db.delete(TABLE_NAME, "", new String[]{});
        }
    }


    /**
     * Adds one unit of an item to a shop's list. A lookup by shop and item id picks the path. With
     * no match, a new row is inserted with num 1. Otherwise the stored num of the newest match is
     * raised by one, so 2 becomes 3.
     */
    public void save(final MenuItemBean user) {
        SQLiteDatabase dba = dbHelper.getReadableDatabase();
        List<MenuItemBean> usersa = new ArrayList<MenuItemBean>();
        if (dba.isOpen()) {
            Cursor cursor = dba.rawQuery("select * from menu where shopid=? and mid= ?  order by _id desc limit 10 offset 0 ", new String[]{String.valueOf(user.shopids), String.valueOf(user.id)});
            while(cursor.moveToNext()){
                String mids = cursor.getString(cursor.getColumnIndex(mid));
                String titles = cursor.getString(cursor.getColumnIndex(title));
                String salesprices = cursor.getString(cursor.getColumnIndex(salesprice));
                String classids = cursor.getString(cursor.getColumnIndex(classid));
                String fenruns = cursor.getString(cursor.getColumnIndex(fenrun));
                String classnames = cursor.getString(cursor.getColumnIndex(classname));
                int nums = cursor.getInt(cursor.getColumnIndex(num));
                MenuItemBean u = new MenuItemBean();
                u.id = mids;
                u.title = titles;
                u.salesprice = salesprices;
                u.classid = classids;
                u.fenrun = fenruns;
                u.shopids = user.shopids;
                u.classname = classnames;
                u.nums = nums;
                usersa.add(u);
            }
            cursor.close();
        }
        if (usersa.size() <= 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Empty or null fields are left out of the values, so their columns stay NULL in the
            // new row.
            if (!"".equals(user.id) && (user.id != null))
                values.put(mid, user.id);
            if (!"".equals(user.title) &&(user.title != null) )
                values.put(title, user.title);
            if (!"".equals(user.salesprice) &&(user.salesprice != null) )
                values.put(salesprice, user.salesprice);
            if (!"".equals(user.fenrun) &&(user.fenrun != null) )
                values.put(fenrun, user.fenrun);
            if (!"".equals(user.classid) &&(user.classid != null) )
                values.put(classid, user.classid);
            if (!"".equals(user.classname) &&(user.classname != null) )
                values.put(classname, user.classname);
            if (!"".equals(user.shopids) &&(user.shopids != null) )
                values.put(shopid, user.shopids);
                // A first save always starts the count at 1, whatever nums the bean carries.
                values.put(num,1);
            if (db.isOpen()) {
                // The values carry no _id, so replace finds no key conflict and acts as a plain
                // insert.
                db.replace(TABLE_NAME, null, values);
            }
        }
        else
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // item already stored: bump its count
            int nummm = usersa.get(0).nums+1;
            String sql = "update menu set num = ? where mid = ?";
            // The new count is bound as a string; the INTEGER affinity of the num column stores it
            // as a number, which getInt reads back.
            db.execSQL(sql, new Object[]{String.valueOf(nummm), String.valueOf(user.id)});
        }
    }

    /**
     * Returns the count of one item in one shop, taken from the newest matching row, or 0 when no
     * row matches.
     */
    public int getmenu_num(String shopid,String id){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<MenuItemBean> users = new ArrayList<MenuItemBean>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from menu where shopid=? and mid= ?  order by _id desc limit 10 offset 0 ", new String[]{String.valueOf(shopid), String.valueOf(id)});
            while(cursor.moveToNext()){
                String mids = cursor.getString(cursor.getColumnIndex(mid));
                String titles = cursor.getString(cursor.getColumnIndex(title));
                String salesprices = cursor.getString(cursor.getColumnIndex(salesprice));
                String classids = cursor.getString(cursor.getColumnIndex(classid));
                String fenruns = cursor.getString(cursor.getColumnIndex(fenrun));
                String classnames = cursor.getString(cursor.getColumnIndex(classname));
                int nums = cursor.getInt(cursor.getColumnIndex(num));
                MenuItemBean u = new MenuItemBean();
                u.id = mids;
                u.title = titles;
                u.salesprice = salesprices;
                u.classid = classids;
                u.fenrun = fenruns;
                u.shopids = shopid;
                u.classname = classnames;
                u.nums = nums;
                users.add(u);
            }
            cursor.close();
        }

        if (users==null ||users.size()<=0)
        {
            return 0;
        }
        else {
            return users.get(0).nums;
        }
    }
}
