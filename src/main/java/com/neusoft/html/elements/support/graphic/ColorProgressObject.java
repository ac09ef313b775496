/*
 * Draws a horizontal progress bar as two rounded rectangles: a grey gradient track across the full
 * width, then an orange gradient fill sized by current count over max count. Position and size are
 * public fields relative to the offset passed to paint. The canvas is saved and restored around
 * the drawing, so the translation does not leak to other drawing.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 带颜色的Progress <progress/>
 */
public class ColorProgressObject implements GraphicsObject {
    private static final int[] BACKGROUND_COLOR = new int[] { 0xFFCCCCCC, 0xFFD6D6D6,
            0xFFC0C0C0 };
    private static final int[] PROGRESS_COLOR = new int[] { 0xFFFBB40A, 0xFFE88300,
            0xFFEF8603 };
    /**
     * Counts start at 0 of 100.
     */
    private float mMaxCount = 100.000f;
    private float mCurrentCount = 0f;
    private Paint mPaint = new Paint();
    public float width;
    public float height;
    public float left;
    public float top;

    public ColorProgressObject(float left, float top, float width, float height) {
        mPaint.setAntiAlias(true);
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
    }

    @Override
    public void paint(float x, float y, Canvas canvas) {
        canvas.save();
        canvas.translate(x + left, y + top);
        int mProgressBarHeight = (int) height;
        // The rectangle is inset by 2 on each side. The corner radius is half the integer height,
        // which gives round ends.
        RectF targetRect = new RectF(2, 0, width - 2, height);
        // The gradient runs vertically over the bar height, and the three colours are spread
        // evenly because positions is null.
        LinearGradient gradBg = new LinearGradient(0, 0, 0, this.height,
                BACKGROUND_COLOR, null, Shader.TileMode.MIRROR);
        mPaint.setShader(gradBg);
        canvas.drawRoundRect(targetRect, mProgressBarHeight / 2,
                mProgressBarHeight / 2, mPaint);

        // The fill's right edge is width*factor-2, e.g. width 200 at 30 of 100 gives 58.
        float factor = mCurrentCount / mMaxCount;
        RectF progressRect = new RectF(2, 0, width * factor - 2, this.height);
        LinearGradient grad = new LinearGradient(0, 0, 0, this.height,
                PROGRESS_COLOR, null, Shader.TileMode.MIRROR);
        mPaint.setShader(grad);
        canvas.drawRoundRect(progressRect, mProgressBarHeight / 2,
                mProgressBarHeight / 2, mPaint);
        canvas.restore();
    }

    public void setMaxCount(float max) {
        mMaxCount = max;
    }

    public void setCurrentCount(float curent) {
        mCurrentCount = curent;
        // Values above the max are clamped to it. Negative values are not clamped, and setMaxCount
        // does not re-clamp an existing count.
        if (mCurrentCount > mMaxCount) {
            mCurrentCount = mMaxCount;
        }
    }

    public float getMaxCount() {
        return mMaxCount;
    }

    public float getCurrentCount() {
        return mCurrentCount;
    }

    @Override
    public void clear() {

    }

}
