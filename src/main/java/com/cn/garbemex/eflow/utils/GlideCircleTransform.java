/*
 * Picasso Transformation that center-crops a bitmap to a square and paints it through a
 * BitmapShader as a circle onto a new ARGB_8888 bitmap. Both constructors do nothing, and the
 * Context is ignored. The input bitmap is recycled, as Picasso expects when a new bitmap is
 * returned.
 */
package com.cn.garbemex.eflow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 图片变换：裁成圆形
 */
public class GlideCircleTransform implements Transformation {

    public GlideCircleTransform() {
    }

    public GlideCircleTransform(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Center crop: for a 400x300 source, size is 300, x is 50 and y is 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return the source itself when the crop covers the whole image, so
        // recycling only a different object keeps squared usable.
        if (squared != source) {
            source.recycle();
        }
        // ARGB_8888 lets the corners outside the circle stay transparent.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // When squared is the source, this is where the input gets recycled.
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        // Part of Picasso's cache key; it is the same for every instance because no instance holds
        // settings.
        return "circle";
    }
}
