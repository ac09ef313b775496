package com.neusoft.html.view.region;

import android.graphics.Canvas;

/**
 * What a text region draws for itself, such as a digest's underline or a note's badge.
 */
public abstract class Soul {
    public abstract String getName();

    public abstract void draw(Canvas canvas);
}
