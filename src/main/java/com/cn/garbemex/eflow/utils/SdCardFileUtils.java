/*
 * Resolves relative paths against the app's external cache directory and creates, deletes, checks
 * and writes files there. One shared instance, built on the first getInstance call, holds that
 * folder and its path with a trailing "/"; each method that takes a path prefixes it with
 * basePath. The saveFile overloads first create the parent directories named before the last
 * separator and create the file, then fill it from an InputStream, a Bitmap encoded as PNG, or
 * another File. Failures are printed and reported as null or false, not thrown.
 */
package com.cn.garbemex.eflow.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SdCardFileUtils {
    private File baseFolder;
    /**
     * Public, so any caller can read or replace the prefix every method here relies on; for
     * example "upgrade/a.apk" resolves to the cache path plus "/upgrade/a.apk".
     */
    public String basePath = "";
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static SdCardFileUtils sdCardFileUtils;
    private Context context;

    private SdCardFileUtils(Context context) {
        this.context = context;
        // Requires external storage to be available: getExternalCacheDir returns null otherwise,
        // and the getPath call below would then throw.
        baseFolder = context.getExternalCacheDir();
        basePath = baseFolder.getPath() + "/";
    }

    /**
     * Only the context passed on the first call is kept; contexts passed later are ignored once
     * the instance exists.
     */
    public static SdCardFileUtils getInstance(Context context) {
        if (sdCardFileUtils == null) {
            sdCardFileUtils = new SdCardFileUtils(context);
        }
        return sdCardFileUtils;
    }

    /**
     * createNewFile leaves an existing file untouched and throws IOException when the parent
     * directory is missing; the File is returned in every case, so callers cannot tell which
     * happened.
     */
    public File createFile(String path) {
        File file = new File(basePath + path);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The File is returned whether or not the delete succeeded; check exists() on it to find out.
     */
    public File deleteFile(String path) {
        File file = new File(basePath + path);
        try {
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public File createDir(String path) {
        File file = new File(basePath + path);
        // mkdirs also creates missing parent directories; its boolean result is ignored, so an
        // existing directory is not an error.
        file.mkdirs();
        return file;
    }

    public boolean deleteDir(String path) {
        File file = new File(basePath + path);
        // Children are removed first; a plain file is deleted directly
        if (file != null && file.isDirectory()) {
            for (String child : file.list()) {
                // The child path stays relative, because the recursive call prefixes basePath
                // again; for example deleteDir("upgrade") calls deleteDir("upgrade/a.apk") before
                // removing "upgrade". The first child that fails stops the walk and leaves the
                // remaining entries in place.
                boolean success = deleteDir(path + File.separator + child);
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    public boolean isFileExits(String path) {
        File file = new File(basePath + path);
        return file.exists();
    }

    /**
     * The parent directory is the part before the last separator: "upgrade/a.apk" creates
     * "upgrade" first. The input stream is always closed here, even on failure. When reading or
     * writing fails, the partly written file is deleted and null is returned.
     */
    public File saveFile(String path, InputStream inputStream) {
        File file = null;
        OutputStream outputStream = null;
        try {
            if (path != null && path.contains(File.separator)) {
                String dir = path.substring(0, path.lastIndexOf(File.separator));
                createDir(dir);
            }
            file = createFile(path);
            outputStream = new FileOutputStream(file);
            // A 20 KB buffer; only len bytes are written, because the last read usually fills it
            // only partly.
            byte[] buf = new byte[20 * 1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Returns true only when no exception was thrown while opening, compressing and flushing. PNG
     * is lossless, so the quality value 100 has no effect.
     */
    public boolean saveFile(String path, Bitmap bitmap) {
        boolean flag = false;
        OutputStream outputStream = null;
        try {
            if (path != null && path.contains(File.separator)) {
                String dir = path.substring(0, path.lastIndexOf(File.separator));
                createDir(dir);
            }
            File file = createFile(path);
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return flag;
        }
    }

    /**
     * The destination is created before the source is opened. When the copy fails, a missing
     * source included, the destination is deleted and null is returned. Both streams are closed
     * in finally.
     */
    public File saveFile(String path, File source) {
        File file = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            if (path != null && path.contains(File.separator)) {
                String dir = path.substring(0, path.lastIndexOf(File.separator));
                createDir(dir);
            }
            file = createFile(path);
            outputStream = new FileOutputStream(file);
            inputStream = new FileInputStream(source);
            byte[] buf = new byte[20 * 1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Builds the path without touching the file system, so the file may not exist.
     */
    public File getFile(String path) {
        File file = new File(basePath + path);
        return file;
    }
}
