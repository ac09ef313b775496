/*
 * Shows a drawable through two matrices. fit is set whenever the drawable or the view size
 * changes, and maps the image centred into the view. zoom holds pinch scaling and drag panning in
 * view coordinates. Every change rebuilds the image matrix as fit followed by zoom, so gestures
 * never disturb fitting. scale mirrors the factor held in zoom, and the scroll handler reads it to
 * allow panning only above 1.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image fitted to the view and centred; when zoom is on, pinching zooms it (1 to 4 times)
 * and dragging pans it. A single tap is passed on either way.
 */
public class ZoomableImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    /**
     * Maps the drawable's own bounds onto the view; it stays identity until fitImage has both a
     * drawable and a laid-out size.
     */
    private final Matrix fit = new Matrix();
    private final Matrix zoom = new Matrix();
    /**
     * Kept in step with zoom's scale factor; zoomTo relies on it to turn an absolute target into a
     * relative postScale.
     */
    private float scale = 1f;
    private boolean zoomEnabled = true;
    private OnViewTapListener tapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomableImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        // Each scale event multiplies the current scale by the gesture's step factor, so steps
        // compound: 1.5 then 1.2 gives 1.8.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(ZoomableImageView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging is ignored when fitted, so the image cannot leave its centred place.
                // The distances are negated because GestureDetector reports how far the previous
                // point lies past the current one.
                if (zoomEnabled && scale > 1f) {
                    zoom.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    /** 1 when the image is fitted. */
    public float getScale() {
        return scale;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    /** Zooms to scale (kept within 1 and 4) about the focal point. */
    public void zoomTo(float newScale, float focalX, float focalY) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        // Example: at scale 2 with target 3, zoom is post-scaled by 1.5 about the focus. At scale
        // 2 with a pinch to 0.8, the target clamps to 1 and zoom scales by 0.5.
        zoom.postScale(newScale / scale, newScale / scale, focalX, focalY);
        scale = newScale;
        // Back at 1 the leftover pan is dropped as well, so the image returns exactly to its
        // fitted place.
        if (scale == 1f) {
            zoom.reset();
        }
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With zoom off the scale detector gets no events, but taps and scrolls still reach the
        // gesture detector, where scrolling then does nothing.
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        // Claiming every event keeps the rest of each gesture coming to this view.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // fitImage runs here and on size change because either can happen first. zoom is not
        // reset, so a new drawable keeps the current zoom and pan.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Returns early when there is no drawable, when the drawable has no intrinsic size, or
        // when the view is not yet measured; a later size change retries.
        if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        fit.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private void applyMatrix() {
        Matrix m = new Matrix(fit);
        m.postConcat(zoom);
        setImageMatrix(m);
    }
}
