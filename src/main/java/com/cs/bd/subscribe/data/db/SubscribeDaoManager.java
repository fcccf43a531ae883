/*
 * Keeps pending orders in one SQLite table behind a process-wide singleton. getInstance builds the
 * singleton once, and insert, delete and queryAll are synchronized on it, so calls from different
 * threads take turns. Rows are keyed on order id and token: inserting the same pair again replaces
 * the old row, and delete matches that pair with nulls treated as empty strings. SQLiteOpenHelper
 * opens the database, creating the table on first use, only when a call first reads or writes.
 */
package com.cs.bd.subscribe.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cs.bd.subscribe.abtest.SubscribeInfo;
import com.cs.bd.subscribe.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 尚未被订阅服务器接收的订单：上报前插入，服务器返回成功后删除
 */
public class SubscribeDaoManager {

    private static final String DB_NAME = "subscribe_sdk.db";
    /**
     * onUpgrade is empty, so raising this version leaves the existing table unchanged.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "subscribe_info";
    private static final String COL_ID = "_id";
    private static final String COL_ORDER_ID = "order_id";
    private static final String COL_PACKAGE_NAME = "package_name";
    private static final String COL_TOKEN = "token";
    private static final String COL_PRODUCT_ID = "product_id";
    private static final String COL_USER_ID = "user_id";

    private static SubscribeDaoManager sInstance;

    private final SQLiteOpenHelper mHelper;

    private SubscribeDaoManager(Context context) {
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // 同一订单每次购买回调都会再插入一次，(订单号, token) 相同时替换
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COL_ORDER_ID + " TEXT, "
                        + COL_PACKAGE_NAME + " TEXT, "
                        + COL_TOKEN + " TEXT, "
                        + COL_PRODUCT_ID + " TEXT, "
                        + COL_USER_ID + " TEXT, "
                        + "UNIQUE(" + COL_ORDER_ID + ", " + COL_TOKEN + ") ON CONFLICT REPLACE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SubscribeDaoManager getInstance(Context context) {
        if (sInstance == null) {
            // Holding the application context keeps the singleton from pinning an Activity; the
            // fallback covers a null getApplicationContext.
            sInstance = new SubscribeDaoManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /**
     * 插入后把生成的行id写回 info
     */
    public synchronized void insert(SubscribeInfo info) {
        ContentValues values = new ContentValues();
        values.put(COL_ORDER_ID, info.getOrderId());
        values.put(COL_PACKAGE_NAME, info.getPackageName());
        values.put(COL_TOKEN, info.getToken());
        values.put(COL_PRODUCT_ID, info.getProductId());
        values.put(COL_USER_ID, info.getUserId());
        // Under ON CONFLICT REPLACE, an existing (order id, token) pair is deleted and inserted
        // anew, so the returned id is fresh rather than the old row's.
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        // insert returns -1 on failure, which leaves the id in info unchanged.
        if (id != -1) {
            info.setId(id);
        }
        Logger.i("SubscribeDaoManager insert -> " + info);
    }

    /**
     * 按订单号和token删除
     */
    public synchronized void delete(SubscribeInfo info) {
        // ifnull lets a record with a null order id or token match its stored row, since = never
        // matches NULL. UNIQUE treats NULLs as distinct, so several such rows can exist and the
        // count can exceed one.
        int count = mHelper.getWritableDatabase().delete(TABLE,
                "ifnull(" + COL_ORDER_ID + ", '') = ? AND ifnull(" + COL_TOKEN + ", '') = ?",
                new String[]{nonNull(info.getOrderId()), nonNull(info.getToken())});
        Logger.i("SubscribeDaoManager delete -> " + info + " rows:" + count);
    }

    /**
     * @return 全部订单，不会为null
     */
    public synchronized List<SubscribeInfo> queryAll() {
        List<SubscribeInfo> list = new ArrayList<>();
        // Sorting by _id returns the oldest inserts first, and a replaced row moves to the end.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, COL_ID);
        try {
            while (cursor.moveToNext()) {
                SubscribeInfo info = new SubscribeInfo();
                info.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COL_ID)));
                info.setOrderId(cursor.getString(cursor.getColumnIndexOrThrow(COL_ORDER_ID)));
                info.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow(COL_PACKAGE_NAME)));
                info.setToken(cursor.getString(cursor.getColumnIndexOrThrow(COL_TOKEN)));
                info.setProductId(cursor.getString(cursor.getColumnIndexOrThrow(COL_PRODUCT_ID)));
                info.setUserId(cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_ID)));
                list.add(info);
            }
        } finally {
            // Closing in finally frees the cursor even when getColumnIndexOrThrow throws for a
            // missing column.
            cursor.close();
        }
        return list;
    }

    /**
     * Maps null to the empty string to pair with ifnull in delete.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
