/*
 * A block container for plain-text paragraphs that sets the inherited paragraph-head and
 * paragraph-end flags in one call.
 */
package com.neusoft.text.layout.nodes;

import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.nodes.BlockContainer;

public class ParagraphBlock extends BlockContainer {

	public ParagraphBlock(LayoutInfo info) {
		super(info);
	}
	
	public void setParaParams (boolean isFromParaHead, boolean isToParaEnd) {  
		this.isFromParaHead = isFromParaHead;
		this.isToParaEnd = isToParaEnd; 
	}

}
