/*
 * Keeps two SQLite tables of recent entries, search terms and viewed addresses, in a database
 * opened through SQLiteOpenHelper. The schema comes from string resources, split into lines and
 * run one statement per line. Queries go through rawQueryWithFactory with the nested cursor
 * factories, so results arrive as typed cursors that read columns by name. The insert methods look
 * for an existing row by name and refresh its create_time, otherwise insert a new row, and the
 * readers sort by that time. Several methods end in closeCursor, which closes the helper too, so a
 * later call reopens the database.
 */
package com.cytavan.homemeal.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.text.TextUtils;

import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Search.Search;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "GdScHomeMeal.db";// 数据库名称
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs when the
     * database is next opened.
     */
    private static final int DATABASE_VERSION = 4;// 数据库版本

    /* 表名称 */
    private static final String TABLE_SEARCH_HISTORY = "[SearchHistory]";
    /**
     * Square brackets quote the table names as SQLite identifiers.
     */
    private static final String TABLE_LOCATION_HISTORY = "[LocationHistory]";

    /**
     * Kept so onCreate and onUpgrade can read the schema SQL from string resources.
     */
    private Context mContext;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each line of the resource must hold one complete statement; a statement spread over
        // lines would be run in pieces.
        String[] sql = mContext.getString(R.string.DbHelper_onCreate).split(
                "\n");
        try {
            db.beginTransaction();
            // Running inside one transaction lets all statements commit together once
            // setTransactionSuccessful is reached.
            execMultipleSQL(db, Arrays.asList(sql));
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (SQLException e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String[] sql = mContext.getString(R.string.DbHelper_onUpdate).split(
                "\n");
        try {
            db.beginTransaction();
            execMultipleSQL(db, Arrays.asList(sql));
            db.setTransactionSuccessful();
            db.endTransaction();
            // The update script runs and commits first, then onCreate runs the create script in
            // its own transaction; what happens to existing rows depends on the update script.
            onCreate(db);
        } catch (SQLException e) {
        }
    }

    private void execMultipleSQL(SQLiteDatabase db, List<String> sql) {
        if (sql != null && sql.size() != 0) {
            for (String s : sql) {
                // Blank lines are skipped, and each statement's exception is ignored so the
                // remaining statements still run.
                if (s.trim().length() > 0) {
                    try {
                        db.execSQL(s);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 搜索历史
     */
    public static class SearchHistoryCursor extends SQLiteCursor {
        public static final String QUERY = "SELECT * FROM  " + TABLE_SEARCH_HISTORY;

        public SearchHistoryCursor(SQLiteDatabase db,
                                   SQLiteCursorDriver driver, String editTable,
                                   SQLiteQuery query) {
            super(db, driver, editTable, query);
        }

        public int getColSearchId() {
            // getColumnIndexOrThrow throws IllegalArgumentException if the query did not select
            // this column.
            return getInt(getColumnIndexOrThrow("search_id"));
        }

        public String getColSearchName() {
            return getString(getColumnIndexOrThrow("search_name"));
        }

        public String getColCreateTime() {
            return getString(getColumnIndexOrThrow("create_time"));
        }

        /**
         * Given to rawQueryWithFactory so the database builds a SearchHistoryCursor, which is what
         * makes the casts in the query methods valid.
         */
        private static class Factory implements SQLiteDatabase.CursorFactory {
            @Override
            public Cursor newCursor(SQLiteDatabase db,
                                    SQLiteCursorDriver driver, String editTable,
                                    SQLiteQuery query) {
                return new SearchHistoryCursor(db, driver, editTable, query);
            }
        }
    }

    /**
     * 地址浏览历史
     */
    public static class LocationHistoryCursor extends SQLiteCursor {
        public static final String QUERY = "SELECT * FROM  " + TABLE_LOCATION_HISTORY;

        public LocationHistoryCursor(SQLiteDatabase db,
                                     SQLiteCursorDriver driver, String editTable,
                                     SQLiteQuery query) {
            super(db, driver, editTable, query);
        }

        public int getColNoId() {
            return getInt(getColumnIndexOrThrow("no_id"));
        }

        public String getColaddressName() {
            return getString(getColumnIndexOrThrow("address_name"));
        }

        public String getColCreateTime() {
            return getString(getColumnIndexOrThrow("create_time"));
        }

        /**
         * Same role as SearchHistoryCursor.Factory, producing LocationHistoryCursor instances.
         */
        private static class Factory implements SQLiteDatabase.CursorFactory {
            @Override
            public Cursor newCursor(SQLiteDatabase db,
                                    SQLiteCursorDriver driver, String editTable,
                                    SQLiteQuery query) {
                return new LocationHistoryCursor(db, driver, editTable, query);
            }
        }
    }

    public SearchHistoryCursor getSearchHistoryCursor() {
        SQLiteDatabase db = getReadableDatabase();
        // The cursor is returned open and the helper is not closed here, so the caller owns the
        // cursor and must close it.
        SearchHistoryCursor cursor = (SearchHistoryCursor) db
                .rawQueryWithFactory(new SearchHistoryCursor.Factory(),
                        SearchHistoryCursor.QUERY, null, null);
        return cursor;
    }

    public LocationHistoryCursor getLocationHistoryCursor() {
        SQLiteDatabase db = getReadableDatabase();
        LocationHistoryCursor cursor = (LocationHistoryCursor) db
                .rawQueryWithFactory(new LocationHistoryCursor.Factory(),
                        LocationHistoryCursor.QUERY, null, null);
        return cursor;
    }

    /**
     * 插入搜索记录
     *
     * @param searchName
     */
    public void insertSearchHistory(String searchName) {
        // Null or empty terms are ignored.
        if (TextUtils.isEmpty(searchName))
            return;
        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT * FROM " + TABLE_SEARCH_HISTORY
                + " WHERE  [search_name]=? ";
        String[] bindArgs = new String[]{searchName};
        SearchHistoryCursor cursor = (SearchHistoryCursor) db
                .rawQueryWithFactory(new SearchHistoryCursor.Factory(), sql,
                        bindArgs, null);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        int saerchId = 0;
        // If the name appears more than once, only the first row's id is used.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            saerchId = cursor.getColSearchId();
        }
        // An id below 1, including the default 0 when no row matched, leads to an insert;
        // otherwise only the create_time of the matched row is refreshed.
        if (saerchId < 1) {
            sql = "INSERT INTO " + TABLE_SEARCH_HISTORY
                    + "([search_name],[create_time]) VALUES(?,?)";
            // The yyyy-MM-dd HH:mm:ss text sorts alphabetically in time order, which the ORDER BY
            // [create_time] desc queries rely on.
            bindArgs = new String[]{searchName, formatter.format(curDate)};
        } else {
            sql = "UPDATE " + TABLE_SEARCH_HISTORY + " SET [create_time]=? WHERE [search_id]=?";
            bindArgs = new String[]{formatter.format(curDate), String.valueOf(saerchId)};
        }
        try {
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            // The finally block still runs after this return, so the cursor and helper are closed
            // on failure too.
            return;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 删除搜索记录
     *
     * @param searchId
     */
    public void deleteSearchHistory(int searchId) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = " [search_id]=? ";
        String[] whereArgs = new String[]{String.valueOf(searchId)};
        try {
            db.delete(TABLE_SEARCH_HISTORY, whereClause, whereArgs);
        } catch (Exception e) {
        }
    }

    /**
     * 删除所有搜索记录
     */
    public void deleteAllSearchHistory() {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "delete from " + TABLE_SEARCH_HISTORY;
        try {
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 获取搜索历史
     *
     * @param limit
     *
     * @return
     */

    public List<Search> getSearchHistory(int limit) {
        // Returns null both when the table has no rows and when any step throws, never an empty
        // list, so callers must check for null.
        SearchHistoryCursor cursor = null;
        List<Search> listSearch = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Newest first, at most limit rows.
            String sql = "SELECT * FROM " + TABLE_SEARCH_HISTORY
                    + " ORDER BY [create_time] desc limit ? ";
            String[] selectionArgs = new String[]{String.valueOf(limit)};
            cursor = (SearchHistoryCursor) db.rawQueryWithFactory(
                    new SearchHistoryCursor.Factory(), sql, selectionArgs,
                    null);

            if (cursor != null && cursor.getCount() != 0) {
                listSearch = new ArrayList<Search>();
                // Rows are copied by position into Search objects before the finally block closes
                // the cursor.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    Search search = new Search();
                    search.setSearchId(cursor.getColSearchId());
                    search.setSearchName(cursor.getColSearchName());
                    search.setCreateTime(cursor.getColCreateTime());
                    listSearch.add(search);
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
        return listSearch;
    }

    /**
     * Cap checked by insertLocationHistory before it writes.
     */
    private static final int totalCount = 100;//浏览记录保存的条数
    /*
     * 插入一条位置浏览历史记录*/
    public void insertLocationHistory(String history) {
        if (history == null)
            return;
        // The count is taken before writing, so a row can still be added at exactly 100, giving at
        // most 101 rows; past that, calls write nothing, not even a create_time refresh for an
        // existing address. getLocationHistoryCount closes the helper, and getWritableDatabase
        // below reopens it.
        if (getLocationHistoryCount() <= totalCount) {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "SELECT * FROM " + TABLE_LOCATION_HISTORY
                    + " WHERE  [address_name]=? ";
            String[] bindArgs = new String[]{history};
            LocationHistoryCursor cursor = (LocationHistoryCursor) db
                    .rawQueryWithFactory(
                            new LocationHistoryCursor.Factory(), sql, bindArgs,
                            null);
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());

            if (cursor == null || cursor.getCount() <= 0) {
                sql = "INSERT INTO " + TABLE_LOCATION_HISTORY
                        + "([address_name],[create_time]) VALUES(?,?)";
                bindArgs = new String[]{history,
                        formatter.format(curDate)};
            } else {
                // The update matches by address_name, so every row holding that address gets the
                // new time.
                sql = "UPDATE " + TABLE_LOCATION_HISTORY + " SET [create_time]=? WHERE [address_name]=?";
                bindArgs = new String[]{formatter.format(curDate), history};
            }

            try {
                db.execSQL(sql, bindArgs);
            } catch (Exception e) {
                return;
            } finally {
                closeCursor(cursor);
            }
        }

    }

    /**
     * 删除地址浏览记录
     *
     * @param location_id
     */
    public void deleteLocationHistory(int location_id) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes the row whose no_id matches; an unknown id deletes nothing and any error is
        // ignored.
        String whereClause = " [no_id]=? ";
        String[] whereArgs = new String[]{String.valueOf(location_id)};
        try {
            db.delete(TABLE_LOCATION_HISTORY, whereClause, whereArgs);
        } catch (Exception e) {
        }
    }

    /**
     * 删除所有浏览记录
     */
    public void deleteAllBrowseHistoryt() {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "delete from " + TABLE_LOCATION_HISTORY;
        try {
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 获取浏览地址历史数据
     * <p/>
     * 传入总共需要的数据库记录条数
     *
     * @param limit
     * @return
     */

    public List<String> getLocationHistory(int noId, int limit) {
        LocationHistoryCursor cursor = null;
        List<String> listHistories = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String sql;
            String[] selectionArgs;
            // noId of -1 returns the newest limit rows; any other value keeps only rows whose
            // no_id is below it, still newest first and capped at limit.
            if (noId == -1) {
                sql = "SELECT * FROM " + TABLE_LOCATION_HISTORY
                        + " ORDER BY [create_time] desc limit ? ";
                selectionArgs = new String[]{
                        String.valueOf(limit)
                };
            } else {
                sql = "SELECT * FROM " + TABLE_LOCATION_HISTORY
                        + " where [no_id] < ? ORDER BY [create_time] desc limit ? ";
                selectionArgs = new String[]{
                        String.valueOf(noId), String.valueOf(limit)
                };
            }

            cursor = (LocationHistoryCursor) db.rawQueryWithFactory(
                    new LocationHistoryCursor.Factory(), sql, selectionArgs,
                    null);

            // Only address names are returned; null means no rows or a failed query.
            if (cursor != null && cursor.getCount() != 0) {
                listHistories = new ArrayList<String>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    listHistories.add(cursor.getColaddressName());
                }
            }
        } catch (Exception ex) {
            return null;
        } finally {
            closeCursor(cursor);
        }
        return listHistories;
    }

    /*
     * 获取浏览历史数目
     * */
    public int getLocationHistoryCount() {
        // Counts by loading every row and reading getCount; an error or a null cursor gives 0.
        LocationHistoryCursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "SELECT * FROM " + TABLE_LOCATION_HISTORY;

            cursor = (LocationHistoryCursor) db.rawQueryWithFactory(
                    new LocationHistoryCursor.Factory(), sql, null,
                    null);

            if (cursor != null) {
                return cursor.getCount();
            }
        } catch (Exception ex) {
            return 0;
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    private String getSQL(String[] bindArgs) {
        return getSQL(bindArgs, ",");
    }

    private String getSQL(String[] bindArgs, String splitString) {
        String s = "";
        // Wraps each value in single quotes and appends the separator after every one, including
        // the last: {"a","b"} with "," gives 'a','b',; null or empty input gives an empty string.
        if (bindArgs != null && bindArgs.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (String bindArg : bindArgs) {
                sb.append("'" + bindArg + "'" + splitString);
            }
            s = sb.toString();
        }
        return s;
    }

    /**
     * Same quoting and trailing separator as the array form, for a List.
     */
    private String getSQL(List<String> bindArgs, String splitString) {
        String s = "";
        if (bindArgs != null && bindArgs.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (String bindArg : bindArgs) {
                sb.append("'" + bindArg + "'" + splitString);
            }
            s = sb.toString();
        }
        return s;
    }

    public void closeCursor(Cursor cursor) {
        try {
            // Closes the cursor and then the helper's open database, ignoring any exception; the
            // next getReadableDatabase or getWritableDatabase call opens it again.
            if (cursor != null) {
                cursor.close();
            }
            close();
        } catch (Exception e) {

        }
    }
}
