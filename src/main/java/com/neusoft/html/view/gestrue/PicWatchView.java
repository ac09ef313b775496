/*
 * Shows one bitmap full screen over a black backdrop whose alpha is mAlpha. It supports one-finger
 * drag, two-finger pinch zoom and rotation, and animates in and out from a given starting scale
 * and position. Touch handlers build the display matrix on top of currentMatrix, a snapshot taken
 * when a gesture starts. On release, center and zoomOut run 300 ms linear animations on a Handler,
 * and touches are ignored until they finish. mScaled is the committed scale, and fitScreen, the
 * scale that fits the whole bitmap on screen, is the reference for clamping and closing. Closing
 * animates back to the initial scale and location and then notifies the registered observer.
 */
package com.neusoft.html.view.gestrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PicWatchView extends ImageView {

    private String TAG = "PicWatchView";

    /**
     * Cast to Activity in initData to read the display size, so the context must be an Activity.
     */
    private Context mContext;
    private Bitmap mBitmap;
    private Handler mHandler;
    /**
     * Snapshot of matrix at gesture start; move handlers reset matrix to it so each event applies
     * its total offset rather than compounding.
     */
    private Matrix currentMatrix;
    private Matrix matrix ;

    // 手指坐标
    private PointF startP = new PointF();
    private PointF midP = new PointF();
    private PointF newMidP = new PointF();

    // 缩放
    private float newDist, oldDist;
    private int startX, startY;
    private float minScale ;// 最小缩放比例
    private float maxScale ;// 最大缩放比例
    private float fitScreen;// 图片自适应屏幕
    /**
     * Ratio of the current pinch distance to the distance at pointer down; folded into mScaled
     * when the pinch ends.
     */
    private float mScale;
    /**
     * Scale the image settled at after the last gesture or animation target.
     */
    private float mScaled;
    private float mScaleX;
    private float mScaleY;

    private float screenW;// 屏幕宽
    private float screenH;// 屏幕高
    private float bitmapW;//图片宽
    private float bitmapH;//图片高

    // 旋转
    private float oldRot, curRot;

    // 手指交叉
    private boolean lr;

    private enum MODE {
        NONE, // 无
        DRAG, // 移动
        ZOOM  // 缩放
    }
    // 模式
    private MODE mode = MODE.NONE;

    /**
     * Reused buffer for reading matrix entries in getValues.
     */
    private float[] matrixValues = new float[9];

    /**
     * Set once a pinch has actually scaled, so a two-finger touch without movement does not change
     * mScaled.
     */
    private boolean zooming;
    private int mAlpha=0;
    private float initLocationX;
    private float initLocationY;
    private float mInitScale;

    /**
     * Cleared while a center or zoomOut animation runs; onTouchEvent swallows all input until it
     * is set again.
     */
    private boolean animationFinish = true;

    public PicWatchView(Context context, Bitmap bitmap,float x ,float y ,float scale) {
        super(context);
        mContext = context;
        mBitmap = bitmap;
        initLocationX = x;
        initLocationY = y;
        mInitScale= scale;
        initData();
    }

    /**
     * Leaves the bitmap, matrices and handler unset; setPicture supplies them before the view is
     * shown.
     */
    public PicWatchView(Context context) {
        super(context);
        mContext=context;
    }

    public void setPicture(Bitmap bitmap,float x ,float y ,float scale){
        mBitmap = bitmap;
        initLocationX = x;
        initLocationY = y;
        mInitScale= scale;
        initData();
    }

    /**
     * fitScreen is the smaller of the width and height ratios, so the whole bitmap fits. Example:
     * screen 1080x1920, bitmap 540x480 gives ratios 2 and 4. fitScreen is then 2, maxScale 6 and
     * minScale 1. The visible matrix starts at the caller's initial scale and location, not at
     * fitScreen.
     */
    private void initData(){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        bitmapW=mBitmap.getWidth();
        bitmapH=mBitmap.getHeight();
        mScaleX=screenW/bitmapW;
        mScaleY=screenH/bitmapH;
        if (mScaleX < mScaleY) {
            fitScreen=mScaleX;
        } else {
            fitScreen=mScaleY;
        }
        mScaled = mScale = fitScreen;
        maxScale = fitScreen*3;
        minScale = fitScreen*0.5f;
        currentMatrix = new Matrix();
        matrix = new Matrix();
        matrix.postScale(mInitScale, mInitScale);
        matrix.postTranslate(initLocationX , initLocationY );
        mHandler=new Handler();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Black backdrop at the current alpha, drawn before the bitmap.
        canvas.drawARGB(mAlpha, 0, 0, 0);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, matrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes but ignores touches while an animation is still posting frames.
        if(!animationFinish){
            return true;
        }
        // Masking the action lets ACTION_POINTER_DOWN and ACTION_POINTER_UP from any pointer index
        // reach their handlers.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                onDownEvent(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDownEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onMoveEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                onUpEvent(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUpEvent(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                onCancleEvent(event);
                break;

        }
        return true;
    }

    /**
     * At fit scale, cancelling closes the picture. When zoomed it animates back to fit scale,
     * centred on the axis that has spare room. mScaled is set to fit right away, while the
     * animation is still playing.
     */
    private void onCancleEvent(MotionEvent event){
        if (mode != MODE.NONE) {
            if (Float.compare(fitScreen , mScaled)==0) {
                closePic(mScaled, getValues(matrix, Matrix.MTRANS_X), getValues(matrix, Matrix.MTRANS_Y));
            } else {
                if (mScaleX < mScaleY) {
                    center(mScaled, fitScreen, getValues(matrix, Matrix.MTRANS_X), getValues(matrix, Matrix.MTRANS_Y), 0,
                            (screenH - fitScreen * bitmapH) / 2, false);
                } else {
                    center(mScaled, fitScreen, getValues(matrix, Matrix.MTRANS_X), getValues(matrix, Matrix.MTRANS_Y),
                            (screenW - fitScreen * bitmapW) / 2, 0, false);
                }
                mScaled = mScale = fitScreen;
            }
        }

    }
    private void onDownEvent(MotionEvent event) {

        mode = MODE.DRAG;
        startX = (int) event.getX();
        startY = (int) event.getY();
        startP.set(startX, startY);
        // Snapshot so drag moves are applied relative to where the image was at touch down.
        currentMatrix.set(matrix);

    }

    private void onPointerDownEvent(MotionEvent event) {
        // Only the second finger starts a pinch; a third pointer is ignored.
        if (event.getPointerCount() == 2 ) {
            mode = MODE.ZOOM;
            if(event.getX(0) < event.getX(1)){
                lr = true;
            }else {
                lr = false;
            }

            oldDist = getDist(event);
            oldRot = rotation(event);
            midPoint(midP, event);
            float transX=getValues(matrix, Matrix.MTRANS_X);
            float transY=getValues(matrix, Matrix.MTRANS_Y);
            // Moves the image so its centre lands on the finger midpoint. Example: transX=0,
            // mScaled=2, bitmapW=540 puts the centre at x=540; a midpoint at x=600 shifts it by
            // 60. The centre is computed as for an unrotated image.
            matrix.postTranslate(midP.x-(transX+mScaled*bitmapW/2),midP.y-(transY+mScaled*bitmapH/2));
            currentMatrix.set(matrix);
            invalidate();

        }
    }

    private void onUpEvent(MotionEvent event) {
        float transX=getValues(matrix, Matrix.MTRANS_X);
        float transY=getValues(matrix, Matrix.MTRANS_Y);
        // Spare room on each axis; negative when the scaled image is larger than the screen.
        float dx=screenW-bitmapW* mScaled ;
        float dy=screenH-bitmapH* mScaled;
        if (mode == MODE.DRAG) {
            // Dragging at fit scale always closes the picture, whatever the distance.
            if (Float.compare(fitScreen , mScaled)==0) {
                closePic(mScaled, transX, transY);
            }
            else if (Math.abs(event.getX() - startX) >20 || Math.abs(event.getY() - startY) >20) {
                // Each branch picks a target translation per axis: the current value when in
                // bounds, 0 when a gap shows at the left or top, dx or dy when a gap shows at the
                // right or bottom. Example: a 1620-wide image on a 1080 screen has dx=-540. With
                // transX=-600 the right edge sits 60 px inside the screen, so it rebounds to -540.
                // If no branch matches, no animation runs.
                if (-transX >= Math.abs(dx) && -transY >= Math.abs(dy)) {
                    rebound(transX, transY, dx, dy);
                }else if (transX > 0 && transY > 0 && dy < 0 && dx < 0) {
                    rebound(transX, transY, 0, 0);
                }
                else if (transX > 0 && -transY >= Math.abs(dy) && dx < 0) {
                    rebound(transX, transY, 0, dy);
                }
                else if (-transX >= Math.abs(dx) && transY > 0 && dy < 0) {
                    rebound(transX, transY, dx, 0);
                }
                else if (-transX >= Math.abs(dx)) {
                    rebound(transX, transY, dx, transY);
                }else if (transX >= 0 && dx < 0) {
                    rebound(transX, transY, 0, transY);
                }
                else if (-transY >= Math.abs(dy)) {
                    rebound(transX, transY, transX, dy);
                }
                else if (transY >= 0 && dy < 0) {
                    rebound(transX, transY, transX, 0);
                }
            }
            else {
                // A touch that moved 20 px or less on a zoomed image animates it back to fit scale
                // and centres it on the axis with spare room.
                if (mScaleX < mScaleY) {
                    center(mScaled, fitScreen, transX, transY, 0, (screenH - bitmapH * fitScreen) / 2, false);
                } else {
                    center(mScaled, fitScreen, transX, transY, (screenW - bitmapW * fitScreen) / 2, 0, false);
                }
                 mScaled = mScale = fitScreen;
            }
        }
        mode = MODE.NONE;
    }

    private void onPointerUpEvent(MotionEvent event) {

        float transX=getValues(matrix, Matrix.MTRANS_X);
        float transY=getValues(matrix, Matrix.MTRANS_Y);
        // A pinch that really scaled folds its ratio into mScaled. Without one, curRot is reset so
        // the following animation has no rotation to undo.
        if (zooming) {
            mScaled  *= mScale;
            zooming = false;
        } else{
            curRot = oldRot;
        }
        if (Float.compare(mScaled , maxScale)>0) {
            // Over the maximum it animates down to maxScale, centred on both axes. Below fit it
            // closes. In range it re-centres at the same scale. All three animations undo the
            // pinch rotation.
            center(mScaled , maxScale, transX, transY, (screenW - bitmapW* maxScale) / 2, (screenH - bitmapH* maxScale) / 2, true);
            mScaled  = maxScale;
        } else if (Float.compare(mScaled , fitScreen)<0) {
            closePic(mScaled, transX, transY);
        } else {
            center(mScaled, mScaled, transX, transY, (screenW - bitmapW * mScaled ) / 2, (screenH - bitmapH*mScaled ) / 2, true);

        }
        mode = MODE.NONE;
    }

    private void onMoveEvent(MotionEvent event) {
        if (mode == MODE.ZOOM) { // 缩放
            if (event.getPointerCount() == 2 ) {
                matrix.set(currentMatrix);
                newDist = getDist(event);
                // Pinches closer than 10 px are ignored, which keeps a tiny divisor and jitter out
                // of the scale ratio.
                if (Float.compare(newDist , 10f) > 0) {
                    zooming = true;
                    mScale = newDist / oldDist;
                    midPoint(newMidP, event);
                    curRot = rotation(event);

                    // Follows the midpoint, then scales and rotates about the new midpoint, so the
                    // image stays under the fingers.
                    float dx=newMidP.x - midP.x;
                    float dy=newMidP.y - midP.y;

                    matrix.postTranslate(dx, dy);

                    matrix.postScale(mScale, mScale, newMidP.x, newMidP.y);
                    matrix.postRotate(curRot - oldRot, newMidP.x,
                            newMidP.y);
                    // Backdrop alpha while pinching is 0 at or below minScale and 255 at or above
                    // fit. In between it is linear in the total scale relative to fit: 0.75 gives
                    // 0.75*510-255 = 127.
                    if (Float.compare(mScaled *mScale , minScale)<=0) {
                        mAlpha = 0;
                    }
                    else if(Float.compare(mScaled *mScale , fitScreen)>=0){
                        mAlpha = 255;
                    }
                    else if(Float.compare(mScaled *mScale , fitScreen)<0){
                        mAlpha = (int) ((mScaled * mScale / fitScreen) * 510 - 255);
                    }
                }
            }
        } else if (mode == MODE.DRAG) {
            matrix.set(currentMatrix);
            float dx = event.getX() - startP.x;
            float dy = event.getY() - startP.y;
            // At fit scale the image moves only along the axis with spare room, and the backdrop
            // fades one alpha step per pixel. Example: dy=100 gives alpha 155, and 255 px or more
            // gives 0.
            if (Float.compare(mScaled , fitScreen)==0) {
                if (mScaleX < mScaleY) {
                    matrix.postTranslate(0, dy);
                    if (Math.abs(dy) >= 255) {
                        mAlpha = 0;
                    } else {
                        mAlpha = (int) (255 - Math.abs(dy));
                    }

                } else {
                    matrix.postTranslate(dx, 0);
                    if (Math.abs(dx) >= 255) {
                        mAlpha = 0;
                    } else {
                        mAlpha = (int) (255 - Math.abs(dx));
                    }
                }
            }
            else {
                // When zoomed, an axis whose scaled size is smaller than the screen is locked; the
                // height check wins, so only horizontal movement is allowed when the image is
                // shorter than the screen.
                if (bitmapH*mScaled < screenH ) {
                    matrix.postTranslate(dx, 0);
                }
                else if (bitmapW*mScaled < screenW){
                    matrix.postTranslate(0, dy);
                }
                else
                    matrix.postTranslate(dx, dy);
            }
        }
        invalidate();
    }

    /**
     * Animates the translation to (dx, dy) at the unchanged scale, without rotation.
     */
    private void rebound(float transX,float transY,float dx,float dy){
                center(mScaled, mScaled, transX, transY, dx , dy, false);
    }


    /**
     * 关闭图片
     */
    private void closePic(float scale,float x,float y){

        // Shrinks back to the initial scale and location while fading the backdrop from its
        // current alpha; when finished, zoomOut notifies the observer.
        zoomOut(scale, mInitScale, x, y, initLocationX, initLocationY, mAlpha, false);

    }

    /**
     * Linear 300 ms animation from scale to maxScale and from (x, y) to (x1, y1), with increments
     * per millisecond. Example: scale 2 to 6 gives 4/300 per ms, so 4 at 150 ms. Each frame
     * rebuilds the matrix from scratch, so (x1, y1) is the final top-left translation. The frame
     * reposts itself until 300 ms have passed, then copies the result into currentMatrix and
     * re-enables touch.
     */
    private void center(final float scale, final float maxScale, final float x, final float y, final float x1, final float y1,
                        final boolean pointerUp) {
        final float incrementS = (maxScale - scale) / 300;
        final float incrementR =  (0-(curRot - oldRot)) / 300;
        final float incrementX = (x1 - x) / 300;
        final float incrementY = (y1 - y) / 300;
        final long startMs = System.currentTimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                float currentMs = Math.min(300, System.currentTimeMillis() - startMs);
                float newScaleS = scale + (incrementS * currentMs);

                // Rotation goes from the pinch angle back to 0 and is applied only when pointerUp
                // is set.
                float newScaleR = (curRot - oldRot) + (incrementR * currentMs);
                float newScaleX = x + (incrementX * currentMs);
                float newScaleY = y + (incrementY * currentMs);
                animationFinish=false;
                matrix.reset();
                matrix.postScale(newScaleS, newScaleS);
                if (pointerUp) {
                    matrix.postRotate(newScaleR);
                }
                matrix.postTranslate(newScaleX, newScaleY);

                if (currentMs < 300) {
                    mHandler.post(this);
                }else {
                    currentMatrix.set(matrix);
                    animationFinish=true;
                }
                invalidate();
            }
        });
    }

    /**
     * 放大或缩小
     */
    public void zoomOut(final float scale, final float minScale, final float x, final float y, final float x1, final float y1, final int alpha,final boolean out) {

        // Same frame scheme as center, with no rotation and with alpha animated as well. When out
        // is true, alpha rises from 0 to 255. Otherwise it falls from the given alpha by 255 over
        // 300 ms, clamped at 0, and the observer is told to dismiss at the end.
        final float incrementS = (minScale - scale) / 300;

        final float incrementX = (x1 - x) / 300;
        final float incrementY = (y1 - y) / 300;
        final long startMs = System.currentTimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                float currentMs = Math.min(300, System.currentTimeMillis() - startMs);
                float newScaleS = scale + (incrementS * currentMs);

                float newScaleX = x + (incrementX * currentMs);
                float newScaleY = y + (incrementY * currentMs);
                animationFinish=false;
                matrix.reset();
                matrix.postScale(newScaleS, newScaleS);

                matrix.postTranslate(newScaleX, newScaleY);
                if(out){
                    mAlpha = (int) (255*currentMs/300);
                }else{
                    mAlpha = alpha -(int) (255*currentMs/300);
                    if(mAlpha < 0){
                        mAlpha = 0;
                    }
                }

                if (currentMs < 300) {
                    mHandler.post(this);
                }else {
                    animationFinish=true;
                    if(!out && mObserver != null){
                        mObserver.dismiss();
                    }
                }
                invalidate();
            }
        });
    }



    /**
     * matrixIndex is one of the Matrix.M* constants; values are read through the shared buffer.
     */
    private float getValues(Matrix matrix,int which){
        matrix.getValues(matrixValues);
        return matrixValues[which];
    }

    /**
     * 两点的距离
     */
    private float getDist(MotionEvent event) {
        // Returns 0 unless exactly two pointers are down.
        int count = event.getPointerCount();
        float x = 0, y = 0;
        if (count == 2 ) {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        return FloatMath.sqrt(x * x + y * y);
    }

	/**
     * 两点的中点
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Returns (0, 0) unless exactly two pointers are down.
        int count = event.getPointerCount();
        float x = 0, y = 0;
        if (count == 2 ) {
            x = event.getX(1) + event.getX(0);
            y = event.getY(1) + event.getY(0);
        }
        point.set(x / 2, y / 2);
    }

    /**
     * 两指连线的角度
     */
    private float rotation(MotionEvent event) {
        double r = 0;
        if (event.getPointerCount() == 2 ) {
            double delta_x = 0;
            double delta_y = 0;
            // The vector always runs from the finger that was on the left at pointer down to the
            // other one. This keeps the angle continuous when fingers cross. atan2 gives degrees
            // in -180 to 180.
            if(!lr){
                delta_x = (event.getX(0) - event.getX(1));
                delta_y = (event.getY(0) - event.getY(1));
            }else {
                delta_x = (event.getX(1) - event.getX(0));
                delta_y = (event.getY(1) - event.getY(0));
            }
            double radians = Math.atan2(delta_y, delta_x);
            r = Math.toDegrees(radians);
        }
        return (float) r;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on every action but acts only on key up. At fit scale it
        // closes; otherwise it animates back to fit scale like a cancel.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_UP)
                return true;
            if (Float.compare(fitScreen , mScaled)==0) {
                closePic(mScaled, getValues(matrix, Matrix.MTRANS_X), getValues(matrix, Matrix.MTRANS_Y));
            }
            else {
                if (mScaleX < mScaleY) {
                    center(mScaled, fitScreen, getValues(matrix, Matrix.MTRANS_X), getValues(matrix, Matrix.MTRANS_Y), 0,
                            (screenH - fitScreen * bitmapH) / 2, false);

                } else {
                    center(mScaled, fitScreen, getValues(matrix, Matrix.MTRANS_X), getValues(matrix, Matrix.MTRANS_Y),
                            (screenW - fitScreen * bitmapW) / 2, 0, false);
                }
                mScaled = mScale = fitScreen;
            }
            return true;
        }
        else
            return false;
    }

    /**
     * Always starts the close animation and returns true.
     */
    public boolean finish(){
       closePic(mScaled, getValues(matrix, Matrix.MTRANS_X), getValues(matrix, Matrix.MTRANS_Y));
       return true;
    }

    private GestrueViewObserver mObserver;
    /**
     * Holds a single observer; a new registration replaces the previous one.
     */
    public void registGestrueViewObserver(GestrueViewObserver observer){
        mObserver = observer;
    }
    public void dismiss(){
        if(mObserver != null){
            mObserver.dismiss();
        }
    }

    /**
     * Told when the picture has finished closing or when dismiss is called directly.
     */
    public static interface GestrueViewObserver{
        public void dismiss();
    }

}
