/*
 * Creates and opens the single SQLite file that SearchDao, WaiMaiSearchDao, ZuiJinXuanZeDao and
 * MenuDao share. getInstance gives every caller one lazily built helper bound to the application
 * context. The first time the file is opened, Android calls onCreate, which builds the search,
 * zuijin, wsearch and menu tables. closeDB shuts the connection and drops the shared instance, so
 * the next getInstance call builds a fresh helper.
 */
package com.zallevel.huilian.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper{
    private static final int DATABASE_VERSION = 1;


    /**
     * The three history tables share one layout. Declaring _id as integer PRIMARY KEY makes it an
     * alias of SQLite's rowid, so an insert that omits it gets a rising value, and the DAOs sort
     * on that value to list the newest entries first.
     */
    private static final String SEARCH_TABLE_CREATE = "CREATE TABLE "
        + SearchDao.TABLE_NAME + " ("
            + SearchDao.COLUMN_NAME_NAME + " TEXT, "
                + SearchDao.TYPE + " TEXT, "
        + "_id integer PRIMARY KEY ,"
            + SearchDao.COLUMN_NAME_SID + " TEXT );";

    private static final String WaimaiSEARCH_TABLE_CREATE = "CREATE TABLE "
        + WaiMaiSearchDao.TABLE_NAME + " ("
            + WaiMaiSearchDao.COLUMN_NAME_NAME + " TEXT, "
                + WaiMaiSearchDao.TYPE + " TEXT, "
        + "_id integer PRIMARY KEY ,"
            + WaiMaiSearchDao.COLUMN_NAME_SID + " TEXT );";

    private static final String ZUIJIN_TABLE_CREATE = "CREATE TABLE "
            + ZuiJinXuanZeDao.TABLE_NAME + " ("
            + ZuiJinXuanZeDao.COLUMN_NAME_NAME + " TEXT, "
            + ZuiJinXuanZeDao.TYPE + " TEXT, "
            + "_id integer PRIMARY KEY ,"
            + ZuiJinXuanZeDao.COLUMN_NAME_SID + " TEXT );";

    /**
     * In menu, AUTOINCREMENT keeps _id from reusing the numbers of deleted rows, and num holds a
     * per-item count as an INTEGER while prices stay TEXT.
     */
    private static final String menuSEARCH_TABLE_CREATE = "CREATE TABLE "
            + MenuDao.TABLE_NAME + " ("
            + MenuDao.mid + " TEXT, "
            + MenuDao.title + " TEXT, "
            + MenuDao.fenrun + " TEXT, "
            + MenuDao.classname + " TEXT, "
            + MenuDao.classid + " TEXT, "
            + MenuDao.shopid + " TEXT, "
            + MenuDao.num + " INTEGER, "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + MenuDao.salesprice + " TEXT );";

    private static DbOpenHelper instance;

    private DbOpenHelper(Context context){
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static DbOpenHelper getInstance(Context context){
        if(instance == null){
            // The application context is kept rather than the caller's, so the long-lived instance
            // does not hold on to an Activity.
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    private static String getUserDatabaseName(){
        return "mahuashenghuo.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. With DATABASE_VERSION fixed at 1 and
        // onUpgrade empty, a change to these statements does not reach installs that already have
        // the file.
        db.execSQL(SEARCH_TABLE_CREATE);
        db.execSQL(ZUIJIN_TABLE_CREATE);
        db.execSQL(WaimaiSEARCH_TABLE_CREATE);
        db.execSQL(menuSEARCH_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void closeDB(){
        if(instance != null){
            try{
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            // Clearing the field makes the next getInstance build a new helper; DAOs created
            // earlier still hold a reference to this one.
            instance = null;
        }
    }
}
