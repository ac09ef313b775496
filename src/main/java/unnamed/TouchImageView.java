/*
 * Draws one bitmap through a matrix and lets the user drag it, pinch-zoom it and tap it, with taps
 * near the sides paging through a listener. Events passed to handleTouch drive a small mode state:
 * the first finger starts a drag, a second starts a pinch, and lifting ends it. Each move rebuilds
 * a candidate matrix from the one saved at gesture start. It is copied into the drawn matrix only
 * while the transformed corners stay in bounds, and releases then snap edges back or recentre the
 * image. Given a preview, a pinch draws that smaller bitmap scaled up to match.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    /**
     * Receives previous and next for taps in the outer thirds; when null, those taps do nothing.
     */
    PageFlipView listener;

    /**
     * Bitmap that onDraw paints; a pinch replaces it with the preview when one is set.
     */
    Bitmap image;

    Bitmap preview;

    /**
     * First finger position at ACTION_DOWN: the origin of drag offsets and of tap detection.
     */
    float startX = 0f, startY = 0f;

    PointF pointBuffer = new PointF(), midPoint = new PointF();

    /**
     * Finger spacing and angle captured when the second finger lands; the pinch scale is the
     * current spacing over startDistance.
     */
    float startDistance = 1f, startAngle = 0f;

    public Matrix displayMatrix = new Matrix();

    /**
     * workMatrix holds the candidate built during a move; savedMatrix holds the drawn transform at
     * gesture start, which each move restarts from.
     */
    Matrix workMatrix = new Matrix(), savedMatrix = new Matrix();

    /**
     * Gesture state: 0 idle, 1 one-finger drag, 2 two-finger pinch.
     */
    public int mode = 0;

    /**
     * Latest bounds check; while true, a move is not drawn.
     */
    boolean boundsViolated = false;

    /**
     * Set by setImages when a preview is given, so the first pinch scales displayMatrix by
     * scaleRatio exactly once.
     */
    private boolean pendingFit;

    private float scaleRatio;

    /**
     * Size fixed at construction; bounds, centring and tap thirds all use it rather than the
     * measured size.
     */
    int viewWidth;

    int viewHeight;

    public TouchImageView(Context context, int width, int height, PageFlipView l) {
        super(context);

        viewWidth = width;
        viewHeight = height;

        listener = l;
    }

    /**
     * On each axis where the image is larger than the view, pulls a gap at either edge closed.
     * Corners are mapped as x = v0*px + v1*py + v2 and y = v3*px + v4*py + v5, giving x0,y0 at the
     * top-left, x1 the top-right x, y2 the bottom-left y and y3 the bottom-right y. An image 1500
     * wide with its left edge at 40 in a 1000-wide view moves left by 40. Corrections are written
     * to displayMatrix and drawn at once.
     */
    private void clampTranslation() {
        float[] matrix = new float[9];
        workMatrix.getValues(matrix);

        float x0 = matrix[0] * 0 + matrix[1] * 0 + matrix[2];
        float y0 = matrix[3] * 0 + matrix [4] * 0 + matrix[5];
        float x1 = matrix[0] * image.getWidth() + matrix[1] * 0 + matrix[2];

        float y2 = matrix[3] * 0 + matrix [4] * image.getHeight() + matrix[5];
        float y3 = matrix[3] * image.getWidth() + matrix [4] * image.getHeight() + matrix[5];

        if (x0 > 0 && (x1 - x0 > viewWidth)) {
            workMatrix.postTranslate(-x0, 0);
            displayMatrix.set(workMatrix);
            invalidate();
        }

        if (y0 > 0 && (y2 - y0 > viewHeight)) {
            workMatrix.postTranslate(0, -y0);
            displayMatrix.set(workMatrix);
            invalidate();
        }

        if (x1 < viewWidth && (x1 - x0 > viewWidth)) {
            workMatrix.postTranslate(viewWidth - x1, 0);
            displayMatrix.set(workMatrix);
            invalidate();
        }

        if (y3 < viewHeight && (y2 - y0 > viewHeight)) {
            workMatrix.postTranslate(0, viewHeight - y3);
            displayMatrix.set(workMatrix);
            invalidate();
        }
    }

    /**
     * Average of the first two pointers, used as the pinch pivot.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Distance between the first two pointers; offsets of 300 and 400 give 500.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * True when the candidate workMatrix makes the top edge shorter than a third of the view width
     * or longer than three widths. It is also true when all four corners lie in the same outer
     * third of the view on either axis.
     */
    private boolean isOutOfBounds() {
        float[] values = new float[9];
        workMatrix.getValues(values);

        float x0 = values[0] * 0 + values[1] * 0 + values[2];
        float y0 = values[3] * 0 + values [4] * 0 + values[5];
        float x1 = values[0] * image.getWidth() + values[1] * 0 + values[2];
        float y1 = values[3] * image.getWidth() + values [4] * 0 + values[5];

        float x2 = values[0] * 0 + values[1] * image.getHeight() + values[2];
        float y2 = values[3] * 0 + values [4] * image.getHeight() + values[5];
        float x3 = values[0] * image.getWidth() + values[1] * image.getHeight() + values[2];
        float y3 = values[3] * image.getWidth() + values [4] * image.getHeight() + values[5];

        // length of the image's top edge
        float dx = x0 - x1;
        float dy = y0 - y1;
        // Integer thirds: for a 900-wide view, this length must stay between 300 and 2700.
        double shortDiagLength = Math.sqrt(dx*dx + dy*dy);

        // check for image being too small or big
        if (shortDiagLength < viewWidth / 3 || shortDiagLength > 3 * viewWidth) {
            return true;
        }

        // check for image being out of horizontal bounds
        if (x0 < viewWidth / 3 && x1 < viewWidth / 3 && x2 < viewWidth / 3 && x3 < viewWidth / 3) {
            return true;
        }

        if (x0 > 2 * viewWidth / 3 && x1 > 2 * viewWidth /3 && x2 > 2 * viewWidth / 3 && x3 > 2 * viewWidth /3) {
            return true;
        }

        // check for image being out of vertical bounds
        if (y0 < viewHeight / 3 && y1 < viewHeight / 3 && y2 < viewHeight / 3 && y3 < viewHeight / 3) {
            return true;
        }

        if (y0 > 2 * viewHeight / 3 && y1 > 2 * viewHeight /3 && y2 > 2 * viewHeight / 3 && y3 > 2 * viewHeight /3) {
            return true;
        }

        return false;
    }

    private float angleOf(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * A preview needs a non-null full image, whose width is read. For example, 2000 / 500 gives a
     * ratio of 4, so the preview drawn through a matrix scaled by 4 covers the full image's area.
     */
    public void setImages(Bitmap bitmap, Bitmap previewBitmap) {
        image = bitmap;
        preview = previewBitmap;
        if (preview != null) {
            scaleRatio = image.getWidth() * 1.0f / preview.getWidth();
            pendingFit = true;
        }
    }

    /**
     * Every path returns true, so the view consumes each event it is given.
     */
    public boolean handleTouch(MotionEvent event) {

        float x0, y0, x1, y1, y3, y2, centerX, centerY, scale;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // if the principal finger went down
            case MotionEvent.ACTION_DOWN:
                mode = 1;
                startX = event.getX();
                startY = event.getY();
                savedMatrix.set(displayMatrix);
                break;

            // if some finger went up
            case MotionEvent.ACTION_POINTER_UP:
                // The image centre comes from the top-left, top-right and bottom-left corners of
                // the last candidate.
                float[] values = new float[9];
                workMatrix.getValues(values);

                x0 = values[0] * 0 + values[1] * 0 + values[2];
                y0 = values[3] * 0 + values [4] * 0 + values[5];
                x1 = values[0] * image.getWidth() + values[1] * 0 + values[2];
                y2 = values[3] * 0 + values [4] * image.getHeight() + values[5];

                centerX = x0 + (x1 - x0) / 2;
                centerY = y0 + (y2 - y0) / 2;

                float screenCenterX = viewWidth / 2;
                float screenCenterY = viewHeight / 2;

                // Only a pinch in bounds recentres the image on the view; otherwise the last drawn
                // transform stays.
                if (mode == 2) {
                    boundsViolated = isOutOfBounds();

                    if (!boundsViolated) {
                        workMatrix.postTranslate(screenCenterX - centerX, screenCenterY - centerY);
                        displayMatrix.set(workMatrix);
                        invalidate();
                    }
                }
                // Back to idle, moves of the remaining finger are ignored until another finger
                // goes down.
                mode = 0;
                break;

            // if the second finger went down
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = 2;

                startDistance = spacing(event);
                startAngle = angleOf(event);

                // With a preview, the pinch draws it instead and recentres it on the view; the
                // scale-up by scaleRatio happens only on the first pinch after setImages.
                if (preview != null) {
                    image = preview;
                    if (pendingFit) {
                        displayMatrix.postScale(scaleRatio, scaleRatio);
                        pendingFit = false;
                    }

                    values = new float[9];
                    displayMatrix.getValues(values);

                    x0 = values[0] * 0 + values[1] * 0 + values[2];
                    y0 = values[3] * 0 + values [4] * 0 + values[5];
                    x1 = values[0] * image.getWidth() + values[1] * 0 + values[2];
                    y2 = values[3] * 0 + values [4] * image.getHeight() + values[5];

                    centerX = x0 + (x1 - x0) / 2;
                    centerY = y0 + (y2 - y0) / 2;

                    screenCenterX = viewWidth / 2;
                    screenCenterY = viewHeight / 2;

                    displayMatrix.postTranslate(screenCenterX - centerX, screenCenterY - centerY);
                    invalidate();
                }

                // The pinch then scales this transform about the fingers' midpoint.
                savedMatrix.set(displayMatrix);
                midPoint(midPoint, event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // Offsets run from startX/startY against the saved matrix, so each move sets
                    // the total drag instead of adding to the last.
                    workMatrix.set(savedMatrix);
                    values = new float[9];
                    workMatrix.getValues(values);

                    x0 = values[0] * 0 + values[1] * 0 + values[2];
                    x1 = values[0] * image.getWidth() + values[1] * 0 + values[2];
                    y1 = values[3] * image.getWidth() + values[4] * 0 + values[5];
                    y3 = values[3] * image.getWidth() + values[4] * image.getHeight() + values[5];

                    // Drags move the image only along axes where it exceeds the view, with height
                    // measured down the right edge. A 1500 by 800 image in a 1000 by 1200 view
                    // follows only horizontal finger motion, and an image smaller on both axes
                    // stays put.
                    if (x1 - x0 > viewWidth || y3 - y1 > viewHeight) {
                        if (y3 - y1 <= viewHeight) {
                            workMatrix.postTranslate(event.getX() - startX, 0);
                        } else {
                            if (x1 - x0 <= viewWidth) {
                                workMatrix.postTranslate(0, event.getY() - startY);
                            } else {
                                workMatrix.postTranslate(event.getX() - startX, event.getY() - startY);
                            }
                        }
                    } else {
                        workMatrix.postTranslate(0, 0);
                    }
                } else if (mode == 2) {
                    workMatrix.set(savedMatrix);
                    // Fingers 200 apart at the start and 300 apart now give a scale of 1.5.
                    scale = spacing(event) / startDistance;
                    workMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

                    boundsViolated = isOutOfBounds();

                    // An out-of-bounds pinch is not drawn, so the image keeps the last accepted
                    // size.
                    if (boundsViolated) {
                        return true;
                    }
                } else {
                    return true;
                }

                if (mode == 1) {
                    // The clamp draws its own corrections before the bounds check gates the rest.
                    clampTranslation();
                    boundsViolated = isOutOfBounds();
                }

                if (boundsViolated) {
                    return true;
                }

                // if no bounds violated
                displayMatrix.set(workMatrix);
                invalidate();
                break;

            // gesture ends
            case MotionEvent.ACTION_UP:
                // A tap is a one-finger up within 10 pixels of the down point on both axes, even if
                // the finger moved further in between. The left third calls previous and the right
                // third (integer math, 666 for a 1000-wide view) calls next. The middle, or
                // no listener, consumes the tap with no action.
                if (mode == 1 && Math.abs(event.getX() - startX) < 10 && Math.abs(event.getY() - startY) < 10) {
                    if (startX < viewWidth / 3) {
                        if (listener != null) {
                            listener.previous();
                            return true;
                        }
                    }

                    if (startX > viewWidth / 3 * 2) {
                        if (listener != null) {
                            listener.next();
                            return true;
                        }
                    }

                    return true;
                }

                // For a drag release, the last candidate's corners decide whether to snap an edge
                // back or recentre.
                values = new float[9];
                workMatrix.getValues(values);

                x0 = values[0] * 0 + values[1] * 0 + values[2];
                y0 = values[3] * 0 + values [4] * 0 + values[5];
                x1 = values[0] * image.getWidth() + values[1] * 0 + values[2];
                y2 = values[3] * 0 + values [4] * image.getHeight() + values[5];
                y3 = values[3] * image.getWidth() + values[4] * image.getHeight() + values[5];

                if (mode == 1) {
                    // When the image is at least as large as the view on some axis, one release
                    // closes only the first gap found, checked left, top, right, then bottom. With
                    // no gap, nothing changes.
                    if (y2 - y0 >= viewHeight || x1 - x0 >= viewWidth) {
                        if (x0 > 0 && (x1 - x0 > viewWidth)) {
                            workMatrix.postTranslate(-x0, 0);
                        } else if (y0> 0 && (y2 - y0 > viewHeight)) {
                            workMatrix.postTranslate(0, -y0);
                        } else if (x1 < viewWidth && (x1 - x0 > viewWidth)) {
                            workMatrix.postTranslate(viewWidth - x1, 0);
                        } else if (y3 < viewHeight && (y2 - y0 > viewHeight)) {
                            workMatrix.postTranslate(0, viewHeight - y3);
                        } else {
                            return true;
                        }
                    } else {
                        // Smaller than the view on both axes, the image is centred: 600 wide at x0
                        // = 100 in a 1000-wide view moves right by 100.
                        centerX = x0 + (x1 - x0) / 2;
                        centerY = y0 + (y2 - y0) / 2;

                        screenCenterX = viewWidth / 2;
                        screenCenterY = viewHeight / 2;

                        workMatrix.postTranslate(screenCenterX - centerX, screenCenterY - centerY);
                    }

                    displayMatrix.set(workMatrix);
                    invalidate();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        // Paints only the bitmap through displayMatrix without calling the ImageView drawing; with
        // no image, nothing is drawn.
        if (image != null) {
            c.save();
            c.drawBitmap(image, displayMatrix, null);
            c.restore();
        }
    }
}
