package com.neusoft.html.layout.nodes.widget;

import android.view.MotionEvent;

/**
 * What a page widget answers to, like a View.
 */
public interface WidgetInterface {
    void setOnClickListener(CNView.OnClickListener listener);

    boolean onTouchEvent(MotionEvent event);

    void setClickable(boolean clickable);
}
