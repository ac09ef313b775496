package com.neusoft.html.elements.support.text;

import android.graphics.Paint;

import com.neusoft.fontprovider.CustomizeFont;
import com.neusoft.html.HtmlViewer;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.presentation.HtmlTextNode;
import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.elements.support.graphic.FontObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.Character;
import com.neusoft.html.layout.nodes.CustomizeNode;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.text.elements.AbsTextElement;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text layout core: breaks text into lines of Characters measured with the paint, and
 * places a line's children on its baseline.
 */
public final class TextHelper {
	private static final Pattern WORD = Pattern.compile(PatternReg.INDEPEDENT_WORD);
	private static final Pattern UNDRAW = Pattern.compile(PatternReg.UNDRAW_CHAR);
	private static final Pattern LINE_HEAD_UNDRAW = Pattern.compile(PatternReg.LINE_HEAD_UNDRAW);
	private static final Pattern NOT_START = Pattern.compile(PatternReg.PUN_NOTSTART_CHAR);

	private TextHelper() {
	}

	/**
	 * Lays out an HTML text node from the page's offset: forward, the part from there on (the
	 * offset decides whether the paragraph starts here); backward, the part before it.
	 */
	public static void textLayout(MebPageEntry page, HtmlTextNode node, LayoutInfo info, CustomizeFont paint) {
		String text = node.text();
		int start = node.getOffset();
		int end = start + text.length();
		int pos = page.getOffsetInChapter();
		BlockContainer bc = info.getBlockContainer();
		if (page.getLayoutOrder()) {
			if (!bc.isParaHeadConfirmed()) {
				if (pos == start) {
					bc.setIsParaHead(true);
					bc.setIsParaHeadConfirmed(true);
				} else if (pos >= end) {
					bc.setIsParaHead(false);
					bc.setIsParaHeadConfirmed(true);
					return;
				} else if (pos > start) {
					bc.setIsParaHead(false);
					bc.setIsParaHeadConfirmed(true);
				}
			}
			if (pos >= end) {
				return;
			}
			start = Math.max(start, pos);
		} else {
			if (pos <= start) {
				return;
			}
			end = Math.min(end, pos);
		}
		if (paint == null) {
			paint = FontFactory.createTextpaint(page, HtmlViewer.getIntance().getApplication(), node.getLayoutContext());
		}
		layout(page, bc, node, node.getLayoutContext(), text, start - node.getOffset(), end - node.getOffset(),
				node.getOffset(), paint);
	}

	/** Lays out a whole plain-text block from a character offset. */
	public static void textLayout(AbsTextElement element, LayoutInfo info, int offset) {
		MebPageEntry page = info.getPageEntry();
		String text = element.text();
		LayoutContext context = element.getLayoutContext();
		CustomizeFont paint = FontFactory.createTextpaint(page, HtmlViewer.getIntance().getApplication(), context);
		int from = Math.max(0, Math.min(text.length(), offset - element.getOffset()));
		layout(page, info.getBlockContainer(), element, context, text, from, text.length(), element.getOffset(), paint);
	}

	/**
	 * Lays out text[from, to) into lines of bc, a word (PatternReg.INDEPEDENT_WORD) at a time.
	 * base is the chapter offset of text[0].
	 */
	private static void layout(MebPageEntry page, BlockContainer bc, LayoutableNode owner, LayoutContext context,
			String text, int from, int to, int base, CustomizeFont paint) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float height = paint.getFontHeight();
		LineEntry line = currentLine(page, bc, owner, context, base + from);
		Matcher words = WORD.matcher(text);
		int i = from;
		while (i < to && !(page.getLayoutOrder() && page.isPageLayoutOver())) {
			int wordEnd = words.find(i) && words.end() > i ? Math.min(words.end(), to) : i + 1;
			float wordWidth = 0;
			for (int k = i; k < wordEnd; k++) {
				wordWidth += width(paint, text.charAt(k));
			}
			line.mark();
			LayoutInfo lineInfo = line.getLayoutInfo();
			float right = lineInfo.getPosX() + lineInfo.getLayoutWidth();
			if (!line.isLineHead() && line.getWillNodesPosX() + wordWidth > right
					&& !NOT_START.matcher(String.valueOf(text.charAt(i))).matches()) {
				bc.endLastBlock(page, true, false);
				line = newLine(page, bc, owner, context, base + i);
				if (page.getLayoutOrder() && page.isPageLayoutOver()) {
					break;
				}
				line.mark();
			}
			for (int k = i; k < wordEnd; k++) {
				char c = text.charAt(k);
				line.mark();
				boolean undrawn = UNDRAW.matcher(String.valueOf(c)).matches()
						|| (line.isLineHead() && LINE_HEAD_UNDRAW.matcher(String.valueOf(c)).matches());
				float w = undrawn ? 0 : width(paint, c);
				if (!undrawn && !line.isLineHead() && line.getWillNodesPosX() + w > right + 0.5f) {
					// a word longer than the line breaks where it must
					bc.endLastBlock(page, true, false);
					line = newLine(page, bc, owner, context, base + k);
					if (page.getLayoutOrder() && page.isPageLayoutOver()) {
						break;
					}
					line.mark();
				}
				addCharacter(page, bc, context, line, c, base + k, w, undrawn ? 0 : height, undrawn ? 0 : metrics.descent,
						-metrics.ascent, paint);
			}
			i = wordEnd;
		}
		if (i < text.length()) {
			// the paragraph goes on past this part: its last line stays justified
			bc.setIsParaEndConfirmed(true);
		}
	}

	private static float width(CustomizeFont paint, char c) {
		return paint.measureText(String.valueOf(c));
	}

	/**
	 * The line still open at the end of bc, or a new one below a line already laid out (a picture's
	 * or a video's), whose height then counts.
	 */
	private static LineEntry currentLine(MebPageEntry page, BlockContainer bc, LayoutableNode owner,
			LayoutContext context, int offset) {
		List<LayoutableNode> children = bc.getChildrenToLayout();
		if (children != null && !children.isEmpty()) {
			LayoutableNode last = children.get(children.size() - 1);
			if (last instanceof LineEntry && LayoutStage.NONE == last.getLayoutInfo().getLayoutStage()) {
				return (LineEntry) last;
			}
			if (last instanceof LineEntry) {
				bc.endLastBlock(page, true, false);
			}
		}
		return newLine(page, bc, owner, context, offset);
	}

	private static LineEntry newLine(MebPageEntry page, BlockContainer bc, LayoutableNode owner,
			LayoutContext context, int offset) {
		LayoutInfoImpl info = new LayoutInfoImpl(page);
		LineEntry line = new LineEntry(info, offset);
		info.setOwner(line);
		info.setBlockContainer(bc);
		bc.lineBreaking(page, bc.getLayoutInfo(), bc.getLayoutContext() != null ? bc.getLayoutContext() : context,
				owner, line, info, false);
		return line;
	}

	private static void addCharacter(MebPageEntry page, BlockContainer bc, LayoutContext context,
			LineEntry line, char c, int offset, float width, float height, float descent, float ascent, CustomizeFont paint) {
		LayoutInfo lineInfo = line.getLayoutInfo();
		LayoutInfoImpl info = new LayoutInfoImpl(null, c, line.getWillNodesPosX(), width, height, descent,
				new FontObject(c, 0, ascent, paint));
		Character ch = new Character(info, offset, String.valueOf(c));
		info.setOwner(ch);
		info.setPosY(lineInfo.getPosY());
		info.setPageEntry(page);
		info.setBlockContainer(bc);
		ch.setParentNode(line);
		ch.applyStyleAttributes(context);
		line.addChild(ch);
	}

	/**
	 * Places a line's children on its baseline: justified for NORMAL (but for the last line of
	 * a paragraph, made LEFT by the block), else left, right or centred; then sets each child's
	 * glyph box (min rectangle) and its share of the line (max rectangle), and makes the line the
	 * parent of any child that has none.
	 */
	public static void parsingLinePosX(MebPageEntry page, LineEntry line, LayoutInfo lineInfo, String lineText) {
		List<LayoutableNode> children = line.getChildrenToDraw();
		if (children == null || children.isEmpty()) {
			return;
		}
		float total = 0;
		for (LayoutableNode child : children) {
			total += child.getLayoutInfo().getContentWidth();
		}
		float free = Math.max(0, lineInfo.getLayoutWidth() - total);
		PositionType align = lineInfo.getPositionType();
		float x = lineInfo.getPosX();
		float gap = 0;
		if (PositionType.RIGHT.equals(align)) {
			x += free;
		} else if (PositionType.CENTER.equals(align)) {
			x += free / 2;
		} else if (PositionType.NORMAL.equals(align)) {
			int gaps = 0;
			for (int i = 0; i < children.size() - 1; i++) {
				if (children.get(i + 1).getLayoutInfo().getContentWidth() > 0) {
					gaps++;
				}
			}
			gap = gaps > 0 ? free / gaps : 0;
		}
		float lineTop = lineInfo.getPosY();
		for (int i = 0; i < children.size(); i++) {
			LayoutableNode child = children.get(i);
			LayoutInfo ci = child.getLayoutInfo();
			if (child instanceof CustomizeNode && ((CustomizeNode) child).getParentNode() == null) {
				((CustomizeNode) child).setParentNode(line);
			}
			float y = lineTop + lineInfo.getBaseLine() - (ci.getHeight() - ci.getMarginBottom());
			child.moveRelative(page, x - ci.getPosX(), y - ci.getPosY(), page.mTopY, page.mBottomY, false, false);
			float share = ci.getContentWidth();
			if (i + 1 < children.size() && children.get(i + 1).getLayoutInfo().getContentWidth() > 0) {
				share += gap;
			}
			Rectangle min = new Rectangle(ci);
			min.set(x, y, x + ci.getContentWidth(), y + ci.getHeight());
			ci.setMinRectangle(min);
			Rectangle max = new Rectangle(ci);
			max.set(x, lineTop, x + share, lineTop + lineInfo.getHeight());
			ci.setMaxRectangle(max);
			x += share;
		}
	}
}
