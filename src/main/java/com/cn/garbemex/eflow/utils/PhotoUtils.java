/*
 * Converts between Bitmap and Base64 text. Encoding compresses to JPEG at quality 100 and writes
 * one line; decoding uses the default Base64 flags.
 */
package com.cn.garbemex.eflow.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片与 Base64 字符串互转
 */
public class PhotoUtils {

    /**
     * 图片转 JPEG 的 Base64 字符串，没有图片返回空字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP leaves out line breaks, so the string stays on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Base64 字符串转图片，不是图片时返回 null
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            // Invalid Base64 throws IllegalArgumentException, caught below; valid Base64 that is
            // not an image makes decodeByteArray return null instead.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
