/*
 * Lays out a div as a block through the base class, then adds any CSS border to the block
 * container the parent info points to. Each side's border width is applied as an inset on that
 * container's layout info.
 */
package com.neusoft.html.elements.presentation;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.elements.support.border.MultiBorder;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.tree.Tag;

public class HtmlDiv extends AbsHtmlElement {
	public final static String ELEMENT="div";
	
	public HtmlDiv(Tag tag, String baseUri, Attributes attributes){
		super(tag, baseUri, attributes);
	}
	public HtmlDiv(Tag tag, String baseUri){
		super(tag, baseUri);
	}
	@Override
	public boolean setLayoutInformation(MebPageEntry mebPageEntry,
			LayoutInfo parentInfo, LayoutContext context) {
		// Border handling runs only when the base setup succeeded; a false result from the base is
		// passed straight back.
		if(super.setLayoutInformation(mebPageEntry, parentInfo, context)){
			BlockContainer blockContainer = (BlockContainer) parentInfo.getBlockContainer();
			LayoutInfo lastLayoutInfo = blockContainer.getLayoutInfo();
			MultiBorder border = processBorder(mebPageEntry, parentInfo, context);
			// processBorder may give null, meaning no border, in which case the container is left
			// as the base set it. With a left border width of 2, for example, the layout info gets
			// a left border inset of 2.
			if(border != null){
				float padding_left = (float) border.getLeftBorder().getWidth();
				float padding_top = (float) border.getTopBorder().getWidth();
				float padding_right = (float) border.getRightBorder().getWidth();
				float padding_bottom = (float) border.getBottomBorder().getWidth();
				blockContainer.setBorder(border);
				lastLayoutInfo.setBorder(padding_left, padding_top, padding_right, padding_bottom);
			}
			return true;
		}
		return false;
	}
}
