package com.neusoft.html.layout.nodes;

import com.neusoft.html.layout.LayoutInfo;

/**
 * The anonymous block that holds the inline content following a nested block.
 */
public class ExtraBlockContainer extends BlockContainer {

    public ExtraBlockContainer(LayoutInfo info, int startOffset) {
        super(info, startOffset, 0);
    }
}
