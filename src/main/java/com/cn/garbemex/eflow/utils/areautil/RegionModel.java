/*
 * Loads regions from the bundled region.db. query first makes sure the asset copy exists, then
 * opens it read-only and returns the rows whose parent_id matches, as id and name pairs sorted by
 * id.
 */
package com.cn.garbemex.eflow.utils.areautil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区（省或市），数据来自 region.db 的 region 表：id, name, parent_id（省为 0）, level（1 省，2 市）
 */
public class RegionModel {

    private static final String DB_NAME = "region.db";

    private int id;
    private String name;

    public RegionModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * 查询下级地区：parentId 为 0 得到全部省，为省的 id 得到该省的市
     */
    public static List<RegionModel> query(Context context, int parentId) {
        DBCopyUtil.copyDataBaseFromAssets(context, DB_NAME);
        List<RegionModel> list = new ArrayList<>();
        // The database is opened and closed on every call, so nothing stays open between queries.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // The id is passed as a bound argument; an id with no children yields an empty list.
        Cursor cursor = db.rawQuery("SELECT id, name FROM region WHERE parent_id = ? ORDER BY id",
                new String[]{String.valueOf(parentId)});
        while (cursor.moveToNext()) {
            list.add(new RegionModel(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return list;
    }
}
