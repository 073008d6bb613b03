// Stand-in for the hedgehog rating bar library (com.hedgehog.ratingbar): a row of five drawn stars, only the members this app calls.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五颗星，按 setStar 的值填色（小数部分填一部分）；按下或划过第 n 颗星时评分变为 n 并通知监听。
 * setStar 本身不通知监听。
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int starSize;
    private final int padding;
    private float star;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout attributes go only to View, so options the library reads from XML, such as
        // starCount, starImageSize or the star images, have no effect here; this bar always draws
        // five path stars at 24dp.
        float density = getResources().getDisplayMetrics().density;
        starSize = (int) (24 * density);
        padding = (int) (4 * density);
    }

    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = STAR_COUNT * (starSize + padding) + padding;
        int height = starSize + 2 * padding;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = padding + i * (starSize + padding);
            starPath(left, padding);
            paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
            canvas.drawPath(path, paint);
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, padding, left + starSize * fill, padding + starSize);
                paint.setColor(Color.rgb(0xFF, 0xA5, 0x00));
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }

    /** 五角星：外顶点与内顶点交替，共十个点 */
    private void starPath(float left, float top) {
        float cx = left + starSize / 2f;
        float cy = top + starSize / 2f;
        float outer = starSize / 2f;
        float inner = outer * 0.4f;
        path.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int touched = (int) ((event.getX() - padding / 2f) / (starSize + padding)) + 1;
            touched = Math.max(1, Math.min(STAR_COUNT, touched));
            if (touched != star) {
                star = touched;
                invalidate();
                if (listener != null) {
                    listener.onRatingChange(touched);
                }
            }
        }
        return true;
    }
}
