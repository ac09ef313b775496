/*
 * A page entry for plain-text layout that builds its text and character list lazily from the nodes
 * returned by pickUpUnitNodes and caches both. After the parent's stage-2 layout, the entry sets
 * its own offset and length to span from its first unit node to the end of its last. Byte start
 * and end positions are stored here only for callers to read back. isBlockEnd always answers
 * false, so no position inside the page counts as the end of a block.
 */
package com.neusoft.text.layout.nodes;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.Character;
import com.neusoft.html.layout.nodes.CustomizeNode;
import com.neusoft.html.layout.nodes.MebPageEntry;

import java.util.ArrayList;
import java.util.List;

public class TextPageEntry extends MebPageEntry {
	private String mOrgText;
	private int mByteStartInData;
	private int mByteEndInData;
	
	public TextPageEntry(LayoutInfo info, LayoutContext context) {
		super(info, context);
	}

	@Override
	public boolean isBlockEnd(int position) {
		return false;
	}

	@Override
	public void layoutStage2(MebPageEntry container, LayoutInfo layoutInfo,
			LayoutContext layoutContext) {
		
		super.layoutStage2(container, layoutInfo, layoutContext);
		
		LayoutableNode tmp = null;
		if (mUnitNodes != null && mUnitNodes.size() > 0) {
			if (mUnitNodes != null && mUnitNodes.size() > 0) {
				tmp = mUnitNodes.get(0);
				LayoutableNode tmp2 = mUnitNodes.get(mUnitNodes.size() - 1);
				// For example, a first node at offset 10 and a last node at offset 40 with length
				// 2 give an offset of 10 and a content length of 40 + 2 − 10 = 32.
				setOffset(tmp.getOffset());
				setContentLength(tmp2.getOffset() + tmp2.getContentLength() - tmp.getOffset());
			}
		}
	}
	
	public String getOrgText() {
		// The text is rebuilt when it is null or empty, so a page whose text is empty is
		// recomputed on every call. Every unit node must be a CustomizeNode, or the cast fails.
		if (mOrgText == null || mOrgText.length() <= 0) {
			
			mUnitNodes = pickUpUnitNodes();
			StringBuffer sb = new StringBuffer("");
			for (LayoutableNode n : mUnitNodes) {
				sb.append(((CustomizeNode) n).getText());
			}
			
			mOrgText = sb.toString();
		}
		
		return mOrgText;
	}
	
	@Override
	public List<Character> getSequenceCharacters() {
		
		// Offsets are reassigned in sequence from 0 across all unit nodes, including the
		// non-Character ones that are not kept. For example, lengths 1, 2, 1 give offsets 0, 1, 3.
		if (mCharacters == null || mCharacters.size() <= 0) {
			mCharacters = new ArrayList<Character>();
			mUnitNodes = pickUpUnitNodes();
			
			int offset = 0;
			for (LayoutableNode n : mUnitNodes) {
				n.setOffset(offset);
				offset += n.getContentLength();
				
				if (n instanceof Character) {
					mCharacters.add((Character) n);
				}
			}
		}
		
		return mCharacters;
	}
	
	public void setByteStartInData(int start) {
		mByteStartInData = start;
	}
	
	public int getByteStartInData() {
		return mByteStartInData;
	}
	
	public void setByteEndInData(int end) {
		mByteEndInData = end;
	}
	
	public int getByteEndInData() {
		return mByteEndInData;
	}
}
