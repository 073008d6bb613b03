// Stand-in for the zxing scanner library's camera screen (com.uuzuche.lib_zxing): the camera is a device and is not rebuilt,
// so this screen decodes the image file named by the system property eflow.scan.image with zxing core instead.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码：结果经 setResult(RESULT_OK, intent) 交回，附加 Bundle 里
 * result_type = 1（解析成功）并带 result_string，或 result_type = 2（没有图片或图中没有码）
 */
public class CaptureActivity extends Activity {

    /** 系统属性：要解析的图片文件路径，代替摄像头拍到的画面 */
    public static final String IMAGE_PROPERTY = "eflow.scan.image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decodes one file once, in onCreate, and finishes at once without showing anything,
        // whereas the library's screen keeps reading camera frames until it finds a code.
        String text = decode(System.getProperty(IMAGE_PROPERTY));
        Bundle bundle = new Bundle();
        if (text != null) {
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", text);
        } else {
            // On failure no result_string is put, so reading it gives null; the library's screen
            // puts an empty string there.
            bundle.putInt("result_type", 2);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private static String decode(String file) {
        if (file == null || file.isEmpty()) {
            return null;
        }
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
