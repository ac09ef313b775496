package com.neusoft.html;

/**
 * The layout rules a page was made with.
 */
public enum Version {
    LAYOUT_2014_01
}
