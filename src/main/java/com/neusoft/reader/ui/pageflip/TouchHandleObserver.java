package com.neusoft.reader.ui.pageflip;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸的Observer
 * @Package com.neusoft.reader.ui.pageflip
 * @ClassName TouchHandleObserver
 * @Description 触摸的Observer
 */
public interface TouchHandleObserver {

    /**
     * Returning false sends the event to the default View handling instead of the flip animation.
     */
    public boolean notifyHandleTouch(View attached, MotionEvent motion);

}
