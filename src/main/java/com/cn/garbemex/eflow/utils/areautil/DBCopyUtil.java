/*
 * Copies a bundled asset database to the app's database path once. Later calls return at once
 * because the file exists, so a changed asset never replaces an earlier copy.
 */
package com.cn.garbemex.eflow.utils.areautil;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 里的数据库复制到应用的 databases 目录，已存在则不再复制
 */
public class DBCopyUtil {

    public static void copyDataBaseFromAssets(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        if (dbFile.exists()) {
            return;
        }
        // The databases directory may not exist yet, and FileOutputStream cannot create it.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(dbName);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // 复制不完整的文件删掉，下次重新复制
            dbFile.delete();
        }
    }
}
