package com.neusoft.html.layout.nodes;

import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutableNode;

import java.util.Collections;
import java.util.List;

/**
 * One laid-out glyph: its text, its offset in the chapter and its layout box.
 */
public class Character extends AbsCustomizeEntry {

    public Character(LayoutInfo info, int offset, String text) {
        super(info);
        mOffset = offset;
        mText = text;
        mContentLength = text.length();
    }

    @Override
    public List<LayoutableNode> pickUpUnitNodes() {
        return Collections.<LayoutableNode>singletonList(this);
    }
}
