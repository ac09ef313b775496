package com.neusoft.html.layout;

/**
 * What moving a node off the page removed: 0 nothing, 1 a merged range, 2 a line dropped, 3 a
 * line kept with its images shrunk (the parent lays out again). The cursors are the range.
 */
public class RemoveResult {
    public int mType;
    public int mStartCursor;
    public int mEndCursor;

    public RemoveResult(int type, int startCursor, int endCursor) {
        mType = type;
        mStartCursor = startCursor;
        mEndCursor = endCursor;
    }
}
