/*
 * Draws one bitmap chosen by the current state from a state-to-resource-id map, stretched into a w
 * by h box at left/top plus the paint offset. Callers register states with addDrawableStatesResId
 * and switch between them with setCurrentState. Each paint call decodes the resource again and
 * recycles it after drawing. clear sets the map to null, so it must come after all other calls.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.neusoft.html.HtmlViewer;

import java.util.HashMap;
import java.util.Map;

public class DrawableStatesObject implements GraphicsObject {
    protected Object mCurrentState;
    protected int mDrawableResId;
    protected Map<Object, Integer> mStateDrawResId = new HashMap<Object, Integer>();
    public int width;
    protected int height;
    public int left;
    public int top;
    private Paint mPaint;

    public DrawableStatesObject(int left, int top, int w, int h,
            Object currentState) {
        this.width = w;
        this.height = h;
        this.left = left;
        this.top = top;
        mCurrentState = currentState;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    public void paint(float x, float y, Canvas canvas) {
        // Nothing is drawn when there is no state, no map, or no id for the state.
        if (mCurrentState == null || mStateDrawResId == null
                || mStateDrawResId.get(mCurrentState) == null) {
            return;
        }
        mDrawableResId = mStateDrawResId.get(mCurrentState);
        try {
            // The bitmap is decoded on every call and recycled below, so its memory is held only
            // while this draw runs.
            Bitmap bitmap = BitmapFactory.decodeResource(HtmlViewer
                    .getIntance().getApplication().getResources(),
                    mDrawableResId);
            if (null != bitmap && !bitmap.isRecycled()) {
                float right = bitmap.getWidth();
                float bottom = bitmap.getHeight();
                Rect rect = new Rect();
                rect.set(0, 0, (int) right, (int) bottom);
                Rect target = new Rect();
                int from_left = (int) (x + left);
                int from_top = (int) (y + top);
                // The whole source bitmap is stretched into the target box, e.g. x 10, left 5 and
                // width 40 give columns 15 to 55.
                target.set(from_left, from_top, (int) (from_left + width),
                        (int) (from_top + height));
                canvas.drawBitmap(bitmap, rect, target, mPaint);
                bitmap.recycle();
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear() {
        mStateDrawResId.clear();
        // With the map null, paint returns early from now on.
        mStateDrawResId = null;
    }

    public void addDrawableStatesResId(Object state, Integer resId) {
        mStateDrawResId.put(state, resId);
    }

    public void setCurrentState(Object state) {
        mCurrentState = state;
    }
}
