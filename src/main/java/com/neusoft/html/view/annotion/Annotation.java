/*
 * Marks a span of content by a start and end offset.
 */
package com.neusoft.html.view.annotion;

public interface Annotation {

    public int fromIndex();
    public int toIndex();

}
