/*
 * Lays out an img element in one of three ways, chosen by its class: a page image that fills a
 * whole page by itself, a note button placed inline on the current text line, or a block image
 * placed on a new line of its own. layoutStage1 first compares the page's chapter offset with this
 * element's range, mOffset to mOffset + mContentLength, to decide for the current layout direction
 * whether the element belongs on this page. It then builds the widget from a clone of the incoming
 * layout info and records the image path on the page. caculateNodeLenght gives each image a
 * content length of one.
 */
package com.neusoft.html.elements.presentation;

import com.neusoft.html.HtmlViewer;
import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.AbsHtmlElement;
import com.neusoft.html.elements.support.attributes.AttributeHelper;
import com.neusoft.html.elements.support.attributes.PageType;
import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.LineEntry;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.CNImage;
import com.neusoft.html.layout.nodes.widget.CNNoteButton;
import com.neusoft.html.layout.nodes.widget.CNView;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.select.Elements;
import com.neusoft.html.parser.tree.Tag;

import java.util.List;

public class HtmlImg extends AbsHtmlElement {

	public static final String ELEMENT = "img";

	public HtmlImg(Tag tag, String baseUri, Attributes attributes) {
		super(tag, baseUri, attributes);
	}

	public HtmlImg(Tag tag, String baseUri) {
		super(tag, baseUri);
	}

	@Override
	public void layoutStage1(MebPageEntry pageEntry, LayoutInfo layoutInfo,
			LayoutStage layoutStage, LayoutContext layoutContext) {

		// bDirUp comes from getLayoutOrder and picks which set of range checks applies.
		// layoutPosition is the page's current chapter offset.
		BlockContainer blockContainer = layoutInfo.getBlockContainer();
		boolean bDirUp = pageEntry.getLayoutOrder();
		int layoutPosition = pageEntry.getOffsetInChapter();

		// With mOffset 10 and length 1 in this direction, position 10 returns early and position
		// 11 goes on to layout. A position strictly inside the range moves the page offset back to
		// mOffset and returns; this can only happen when the length is greater than 1.
		if (!bDirUp) {
			if (layoutPosition <= mOffset) {
				return;
			}
			if (layoutPosition != mOffset + mContentLength
					&& layoutPosition <= mOffset + mContentLength) {
				pageEntry.setOffsetInChapter(mOffset);
				return;
			}
		} else {
			// The first element met decides whether the block starts at its paragraph head. At
			// mOffset it does, and layout continues. At or past the end it does not, and the
			// method returns. Strictly inside the range, the page offset is moved on to the end of
			// the element and the method returns.
			if (!blockContainer.isParaHeadConfirmed()) {
				if (layoutPosition == mOffset) {
					blockContainer.setIsParaHead(true);
					blockContainer.setIsParaHeadConfirmed(true);
				} else if (layoutPosition >= mOffset + mContentLength) {
					blockContainer.setIsParaHead(false);
					blockContainer.setIsParaHeadConfirmed(true);
					return;
				} else if (layoutPosition >= mOffset) {
					blockContainer.setIsParaHead(false);
					blockContainer.setIsParaHeadConfirmed(true);
					pageEntry.setOffsetInChapter(mOffset + mContentLength);
					return;
				}
			}
			// Stops when the page position is already at or past the end of this element, for
			// example position 11 with mOffset 10 and length 1.
			if (layoutPosition >= mOffset + mContentLength) {
				return;
			}
		}
		PositionType positionType = AttributeHelper.parseImageType(getClassName());// 布局类型，居左、居中、居右
		String localPath = getImageLocalPath();

		// Stands in for the image as a single fixed placeholder character in this layout info.
		layoutInfo.setFakeCharactor('\ue004');
		LayoutInfo layoutInfo4Clone = blockContainer.getLayoutInfo();
		LayoutContext layoutContext4Clone = blockContainer.getLayoutContext();
		// The widgets below are placed using this clone, so their position and size changes are
		// made on the clone rather than on layoutInfo.
		LayoutInfo cloneContext = layoutInfo.clone();
		String className = getClassName();

		if (isPageImg(className)) {
			// When bDirUp is true, a position before the image ends the page so the image starts a
			// fresh one, and a position exactly at mOffset gives the whole page to the image.
			// Other positions fall through to addImage without creating a widget.
			if (pageEntry.getLayoutOrder()) {
				if (layoutPosition < mOffset) {
					pageEntry.setIsPageLayoutOver(true);
					return;
				} else if (layoutPosition == mOffset) {
					createPageImg(pageEntry, localPath, cloneContext,
							layoutContext);
					return;
				}
			} else {
				// In the other direction the check uses the end of the range: past it ends the
				// page, exactly at it creates the page image.
				if (layoutPosition > mOffset + mContentLength) {
					pageEntry.setIsPageLayoutOver(true);
					return;
				} else if (layoutPosition == mOffset + mContentLength) {
					createPageImg(pageEntry, localPath, cloneContext,
							layoutContext);
					return;
				}
			}
		} else if ("note".equalsIgnoreCase(className)) {
			float density = HtmlViewer.getIntance().getDensity();
			// The button is a square of 25 units scaled by density relative to 1.5; for example, a
			// density of 3.0 gives 50.
			float noteWidth = 25.0f * (density / 1.5f);
			LineEntry line = null;
			LayoutInfo lineLayoutInfo = null;
			// The open last block is fetched without closing it, so the note can join an existing
			// line when possible.
			LayoutableNode lastNode = blockContainer.endLastBlock(pageEntry,
					false, false);
			if (lastNode != null && (lastNode instanceof LineEntry)) {
				line = (LineEntry) lastNode;
				lineLayoutInfo = line.getLayoutInfo();
				// A line whose stage is no longer NONE has already been laid out, so the note
				// starts a new line through lineBreaking instead.
				if (lineLayoutInfo.getLayoutStage() != LayoutStage.NONE) {
					lineLayoutInfo = new LayoutInfoImpl(pageEntry);
					line = new LineEntry(lineLayoutInfo, mOffset);
					lineLayoutInfo.setOwner(line);
					blockContainer.lineBreaking(pageEntry, layoutInfo4Clone,
							layoutContext4Clone, this, line, lineLayoutInfo,
							false);
					line.mark();
				} else {
					line.mark();
					float rightPos = lineLayoutInfo.getPosX()
							+ lineLayoutInfo.getLayoutWidth();
					float posX = line.getWillNodesPosX() + noteWidth;
					// The note moves to a new line only if its right edge, willNodesPosX +
					// noteWidth, would pass the line's right edge, posX + layoutWidth.
					if (posX > rightPos) {
						blockContainer
								.endLastBlock(pageEntry, true, false);// 这里唯一不同的
						lineLayoutInfo = new LayoutInfoImpl(
								pageEntry);
						line = new LineEntry(lineLayoutInfo, mOffset);
						lineLayoutInfo.setOwner(line);
						blockContainer.lineBreaking(pageEntry,
								layoutInfo4Clone, layoutContext4Clone, this,
								line, lineLayoutInfo, false);
						line.mark();
					}
				}
			} else {
				lineLayoutInfo = new LayoutInfoImpl(pageEntry);
				line = new LineEntry(lineLayoutInfo, mOffset);
				lineLayoutInfo.setOwner(line);
				blockContainer.lineBreaking(pageEntry, layoutInfo4Clone,
						layoutContext4Clone, this, line, lineLayoutInfo, false);
				line.mark();
			}

			// The button sits where the line will place its next node, at the line's vertical
			// position.
			cloneContext.setPosX(line.getWillNodesPosX());
			cloneContext.setPosY(lineLayoutInfo.getPosY());
			final CNNoteButton noteButton = new CNNoteButton(cloneContext,
					pageEntry);

			noteButton.setOffset(mOffset);
			noteButton.setContentLength(mContentLength);
			noteButton.setText(null);
			noteButton.setCheckSateResId(
					Resource.getDrawable("note_release"),
					Resource.getDrawable("note_pressed"));

			// The note's title and text come from the descendant notetitle and content elements.
			CNNoteButton.NoteData noteData = parseNoteData();
			noteButton.setData(noteData);
			cloneContext.setLayoutWidth(noteWidth);
			cloneContext.setLayoutHeight(noteWidth);
			HtmlViewer.getIntance().layoutCustomizeNode(pageEntry, noteButton,
					layoutStage, mLayoutContext);
			line.addChild(noteButton);
		} else { // image

			// A block image always closes the current block and opens a new line, so it never
			// shares a line with text.
			blockContainer.endLastBlock(pageEntry, true, true);

			LayoutInfo lineLayoutInfo = new LayoutInfoImpl(pageEntry);
			LineEntry line = new LineEntry(lineLayoutInfo, mOffset);
			lineLayoutInfo.setBlockContainer(blockContainer);
			blockContainer.lineBreaking(pageEntry, layoutInfo4Clone,
					layoutContext4Clone, this, line, lineLayoutInfo, true);
			cloneContext.setPosX(lineLayoutInfo.getPosX());
			cloneContext.setPosY(lineLayoutInfo.getPosY());
			// The image takes the full width of its line, and its declared width and height
			// attributes are passed to it separately below.
			cloneContext.setLayoutWidth(lineLayoutInfo.getLayoutWidth());
			// 添加image 图片 控件
			final CNImage image = new CNImage(cloneContext, pageEntry);
			image.setLocalPath(localPath);
			image.setOffset(mOffset);
			image.setContentLength(mContentLength);
			image.setImageHeight(getImageHeight());
			image.setImageWidth(getImageWidth());
			// 点击图片，显示图片手势查看视图
			image.setOnClickListener(new CNView.OnClickListener() {

				@Override
				public void onClick(CNView view) {
					image.showImageGestureView();
				}
			});
			HtmlViewer.getIntance().layoutCustomizeNode(pageEntry, image,
					layoutStage, mLayoutContext);
			line.addChild(image);

			// Only a line that has not been laid out yet gets a position type and its stage-1
			// layout run here. The default case makes any other image type center its line.
			if (LayoutStage.NONE.equals(lineLayoutInfo.getLayoutStage())) { // 设置行的位置类型
				switch (positionType) {// 图片类型
				case BLOCK_LEFT:
					lineLayoutInfo.setPositionType(PositionType.LEFT);
					break;
				case BLOCK_RIGHT:
					lineLayoutInfo.setPositionType(PositionType.RIGHT);
					break;
				case BLOCK_CENTER:
				default:
					lineLayoutInfo.setPositionType(PositionType.CENTER);
					break;
				}
				line.layoutStage1(pageEntry, lineLayoutInfo,
						LayoutStage.STAGE1, null);
			}
		}
		// Reached by note and block images, and by page images whose position matched neither of
		// the page checks.
		pageEntry.addImage(localPath);
	}

	/**
	 * Prefers the filepath attribute and falls back to src when filepath is null or empty.
	 */
	public String getImageLocalPath() {
		String filePath = attr("filepath");
		if (filePath == null || filePath.length() <= 0) {
			filePath = getImagePath();
		}
		return filePath;
	}

	protected String getImagePath() {
		return attr("src");
	}

	protected String getImageHeight() {
		return attr("height");
	}

	protected String getImageWidth() {
		return attr("width");
	}

	/**
	 * A page image needs the class imgpage (case-insensitive) and must be the single child node of
	 * a p element that sits directly under body.
	 */
	private boolean isPageImg(String className) {
		if (className != null && className.equalsIgnoreCase("imgpage")) {
			if ((parentNode instanceof HtmlP)
					&& (parentNode.parentNode instanceof HtmlBody)) {
				if (parentNode.childNodes.size() == 1) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isPageImg() {
		String className = getClassName();
		if (className != null && className.equalsIgnoreCase("imgpage")) {
			if ((parentNode instanceof HtmlP)
					&& (parentNode.parentNode instanceof HtmlBody)) {
				if (parentNode.childNodes.size() == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Ends the page after this image, removes everything already placed on it and marks it as an
	 * image page. The image then fills the page from (0, 0) at the page's full width and height,
	 * with FIT_CENTER scaling.
	 */
	private void createPageImg(MebPageEntry pageEntry, String localPath,
			LayoutInfo layoutInfo, LayoutContext layoutContext) {
		pageEntry.setIsPageLayoutOver(true);// 一页图片一页
		pageEntry.clearChildren();
		pageEntry.setPageType(PageType.IMGPAGE);
		LayoutInfo pageLayoutInfo = pageEntry.getLayoutInfo();
		final CNImage image = new CNImage(layoutInfo, pageEntry);
		image.setIsPageImage(true);
		image.setImageHeight(getImageHeight());
		image.setImageWidth(getImageWidth());
		image.setScaleType(ScaleType.FIT_CENTER);
		image.setLocalPath(localPath);
		image.setOffset(mOffset);
		image.setContentLength(mContentLength);
		layoutInfo.setPosX(0.0F);
		layoutInfo.setPosY(0.0F);
		layoutInfo.setLayoutWidth(pageLayoutInfo.getLayoutWidth());// canvasWidth
		layoutInfo.setLayoutHeight(pageLayoutInfo.getLayoutHeight());
		pageEntry.addChild(image);
		HtmlViewer.getIntance().layoutCustomizeNode(pageEntry, image,
				LayoutStage.STAGE1, layoutContext);
		image.fitImage();
		pageEntry.addImage(localPath);
	}

	/**
	 * Either field stays unset when getElementsByTag returns null.
	 */
	private CNNoteButton.NoteData parseNoteData() {
		final CNNoteButton.NoteData result = new CNNoteButton.NoteData();
		Elements elements = getElementsByTag("content");
		if (elements != null) {
			result.noteContent = elements.text();
		}
		elements = getElementsByTag("notetitle");
		if (elements != null) {
			result.title = elements.text();
		}

		return result;
	}

	/**
	 * An image takes one content offset in the chapter and none in the meb counting. It returns
	 * the length that setContentLength stored.
	 */
	@Override
	public int caculateNodeLenght(int offset, int mMebOffset, boolean isWhole) {
		setOffset(offset);
		setContentLength(1);
		this .mMebContentLength = 0;
		this .mMebOffset = mMebOffset;
		return mContentLength;
	}

	/**
	 * Declared in the file's own comment as having no child nodes; the layout pass gets nothing to
	 * descend into from an img.
	 */
	@Override
	public List<LayoutableNode> getChildrenToDraw() {
		// 没有子node，直接返回null
		return null;
	}

	@Override
	public List<LayoutableNode> getChildrenToLayout() {
		// 没有子node，直接返回null
		return null;
	}

	@Override
	public boolean isBlockLayoutNode() {
		return false;
	}

}
