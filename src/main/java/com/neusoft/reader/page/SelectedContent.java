package com.neusoft.reader.page;

/**
 * The text selected on a page and where it starts and ends in the chapter.
 */
public class SelectedContent {
    public final int start;
    public final int end;
    public final String text;

    public SelectedContent(int start, int end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }
}
