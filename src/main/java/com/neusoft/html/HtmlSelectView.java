/*
 * Keeps a text selection over a rendered page and a separate highlight for the sentence being read
 * aloud, and draws both with one fill paint. A long press enters through setTouchSelect, which
 * picks the character under the point, puts both selection ends on it and builds the outline.
 * Later ACTION_MOVE events re-pick whichever end setDragArea chose through caculateSelectNode, and
 * calculateSelectArea rebuilds the outline. Selected text is read back by offset range from the
 * page's unit nodes. setPageView and setLayoutScale must be called before selecting, and
 * invalidate also notifies the registered listener.
 */
package com.neusoft.html;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.html.elements.support.attributes.Margin;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.CustomizeNode;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.Sentence;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.reader.page.SelectedContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe 长按文字后，渲染文字选择框
 */
public class HtmlSelectView extends View {
	String TAG = "SelectTextView";
	private Paint mSelectedPaint;// 选中后的画笔
	private SelectStatusNotify mNotify;// 选中状态监听
	private Path mLastPath;// 最后一次被选中的区域
	private boolean mSelectAble = false;// 文本选择器是否可见
	public static final int DRAG_NONE = -1;
	public static final int DRAG_BEGIN = 0;
	public static final int DRAG_END = 1;
	/**
	 * Chooses which end an ACTION_MOVE re-picks; with DRAG_NONE a move changes neither end, but
	 * the outline is still rebuilt.
	 */
	private int dragArea = DRAG_NONE; // dragBegin 0, dragEnd 1, not 0, -1

	/**
	 * Subtracted from raw touch coordinates; getLocationOnScreen2 fills it with zeros, so touches
	 * are used as raw screen coordinates.
	 */
	private int[] mLocation = new int[2];

	private float mCurrX; // 触点位于X
	private float mCurrY;// 触点位于Y

	public static int POINT_END_ERROR;

	private HtmlViewer mPageView;// 被选择的Page视图
	private MebPageEntry mPageEntry;// 页面实体，包含了该页的文字信息
	/**
	 * The begin/end node infos belong to the selected end characters, and the line infos to their
	 * parent lines; calculateSelectArea reads all four.
	 */
	private LayoutInfo mBeginLineInfo;
	private LayoutInfo mEndLineInfo;
	private LayoutInfo mBeginNodeInfo;
	private LayoutInfo mEndNodeInfo;
	/** 选区起点与终点坐标 */
	private PointF mBeginPoint = new PointF(0, 0);
	/**
	 * Anchor of each end: the character's left x and its line's bottom y.
	 */
	private PointF mEndPoint = new PointF();

	/**
	 * 页面边距
	 */
	private Margin mPageMargin = new Margin(0, 0, 0, 0);
	/**
	 * Page区域边框宽度
	 */
	private int mDrawWidth = 0;
	/**
	 * Content area inside the page margins, derived in setLayoutScale from the total size below.
	 */
	private int mDrawHeight = 0;
	private int mGloableWidth = 0;
	private int mGloableHeight = 0;

	/**
	 * 被选中者的绘制模式，默认为行模式
	 */
	public static SelectDrawMode DRAWMODE = SelectDrawMode.LINE_CONTAINER;

	/**
	 * Unit nodes cached by getTextInPage, reused when no current page entry is available.
	 */
	private List<LayoutableNode> mNodeList = new ArrayList<LayoutableNode>();

	/**
	 * Page characters in sequence; caculateVoiceArea indexes it with sentence character indices.
	 */
	private List<com.neusoft.html.layout.nodes.Character> mCharacterList = new ArrayList<com.neusoft.html.layout.nodes.Character>();

	/**
	 * Only one listener is kept; registering replaces the previous one.
	 */
	public void registerSelectedNotify(SelectStatusNotify notify) {
		mNotify = notify;
	}

	/**
	 * The same paint fills both the selection and the voice highlight, so both change colour.
	 */
	public void setHightlightColor(int color) {
		mSelectedPaint.setColor(color);
	}

	public HtmlSelectView(Context context) {
		super(context);
		init();
	}

	public HtmlSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 初始化
	 * */
	private void init() {
		// 设置选区颜色
		mSelectedPaint = new Paint();
		// Filled, anti-aliased highlight paint shared by drawSelectArea and drawVoiceArea.
		mSelectedPaint.setStyle(Paint.Style.FILL);
		mSelectedPaint.setAntiAlias(true);
		mSelectedPaint.setColor(Color.rgb(174, 231, 232));
		testPaint = new Paint();
		testPaint.setStyle(Paint.Style.FILL);
		testPaint.setAntiAlias(true);
		testPaint.setColor(Color.rgb(174, 231, 232));
		testPaint.setTextSize(24);
		testPaint.setColor(Color.RED);
	}

	private Paint testPaint;

	/**
	 * Source of the current page entry for picking, text extraction and the voice area.
	 */
	public void setPageView(HtmlViewer pageView) {
		mPageView = pageView;
	}

	/**
	 * 
	 * @param selectable
	 * @describe 设置选择框是否可见
	 */
	public void setSelectAble(boolean selectable) {
		// 清理拖拽拾取信息
		dragArea = DRAG_NONE;
		// 清理上次选区
		mLastPath = null;
		// The begin/end layout infos are kept, so getSelectedText still returns the last range
		// after the selector is hidden.
		mSelectAble = selectable;
		mSelectRects = null;

		invalidate();
	}

	/**
	 * Returns false when no selection is active so the caller handles the event; otherwise
	 * consumes every action.
	 */
	public boolean touchEvent(MotionEvent event) {
		// 如果一进来不可见那么直接返回让系统继续处理
		if (!mSelectAble) {
			return false;
		}
		mCurrX = event.getRawX() - mLocation[0];
		mCurrY = event.getRawY() - mLocation[1];

		LayoutableNode selectNode;
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (mNotify != null) {
				mNotify.notifySelectStart();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			switch (dragArea) {
			case DRAG_BEGIN:
				// 手指位于文字右对角处
				mCurrX += PICKER_BALL_R;
				mCurrY += PICKER_BALL_HEIGHT;
				// 计算起始选区信息
				selectNode = caculateSelectNode(mCurrX, mCurrY, DRAG_BEGIN);
				// These anchors are recomputed and overwritten by calculateSelectArea right after.
				mBeginNodeInfo = selectNode.getLayoutInfo();
				mBeginLineInfo = selectNode.getParentLayoutNode().getLayoutInfo();
				mBeginPoint.x = mBeginNodeInfo.getPosX();
				mBeginPoint.y = mBeginLineInfo.getPosY() + mBeginLineInfo.getContentHeight();
				break;
			case DRAG_END:
				// 手指位于文末尾左对焦处
				mCurrX -= PICKER_BALL_R;
				mCurrY -= PICKER_BALL_HEIGHT;
				// 计算结束选区信息
				selectNode = caculateSelectNode(mCurrX, mCurrY, DRAG_END);
				mEndNodeInfo = selectNode.getLayoutInfo();
				mEndLineInfo = selectNode.getParentLayoutNode().getLayoutInfo();
				mEndPoint.x = mEndNodeInfo.getPosX();
				mEndPoint.y = mEndLineInfo.getPosY() + mEndLineInfo.getContentHeight();
				break;
			}

			// Runs for every move, including DRAG_NONE, where it rebuilds the outline from
			// unchanged ends.
			calculateSelectArea();
			break;
		case MotionEvent.ACTION_UP:
			if (mNotify != null) {
				mNotify.notifySelectFinish();
			}
			break;
		}

		return true;
	}

	/**
	 * @param canvas
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// The selection draws only while active; the voice highlight draws whenever its path
		// exists.
		if (mSelectAble) {
			drawSelectArea(canvas);
		}
		drawVoiceArea(canvas);
		super.onDraw(canvas);
	}

	/**
	 * @param canvas
	 */
	public void drawTextSelector(Canvas canvas) {
		if (mSelectAble) {
			drawSelectArea(canvas);
		}
		drawVoiceArea(canvas);
	}

	/**
	 * 绘制选择区域
	 * */
	private void drawSelectArea(Canvas canvas) {
		// The path gates both modes: in character mode the rectangles are drawn only if a path has
		// also been built.
		if (mLastPath == null) {
			return;
		}
		if (DRAWMODE != SelectDrawMode.CHARACTER_CONTAINER) {

			canvas.drawPath(mLastPath, mSelectedPaint);

		} else {
			if (mSelectRects != null) {

				for (com.neusoft.html.view.region.Rectangle rect : mSelectRects) {

					canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, mSelectedPaint);
				}
			}
		}
	}

	/**
	 * 绘制语音读屏区域
	 * */
	private void drawVoiceArea(Canvas canvas) {
		// Same mode switch as drawSelectArea, using the voice path and voice rectangles.
		if (voicePath == null) {
			return;
		}
		if (DRAWMODE != SelectDrawMode.CHARACTER_CONTAINER) {

			canvas.drawPath(voicePath, mSelectedPaint);

		} else {
			if (mVoiceRects != null) {

				for (com.neusoft.html.view.region.Rectangle rect : mVoiceRects) {

					canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, mSelectedPaint);

				}
			}
		}
	}

	/**
	 * 返回选区
	 */
	public String getSelectedText() {

		// The range is end-exclusive: begin offset 10 and end offset 14 with content length 1 give
		// [10, 15).
		if (mBeginNodeInfo == null || mEndNodeInfo == null) {
			return "";
		}

		int start = mBeginNodeInfo.getOwner().getOffset();
		int end = mEndNodeInfo.getOwner().getOffset() + mEndNodeInfo.getOwner().getContentLength();
		return getTextInPage(start, end);
	}

	/**
	 * 计算选择区域
	 * */

	private void calculateSelectArea() {
		// Any exception while building is printed and the old path stays; invalidate still runs.
		try {

			// Left content edge, right content edge and bottom content edge of the page.
			float border = mPageMargin.left;
			float drawBorder = mPageMargin.left + mDrawWidth;
			float pagebot = mPageMargin.top + mDrawHeight;

			float top_A = this.mBeginLineInfo.getPosY();
			float top_B = this.mEndLineInfo.getPosY();
			float bot_A = top_A + this.mBeginLineInfo.getContentHeight();
			float bot_B = top_B + this.mEndLineInfo.getContentHeight();
			float x_A = this.mBeginNodeInfo.getPosX();
			float x_B = this.mEndNodeInfo.getPosX();
			float x_BC = this.mEndNodeInfo.getContentWidth();

			float a_height = this.mBeginLineInfo.getContentHeight();
			float b_height = this.mEndLineInfo.getContentHeight();
			// Clips the end line to the page bottom; when both ends share one line, the begin
			// bottom is clipped too so the shape stays one rectangle.
			if (bot_B > pagebot) {
				bot_B = pagebot;
				b_height = bot_B - top_B;
				if (this.mBeginLineInfo == this.mEndLineInfo) {
					bot_A = bot_B;
					a_height = b_height;
				}
			}

			// The outline covers the tail of the begin line, all full lines between, and the head
			// of the end line. For one line with top 100, bottom 130, x_A 50, x_B 80 and width 10,
			// the points collapse to the rectangle from x 50 to 90.
			Path path = new Path();

			path.moveTo(x_A, top_A);// A线左
			path.lineTo(drawBorder, top_A);// A线右

			path.lineTo(drawBorder, top_B);// B线右
			path.lineTo(x_B + x_BC, top_B);// B选右角

			path.lineTo(x_B + x_BC, bot_B);
			path.lineTo(border, bot_B);

			path.lineTo(border, bot_A);
			path.lineTo(x_A, bot_A);

			path.lineTo(x_A, top_A);
			path.close();
			mLastPath = path;
			if (DRAWMODE == SelectDrawMode.CHARACTER_CONTAINER) {

				// Character mode asks the page entry for rectangles over the same offset range
				// getSelectedText uses.
				mSelectRects = mPageEntry.findMaxCharacterRectangle(mBeginNodeInfo.getOwner().getOffset(),
						mEndNodeInfo.getOwner().getOffset() + mEndNodeInfo.getOwner().getContentLength());

			}
			if (this.mNotify != null) {
				// The listener gets the begin anchor at the begin character's left bottom with the
				// begin line height, and the end anchor at the end character's right edge (x_B +
				// x_BC) with the end line height.
				if (DRAWMODE != SelectDrawMode.CHARACTER_CONTAINER) {
					this.mBeginPoint.x = x_A;
					this.mBeginPoint.y = bot_A;
					this.mEndPoint.x = x_B;
					this.mEndPoint.y = bot_B;
					this.mNotify.notifySelectChange(new PointF(this.mBeginPoint.x, mBeginPoint.y), a_height,
							new PointF(this.mEndPoint.x + x_BC, this.mEndPoint.y), b_height);
				} else {
					this.mBeginPoint.x = x_A;
					this.mBeginPoint.y = top_A + a_height;
					this.mEndPoint.x = x_B;
					this.mEndPoint.y = top_B + b_height;
					this.mNotify.notifySelectChange(new PointF(this.mBeginPoint.x, mBeginPoint.y), a_height,
							new PointF(this.mEndPoint.x + x_BC, this.mEndPoint.y), b_height);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		invalidate();
	}

	/**
	 * 拾取选区
	 * */
	public LayoutableNode caculateSelectNode(float posX, float posY, final int dargArea) {

		// Returns null without a page view or page entry, and refreshes mPageEntry from the view
		// on each call.
		if (mPageView == null) {
			return null;
		}
		mPageEntry = mPageView.getCurPagaEntry();
		if (mPageEntry == null) {
			return null;
		}
		List<LayoutableNode> nodeList = mPageEntry.pickUpUnitNodes();
		LayoutableNode nearestElement = null;

		// Initial pick: the first unit node whose hit test contains the point, or null if none
		// does.
		if (dargArea == DRAG_NONE) {
			for (LayoutableNode node : nodeList) {
				/*
				 * 行填充文字选区使用行 选框，如果按小选框计算会出现文字断点和裂隙
				 * 
				 * @see LayoutableNode#getMinRectangle()
				 */
				Rectangle maxRect = node.getLayoutInfo().getMaxRectangle();

				if (node.hit((int) posX, (int) posY)) {
					return node;
				}
			}
		} else if (dargArea == DRAG_BEGIN) {// 计算起点选区

			// Begin-handle pick: the nearest node by closerThanRectYPriority, while tracking the
			// selectable characters on either side of any run of non-selectable nodes.
			LayoutableNode lastSelectableNode = null; // 上一个可選択的Character
			LayoutableNode firstSelectableNodeUntilGap = null; // 中間に選択できない文字あり、上一個的可選Character
			LayoutableNode firstSelectableNodeAfterGap = null; // 中間に選択できない文字あり、下一個的可選Character
			Rectangle nearRect = null; // Char到達点間の最小矩形
			boolean lastCharNotSelectable = false; // 示例选択点以前的Character是否选択不可

			// 起点、终点各自所在的文本节点
			LayoutableNode beginNodeInfo = mBeginNodeInfo.getOwner();
			// Both end infos must already be set, as setTouchSelect does.
			LayoutableNode endNodeInfo = mEndNodeInfo.getOwner();
			int beginOffset = beginNodeInfo.getOffset();
			int endOffset = endNodeInfo.getOffset();

			for (LayoutableNode node : nodeList) {
				Rectangle maxRect = node.getLayoutInfo().getMaxRectangle();
				boolean isSelectableNode = isSelectableNode(node);
				if (isSelectableNode) {
					// The first selectable node after a non-selectable one is recorded once per
					// gap; lastSelectableNode follows every selectable node.
					if (lastCharNotSelectable && firstSelectableNodeAfterGap == null) {
						firstSelectableNodeAfterGap = node;
						lastSelectableNode = firstSelectableNodeAfterGap;
					} else {
						lastSelectableNode = node;
					}
				}
				/*----minDis 记录更新--------*/
				if (nearRect == null) {
					nearestElement = node;
					nearRect = maxRect;

					lastCharNotSelectable = !isSelectableNode;
					continue;
				}
				// When a non-selectable node becomes the nearest, the selectable node before it is
				// saved and the after-gap slot is reset so the next selectable node fills it.
				if (maxRect.closerThanRectYPriority(nearRect, posX, posY)) {
					if (!isSelectableNode) {
						firstSelectableNodeUntilGap = lastSelectableNode;
						firstSelectableNodeAfterGap = null;
					}
					nearestElement = node;
					nearRect = maxRect;
					lastCharNotSelectable = !isSelectableNode;
				}
			}
			// Snaps a non-selectable nearest node to a selectable neighbour: past the current
			// begin it prefers the one before the gap, otherwise the one after it.
			if (nearestElement != null && lastCharNotSelectable) {
				if (nearestElement.getOffset() > beginOffset) {
					if (firstSelectableNodeUntilGap != null) {
						nearestElement = firstSelectableNodeUntilGap;
					} else {
						nearestElement = firstSelectableNodeAfterGap;
					}
				} else {
					if (firstSelectableNodeAfterGap != null) {
						nearestElement = firstSelectableNodeAfterGap;
					} else {
						nearestElement = firstSelectableNodeUntilGap;
					}
				}
			}

			/*----点范围限定，起点必须在终点左|上--------*/
			if (nearestElement != null && nearestElement.getOffset() >= endOffset) {

				/*----end Node 所在行节点--------*/
				LayoutableNode t_endNodeSelect = null;
				// The begin must stay before the end. For end offset 40 and a pick at 45, the
				// search repeats over the end's line children up to offset 40 with the same gap
				// rules.
				LayoutableNode t_lastSelectableNode = null;
				LayoutableNode t_firstSelectableNodeUntilGap = null;
				LayoutableNode t_firstSelectableNodeAfterGap = null;
				Rectangle minRectangle2 = null;
				boolean t_isLastCharNotSelectable = false;
				List<LayoutableNode> preNodes = endNodeInfo.getParentLayoutNode().getChildrenToDraw();
				for (LayoutableNode pre : preNodes) {
					if (pre.getOffset() > endOffset) {
						break;
					}
					Rectangle maxRect = pre.getLayoutInfo().getMaxRectangle();
					boolean nodeSelectable = isSelectableNode(pre);
					if (nodeSelectable) {
						if (t_isLastCharNotSelectable && t_firstSelectableNodeAfterGap == null) {
							t_firstSelectableNodeAfterGap = pre;
							t_lastSelectableNode = t_firstSelectableNodeAfterGap;
						} else {
							t_lastSelectableNode = pre;
						}
					}
					/*----minDis 记录更新--------*/
					if (minRectangle2 == null) {
						t_endNodeSelect = pre;
						minRectangle2 = maxRect;
						t_isLastCharNotSelectable = !nodeSelectable;
						continue;
					}
					if (maxRect.closerThanRectYPriority(minRectangle2, posX, posY)) {
						if (!nodeSelectable) {
							t_firstSelectableNodeUntilGap = t_lastSelectableNode;
							t_firstSelectableNodeAfterGap = null;
						}
						t_endNodeSelect = pre;
						minRectangle2 = maxRect;
						t_isLastCharNotSelectable = !nodeSelectable;
					}
					/*----minDis 记录更新, end--------*/
				}
				if (t_endNodeSelect != null && t_isLastCharNotSelectable) {
					if (t_endNodeSelect.getOffset() > beginOffset) {
						if (t_firstSelectableNodeUntilGap != null) {
							nearestElement = t_firstSelectableNodeUntilGap;
						} else {
							nearestElement = t_firstSelectableNodeAfterGap;
						}
					} else {
						if (t_firstSelectableNodeAfterGap != null) {
							nearestElement = t_firstSelectableNodeAfterGap;
						} else {
							nearestElement = t_firstSelectableNodeUntilGap;
						}
					}
				} else {
					nearestElement = t_endNodeSelect;
				}
			}
			// With nothing found, the begin falls back onto the current end node.
			if (nearestElement == null) {
				nearestElement = endNodeInfo;
			}

		} else if (dargArea == DRAG_END) {// 计算终点选区
			// End-handle pick mirrors the begin case, but the gap snap compares against the
			// current end offset.
			LayoutableNode endNodeSelect = null;
			LayoutableNode lastSelectableNode = null;
			LayoutableNode firstSelectableNodeUntilGap = null;
			LayoutableNode firstSelectableNodeAfterGap = null;
			Rectangle minRectangle = null;
			boolean lastCharNotSelectable = false; // 上一个Char是否选択不可

			// 起点、终点各自所在的文本节点
			LayoutableNode startCheckNode = mBeginNodeInfo.getOwner();
			LayoutableNode endCheckNode = mEndNodeInfo.getOwner();
			int startOffset = startCheckNode.getOffset();
			int endOffset = endCheckNode.getOffset();
			// 计算到达点选区信息
			for (LayoutableNode node : nodeList) {
				/*
				 * 行填充文字选区使用行 选框，如果按小选框计算会出现文字断点和裂隙
				 * 
				 * @see LayoutableNode#getMinRectangle()
				 */

				Rectangle maxRect = node.getLayoutInfo().getMaxRectangle();

				boolean nodeSelectable = isSelectableNode(node);
				if (nodeSelectable) {
					if (lastCharNotSelectable && firstSelectableNodeAfterGap == null) {
						firstSelectableNodeAfterGap = node;
						lastSelectableNode = firstSelectableNodeAfterGap;
					} else {
						lastSelectableNode = node;
					}
				}
				/*----minDis 记录更新--------*/
				if (minRectangle == null) {
					endNodeSelect = node;
					minRectangle = maxRect;

					lastCharNotSelectable = !nodeSelectable;
					continue;
				}
				if (maxRect.closerThanRectYPriority(minRectangle, posX, posY)) {
					if (!nodeSelectable) {
						firstSelectableNodeUntilGap = lastSelectableNode;
						firstSelectableNodeAfterGap = null;
					}
					endNodeSelect = node;
					minRectangle = maxRect;

					lastCharNotSelectable = !nodeSelectable;
				}
				/*----minDis 记录更新, end--------*/
			}
			if (endNodeSelect != null && lastCharNotSelectable) {
				if (endNodeSelect.getOffset() > endOffset) {
					if (firstSelectableNodeUntilGap != null) {
						endNodeSelect = firstSelectableNodeUntilGap;
					} else {
						endNodeSelect = firstSelectableNodeAfterGap;
					}
				} else {
					if (firstSelectableNodeAfterGap != null) {
						endNodeSelect = firstSelectableNodeAfterGap;
					} else {
						endNodeSelect = firstSelectableNodeUntilGap;
					}
				}
			}

			// 终点不能落在起点之前，改取起点所在行中起点之后最近的节点
			if (endNodeSelect != null && endNodeSelect.getOffset() <= startOffset) {
				// The end may not fall at or before the begin. For begin offset 20 and a pick at
				// 18, the nearest child of the begin's line with offset 20 or more is taken
				// instead, which can be the begin node itself.
				Rectangle minRect = null;
				for (LayoutableNode pre : startCheckNode.getParentLayoutNode().getChildrenToDraw()) {
					if (pre.getOffset() >= startOffset) {
						Rectangle lastRect = pre.getLayoutInfo().getMaxRectangle();
						if (minRect == null || lastRect.closerThanRectYPriority(minRect, posX, posY)) {
							nearestElement = pre;
							minRect = lastRect;
						}
					}
				}
			} else {
				nearestElement = endNodeSelect;
			}
			// With nothing found, the end stays on its current node.
			if (nearestElement == null) {
				nearestElement = endCheckNode;
			}

		}

		return nearestElement;
	}

	/**
	 * Only Character nodes with layout info, positive width and a non-whitespace character count
	 * as selectable.
	 */
	private boolean isSelectableNode(LayoutableNode node) {
		boolean res = false;
		if (node != null) {
			if (node instanceof com.neusoft.html.layout.nodes.Character) {
				LayoutInfo layoutInfo = node.getLayoutInfo();
				if (layoutInfo != null) {
					char fakeCharactor = layoutInfo.getFakeCharactor();
					if (layoutInfo.getWidth() <= 0 || isWhitespace(fakeCharactor)) {
					} else {
						res = true;
					}
				}
			}
		}
		return res;
	}

	/**
	 * Besides ASCII whitespace, counts no-break space, ideographic space and U+E004, which
	 * getTextInPage also strips.
	 */
	public boolean isWhitespace(int c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == '\u00A0' || c == '\u3000'
				|| c == '\uE004';
	}

	/**
	 * Expects DRAG_BEGIN or DRAG_END; any other value makes moves leave both ends unchanged.
	 */
	public void setDragArea(final int area) {
		dragArea = area;
	}

	/**
	 * @param location
	 * @return
	 * @describe 触摸选择框
	 */
	public boolean setTouchSelect(PointF location) {
		// Returns false with no page view, no page entry, no hit, or a non-selectable hit; on
		// success both ends sit on the touched character.
		if (mPageView == null) {
			return false;
		}
		mPageEntry = mPageView.getCurPagaEntry();

		if (mPageEntry == null) {
			return false;
		}

		// 起始点计算选区
		LayoutableNode selectNode = caculateSelectNode(location.x, location.y, DRAG_NONE);
		// 找到当前选区，并且必须是文字
		if (selectNode == null || !isSelectableNode(selectNode)) {
			return false;
		}

		// Both the node and its parent line are cast to CustomizeNode to reach their layout infos.
		mBeginLineInfo = mEndLineInfo = ((CustomizeNode) selectNode.getParentLayoutNode()).getLayoutInfo();
		mBeginNodeInfo = mEndNodeInfo = ((CustomizeNode) selectNode).getLayoutInfo();
		// Clears the old outline; calculateSelectArea then builds the one-character outline.
		mLastPath = null;
		mSelectAble = true;
		mBeginPoint.x = mEndPoint.x = mBeginNodeInfo.getPosX();
		mBeginPoint.y = mEndPoint.y = mBeginLineInfo.getPosY() + mBeginLineInfo.getContentHeight();
		// 计算选区
		calculateSelectArea();
		// 落到屏幕上的坐标
		getLocationOnScreen2(mLocation);
		if (mNotify != null) {
			// Reports the initial selection as finished, since no drag has begun yet.
			mNotify.notifySelectFinish();
		}

		return true;
	}

	public boolean isSelectAble() {
		return mSelectAble;
	}

	/**
	 * Releases the paint, location array, page references and cached areas; drawing and touch
	 * handling depend on these, so this is for teardown.
	 */
	public void clear() {
		TAG = null;
		mSelectedPaint = null;
		mNotify = null;
		mLastPath = null;
		mLocation = null;

		mPageView = null;
		mPageEntry = null;

		mBeginLineInfo = null;
		mEndLineInfo = null;
		mBeginNodeInfo = null;
		mEndNodeInfo = null;
		mPageMargin = null;
		voicePath = null;
		mSentenceList = null;
		mSelectRects = null;
		mVoiceRects = null;

		mSentenceList = null;
	}

	/**
	 * @param width
	 * @param height
	 * @param margin
	 * @describe 设置选择框在页面中的宽高和页面边距
	 */
	public void setLayoutScale(int width, int height, Margin margin) {
		// For width 720 with left and right margins of 30, the content width is 660.
		mGloableWidth = width;
		mGloableHeight = height;
		mPageMargin = margin;
		mDrawWidth = (int) (mGloableWidth - mPageMargin.left - mPageMargin.right);
		mDrawHeight = (int) (mGloableHeight - mPageMargin.top - mPageMargin.bottom);
	}

	public Path voicePath;

	public int mVoiceStartIndex;
	public int mVoiceEndIndex;
	public List<Sentence> mSentenceList;
	private MebPageEntry mVoicePageEntry;

	private Rectangle[] mSelectRects = null;
	private Rectangle[] mVoiceRects = null;

	/**
	 * Reloads the sentence and character lists when the page entry changed or either list is
	 * missing, then highlights one sentence range.
	 */
	public void caculateVoiceArea(int voicePosition, int start, int end, boolean byIndex) {
		if (mVoicePageEntry == null || mVoicePageEntry != mPageView.getCurPagaEntry() || mSentenceList == null
				|| mCharacterList == null) {
			mPageEntry = mPageView.getCurPagaEntry();
			mVoicePageEntry = mPageEntry;

			if (mPageEntry != null) {
				List<Sentence> tempSentenceList;
				tempSentenceList = mPageEntry.findSentence();
				mSentenceList = tempSentenceList;
				List<com.neusoft.html.layout.nodes.Character> characterList = mPageEntry.getSequenceCharacters();

				mCharacterList = characterList;
			}

		}
		// Nothing is built or invalidated when the page has no sentences.
		if (mPageEntry != null && mSentenceList != null && mSentenceList.size() > 0) {
			int from = -1, to = -1;
			if (byIndex) {
				// By index: picks the first sentence whose endIndex is at least voicePosition + 1,
				// or the last one. With ends 10 and 25, position 12 gives index 13, the second
				// sentence; to becomes endIndex - 1, an inclusive character index.
				int index = voicePosition + 1;
				int i = 0;
				for (Sentence sen : mSentenceList) {

					if (index <= sen.endIndex) {
						break;
					} else {
						i++;
					}

				}
				if (i >= mSentenceList.size()) {
					i = mSentenceList.size() - 1;
				}
				from = mSentenceList.get(i).startIndex;
				to = mSentenceList.get(i).endIndex - 1;
				mVoiceStartIndex = from;
				mVoiceEndIndex = to;
			} else {

				// By range: from is the first sentence with tagIndex past start, to is the first
				// sentence whose endIndex reaches end; if from is unset or after to, it becomes
				// to.
				for (Sentence sen : mSentenceList) {

					if (from == -1) {
						if (sen.tagIndex > start) {
							from = mSentenceList.indexOf(sen);
						}
					}
					if (sen.endIndex < end) {
						continue;
					} else {

						to = mSentenceList.indexOf(sen);
						if (from == -1 || from > to)
							from = to;
						break;
					}

				}
				// Without a matching end sentence, the last sentence is used for both ends.
				if (from == -1 || to == -1) {
					from = mSentenceList.size() - 1;
					to = mSentenceList.size() - 1;
				}

				from = mSentenceList.get(from).startIndex;

				to = mSentenceList.get(to).endIndex - 1;
				// When the end index matches the previous one, the earlier start index is kept, so
				// the highlight does not shrink.
				if (to == mVoiceEndIndex) {
					from = mVoiceStartIndex;
				} else {
					mVoiceStartIndex = from;
					mVoiceEndIndex = to;
				}
			}

			// Builds the same outline shape as calculateSelectArea, without page-bottom clipping,
			// from characters found by index in the sequence list.
			float border = mPageMargin.left;
			float drawBorder = mPageMargin.left + mDrawWidth;

			CustomizeNode t_beginNode = null;
			LayoutInfo mBeginNodeInfo = null;
			LayoutInfo mBeginLineInfo = null;

			CustomizeNode t_endNode = null;
			LayoutInfo mEndNodeInfo = null;
			LayoutInfo mEndLineInfo = null;

			t_beginNode = mCharacterList.get(from);
			t_endNode = mCharacterList.get(to);
			mBeginNodeInfo = t_beginNode.getLayoutInfo();
			mEndNodeInfo = t_endNode.getLayoutInfo();

			// Each character's parent is cast to CustomizeNode to reach its line's layout info.
			mBeginLineInfo = ((CustomizeNode) t_beginNode.getParentNode()).getLayoutInfo();
			mEndLineInfo = ((CustomizeNode) t_endNode.getParentNode()).getLayoutInfo();

			float top_A = mBeginLineInfo.getPosY();
			float top_B = mEndLineInfo.getPosY();

			float x_A = mBeginNodeInfo.getPosX();
			float x_B = mEndNodeInfo.getPosX();
			float x_BC = mEndNodeInfo.getContentWidth();

			float a_height = mBeginLineInfo.getContentHeight();
			float b_height = mEndLineInfo.getContentHeight();

			Path path = new Path();

			path.moveTo(x_A, top_A);// A线左
			path.lineTo(drawBorder, top_A);// A线右

			path.lineTo(drawBorder, top_B);// B线右
			path.lineTo(x_B + x_BC, top_B);// B选右角

			path.lineTo(x_B + x_BC, top_B + b_height);
			path.lineTo(border, top_B + b_height);

			path.lineTo(border, top_A + a_height);
			path.lineTo(x_A, top_A + a_height);

			path.lineTo(x_A, top_A);
			path.close();
			voicePath = path;
			if (DRAWMODE == SelectDrawMode.CHARACTER_CONTAINER) {

				// Character mode fetches rectangles for the offsets of the chosen characters,
				// end-exclusive.
				mVoiceRects = mPageEntry.findMaxCharacterRectangle(mBeginNodeInfo.getOwner().getOffset(),
						mEndNodeInfo.getOwner().getOffset() + mEndNodeInfo.getOwner().getContentLength());

			}
			invalidate();
		}

	}

	public void clearVoiceArea() {
		// The -1 indices let the next range lookup store its own start.
		mVoiceStartIndex = -1;
		mVoiceEndIndex = -1;
		voicePath = null;
		mVoiceRects = null;
		invalidate();
	}

	public SelectedContent getSelectedContent() {
		// Returns null with no selection; otherwise the begin offset, end-exclusive end offset and
		// the text between them.
		if (mBeginNodeInfo == null || mEndNodeInfo == null) {
			return null;
		}

		LayoutableNode beginNode = mBeginNodeInfo.getOwner();
		LayoutableNode endNode = mEndNodeInfo.getOwner();
		String selectString = getTextInPage(beginNode.getOffset(), endNode.getOffset() + endNode.getContentLength());

		SelectedContent selectedContent = new SelectedContent(beginNode.getOffset(),
				endNode.getOffset() + endNode.getContentLength(), selectString);

		return selectedContent;
	}

	/**
	 * 设置绘制模式
	 * 
	 * @param selectDrawMode
	 */
	public void setDrawMode(SelectDrawMode selectDrawMode) {
		// Sets a static field, so the mode applies to every instance.
		DRAWMODE = selectDrawMode;
	}

	/**
	 * 被选中状态得绘制模式
	 * 
	 * @describe
	 */
	public static enum SelectDrawMode {
		/**
		 * 行模式 按照行的大小绘制选中区域
		 */
		LINE_CONTAINER,
		/**
		 * 字符模式
		 */
		CHARACTER_CONTAINER,
		/**
		 * 选区最小化的行模式
		 */
		LINE_CONTAINER_MIN
	}

	/**
	 * Offsets applied to handle touches in touchEvent.
	 */
	public static final int PICKER_BALL_R = 19;
	public static final int PICKER_BALL_HEIGHT = 47;

	/**
	 * 获取ScreenBing显示的矩形
	 * 
	 * @param rect
	 */
	public void getGlobalVisibleRect2(Rect rect) {
		// Reports the size set by setLayoutScale at origin zero, not the view's real on-screen
		// bounds.
		rect.set(0, 0, mGloableWidth, mGloableHeight);
	}

	/**
	 * 获取该View在屏幕上的坐标
	 * 
	 * @param location
	 */
	public void getLocationOnScreen2(int[] location) {
		// Always writes zeros.
		location[0] = 0;
		location[1] = 0;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// Forwards redraw requests to the listener so the host view redraws too.
		if (mNotify != null) {
			mNotify.invalidate();
		}

	}

	/**
	 * @return
	 * @describe 获取页面中的文字
	 */
	public String getTextInPage(int start, int end) {
		// Refreshes the node list from the current page when available; otherwise the cached list
		// is used.
		if (mPageView != null && mPageView.getCurPagaEntry() != null) {
			mPageEntry = mPageView.getCurPagaEntry();
			List<LayoutableNode> nodeList = mPageEntry.pickUpUnitNodes();
			mNodeList = nodeList;
		}
		StringBuilder sb = new StringBuilder("");
		if (mNodeList != null) {
			for (LayoutableNode node : mNodeList) {
				LayoutInfo layoutInfo = node.getLayoutInfo();
				// Each node contributes its fake character, in node-list order, when its offset
				// lies in [start, end).
				int offset = node.getOffset();// 只拿偏移量在start end之间的字符 otherwise
												// 会有错乱的状况（尤其在拼接完整段落的时候）
				if (layoutInfo != null && offset >= start && offset < end) {
					sb.append(layoutInfo.getFakeCharactor());
				}
			}
		}

		return sb.toString().replaceAll("\uE004", "");
	}

	public void clearCache() {
		// Tells the listener to clear, then drops the selection, voice data and cached lists;
		// mSelectAble and mNodeList are left as they are.
		if (this.mNotify != null)
			this.mNotify.clearSelection();

		voicePath = null;
		mSelectRects = null;
		mVoiceRects = null;
		mSentenceList = null;
		mPageEntry = null;
		mBeginLineInfo = null;
		mEndLineInfo = null;
		mBeginNodeInfo = null;
		mEndNodeInfo = null;
		mLastPath = null;
		mCharacterList = null;

	}

}
