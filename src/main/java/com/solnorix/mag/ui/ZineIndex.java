package com.solnorix.mag.ui;

/**
 * The index of an old-format magazine as a page holds it.
 */
public class ZineIndex {
}
