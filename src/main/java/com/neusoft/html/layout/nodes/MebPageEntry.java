/*
 * Represents one laid-out page of a chapter. It is the root block that collects paragraph blocks
 * during pagination and then flattens them into unit nodes, characters and embedded media views.
 * Those serve drawing, text extraction, sentence splitting and selection highlighting. Layout
 * feeds the page through addBlock, layoutStage1 and layoutStage2, and most queries then read
 * lazily built caches (unit nodes, characters, page text, sentences) that stay fixed until clear()
 * drops them. Touch events go first to embedded views and then through a press, long-press and tap
 * state machine that resolves taps on footnote and digest regions. Media widgets report back
 * through the EventCallback methods, which remember the active widget and forward the request to
 * the ClientInteractive host.
 */
package com.neusoft.html.layout.nodes;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.neusoft.fontprovider.CustomizeFont;
import com.neusoft.html.HtmlDocumentRsp;
import com.neusoft.html.HtmlViewer;
import com.neusoft.html.context.BorderStyle;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.attributes.PageType;
import com.neusoft.html.elements.support.font.FontColor;
import com.neusoft.html.elements.support.graphic.RectFillObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.widget.CNAudio;
import com.neusoft.html.layout.nodes.widget.CNButton;
import com.neusoft.html.layout.nodes.widget.CNImage;
import com.neusoft.html.layout.nodes.widget.CNNoteButton;
import com.neusoft.html.layout.nodes.widget.CNVideo;
import com.neusoft.html.layout.nodes.widget.CNView;
import com.neusoft.html.layout.nodes.widget.interactive.ClientInteractive;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.MediaQuality;
import com.neusoft.html.view.annotion.Annotation;
import com.neusoft.html.view.annotion.BookNoteAnnotation;
import com.neusoft.html.view.region.BookDigestRegionSoul;
import com.neusoft.html.view.region.FootNoteRegionSoul;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.html.view.region.Soul;
import com.neusoft.html.view.region.TextRegion;
import com.neusoft.reader.page.PageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MebPageEntry extends BlockContainer implements PageModel, EventCallback {

	/**
	 * Hit tolerance passed as the range argument of findRegion by the convenience lookups,
	 * including the lookup made on every touch down.
	 */
	public static final int MAX_DISTANCE = 10;

	// 断句规则
	protected static final String SENTENCE_BREAK = "([\r\n]+)|((\\.)+$)|([\uff0c\u3002\uff1b\uff1a\uff1f\uff01\u2026\uff5e\u2014,;:?!\uff0e]+[\uff09}\u3011\u300d\uff5e\u2019\u300b\u201d\\)\u3009\uff5d>\uff3d\" \t\f]*([\r\n]+)?)|(\\.+[\uff09}\u3011\u300d\uff5e\u2019\u300b\u201d\\)\u3009\uff5d>\uff3d\" \t\f]+([\r\n]+)?)";

	/**
	 * Static, so it is shared by all page instances; findSentence() replaces it with a matcher
	 * over its own page text on each rebuild.
	 */
	protected static Matcher Sentence_MATCHER;

	/**
	 * Compiled once from SENTENCE_BREAK, and each match marks a sentence end. A match is one of: a
	 * run of line breaks; dots that end the text; a run of the listed punctuation followed by any
	 * closing marks and spaces plus optional line breaks; or dots followed by at least one closing
	 * mark. In "one!two" the match is "!" at 3..4.
	 */
	protected static final Pattern Sentence_PATTER = Pattern.compile(SENTENCE_BREAK);

	public float mBottomY;

	public float mTopY;

	/**
	 * Lazily created cache of per-node layout info owned by this page; clear() clears every entry
	 * before dropping the map.
	 */
	protected Map<LayoutableNode, LayoutInfo> mLayoutedInfos = null;

	protected int mStartInData = 0;

	protected int mFisrtParaLength = 0;

	protected int mEndInData = 0;

	protected String mPageContent = "";

	/**
	 * Cache of the page text built by getPageCharacterContent; an empty value means not yet built,
	 * so a page without characters rebuilds it on every call.
	 */
	protected String mPageCharacterContent = ""; //only character

	/**
	 * Image paths registered by addImage and matched by substring in hasImage.
	 */
	protected List<String> mImageList = null;

	protected boolean mIsPageLayoutOver = false;

	// 章节内偏移
	protected int mOffsetInChapter;

	// 这个页对应的章节编号
	protected String mChapterId = null;

	protected int mDataStart = 0;

	/**
	 * Cache of the page's Character nodes in reading order; an empty list counts as not built, so
	 * getSequenceCharacters rebuilds it.
	 */
	protected List<Character> mCharacters = new ArrayList<Character>();

	/**
	 * Sentences built by findSentence(); findSentence(boolean) may add or remove the trailing
	 * incomplete sentence in this same list.
	 */
	protected List<Sentence> mSentences = new ArrayList<Sentence>();

	/**
	 * Trailing text with no sentence break; null when the page ends on a break or yields at most
	 * one sentence.
	 */
	protected Sentence mInCompleteSentence = null;

	protected List<Annotation> mExtraAnnotions = new ArrayList<Annotation>();

	protected List<TextRegion> mFrontRegions = new ArrayList<TextRegion>();

	protected List<TextRegion> mBackgroundRegions = new ArrayList<TextRegion>();

	/** false表示尚未填充完毕 */
	protected boolean mHasFillExtraAnt = false;

	/** false表示尚未创建完毕 */
	protected boolean mHasCreateExtraRegion = false;

	/** 判断是否有不完整的句子 */
	protected boolean isCompleteSentencesEnd = true;

	/** 本页文本的字数 */
	private int mCharCount = 0;

	/**
	 * One CustomizeFont per LayoutContext; set to null by clear(), after which setPaint ignores
	 * input and getPaint returns null.
	 */
	private Map<LayoutContext, CustomizeFont> mPaintMap = new HashMap<LayoutContext, CustomizeFont>();

	// 此页内容是否包含图片，音频及视频等
	private PageType mPageType = PageType.NORMAL;

	/**
	 * Embedded widgets found among the unit nodes; they get the first chance at every touch event,
	 * and after clear() the list is null so addView stores nothing.
	 */
	private List<CNView> mViewList = new ArrayList<CNView>();

	/** 交互相关 */
	private Handler mHandler = new Handler();

	/**
	 * Host for tap, note and media requests; every forwarding method below does nothing while it
	 * is null.
	 */
	protected ClientInteractive mClientInteractive;

	// 交互后正在显示音频，视频，图片，笔记的Button
	private CNVideo mProcessingVideo;

	/**
	 * Last audio widget that reported an action; setAudioQuality, setAudioTime and resetMedia act
	 * on it.
	 */
	private CNAudio mProcessingAudio;

	/**
	 * Image currently marked as zoomed, held so showZoomedImage or recoverImage can set its
	 * visibility value back to 0.
	 */
	private CNImage mProcessingImage;

	private CNNoteButton mProcessingNote;
	
	private HtmlDocumentRsp mDocumentRsp;

	/**
	 * Children, offset and content length are filled in later by addBlock and the two layout
	 * stages.
	 */
	public MebPageEntry(LayoutInfo layoutInfo, LayoutContext layoutContext) {
		super(layoutInfo);
		mHasFillExtraAnt = false;
		mHasCreateExtraRegion = false;
		mLayoutContext = layoutContext;
	}

	/**
	 * Also fixes the page's node offset and length before any block is added; addBlock compares a
	 * block's offset with mNodeOffset to detect a paragraph continued from the previous page.
	 */
	public MebPageEntry(LayoutInfo layoutInfo, LayoutContext layoutContext,
			int nodeOffset, int nodeContentLength) {
		super(layoutInfo);
		mHasFillExtraAnt = false;
		mHasCreateExtraRegion = false;
		this.mNodeOffset = nodeOffset;
		this.mNodeLength = nodeContentLength;
		this.mLayoutContext = layoutContext;
	}

	@Override
	public boolean isBlockLayoutNode() {
		return false;
	}

	// 增加保存LayoutableNode的LayoutInfo功能
	public Map<LayoutableNode, LayoutInfo> getLayoutInfos() {
		// Creates the map on first use so callers can add entries directly; the same map is
		// returned until clear().
		if (mLayoutedInfos == null) {
			mLayoutedInfos = new HashMap<LayoutableNode, LayoutInfo>();
		}
		return mLayoutedInfos;
	}

	/**
	 * Returns the cached layout info of a node, creating a LayoutInfoImpl bound to this page on
	 * first request, so repeated calls for the same node share one object.
	 */
	public LayoutInfo getLayoutInfo(LayoutableNode layoutNode) {
		if (mLayoutedInfos == null) {
			mLayoutedInfos = new HashMap<LayoutableNode, LayoutInfo>();
		}
		LayoutInfo layoutInfo = mLayoutedInfos.get(layoutNode);
		if (layoutInfo == null) {
			layoutInfo = new LayoutInfoImpl(layoutNode);
			mLayoutedInfos.put(layoutNode, layoutInfo);
			layoutInfo.setPageEntry(this);
		}
		return layoutInfo;
	}

	/**
	 * When laying out backwards, no node counts as a first child; forward order uses the inherited
	 * rule.
	 */
	@Override
	public boolean isFirstChild(LayoutableNode layoutNode) {
		if (mIsForwardOrder) {
			return super.isFirstChild(layoutNode);
		}
		return false;
	}

	@Override
	public boolean setLayoutInformation(MebPageEntry pageEntry,
			LayoutInfo parentLayoutInfo, LayoutContext layoutContext) {
		return true;
	}

	@Override
	public void setChildLayoutInformation(MebPageEntry pageEntry,
			LayoutInfo parentLayoutInfo, LayoutContext layoutContext,
			LayoutableNode layoutNode, LayoutInfo childLayoutInfo,
			boolean newLine) {

	}

	@Override
	public void updateFromLayoutedChild(MebPageEntry pageEntry,
			LayoutInfo parentLayoutInfo, LayoutContext layoutContext,
			LayoutableNode layoutNode, LayoutInfo childLayoutInfo) {

	}

	/**
	 * Sizes the page from its children: each child adds content height plus top and bottom margins
	 * and borders, so a child of height 300 with margins 10 and 10 and borders 1 and 1 adds 322.
	 * Children without layout info are dropped from the list. If none remain, or the parent info
	 * or child list is missing, clear() releases the whole page instead.
	 */
	@Override
	public void layoutStage1(MebPageEntry pageEntry, LayoutInfo parentLayoutInfo, LayoutStage layoutStage,
			LayoutContext layoutContext) {
		if (parentLayoutInfo != null && mChildrenNodes != null) {
			int childCount = mChildrenNodes.size();
			if (childCount > 0) {
				float contentHeight = 0;
				for (int i = 0; i < childCount; i++) {
					LayoutableNode childNode = mChildrenNodes.get(i);
					LayoutInfo childLayoutInfo = childNode.getLayoutInfo();
					if (childLayoutInfo != null) {
						contentHeight += childLayoutInfo.getContentHeight() + childLayoutInfo.getMarginBottom()
								+ childLayoutInfo.getMarginTop() + childLayoutInfo.getBorderTop()
								+ childLayoutInfo.getBorderBottom();
					} else {// 维护childrennode中多余的child
						// Removing while indexing forward, so the count and index both step back;
						// otherwise the next child, which shifts into the same index, would be
						// skipped.
						childCount--;
						i--;
						mChildrenNodes.remove(childNode);
					}
				}
				if (childCount > 0) {
					// Content width is the layout width less the horizontal margins and borders of
					// the parent box.
					parentLayoutInfo.setContentWidth(parentLayoutInfo.getLayoutWidth()
							- parentLayoutInfo.getMarginLeft() - parentLayoutInfo.getMarginRight()
							- parentLayoutInfo.getBorderLeft() - parentLayoutInfo.getBorderRight());
					parentLayoutInfo.setContentHeight(contentHeight);
					LayoutableNode childNode = mChildrenNodes.get(0);
					childNode.getLayoutInfo();
					// The page starts where its first remaining child starts.
					setOffset(childNode.getOffset());
					parentLayoutInfo.setLayoutStage(layoutStage);
					return;
				} else {
					clear();
				}
			} else {
				clear();
			}
		} else {
			clear();
		}
	}

	@Override
	public void layoutStage2(MebPageEntry pageEntry, LayoutInfo parentLayoutInfo, LayoutContext layoutContext) {
		super.layoutStage2(pageEntry, parentLayoutInfo, layoutContext);
		// Offset and length span the unit nodes. For example, a first unit at offset 200 and a
		// last unit at 480 with length 1 give offset 200 and content length 480 + 1 - 200 = 281.
		List<LayoutableNode> childList = pickUpUnitNodes();
		if (childList != null) {
			int size = childList.size();
			if (size > 0) {
				setOffset(childList.get(0).getOffset());
				LayoutableNode lastChild = childList.get(size - 1);
				setContentLength(lastChild.getOffset() + lastChild.getContentLength() - getOffset());
			}
		}
		// Image pages get a black rectangle covering the whole layout area as background.
		if (mPageType != null && mPageType == PageType.IMGPAGE) {
			RectFillObject rectFillObject = new RectFillObject(0, 0, parentLayoutInfo.getLayoutWidth(),
					parentLayoutInfo.getLayoutHeight(), Color.BLACK);
			parentLayoutInfo.addGraphicsObject(rectFillObject);
		}				
		// Builds the character cache now, which also registers embedded views for touch handling.
		getSequenceCharacters();
	}

	/**
	 * 标签的布局引擎中的核心方法，用于添加段落等标签
	 * 
	 * @param child
	 *            待添加的标签
	 */
	@Override
	public void addBlock(BlockContainer child, LayoutInfo layoutInfo, int offset) {
		// Forward order: the new block is stacked under everything placed so far.
		if (mIsForwardOrder) {
			mExtraBlockContainer = null;
			// A first block whose offset lies past the page's own offset is the rest of a
			// paragraph split from the previous page. In that case this container's top border and
			// top margin are zeroed so no top edge is drawn.
			if (mChildrenNodes.size() == 0 && offset > mNodeOffset) {
				// 如果这个标签是当前页面的第一个标签（切分也属于呢）但偏移大于标签的偏移量则不绘制这个标签的top
				if (mBorder != null) {
					mLayoutInfo.setBorderTop(0);
					mBorder.getTopBorder().setStyle(BorderStyle.NONE);
				}
				if (mMargin != null) {
					mLayoutInfo.setMarginTop(0);
					mMargin.top = 0.0f;
				}
			}
			float posX = mLayoutInfo.getPosX() + mLayoutInfo.getMarginLeft() + mLayoutInfo.getBorderLeft();
			// The block starts below the current content, inside margin and border: posY 0,
			// content height 400, margin top 12 and border top 0 give 412.
			float posY = mLayoutInfo.getPosY() + mLayoutInfo.getContentHeight() + mLayoutInfo.getMarginTop()
					+ mLayoutInfo.getBorderTop();
			float width = mLayoutInfo.getLayoutWidth() - mLayoutInfo.getMarginLeft() - mLayoutInfo.getMarginRight()
					- mLayoutInfo.getBorderLeft() - mLayoutInfo.getBorderRight();
			float right = mLayoutInfo.getPosX() + mLayoutInfo.getLayoutWidth();
			// Degenerate geometry is clamped to a 0.01-wide box, pinned to the right edge when x
			// overflows, so children never get zero or negative width.
			if (posX > right) {
				width = 0.01f;
				posX = right - width;
			} else if (width < 0) {
				width = 0.01f;
			}
			layoutInfo.setPosX(posX);
			layoutInfo.setPosY(posY);
			mChildrenNodes.add(child);
			layoutInfo.setLayoutWidth(width);
		} else {
			// Backward order: the block is inserted at the front, at the top of the content box,
			// without stacking.
			layoutInfo.setPosX(mLayoutInfo.getPosX() + mLayoutInfo.getMarginLeft() + mLayoutInfo.getBorderLeft());
			layoutInfo.setPosY(mLayoutInfo.getPosY() + mLayoutInfo.getMarginTop() + mLayoutInfo.getBorderTop());
			mChildrenNodes.add(0, child);
			layoutInfo.setLayoutWidth(mLayoutInfo.getLayoutWidth() - mLayoutInfo.getMarginLeft()
					- mLayoutInfo.getMarginRight() - mLayoutInfo.getBorderLeft() - mLayoutInfo.getBorderRight());
		}
	}

	public void setStartInData(int start) {
		mStartInData = start;
	}

	public int getStartInData() {
		return mStartInData;
	}

	public void setEndInData(int end) {
		mEndInData = end;
	}

	public int getEndInData() {
		return mEndInData;
	}

	/**
	 * 获取页面文本内容,只是text，不包含img,audio等(注意：文本内容）
	 * 
	 * @return
	 */
	public String getPageCharacterContent() {
		// Joins the text of every cached character. This is also the only place mCharCount is set,
		// so getCharacterCount reads 0 until this has run directly or through findSentence().
		if (mPageCharacterContent == null || mPageCharacterContent.length() == 0) {
			StringBuilder sb = new StringBuilder();
			mCharacters = getSequenceCharacters();
			for (Character ch : mCharacters) {
				sb.append(ch.getText());
			}
			mPageCharacterContent = sb.toString();
			mCharCount = mPageCharacterContent.length();
		}
		return mPageCharacterContent;
	}

	/**
	 * 防止内存泄露
	 * 
	 */
	@Override
	public void clear() {
		// Releases caches and child lists. Afterwards addView and setPaint ignore input and
		// getPaint returns null, while the front and background region lists are left for
		// clearExtraAnnotations.
		if (mViewList != null) {
			mViewList.clear();
			mViewList = null;
		}
		if (mUnitNodes != null) {
			mUnitNodes.clear();
			mUnitNodes = null;
		}
		if (mLayoutedInfos != null) {
			for (Map.Entry<LayoutableNode, LayoutInfo> entry : mLayoutedInfos
					.entrySet()) {
				// Each cached layout info is cleared as well, not only the map.
				entry.getValue().clear();
			}
			mLayoutedInfos.clear();
			mLayoutedInfos = null;
		}
		if (mChildrenNodes != null) {
			mChildrenNodes.clear();
			mChildrenNodes = null;
		}
		if (mImageList != null) {
			mImageList.clear();
			mImageList = null;
		}
		mPageContent = null;
		if (mExtraAnnotions != null) {
			mExtraAnnotions.clear();
			mExtraAnnotions = null;
		}
		if (mSentences != null) {
			mSentences.clear();
			mSentences = null;
		}
		if (mCharacters != null) {
			mCharacters.clear();
			mCharacters = null;
		}
		mInCompleteSentence = null;
		if (mPaintMap != null) {
			mPaintMap.clear();
			mPaintMap = null;
		}
		mDocumentRsp = null;
		super.clear();
	}

	public void addImage(String imgPath) {
		if (mImageList == null) {
			mImageList = new ArrayList<String>();
		}
		mImageList.add(imgPath);
	}

	public boolean hasImage(String imgPath) {
		if (mImageList != null) {
			for (String imagePath : mImageList) {
				// Substring test: asking for "a.png" matches a stored "img/a.png".
				if (imagePath.contains(imgPath)) {
					return true;
				}
			}
		}
		return false;
	}

	// 设置页面是否排版完成,用于防止还没下载完，就不断请求下载,造成重复下载死循环的问题
	public void setIsPageLayoutOver(boolean isPageLayoutOver) {
		mIsPageLayoutOver = isPageLayoutOver;
	}

	// 获取页面是否排版完成
	public boolean isPageLayoutOver() {
		return mIsPageLayoutOver;

	}

	/**
	 * 取得这个页中的所有文字（不含图片）
	 * 
	 * @return
	 */
	public List<Character> getSequenceCharacters() {
		// Rebuilds when the cache is null or empty by walking the unit nodes in order, keeping
		// Character nodes and registering CNView nodes through addView.
		if (mCharacters==null || mCharacters.size()<=0) {
			mCharacters = new ArrayList<Character>();
			mUnitNodes = pickUpUnitNodes();
			for (LayoutableNode node : mUnitNodes) {
				if (node instanceof Character) {
					Character ch = (Character) node;
					mCharacters.add(ch);
					continue;
				} else if (node instanceof CNView) {
					addView((CNView) node);
				}
			}
		}
		return mCharacters;
	}

	/**
	 * 取得临时画笔注解
	 * 
	 * @return
	 */
	public List<Annotation> getExtraAnnotations() {
		return mExtraAnnotions;
	}

	/**
	 * 增加临时画笔注解，需要增加在mExtraAnnotions中不存在的不然造成如果存在的 话会造成多次绘图的情况，
	 * 主要位置在分页时,包括递归，把容纳不了的段落传递回去时导致，也有可能向前、向后追加页面的时候 TODO
	 * 暂时用的是这种方法
	 * 
	 * @param antn
	 */
	public void addExtraAnnotion(Annotation antn) {
		if (mExtraAnnotions == null) {
			mExtraAnnotions = new ArrayList<Annotation>();
		}

		// Duplicates by equals are skipped, so an annotation added again during repeated
		// pagination is drawn only once.
		if (mExtraAnnotions.contains(antn) == false) {
			mExtraAnnotions.add(antn);
		}
	}

	public void addFrontRegion(TextRegion region) {
		// Recreated on demand because clearExtraAnnotations sets both region lists to null.
		if (mFrontRegions == null) {
			mFrontRegions = new ArrayList<>();
		}
		mFrontRegions.add(region);
	}

	public void addBackgroundRegion(TextRegion region) {
		if (mBackgroundRegions == null) {
			mBackgroundRegions = new ArrayList<>();
		}
		mBackgroundRegions.add(region);
	}

	public List<TextRegion> getFrontRegions() {
		return mFrontRegions;
	}

	public List<TextRegion> getBackgroundRegions() {
		return mBackgroundRegions;
	}

	/**
	 * 清空临时画笔注解
	 */
	public void clearExtraAnnotations() {

		// Also drops both region lists and resets the fill and region flags, so annotations and
		// regions are built again on the next pass.
		if (mExtraAnnotions != null) {
			mExtraAnnotions.clear();
		}

		if (mFrontRegions != null) {
			mFrontRegions.clear();
			mFrontRegions = null;
		}
		if (mBackgroundRegions != null) {
			mBackgroundRegions.clear();
			mBackgroundRegions = null;
		}

		mExtraAnnotions = null;
		mHasFillExtraAnt = false;
		mHasCreateExtraRegion = false;
	}

	/**
	 * 设置这个页对应的html章节的id
	 */
	public void setChapterId(String chapterId) {
		mChapterId = chapterId;
	}

	/**
	 * 获取这个页对应的html章节Id
	 * 
	 * @return
	 */
	public String getChapterId() {
		return mChapterId;
	}

	public void setHasFillExtraAnt(boolean fill) {
		mHasFillExtraAnt = fill;
	}

	/**
	 * 是否已填充完毕临时注解
	 * 
	 * @return
	 */
	public boolean hasFillExtraAnt() {
		return mHasFillExtraAnt;
	}

	public void setHasCreateExtraRegion(boolean hasCreate) {
		mHasCreateExtraRegion = hasCreate;
	}

	/**
	 * 是否已创建临时Region
	 * 
	 * @return
	 */
	public boolean hasCreateExtraRegion() {
		return mHasCreateExtraRegion;
	}

	/**
	 * 在当前页查找Soul跟选区有交集的书摘注解
	 * 
	 * @param start
	 *            选区开始位置
	 * @param end
	 *            选区结束位置
	 * @return
	 */

	public BookNoteAnnotation[] findIntersectBookNote(int start, int end) {
		// 在已填充的注解组中查找有交集的BookNote
		BookNoteAnnotation[] book = null;
		BookNoteAnnotation[] book_temp = null;
		int annCount = 0;
		if (mExtraAnnotions != null) {
			// Sized for the case where every annotation matches, then trimmed below.
			book_temp = new BookNoteAnnotation[mExtraAnnotions.size()];
			for (Annotation ant : mExtraAnnotions) {
				if (ant instanceof BookNoteAnnotation) {
					int aBNStart = ant.fromIndex();
					int aBNEnd = ant.toIndex();
					// 最大的右端点大于最小左端点则有交集。最小的右端点小于最大的左端点则无交集
					if (!(start >= aBNEnd || end <= aBNStart)) {
						book_temp[annCount] = (BookNoteAnnotation) ant;
						annCount++;
					}
				}
			}
		}
		if (annCount > 0 && book_temp != null) {
			// Copies the matches into an array of exactly annCount entries.
			book = new BookNoteAnnotation[annCount];
			System.arraycopy(book_temp, 0, book, 0, annCount);
		} else {
			book = book_temp;
		}

		return book;
	}

	/**
	 * 根据索引获取相应的CNTextView信息
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public String getTextInPage(int start, int end) {
		StringBuilder sb = new StringBuilder("");
		int textStart;
		if (mUnitNodes != null) {
			for (LayoutableNode node : mUnitNodes) {
				LayoutInfo layoutInfo = node.getLayoutInfo();
				textStart = node.getOffset();
				if (layoutInfo != null && textStart >= start && textStart < end) {
					sb.append(layoutInfo.getFakeCharactor());
				}
			}
		}
		return sb.toString().replaceAll("\ue004", "");
	}

	/**
	 * 找出页面内的句子的信息，包含 起始值，结束值，内容，最后不完整的句子也记录下来
	 * 
	 * @return
	 */
	public List<Sentence> findSentence() {
		// Built once per cache, with each match closing a sentence that records its start, where
		// the break begins and the match end. For example, "one!two" gives (0, 3, 4, "one!") and
		// then the incomplete (4, 7, 7, "two").
		if (mSentences == null || mSentences.size()<=0) {
			mSentences = new ArrayList<Sentence>();
			mInCompleteSentence = null;
			isCompleteSentencesEnd = true;
	
			String pageText = getPageCharacterContent();
			Sentence_MATCHER = Sentence_PATTER.matcher(pageText);
			int length = pageText.length();
			int start = 0;
			int end = 0;
	
			while (Sentence_MATCHER.find()) {
				int breakStart = Sentence_MATCHER.start();
				end = Sentence_MATCHER.end();
				mSentences.add(new Sentence(start, breakStart, end, true, pageText
						.substring(start, end)));
				start = end;
			}
	
			/** 记录不完整的句子 */
			if (start < length) {
				isCompleteSentencesEnd = false;
				mInCompleteSentence = new Sentence(start, length, length, false, pageText.substring(end));
				mSentences.add(mInCompleteSentence);
			}
			/** 如果完全段落中只有一个一句话，并且以不完整的句子结束的话，因为字数较少，没有朗读意义 */
			if(mSentences.size()<=1){
				isCompleteSentencesEnd = true;
				mInCompleteSentence = null;
			}
		}
		return mSentences;
	}
	
	/**
	 * 找出给定文本内的句子的信息，包含 起始值，结束值，内容，最后不完整的句子也记录下来
	 * @return
	 */
    public List<Sentence> findSentence(String content) {
	     	// Stateless variant: it compiles the pattern on each call, caches nothing and keeps a
	     	// lone trailing sentence flagged as incomplete.
	     	Pattern pare = Pattern.compile(SENTENCE_BREAK);
	     	List<Sentence> sentenceList = new ArrayList<Sentence>();
	     	Matcher macher = pare.matcher(content);
	     	int length = content.length();
	     	int index = 0;
	     	int start = 0;
	        while (macher.find()) {
	            int breakStart = macher.start();
	            index = macher.end();
	            sentenceList.add(new Sentence(start, breakStart, index, true,
	            		content.substring(start, index)));
	            start = index;
	        }
	        /** 记录不完整的句子 */
	        if (start < length) {
	        	sentenceList.add(new Sentence(start, length, length, false, content.substring(index)));
	        } 
	        
	        return sentenceList;
	}
	
	/**
	 * 找出页面内的完整句子的信息，参数代表同时要返回是否包含最后不完整的句子
	 * 
	 * @param 是否包含不完整的句子
	 * @return
	 */
	public List<Sentence> findSentence(boolean isContainInCompleteSentence) {
		// Edits the cached list in place. With false the incomplete sentence is removed and stays
		// out for later findSentence() calls, because the list is only rebuilt when empty; with
		// true it is added back.
		mSentences = findSentence();
		// 找到不完整的句子时
		if (isContainInCompleteSentence && !isCompleteSentencesEnd && mInCompleteSentence != null
				&& !mSentences.contains(mInCompleteSentence)) {
			mSentences.add(mInCompleteSentence);
		} else if (!isContainInCompleteSentence && !isCompleteSentencesEnd && mInCompleteSentence != null) {
			if (mSentences.contains(mInCompleteSentence)) {
				mSentences.remove(mInCompleteSentence);
			}
		}
		return mSentences;
	} 

	/**
	 * 获取页面内不完整的句子
	 * 
	 * @return
	 */
	public Sentence incompleteSentence() {
		// Ensures sentences were found before reading the marker.
		mSentences = findSentence();
		return mInCompleteSentence;
	}

	/**
	 * 获取页面上的从startIndex开始到endIndex的所有的句子文本
	 * 
	 * @param startIndex
	 *            句子起始值
	 * @param endIndex
	 *            句子结束值
	 * @return
	 */
	public String getCharacterContent(int startIndex, int endIndex) {
		StringBuffer sb = new StringBuffer("");
		try {
			mSentences = findSentence();
			// Concatenates the sentences with indexes [startIndex, endIndex); an index past the
			// list end throws inside the loop, and the text gathered so far is returned.
			for (int i = startIndex; i < endIndex; i++) {
				sb.append(mSentences.get(i).content);
			}
		} catch (Exception e) {
			// 越界时返回已取得的文本
			return sb.toString();
		}
		return sb.toString();

	}

	/**
	 * 获取页面需要朗读內容
	 * 
	 * @param tag
	 *            标签
	 * @param 是否包含不完整的句子
	 * @return
	 */
	public String getVoicePageContent(String tag, boolean containIncomplete) {
		StringBuffer sb = new StringBuffer("");
		// findSentence(containIncomplete) decides whether the trailing incomplete sentence is part
		// of the output; the optional tag is prefixed.
		mSentences = findSentence(containIncomplete);
		mCharacters = getSequenceCharacters();
		if (tag != null && tag.length() > 0) {
			sb.append(tag);
		}
		mInCompleteSentence = incompleteSentence();
		for (Sentence s : mSentences) {
			sb.append(s.content);
		}
		return sb.toString();
	}

	/**
	 * 获取不完整句子(废句)
	 * 
	 * @return
	 */
	public Sentence getTrashSentence() {
		// Returns a clone only when an incomplete sentence exists but is no longer in the list,
		// which is the state findSentence(false) leaves behind; otherwise null.
		mInCompleteSentence = incompleteSentence();
		Sentence sentence;
		if (mSentences != null && mInCompleteSentence != null && !mSentences.contains(mInCompleteSentence)) {
			sentence = mInCompleteSentence.clone();
		} else {
			sentence = null;
		}
		return sentence;
	}

	/**
	 * 获取不完整句子内容
	 * 
	 * @return
	 */
	public String getTrashSentenceContent() {
		mInCompleteSentence = incompleteSentence();
		// Same rule as getTrashSentence, but returns the shared text without cloning.
		if (mSentences != null && mInCompleteSentence != null && !mSentences.contains(mInCompleteSentence)) {
			return mInCompleteSentence.content;
		} else {
			return null;
		}
	}

	/**
	 * 获取该页的字数
	 * 
	 * @return
	 */
	public int getCharacterCount() {
		return mCharCount;
	}
	
	/**
	 * 是否空段落
	 * @return true：空
	 */
	public boolean exsitParagraph(){
		// Returns true when the page has no child blocks.
		if (mChildrenNodes == null || mChildrenNodes.size()<=0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 根据上下文获取Paint对象。若没有，则为null。
	 * 
	 * @param ctx
	 *            上下文环境
	 * @return 对应的CustomizeFont
	 */
	public CustomizeFont getPaint(LayoutContext ctx) {
		if(mPaintMap!=null){
			return mPaintMap.get(ctx);
		}else{
			return null;
		}
	}	
	
	public void setPaint(LayoutContext ctx, CustomizeFont paint) {
		if(mPaintMap!=null){
			mPaintMap.put(ctx, paint);
		}
	}
	
	/**
	 * 改变页面中不同颜色的字体的颜色值
	 * @param fontColor 原来的颜色值
	 * @param newFontColor 改变为颜色值
	 */
	public void resetFontColor(FontColor fontColor,FontColor newFontColor){		
		CustomizeFont cPaint;
		if(mPaintMap!=null){
			// Paints whose color attribute is the same object as fontColor are switched to
			// newFontColor; the comparison is by identity.
			for(Map.Entry<LayoutContext,CustomizeFont> map : mPaintMap.entrySet()){
				cPaint = map.getValue();
				if(cPaint.getColorAttribute()==fontColor){
					cPaint.setColorAttibute(newFontColor);
				}else if(cPaint.getColorAttribute()==newFontColor){
					cPaint.setColorAttibute(newFontColor);
				}
			}		
		}
	}
		
	/**
	 * Region点击检测
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public TextRegion findRegion(int x, int y, int range, TextRegion.Filter filter) {

		// 先检测前景
		if (mFrontRegions != null) {
			// Foreground regions are tested before background ones and the first accepted hit
			// within range wins, so an overlapping foreground region shadows a background one.
			for (TextRegion textRegion : mFrontRegions) {
				if (filter.accepts(textRegion)) {
					if (textRegion.hit(x, y, range)) {
						return textRegion;
					}
				}
			}
		}

		// 再检测背景
		if (mBackgroundRegions != null) {
			for (TextRegion textRegion : mBackgroundRegions) {
				if (filter.accepts(textRegion)) {
					if (textRegion.hit(x, y, range)) {
						return textRegion;
					}
				}
			}
		}
		return null;
	}

	public TextRegion findSupportedRegion(int x, int y) {
		return findRegion(x, y, MAX_DISTANCE , TextRegion.SupportedRegionFilter);
	}

	public TextRegion findBookNoteRegion(int x, int y) {
		return findRegion(x, y, MAX_DISTANCE, TextRegion.BookNoteRegionFilter);
	}

	public TextRegion findRegion(int x, int y, TextRegion.Filter filter) {
		return findRegion(x, y, MAX_DISTANCE, filter);
	}

	public void setOffsetInChapter(int charIndex) {
		mOffsetInChapter = charIndex;
	}
	
	public int getOffsetInChapter() {
		return mOffsetInChapter;
	}

	public PageType getPageType() {
		return mPageType;
	}

	public void setPageType(PageType type) {
		mPageType = type;
	}

	public void addChild(LayoutableNode node) {
		if (mChildrenNodes == null) {
			mChildrenNodes = new ArrayList<LayoutableNode>();
		}
		mChildrenNodes.add(node);

	}

	public void clearChildren() {
		if (mChildrenNodes != null) {
			mChildrenNodes.clear();
		}
	}

	@Override
	public List<LayoutableNode> pickUpUnitNodes() {
		// Built once and cached until clear(): image pages use their direct children as units,
		// other pages concatenate each child's own unit nodes in child order.
		if (mUnitNodes == null) {
			mUnitNodes = new ArrayList<LayoutableNode>();
			if (mChildrenNodes != null && mChildrenNodes.size() > 0) {
				if (mPageType == PageType.IMGPAGE) {
					mUnitNodes.addAll(mChildrenNodes);
				} else {
					for (LayoutableNode layoutNode : mChildrenNodes) {
						mUnitNodes.addAll(layoutNode.pickUpUnitNodes());
					}
				}
			}
		}
		return mUnitNodes;
	}

	/** 交互相关 */
	private volatile boolean myLongClickPerformed;
	/**
	 * True between a touch down and the moment it turns into a drag, a tap or a long press.
	 */
	private volatile boolean myPendingPress;
	private volatile LongClickRunnable myPendingLongClickRunnable;
	private volatile boolean myPendingDoubleTap;
	private volatile ShortClickRunnable myPendingShortClickRunnable;
	/**
	 * Set on ACTION_DOWN; move and up events arriving without it are ignored.
	 */
	private boolean myScreenIsTouched;
	private int myPressedX, myPressedY;
	/**
	 * Region found under the finger at ACTION_DOWN. onFingerSingleTap and onLongPress consume it,
	 * and the next down or a cancel clears it.
	 */
	private TextRegion mTouchRegion = null;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 如果有复杂视图，则统一让它处理
		if (mViewList != null) {
			// Any embedded view that claims the event ends processing here, before the gesture
			// state below is touched.
			for (CNView cNView : mViewList) {
				if (cNView.onTouchEvent(event)) {
					return true;
				}
			}
		}
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 先清空上次的交互事件
			mTouchRegion = null;
			// A pending short click means this down is a second tap, so the delayed single tap is
			// cancelled and the matching up reports a double tap. Otherwise a long-press check is
			// scheduled and the press is marked pending.
			if (myPendingShortClickRunnable != null) {
				removeCallbacks(myPendingShortClickRunnable);
				myPendingShortClickRunnable = null;
				myPendingDoubleTap = true;
			} else {
				postLongClickRunnable();
				myPendingPress = true;
			}
			mTouchRegion = findSupportedRegion(x, y);
			myScreenIsTouched = true;
			myPressedX = x;
			myPressedY = y;
			break;
		case MotionEvent.ACTION_MOVE: {
			if (!myScreenIsTouched) {
				mTouchRegion = null;
				return false;
			}
			final ViewConfiguration config = ViewConfiguration.get(HtmlViewer
					.getIntance().getApplication());
			// Movement beyond the platform touch slop on either axis turns the gesture into a
			// drag.
			final boolean doNotTreatAsSingleTap = Math.abs(myPressedX - x) > config
					.getScaledTouchSlop()
					|| Math.abs(myPressedY - y) > config.getScaledTouchSlop();
			if (doNotTreatAsSingleTap) {
				myPendingDoubleTap = false;
			}
			// After an accepted long press, moves go only to the long-press hook.
			if (myLongClickPerformed) {
				onFingerMoveAfterLongPress(x, y);
			} else {
				if (myPendingPress) {
					// The first drag beyond the slop cancels the pending tap and long-press
					// callbacks and reports the press at the original down point, so onFingerPress
					// always comes before onFingerMove.
					if (doNotTreatAsSingleTap) {
						if (myPendingShortClickRunnable != null) {
							removeCallbacks(myPendingShortClickRunnable);
							myPendingShortClickRunnable = null;
						}
						if (myPendingLongClickRunnable != null) {
							removeCallbacks(myPendingLongClickRunnable);
						}
						onFingerPress(myPressedX, myPressedY);
						myPendingPress = false;
					}
				}
				if (!myPendingPress) {
					onFingerMove(x, y);
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			// Ups without a preceding down are dropped.
			if (!myScreenIsTouched) {
				// 本次交互事件无效，清空
				mTouchRegion = null;
				return false;
			}

			// The second tap of a double tap is reported here; its down left myPendingPress false,
			// so the code below then treats the gesture as a release.
			if (myPendingDoubleTap) {
				onFingerDoubleTap(x, y);
			}
			boolean result = false;
			if (myLongClickPerformed) {
				onFingerReleaseAfterLongPress(x, y);
			} else {
				if (myPendingLongClickRunnable != null) {
					removeCallbacks(myPendingLongClickRunnable);
					myPendingLongClickRunnable = null;
				}
				// A press that never became a drag ends as a tap, either immediately or after the
				// double-tap timeout when double taps are supported, so that a second down can
				// still cancel it.
				if (myPendingPress) {
					if (isDoubleTapSupported()) {
						if (myPendingShortClickRunnable == null) {
							myPendingShortClickRunnable = new ShortClickRunnable();
						}
						postDelayed(myPendingShortClickRunnable,
								ViewConfiguration.getDoubleTapTimeout());
					} else {
						result = onFingerSingleTap(x, y);
					}
				} else {
					onFingerRelease(x, y);
				}
			}
			// Reset after every up so the next gesture starts clean; only an immediate single tap
			// can make the result true.
			myPendingDoubleTap = false;
			myPendingPress = false;
			myScreenIsTouched = false;
			return result;
		// Cancel and other actions end the gesture without calling any tap or release hook.
		default:
			// 其他事件（如取消）结束本次交互
			myScreenIsTouched = false;
			mTouchRegion = null;
			break;
		}

		return false;
	}

	private void postLongClickRunnable() {
		// Clears the long-press flag and schedules the check at twice the system long-press
		// timeout, for example 1000 ms for a 500 ms timeout. The caller sets myPendingPress to
		// true right after this returns.
		myLongClickPerformed = false;
		myPendingPress = false;
		if (myPendingLongClickRunnable == null) {
			myPendingLongClickRunnable = new LongClickRunnable();
		}
		postDelayed(myPendingLongClickRunnable, ViewConfiguration
				.getLongPressTimeout() * 2);
	}

	private void postDelayed(Runnable r, long delayMillis) {
		// new Handler() binds to the looper of the calling thread, so posted runnables run on that
		// thread.
		if (mHandler == null) {
			mHandler = new Handler();
		}
		mHandler.postDelayed(r, delayMillis);
	}

	private void removeCallbacks(Runnable r) {
		if (mHandler != null) {
			mHandler.removeCallbacks(r);
		}
	}

	/**
	 * Sets myLongClickPerformed only when performLongClick accepts; it returns false here, so
	 * moves and ups stay on the ordinary path.
	 */
	private class LongClickRunnable implements Runnable {
		public void run() {
			if (performLongClick()) {
				myLongClickPerformed = true;
			}
		}
	}

	/**
	 * Fires the deferred single tap at the original press point and clears the pending state.
	 */
	private class ShortClickRunnable implements Runnable {
		public void run() {
			onFingerSingleTap(myPressedX, myPressedY);
			myPendingPress = false;
			myPendingShortClickRunnable = null;
		}
	}


	/**
	 * False here, so a tap is reported at once on ACTION_UP without the double-tap delay.
	 */
	boolean isDoubleTapSupported() {
		return false;
	}

	public boolean performLongClick() {
		return false;
	}

	/**
	 * Empty hooks called by onTouchEvent; this class does nothing on move, press, release,
	 * post-long-press events or double tap.
	 */
	void onFingerMove(int x, int y) {
	}

	void onFingerPress(int x, int y) {
	}

	void onFingerRelease(int x, int y) {
	}

	void onFingerMoveAfterLongPress(int x, int y) {
	}

	void onFingerReleaseAfterLongPress(int x, int y) {
	}

	void onFingerDoubleTap(int x, int y) {
	}

	boolean onFingerSingleTap(int x, int y) {
		// Acts only when the down landed on a footnote region and a host is set. The region is
		// consumed, the host shows the note anchored at the region's first rectangle, and the
		// host's answer becomes the tap result.
		if (mTouchRegion != null) {
			if (mTouchRegion != null && mTouchRegion.getSoul() != null
					&& mTouchRegion.getSoul() instanceof FootNoteRegionSoul) {
				// 如果在脚注之中
				if (mClientInteractive != null) {
					FootNoteRegionSoul footNoteRegionSoul = (FootNoteRegionSoul) mTouchRegion
							.getSoul();

					if (footNoteRegionSoul != null) {
						Rectangle[] rects = mTouchRegion.getRects();
						mTouchRegion = null;
						return mClientInteractive.showBookNote(
								footNoteRegionSoul.getBookNoteAnnotation(),
								rects[0]);
					}
				}
			}
		}
		return false;
	}

	public void addView(CNView cNView) {
		// Ignores duplicates, and after clear() ignores everything.
		if (mViewList != null && !mViewList.contains(cNView)) {
			mViewList.add(cNView);
		}
	}

	public void setClientInteractive(ClientInteractive clientInteractive) {
		mClientInteractive = clientInteractive;
	}

	@Override
	public void showBookNote(CNButton btn, String number, Rectangle rect) {
	}

	// 当切换视频清晰度时，会调用
	@Override
	public void changeVideoQuality(CNVideo video, MediaData.MediaUrl url) {
		if (mClientInteractive != null) {
			// Records the video before asking the host to redraw and switch the stream.
			mProcessingVideo = video;

			mClientInteractive.invalidatePage(this);
			mClientInteractive.changeVideoQuality(url);
		}
	}

	// 当切换音频清晰度时，会调用
	@Override
	public void changeAudioQuality(CNAudio audio, MediaData.MediaUrl url,
			MediaQuality[] qualities) {
		if (mClientInteractive != null) {
			mProcessingAudio = audio;
			mClientInteractive.invalidatePage(this);
			mClientInteractive.changeAudioQuality(url, qualities);
		}
	}

	@Override
	public void playVideo(CNVideo video, MediaData.MediaUrl url, int distance) {
		if (mClientInteractive != null) {
			// Unlike the audio callbacks, starting a video does not request a page redraw.
			mProcessingVideo = video;
			mClientInteractive.playVideo(url, distance);
		}
	}

	@Override
	public void playAudio(CNAudio audio, MediaData.MediaUrl url, int distance) {
		if (mClientInteractive != null) {
			mProcessingAudio = audio;
			mClientInteractive.invalidatePage(this);
			mClientInteractive.playAudio(url, distance);
		}
	}

	// 当音频播放过程中，会调用
	@Override
	public void onAudioProgressChanged(CNAudio audio, String currentTime,
			int progress, boolean isBuffering, int totalTimeMs) {
		if (mClientInteractive != null) {
			// Every progress report also requests a page redraw.
			mProcessingAudio = audio;
			mClientInteractive.invalidatePage(this);
			mClientInteractive.onAudioProgressChanged(currentTime, progress,
					isBuffering, totalTimeMs);

		}
	}


	// 当显示点评内容时
	@Override
	public void showNote(CNNoteButton btn, String number, Rectangle rect) {
		if (mClientInteractive != null) {
			mProcessingNote = btn;
			mClientInteractive.showNote(number, rect);
		}
	}

	// 显示大图片
	@Override
	public void showZoomedImage(CNImage btn, String url, Rectangle rect) {
		if (mClientInteractive != null) {
			// Only one image is marked at a time: a different, previously zoomed image gets
			// visibility 0 back before the new one is set to 1.
			if (mProcessingImage != null && mProcessingImage != btn) {
				mProcessingImage.setVisibility(0);
			}
			mProcessingImage = btn;
			mProcessingImage.setVisibility(1);

			mClientInteractive.invalidatePage(this);
			mClientInteractive.showZoomedImage(url, rect);
		}
	}

	@Override
	public void invalidate(Rectangle rect) {
		if (mClientInteractive != null) {
			Log.i("", "zxc invalidate(Rectangle rect)");
		}
	}

	// 恢复之前显示的镜像，在目前的设计中，在resize的时候，缓存图片被恢复
	public void recoverImage() {
		// Puts the zoomed image's visibility back to 0, forgets it and redraws.
		if (mProcessingImage != null) {
			mProcessingImage.setVisibility(0);
			mProcessingImage = null;
			if (mClientInteractive != null) {
				mClientInteractive.invalidatePage(this);
			}
		}
	}

	public void setAudioQuality(MediaQuality quality) {
		// Takes effect only after an audio callback has recorded mProcessingAudio.
		if (mProcessingAudio != null) {
			mProcessingAudio.setAudioQuality(quality);
			if (mClientInteractive != null) {
				mClientInteractive.invalidatePage(this);
			}
		}
	}

	public void setAudioTime(String currentTime, String totalTime,
			int progress, boolean isBuffering) {
		if (mProcessingAudio != null) {
			mProcessingAudio.setAudioTime(totalTime, currentTime, progress,
					isBuffering);
			if (mClientInteractive != null) {
				mClientInteractive.invalidatePage(this);
			}
		}
	}

	public void resetMedia() {
		// Clears the audio widget's times and drops all three media references without changing
		// image visibility; the page is redrawn once if anything was held.
		boolean invalidate = false;

		if (mProcessingAudio != null) {
			mProcessingAudio.setAudioTime(null, null, 0, false);
			mProcessingAudio = null;
			invalidate = true;
		}
		if(mProcessingImage != null) {
			mProcessingImage = null;
			invalidate = true;
		}
		if (mProcessingVideo != null) {
			mProcessingVideo = null;
			invalidate = true;
		}
		if (invalidate && mClientInteractive != null) {
			mClientInteractive.invalidatePage(this);
		}
	}

	public Rectangle[] findMaxCharacterRectangle(int startIndex, int endIndex) {

		// find all character in the page
		List<Character> charNodes = getSequenceCharacters();

		// find the selection targets only in this page
		int offset = getOffset();
		int tailIndex = offset + getContentLength();
		if (startIndex > endIndex || endIndex < offset || startIndex > tailIndex
				|| charNodes == null) {
			return null;
		}

		// all selection target in the page should be highlighted
		startIndex = startIndex < offset ? offset : startIndex;
		endIndex = endIndex > tailIndex ? tailIndex : endIndex;

		int rectCount = endIndex - startIndex;
		if (rectCount < 0) {
			return null;
		} else if (rectCount == 0) {
			rectCount = 1;
			endIndex = startIndex + rectCount;
		}

		Rectangle[] rects = new Rectangle[rectCount];
		// The array is freshly allocated, so firstRect and lastRect start as null and the first
		// character never adjusts a predecessor.
		Rectangle firstRect = rects[0];
		Rectangle lastRect = firstRect;

		LayoutableNode lastParent = null;

		int index = 0;

		for (LayoutableNode pageNode : charNodes) {
			int pageNodeOffset = pageNode.getOffset();

			// pageNode is not in the select target 
			if (pageNodeOffset < startIndex) {
				continue;
			} else if (pageNodeOffset >= endIndex) {
				break;
			}

			// create highlight Rectangle
			Rectangle rect = new Rectangle();
			rects[index] = rect;

			LayoutInfo layoutInfo = pageNode.getLayoutInfo();
			Rectangle pageNodeRect = layoutInfo.getMaxRectangle();

			float atop = pageNodeRect.top;
			float aleft = pageNodeRect.left;
			float abottom = pageNodeRect.bottom;
			float aright = pageNodeRect.right;

			rect.set(aleft, atop, aright, abottom);

			LayoutableNode parent = pageNode.getParentLayoutNode();

			// 解决仅一个字时，一字长的黄线
			// 如果文字节点的父节点不同，则不进入if 
			if (lastRect != null && lastParent == parent) {
				// When two consecutive characters share a parent, the previous rectangle's right
				// edge moves to this character's left edge, so rectangles in one run abut; a
				// change of parent leaves the previous rectangle at full width.
				lastRect.set(lastRect.left, lastRect.top, aleft,
						lastRect.bottom);
			}
			index++;
			lastParent = parent;
			lastRect = rect;
		}

		// Trims to the number of characters actually found, which can be fewer than the offset
		// span.
		if (index == 0) {
			return null;
		} else if (index < rects.length) {
			Rectangle[] newRects = new Rectangle[index];
			System.arraycopy(rects, 0, newRects, 0, index);
			return newRects;
		} else {
			return rects;
		}
	}

	public Rectangle[] findMaxRectangle(int startIndex, int endIndex) {

		// find all unit nodes in the page
		List<LayoutableNode> charNodes = pickUpUnitNodes();

		// find the selection targets only in this page
		int offset = getOffset();
		int tailIndex = offset + getContentLength();
		if (startIndex >= endIndex || endIndex <= offset
				|| startIndex >= tailIndex || charNodes == null) {
			return null;
		}

		// all selection target in the page should be highlighted
		startIndex = startIndex < offset ? offset : startIndex;
		endIndex = endIndex > tailIndex ? tailIndex : endIndex;

		Rectangle[] rects = new Rectangle[endIndex - startIndex];
		Rectangle firstRect = rects[0];
		Rectangle lastRect = firstRect;

		LayoutableNode lastParent = null;

		int index = 0;

		for (LayoutableNode pageNode : charNodes) {
			int pageNodeOffset = pageNode.getOffset();

			// pageNode is not in the select target
			if (pageNodeOffset < startIndex) {
				continue;
			} else if (pageNodeOffset >= endIndex) {
				break;
			}

			// create highlight Rectangle
			Rectangle rect = new Rectangle();
			rects[index] = rect;

			LayoutInfo layoutInfo = pageNode.getLayoutInfo();
			Rectangle pageNodeRect = layoutInfo.getMaxRectangle();

			float atop = pageNodeRect.top;
			float aleft = pageNodeRect.left;
			float abottom = pageNodeRect.bottom;
			float aright = pageNodeRect.right;

			rect.set(aleft, atop, aright, abottom);

			LayoutableNode parent = pageNode.getParentLayoutNode();

			// 解决仅一个字时，一字长的黄线
			// 如果文字节点的父节点不同，则不进入if 
			if (lastRect != null && lastParent == parent) {
				lastRect.set(lastRect.left, lastRect.top, aleft,
						lastRect.bottom);
			}
			index++;
			lastParent = parent;
			lastRect = rect;
		}

		if (index == 0) {
			return null;
		} else if (index < rects.length) {
			Rectangle[] newRects = new Rectangle[index];
			System.arraycopy(rects, 0, newRects, 0, index);
			return newRects;
		} else {
			return rects;
		}
	}

	/**
	 * 此页是否为图片页
	 * 
	 * @return
	 */
	public boolean isImagePage() {
		// True only when the page has no characters and at least one unit node, and every unit
		// node is a CNImage.
		List<Character> charNodes = getSequenceCharacters();
		if(charNodes!=null&&charNodes.size()>0){
			return false;
		}
		List<LayoutableNode> childNodes = pickUpUnitNodes();
		if(childNodes!=null&&childNodes.size()>0){
			LayoutableNode childNode;
			for(Iterator<LayoutableNode> iterator = childNodes.iterator();iterator.hasNext();){
				childNode = iterator.next();
				if(!(childNode instanceof CNImage)){
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 不含有文字,其他的超链接,关联标签
	 * @return true：没有文字
	 */
	public boolean isNoneTextPage() {
		List<Character> charNodes = getSequenceCharacters();
		if(charNodes==null||charNodes.size()<=0){
			return true;
		}
		return false;
	}
	
	/**
	 * 此页是否为媒体页（包含图片、视屏，音频等
	 * 
	 * @return
	 */
	public boolean isMediaPage() {
		// Same test as isImagePage, but CNVideo and CNAudio units are accepted as well.
		List<Character> charNodes = getSequenceCharacters();
		if(charNodes!=null&&charNodes.size()>0){
			return false;
		}
		List<LayoutableNode> childNodes = pickUpUnitNodes();
		if(childNodes!=null&&childNodes.size()>0){
			LayoutableNode childNode;
			for(Iterator<LayoutableNode> iterator = childNodes.iterator();iterator.hasNext();){
				childNode = iterator.next();
				if(!(childNode instanceof CNImage || childNode instanceof CNVideo || childNode instanceof CNAudio)){
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public void setHtmlDocumentRsp(HtmlDocumentRsp docRsp) {
		mDocumentRsp = docRsp;
	}

	public HtmlDocumentRsp getHtmlDocumentRsp() {
		return mDocumentRsp;
	}

	public int transformOffset(int offset, boolean forward) {
		// Delegates offset mapping to the attached document, or returns the offset unchanged when
		// none is attached.
		return mDocumentRsp != null ? mDocumentRsp.transformOffset(offset,
				forward) : offset;
	}

	public boolean onLongPress(MotionEvent motionEvent) {
		// 如果在脚注或者点评之中，并且有相应的监听者
		if (mTouchRegion != null && mTouchRegion.getSoul() != null	&& mClientInteractive != null) {
			final Soul soul = mTouchRegion.getSoul();
			Rectangle[] rects = mTouchRegion.getRects();
			if (soul instanceof BookDigestRegionSoul) {
				mTouchRegion = null;
				return mClientInteractive.operateBookNote(
						((BookDigestRegionSoul) soul).getBookNoteAnnotation(),
						rects[0]);
			} else if (mTouchRegion.getSoul() instanceof FootNoteRegionSoul) {
				if (mClientInteractive != null) {
					mTouchRegion = null;
					return mClientInteractive.operateBookNote(
							((FootNoteRegionSoul) soul).getBookNoteAnnotation(),
							rects[0]);
				}
			}
		}
		return false;
	}

}
