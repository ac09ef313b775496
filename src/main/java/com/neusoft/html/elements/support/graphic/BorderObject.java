/*
 * Paints the four sides of an element border onto an Android Canvas, using the box edges and the
 * per-side color, style and width copied from a MultiBorder when the object is built. paint visits
 * the sides in the order left, top, right, bottom, and each side whose style is not NONE is sent
 * by its style to one line routine. That routine builds a Path and draws it with the single shared
 * Paint, which resetPaint clears before each use. Every band lies inward from the box edges. Where
 * a neighbouring side is present, many band ends are cut on a diagonal so the sides meet at the
 * corner, and later sides paint over earlier ones where they overlap.
 */
package com.neusoft.html.elements.support.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.neusoft.html.context.BorderStyle;
import com.neusoft.html.elements.support.attributes.AttributeHelper;
import com.neusoft.html.elements.support.border.MultiBorder;

/**
 * 绘制元素边框
 * 
 */
public class BorderObject implements GraphicsObject{
	
	/**
	 * Side selectors passed as the type argument of the line routines; each routine's switch has
	 * one case for each of these four values.
	 */
	private static final int LEFT = 0x00;
	private static final int TOP = 0x01;
	private static final int RIGHT = 0x02;
	private static final int BOTTOM = 0x03;
	
	/**
	 * Color, style and width of each side, copied once in the constructor from the matching
	 * MultiBorder side; nothing in this class assigns them afterwards.
	 */
	private int mTColor;
	private int mRColor;
	private int mBColor;
	private int mLColor;
	private BorderStyle mTStyle;
	private BorderStyle mRStyle;
	private BorderStyle mBStyle;
	private BorderStyle mLStyle;
	private int mTWidth;
	private int mRWidth;
	private int mBWidth;
	private int mLWidth;
	/**
	 * Outer edges of the bordered box. Each band is drawn inward from these, so the left band
	 * spans mLeft to mLeft plus its width, and the bottom band spans mBottom minus its width to
	 * mBottom.
	 */
	private float mLeft;
	private float mTop;
	private float mRight;
	private float mBottom;
	private Context mContext;
	/**
	 * Source of the darkColor shades used by threeDLine.
	 */
	private AttributeHelper helper;
	private Bitmap mBitmap;
	/**
	 * One Paint shared by every draw routine; each routine calls resetPaint first so that the
	 * style, color, stroke width and path effect left by a previous side do not carry over.
	 */
	private Paint mPaint;
	/**
	 * Copies the box edges and all twelve side attributes out of the MultiBorder into primitive
	 * and enum fields; the four side objects on the border are dereferenced here and must be
	 * non-null.
	 */
	public BorderObject(MultiBorder border){
		this.mLeft = border.mLeft;
		this.mTop = border.mTop;
		this.mRight = border.mRight;
		this.mBottom = border.mBottom;
		this.mLColor = border.mLeftBorder.getColor();
		this.mLStyle = border.mLeftBorder.getStyle();
		this.mLWidth = border.mLeftBorder.getWidth();
		this.mTColor = border.mTopBorder.getColor();
		this.mTStyle = border.mTopBorder.getStyle();
		this.mTWidth = border.mTopBorder.getWidth();
		this.mRColor = border.mRightBorder.getColor();
		this.mRStyle = border.mRightBorder.getStyle();
		this.mRWidth = border.mRightBorder.getWidth();
		this.mBColor = border.mBottomBorder.getColor();
		this.mBStyle = border.mBottomBorder.getStyle();
		this.mBWidth = border.mBottomBorder.getWidth();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		helper = new AttributeHelper();
	}
	/**
	 * Sides are drawn left, top, right, bottom, so where two bands overlap at a corner the later
	 * side's paint shows; a side whose style is NONE is skipped entirely.
	 */
	@Override
	public void paint(float left, float top, Canvas canvas) {
		if(mLStyle != BorderStyle.NONE){
			drawLeft(left, top, canvas);
		}
		if(mTStyle != BorderStyle.NONE){
			drawTop(left, top, canvas);
		}
		if(mRStyle != BorderStyle.NONE){
			drawRight(left, top, canvas);
		}
		if(mBStyle != BorderStyle.NONE){
			drawBottom(left, top, canvas);
		}
	}

	@Override
	public void clear() {
		// Recycles mBitmap only if it is held and not yet recycled, then drops the reference, so a
		// second call does nothing.
		if(mBitmap != null && !mBitmap.isRecycled()){
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	
	/**
	 * Maps the left side's style to its line routine. GROOVE, RIDGE, INSET and OUTSET share
	 * threeDLine, which picks shades by style, and any other style draws nothing.
	 */
	private void drawLeft(float left,float top,Canvas canvas){
		switch (mLStyle) {
		case DOTTED:
			dottedLine(canvas, LEFT);
			break;
		case DASHED:
			dashedLine(canvas, LEFT);
			break;
		case SOLID:
			solidLine(canvas, LEFT);
			break;
		case DOUBLE:
			doubleLine(canvas, LEFT);
			break;
		case GROOVE:
		case RIDGE:
		case INSET:
		case OUTSET:
			threeDLine(canvas, LEFT);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same dispatch as drawLeft, applied to the top side's style.
	 */
	private void drawTop(float left,float top,Canvas canvas){
		switch (mTStyle) {
 		case DOTTED:
			dottedLine(canvas, TOP);
			break;
		case DASHED:
			dashedLine(canvas, TOP);
			break;
		case SOLID:
			solidLine(canvas, TOP);
			break;
		case DOUBLE:
			doubleLine(canvas, TOP);
			break;
		case GROOVE:
		case RIDGE:
		case INSET:
		case OUTSET:
			threeDLine(canvas, TOP);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same dispatch as drawLeft, applied to the right side's style.
	 */
	private void drawRight(float left, float top, Canvas canvas){
		switch (mRStyle) {
		case DOTTED:
			dottedLine(canvas, RIGHT);
			break;
		case DASHED:
			dashedLine(canvas, RIGHT);
			break;
		case SOLID:
			solidLine(canvas, RIGHT);
			break;
		case DOUBLE:
			doubleLine(canvas, RIGHT);
			break;
		case GROOVE:
		case RIDGE:
		case INSET:
		case OUTSET:
			threeDLine(canvas, RIGHT);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same dispatch as drawLeft, applied to the bottom side's style.
	 */
	private void drawBottom(float left, float top, Canvas canvas){
		switch (mBStyle) {
		case DOTTED:
			dottedLine(canvas, BOTTOM);
			break;
		case DASHED:
			dashedLine(canvas, BOTTOM);
			break;
		case SOLID:
			solidLine(canvas, BOTTOM);
			break;
		case DOUBLE:
			doubleLine(canvas, BOTTOM);
			break;
		case GROOVE:
		case RIDGE:
		case INSET:
		case OUTSET:
			threeDLine(canvas, BOTTOM);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 实体线
	 * @param canvas
	 * @param type
	 */
	private void solidLine(Canvas canvas, int type){
		// Fills each side as one closed polygon in its color. The left band is a plain rectangle.
		// The top, right and bottom bands end on a diagonal toward the inner corner wherever the
		// side they meet is present.
		Path path = new Path();
		resetPaint();
		mPaint.setStyle(Paint.Style.FILL);
		switch (type) {
		case LEFT:
			path.moveTo(mLeft, mTop);
			path.lineTo(mLeft, mBottom);
			path.lineTo(mLeft + mLWidth, mBottom);
			path.lineTo(mLeft + mLWidth, mTop);
			path.close();
			mPaint.setColor(mLColor);
			canvas.drawPath(path, mPaint);
			break;
		// Example: a box from 0,0 to 100,50 with every width 4 and every side present gives the
		// corners (0,0), (100,0), (100,4), (4,4), so the left end slants down to the left band's
		// inner corner.
		case TOP:
			path.moveTo(mLeft, mTop);
			path.lineTo(mRight, mTop);
			path.lineTo(mRight, mTop + mTWidth);
			if(mLStyle != null && mLStyle != BorderStyle.NONE){
				path.lineTo(mLeft + mLWidth, mTop + mTWidth);
			}else{
				path.lineTo(mLeft, mTop + mTWidth);
			}
			path.close();
			mPaint.setColor(mTColor);
			canvas.drawPath(path, mPaint);
			break;
		// The top end slants from the outer corner to the inner corner below the top band, (96,4)
		// in the example, and the part of the top band it covers is repainted in the right color.
		case RIGHT:
			path.moveTo(mRight, mTop);
			path.lineTo(mRight, mBottom);
			path.lineTo(mRight - mRWidth, mBottom);
			if(mTStyle != null && mTStyle != BorderStyle.NONE){
				path.lineTo(mRight - mRWidth, mTop + mTWidth);
			}else{
				path.lineTo(mRight - mRWidth, mTop);
			}
			
			path.close();
			mPaint.setColor(mRColor);
			canvas.drawPath(path, mPaint);
			break;
		case BOTTOM:
			path.moveTo(mLeft, mBottom);
			path.lineTo(mRight, mBottom);
			// Each end of the bottom band slants toward an inner corner when the side it meets is
			// present; the example gives (0,50), (100,50), (96,46), (4,46).
			if(mRStyle != null && mRStyle != BorderStyle.NONE){
				path.lineTo(mRight - mRWidth, mBottom - mBWidth);
			}else{
				path.lineTo(mRight, mBottom - mBWidth);
			}
			
			if(mLStyle != null && mLStyle != BorderStyle.NONE){
				path.lineTo(mLeft + mLWidth, mBottom - mBWidth);
			}else{
				path.lineTo(mLeft, mBottom - mBWidth);
			}
			path.close();
			mPaint.setColor(mBColor);
			canvas.drawPath(path, mPaint);
			break;
		}		
	}
	
	/**
	 * 双线
	 * @param canvas
	 * @param type
	 */
	private void doubleLine(Canvas canvas, int type){
		// Splits the side's width into thirds, fills the outer and inner thirds and leaves the
		// middle third unpainted; a width of 9 gives bands 0 to 3 and 6 to 9 inward from the edge.
		Path path = new Path();
		resetPaint();
		mPaint.setStyle(Paint.Style.FILL);
		switch (type) {
		case LEFT:
			float lw = mLWidth/3.0f;
			mPaint.setColor(mLColor);
			path.moveTo(mLeft, mTop);
			path.lineTo(mLeft, mBottom);
			
			// Where the bottom or top side is present, the outer band's ends step in one third on
			// a diagonal, matching the outer band of that side.
			if(mBStyle != null && mBStyle != BorderStyle.NONE){
				path.lineTo(mLeft + lw, mBottom - lw);
			}else{
				path.lineTo(mLeft + lw, mBottom);
			}
			
			if(mTStyle != null && mTStyle != BorderStyle.NONE){
				path.lineTo(mLeft + lw, mTop + lw);
			}else{
				path.lineTo(mLeft + lw, mTop);
			}
			path.close();
			canvas.drawPath(path, mPaint);
			
			
			// path is not reset here, so moveTo opens a second contour and the next drawPath fills
			// the outer band again together with the inner one.
			if(mTStyle != null && mTStyle != BorderStyle.NONE){
				path.moveTo(mLeft + lw * 2, mTop + lw * 2);
			}else{
				path.moveTo(mLeft + lw * 2, mTop);
			}
			
			// The inner band's corner points use this side's own full width for both offsets,
			// giving 45-degree ends.
			if(mBStyle != null && mBStyle != BorderStyle.NONE){
				path.lineTo(mLeft + lw * 2, mBottom - lw * 2);
				path.lineTo(mLeft + mLWidth, mBottom - mLWidth);
			}else{
				path.lineTo(mLeft + lw * 2, mBottom);
				path.lineTo(mLeft + mLWidth, mBottom);
			}
			
			if(mTStyle != null && mTStyle != BorderStyle.NONE){
				path.lineTo(mLeft + mLWidth, mTop + mLWidth);
			}else{
				path.lineTo(mLeft + mLWidth, mTop);
			}
			path.close();
			canvas.drawPath(path, mPaint);
			
			break;
		case TOP:
			// Same construction as the left side, turned to run along the top edge; tw is one
			// third of the top width, and the ends slant only toward neighbours that are present.
			float tw = mTWidth/3.0f;
			mPaint.setColor(mTColor);
			path.moveTo(mLeft, mTop);
			path.lineTo(mRight, mTop);
			
			if(mRStyle != null && mRStyle != BorderStyle.NONE){
				path.lineTo(mRight - tw, mTop + tw);
			}else{
				path.lineTo(mRight, mTop + tw);
			}

			if(mLStyle != null && mLStyle != BorderStyle.NONE){
				path.lineTo(mLeft + tw, mTop + tw);
			 }else{
				path.lineTo(mLeft, mTop + tw);
			}
			
			path.close();
			canvas.drawPath(path, mPaint);
			
			if(mLStyle != null && mLStyle != BorderStyle.NONE){
				path.moveTo(mLeft + tw * 2, mTop + tw * 2);
			}else{
				path.moveTo(mLeft, mTop + tw * 2);
			}
			
			
			if(mRStyle != null && mRStyle != BorderStyle.NONE){
				path.lineTo(mRight - tw * 2, mTop + tw * 2);
				path.lineTo(mRight - mTWidth, mTop + mTWidth);
			}else{
				path.lineTo(mRight, mTop + tw * 2);
				path.lineTo(mRight, mTop + mTWidth);
			}
			
			if(mLStyle != null && mLStyle != BorderStyle.NONE){
				path.lineTo(mLeft + mTWidth, mTop + mTWidth);
			}else{
				path.lineTo(mLeft, mTop + mTWidth);
			}
			path.close();
			canvas.drawPath(path, mPaint);
			
			break;
		case RIGHT:
			// Mirror of the left side, stepping inward from mRight by thirds of the right width.
			float rw = mRWidth/3.0f;
			mPaint.setColor(mRColor);
			path.moveTo(mRight, mTop);
			path.lineTo(mRight, mBottom);
			
			if(mBStyle != null && mBStyle != BorderStyle.NONE){
				path.lineTo(mRight - rw, mBottom - rw);
			}else{
				path.lineTo(mRight - rw, mBottom);
			}
			
			 
			if(mTStyle != null && mTStyle != BorderStyle.NONE){
				path.lineTo(mRight - rw, mTop + rw);
			}else{
				path.lineTo(mRight - rw, mTop);
			}
			
			path.close();
			canvas.drawPath(path, mPaint);
			
			if(mTStyle != null && mTStyle != BorderStyle.NONE){
				path.moveTo(mRight - rw * 2, mTop + rw * 2);
			}else{
				path.moveTo(mRight - rw * 2, mTop);
			}
			
			if(mBStyle != null && mBStyle != BorderStyle.NONE){
				path.lineTo(mRight - rw * 2, mBottom - rw * 2);
				path.lineTo(mRight - mRWidth, mBottom - mRWidth);
			}else{
				path.lineTo(mRight - rw * 2, mBottom);
				path.lineTo(mRight - mRWidth, mBottom);
			}
			 
			if(mTStyle != null && mTStyle != BorderStyle.NONE){
				path.lineTo(mRight - mRWidth, mTop + mRWidth);
			}else{
				path.lineTo(mRight - mRWidth, mTop);
			}
			
			path.close();
			canvas.drawPath(path, mPaint);
			break;
		case BOTTOM:
			// Mirror of the top side, stepping upward from mBottom by thirds of the bottom width.
			float bw = mBWidth/3.0f;
			mPaint.setColor(mBColor);
			path.moveTo(mLeft, mBottom);
			path.lineTo(mRight, mBottom);
			
			if(mRStyle != null && mRStyle != BorderStyle.NONE){
				path.lineTo(mRight - bw, mBottom - bw);
			}else{
				path.lineTo(mRight, mBottom - bw);
			}
			
			if(mLStyle != null && mLStyle != BorderStyle.NONE){
				path.lineTo(mLeft + bw, mBottom - bw);
			}else{
				path.lineTo(mLeft, mBottom - bw);
			}
				
			path.close();
			canvas.drawPath(path, mPaint);
			
			if(mLStyle != null && mLStyle!=BorderStyle.NONE){
				path.moveTo(mLeft + bw * 2, mBottom - bw * 2);
			}else{
				path.moveTo(mLeft, mBottom - bw * 2);
			}
			
			if(mRStyle != null && mRStyle != BorderStyle.NONE){
				path.lineTo(mRight - bw * 2, mBottom - bw * 2);
				path.lineTo(mRight - mBWidth, mBottom - mBWidth);
			}else{
				path.lineTo(mRight, mBottom - bw * 2);
				path.lineTo(mRight, mBottom - mBWidth);
			}
			
			if(mLStyle != null && mLStyle != BorderStyle.NONE){
				path.lineTo(mLeft + mBWidth, mBottom - mBWidth);
			}else{
				path.lineTo(mLeft, mBottom - mBWidth);
			}
			path.close();
			canvas.drawPath(path, mPaint);
			break;
		}
		
	}
	
	/**
	 * 虚线
	 * @param canvas
	 * @param type
	 */
	private void dashedLine(Canvas canvas, int type){
		// Strokes the side's centre line with a stroke as wide as the side, so the stroke covers
		// the band. The dash effect alternates dashes of twice the width with gaps from
		// dashedSpace, and it starts with a dash because the phase is 0.
		float space;
		Path path = new Path();
		resetPaint();
		switch (type) {
		case LEFT:
			// Example: a side 100 long and 4 wide gives a gap of about 5.14, so 8 dashes of 8 and
			// 7 gaps total 64 + 36 = 100 and the pattern ends on a full dash.
			space = this.dashedSpace(mBottom - mTop, mLWidth);
			DashPathEffect e = new DashPathEffect(
					new float[]{mLWidth*2, space, mLWidth*2, space}, 0);
			// Offsetting by half the width places the stroke's centre in the middle of the band,
			// not on the box edge.
			path.moveTo(mLeft + mLWidth/2.0f, mTop);
			path.lineTo(mLeft + mLWidth/2.0f, mBottom);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(mLColor);
			mPaint.setStrokeWidth(mLWidth);
			mPaint.setPathEffect(e);
			canvas.drawPath(path, mPaint);
			break;
		case TOP:
			// Horizontal sides take their length as mRight - mLeft. The dashes run the full width
			// with no corner cut, over anything the left side painted there.
			space = this.dashedSpace(mRight - mLeft, mTWidth);
			DashPathEffect el = new DashPathEffect(
					new float[]{mTWidth*2, space, mTWidth*2, space}, 0);
			path.moveTo(mLeft, mTop + mTWidth/2.0f);
			path.lineTo(mRight, mTop + mTWidth/2.0f);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(mTColor);
			mPaint.setStrokeWidth(mTWidth);
			mPaint.setPathEffect(el);
			canvas.drawPath(path, mPaint);
			break;
		case RIGHT:
			space = this.dashedSpace(mBottom - mTop, mRWidth);
			DashPathEffect el4 = new DashPathEffect(
					new float[]{mRWidth*2, space, mRWidth*2, space}, 0);
			path.moveTo(mRight - mRWidth/2.0f, mTop);
			path.lineTo(mRight - mRWidth/2.0f, mBottom);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(mRColor);
			mPaint.setStrokeWidth(mRWidth);
			mPaint.setPathEffect(el4);
			canvas.drawPath(path, mPaint);
			break;
		case BOTTOM:
			space = this.dashedSpace(mRight - mLeft, mBWidth);
			DashPathEffect el5 = new DashPathEffect(new float[]{mBWidth*2, space, mBWidth*2, space}, 0);
			path.moveTo(mLeft, mBottom - mBWidth/2.0f);
			path.lineTo(mRight, mBottom - mBWidth/2.0f);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(mBColor);
			mPaint.setStrokeWidth(mBWidth);
			mPaint.setPathEffect(el5);
			canvas.drawPath(path, mPaint);
			break;
		}	
		
	}
	
	/**
	 * 点线，圆形点
	 * @param canvas
	 * @param type
	 */
	private void dottedLine(Canvas canvas, int type){
		// Stamps path2, a circle centred at the origin, along the band's centre line using
		// PathDashPathEffect. A circle is placed every width plus the dottSpace result, with phase
		// 0 and each stamp rotated to follow the path.
		float space;
		Path path = new Path();
		Path path2 = new Path();
		resetPaint();
		switch (type) {
		case LEFT:
			// Example: a side 40 long and 4 wide gives a dottSpace of 5, so circles are placed
			// every 9, and five dots of 4 with four gaps of 5 fill 20 + 20 = 40.
			space = this.dottSpace(mBottom - mTop, mLWidth);
			// mLWidth/2 is integer division, so an odd width such as 5 gives a radius of 2 and
			// offsets of 2 rather than 2.5.
			path2.addCircle(0, 0, mLWidth/2, Path.Direction.CW);
			// The path starts half a width in along the side, so the first circle, centred on the
			// path start, touches the starting edge.
			path.moveTo(mLeft + mLWidth/2, mTop + mLWidth/2);
			path.lineTo(mLeft + mLWidth/2, mBottom);
			PathDashPathEffect effect0 = new PathDashPathEffect(path2, mLWidth + space, 0, PathDashPathEffect.Style.ROTATE);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(mLColor);
			mPaint.setStrokeWidth(mLWidth);
			mPaint.setPathEffect(effect0);
			canvas.drawPath(path, mPaint);
			break;
		case TOP:

			space = this.dottSpace(mRight - mLeft, mTWidth);
			path2.addCircle(0, 0, mTWidth/2, Path.Direction.CW);
			path.moveTo(mLeft + mTWidth/2, mTop + mTWidth/2);
			path.lineTo(mRight, mTop + mTWidth/2);
			PathDashPathEffect effect1 = new PathDashPathEffect(path2, mTWidth + space, 0, PathDashPathEffect.Style.ROTATE);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(mTColor);
			mPaint.setStrokeWidth(mTWidth);
			mPaint.setPathEffect(effect1);
			canvas.drawPath(path, mPaint);
			break;
		case RIGHT:
			space = this.dottSpace(mBottom - mTop, mRWidth);
			path2.addCircle(0, 0, mRWidth/2, Path.Direction.CW);
			path.moveTo(mRight - mRWidth/2, mTop + mRWidth/2);
			path.lineTo(mRight - mRWidth/2, mBottom);
			PathDashPathEffect effect2 = new PathDashPathEffect(path2, mRWidth + space, 0, PathDashPathEffect.Style.ROTATE);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(mRColor);
			mPaint.setStrokeWidth(mRWidth);
			mPaint.setPathEffect(effect2);
			canvas.drawPath(path, mPaint);
			break;
		case BOTTOM:
			space = this.dottSpace(mRight - mLeft, mBWidth);
			path2.addCircle(0, 0, mBWidth/2, Path.Direction.CW);
			path.moveTo(mLeft + mBWidth/2, mBottom - mBWidth/2);
			// The bottom path stops half a width before mRight, while the left, top and right
			// paths run to the box edge.
			path.lineTo(mRight - mBWidth/2, mBottom - mBWidth/2);
			PathDashPathEffect effect3 = new PathDashPathEffect(path2, mBWidth + space, 0, PathDashPathEffect.Style.ROTATE);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(mBColor);
			mPaint.setStrokeWidth(mBWidth);
			mPaint.setPathEffect(effect3);
			canvas.drawPath(path, mPaint);
			break;
		}
		
	}
	
	/**
	 * 立体线（groove、ridge、inset、outset），分两半用明暗两色绘制
	 * @param canvas
	 * @param type
	 */
	private void threeDLine(Canvas canvas, int type){
		// Paints the side as two halves, each half the side's width, and fills each half in its
		// own shade chosen by style. GROOVE and RIDGE swap the same pair of shades. The left and
		// top sides use the opposite pairing from the right and bottom sides.
		Path path = new Path();
		resetPaint();
		switch (type) {
		case LEFT:
			BorderStyle st = mLStyle;
			float width = mLWidth/2.0f;
			mPaint.setStyle(Paint.Style.FILL);
			
			if(st == BorderStyle.GROOVE){
				// A color of -1 takes the fixed fallback shade. -1 is also the int value of
				// Color.WHITE, so a white border gets the fallback too.
				if(mLColor!= -1){
					mPaint.setColor(helper.darkColor(mLColor, -60));
				}else{
					mPaint.setColor(Color.GRAY);
				}
				
			}else if(st == BorderStyle.RIDGE){
				if(mLColor!= -1){
					mPaint.setColor(mLColor);
				}else{
					mPaint.setColor(Color.LTGRAY);
				}
				
			}else if(st == BorderStyle.INSET){
				// INSET on the left takes its outer shade from the right color, then the bottom
				// color, then its own color, using the first that is not -1, and otherwise GRAY.
				if(mRColor!= -1){
					mPaint.setColor(helper.darkColor(mRColor, -90));
				}else{
					if(mBColor!= -1){
						mPaint.setColor(helper.darkColor(mBColor, -90));
					}else{
						if(mLColor!= -1){
							mPaint.setColor(helper.darkColor(mLColor, -10));
						}else{
							mPaint.setColor(Color.GRAY);
						}
					}
				}
				
			}else if(st == BorderStyle.OUTSET){
				if(mLColor!= -1){
					mPaint.setColor(helper.darkColor(mLColor, -30));
				}else{
					mPaint.setColor(Color.LTGRAY);
				}
			}
			
			// The left halves are plain full-height rectangles with no diagonal; the top and
			// bottom sides, drawn later, paint over the corner areas they share with them.
			path.moveTo(mLeft, mTop);
			path.lineTo(mLeft, mBottom);
			path.lineTo(mLeft + width, mBottom);
			path.lineTo(mLeft + width, mTop);
			path.close();
			canvas.drawPath(path, mPaint);
			
			if(st == BorderStyle.GROOVE){
				if(mLColor!= -1){
					mPaint.setColor(mLColor);
				}else{
					mPaint.setColor(Color.WHITE);
				}
				
			}else if(st == BorderStyle.RIDGE){
				if(mLColor!= -1){
					mPaint.setColor(helper.darkColor(mLColor, -60));
				}else{
					mPaint.setColor(Color.DKGRAY);
				}
				
			}else if(st == BorderStyle.INSET){
				if(mRColor!= -1){
					mPaint.setColor(helper.darkColor(mRColor, -60));
				}else{
					if(mBColor!= -1){
						mPaint.setColor(helper.darkColor(mBColor, -60));
					}else{
						if(mLColor!= -1){
							mPaint.setColor(mLColor);
						}else{
							mPaint.setColor(Color.DKGRAY);
						}
					}
				}
				
			}else if(st == BorderStyle.OUTSET){
				if(mLColor!= -1){
					mPaint.setColor(mLColor);
				}else{
					mPaint.setColor(Color.WHITE);
				}
			}
			
			// reset drops the outer half's contour, so only the inner half is filled in the second
			// shade.
			path.reset();
			path.moveTo(mLeft + width, mTop);
			path.lineTo(mLeft + width, mBottom);
			path.lineTo(mLeft + mLWidth, mBottom);
			path.lineTo(mLeft + mLWidth, mTop);
			path.close();
			canvas.drawPath(path, mPaint);
			break;
		case TOP:
			BorderStyle st1 = mTStyle;
			float width1 = mTWidth/2.0f;
			mPaint.setStyle(Paint.Style.FILL);
			if(st1 == BorderStyle.GROOVE){
				if(mTColor!= -1){
					mPaint.setColor(helper.darkColor(mTColor, -60));
				}else{
					mPaint.setColor(Color.GRAY);
				}
				
			}else if(st1 == BorderStyle.RIDGE){
				if(mTColor!= -1){
					mPaint.setColor(mTColor);
				}else{
					mPaint.setColor(Color.LTGRAY);
				}
				
			}else if(st1 == BorderStyle.INSET){
				if(mRColor!= -1){
					mPaint.setColor(helper.darkColor(mRColor, -90));
				}else{
					if(mBColor!= -1){
						mPaint.setColor(helper.darkColor(mBColor, -90));
					}else{
						if(mTColor!= -1){
							mPaint.setColor(helper.darkColor(mTColor, -10));
						}else{
							mPaint.setColor(Color.GRAY);
						}
					}
				}
				
			}else if(st1 == BorderStyle.OUTSET){
				if(mTColor!= -1){
					mPaint.setColor(helper.darkColor(mTColor, -30));
				}else{
					mPaint.setColor(Color.LTGRAY);
				}
			}
			path.moveTo(mLeft, mTop);
			path.lineTo(mRight, mTop);
			path.lineTo(mRight, mTop + width1);
			// Only mLStyle is compared with NONE. The left end is cut at 45 degrees using half the
			// top width, and the right end stays square; the right side, drawn afterward, paints
			// its own slanted end over it.
			if(mLStyle!= BorderStyle.NONE){
				path.lineTo(mLeft + width1, mTop + width1);
			}else{
				path.lineTo(mLeft, mTop + width1);
			}
			path.close();
			canvas.drawPath(path, mPaint);
			
			if(st1 == BorderStyle.GROOVE){
				if(mTColor!= -1){
					mPaint.setColor(mTColor);
				}else{
					mPaint.setColor(Color.WHITE);
				}
				
			}else if(st1 == BorderStyle.RIDGE){
				if(mTColor!= -1){
					mPaint.setColor(helper.darkColor(mTColor, -60));
				}else{
					mPaint.setColor(Color.DKGRAY);
				}
				
			}else if(st1 == BorderStyle.INSET){
				if(mRColor!= -1){
					mPaint.setColor(helper.darkColor(mRColor, -60));
				}else{
					if(mBColor!= -1){
						mPaint.setColor(helper.darkColor(mBColor, -60));
					}else{
						if(mTColor!= -1){
							mPaint.setColor(mTColor);
						}else{
							mPaint.setColor(Color.DKGRAY);
						}
					}
				}
				
			}else if(st1 == BorderStyle.OUTSET){
				if(mTColor!= -1){
					mPaint.setColor(mTColor);
				}else{
					mPaint.setColor(Color.WHITE);
				}
			}
			// The inner top half runs from mTop + width1 to mTop + mTWidth; with the left side
			// present, its left end steps in by the same amounts, keeping the 45-degree cut.
			path.reset();
			if(mLStyle!= BorderStyle.NONE){
				path.moveTo(mLeft + width1, mTop + width1);
			}else{
				path.moveTo(mLeft, mTop + width1);
			}
			path.lineTo(mRight, mTop + width1);
			path.lineTo(mRight, mTop + mTWidth);
			if(mLStyle!= BorderStyle.NONE){
				path.lineTo(mLeft + mTWidth, mTop + mTWidth);
			}else{
				path.lineTo(mLeft, mTop + mTWidth);
			}
			path.close();
			canvas.drawPath(path, mPaint);
			break;
		case RIGHT:
			BorderStyle st2 = mRStyle;
			float width2 = mRWidth/2.0f;
			mPaint.setStyle(Paint.Style.FILL);
			// On the right, GROOVE puts the plain color on the outer half and the -60 shade on the
			// inner half, the reverse of the left and top sides.
			if(st2 == BorderStyle.GROOVE){
				if(mRColor!= -1){
					mPaint.setColor(mRColor);
				}else{
					mPaint.setColor(Color.WHITE);
				}
				
			}else if(st2 == BorderStyle.RIDGE){
				if(mRColor!= -1){
					mPaint.setColor(helper.darkColor(mRColor, -60));
				}else{
					mPaint.setColor(Color.DKGRAY);
				}
				
			}else if(st2 == BorderStyle.INSET){
				if(mRColor!= -1){
					mPaint.setColor(mRColor);
				}else{
					mPaint.setColor(Color.WHITE);
				}
				
			}else if(st2 == BorderStyle.OUTSET){
				// OUTSET on the right takes its outer shade from the left color, then the top
				// color, then its own color, using the first that is not -1, and otherwise DKGRAY.
				if(mLColor!= -1){
					mPaint.setColor(helper.darkColor(mLColor, -60));
				}else{
					if(mTColor!= -1){
						mPaint.setColor(helper.darkColor(mTColor, -60));
					}else{
						if(mRColor!= -1){
							mPaint.setColor(mRColor);
						}else{
							mPaint.setColor(Color.DKGRAY);
						}
					}
				}
			}
			path.moveTo(mRight, mTop);
			path.lineTo(mRight, mBottom);
			path.lineTo(mRight - width2, mBottom );
			if(mTStyle!= BorderStyle.NONE){
				path.lineTo(mRight - width2, mTop + width2);
			}else{
				path.lineTo(mRight - width2, mTop );
			}
			path.close();
			canvas.drawPath(path, mPaint);
			
			if(st2 == BorderStyle.GROOVE){
				if(mRColor!= -1){
					mPaint.setColor(helper.darkColor(mRColor, -60));
				}else{
					mPaint.setColor(Color.GRAY);
				}
				
			}else if(st2 == BorderStyle.RIDGE){
				if(mRColor!= -1){
					mPaint.setColor(mRColor);
				}else{
					mPaint.setColor(Color.LTGRAY);
				}
				
			}else if(st2 == BorderStyle.INSET){
				if(mRColor!= -1){
					mPaint.setColor(helper.darkColor(mRColor, -30));
				}else{
					mPaint.setColor(Color.LTGRAY);
				}
				
			}else if(st2 == BorderStyle.OUTSET){
				if(mLColor!= -1){
					mPaint.setColor(helper.darkColor(mLColor, -90));
				}else{
					if(mTColor!= -1){
						mPaint.setColor(helper.darkColor(mTColor, -90));
					}else{
						if(mRColor!= -1){
							// This last color choice passes a positive offset of 10 to darkColor,
							// unlike the negative offsets used elsewhere.
							mPaint.setColor(helper.darkColor(mRColor, 10));
						}else{
							mPaint.setColor(Color.GRAY);
						}
					}
				}
			}
			path.reset();
			if(mTStyle!= BorderStyle.NONE){
				path.moveTo(mRight - width2, mTop + width2);
			}else{
				path.moveTo(mRight - width2, mTop );
			}
			path.lineTo(mRight - width2, mBottom);
			path.lineTo(mRight - mRWidth, mBottom );
			if(mTStyle!= BorderStyle.NONE){
				path.lineTo(mRight - mRWidth, mTop+ mRWidth);
			}else{
				path.lineTo(mRight - mRWidth, mTop);
			}
			path.close();
			canvas.drawPath(path, mPaint);
			break;
		case BOTTOM:
			// The bottom follows the right side's shade pairing and the same left-then-top color
			// order for OUTSET; both ends of each half slant toward the neighbours that are
			// present.
			BorderStyle st3 = mBStyle;
			float width3 = mBWidth/2.0f;
			mPaint.setStyle(Paint.Style.FILL);
			if(st3 == BorderStyle.GROOVE){
				if(mBColor!= -1){
					mPaint.setColor(mBColor);
				}else{
					mPaint.setColor(Color.WHITE);
				}
				
			}else if(st3 == BorderStyle.RIDGE){
				if(mBColor!= -1){
					mPaint.setColor(helper.darkColor(mBColor, -60));
				}else{
					mPaint.setColor(Color.DKGRAY);
				}
				
			}else if(st3 == BorderStyle.INSET){
				if(mBColor!= -1){
					mPaint.setColor(mBColor);
				}else{
					mPaint.setColor(Color.WHITE);
				}
				
			}else if(st3 == BorderStyle.OUTSET){
				if(mLColor!= -1){
					mPaint.setColor(helper.darkColor(mLColor, -60));
				}else{
					if(mTColor!= -1){
						mPaint.setColor(helper.darkColor(mTColor, -60));
					}else{
						if(mBColor!= -1){
							mPaint.setColor(mBColor);
						}else{
							mPaint.setColor(Color.DKGRAY);
						}
					}
				}
			}
			path.moveTo(mLeft, mBottom);
			path.lineTo(mRight, mBottom);
			if(mRStyle!= BorderStyle.NONE){
				path.lineTo(mRight - width3, mBottom - width3);
			}else{
				path.lineTo(mRight, mBottom - width3);
			}
			if(mLStyle!= BorderStyle.NONE){
				path.lineTo(mLeft + width3, mBottom - width3);
			}else{
				path.lineTo(mLeft, mBottom - width3);
			}
			path.close();
			canvas.drawPath(path, mPaint);
			
			if(st3 == BorderStyle.GROOVE){
				if(mBColor!= -1){
					mPaint.setColor(helper.darkColor(mBColor, -60));
				}else{
					mPaint.setColor(Color.GRAY);
				}
				
			}else if(st3 == BorderStyle.RIDGE){
				if(mBColor!= -1){
					mPaint.setColor(mBColor);
				}else{
					mPaint.setColor(Color.LTGRAY);
				}
				
			}else if(st3 == BorderStyle.INSET){
				if(mBColor!= -1){
					mPaint.setColor(helper.darkColor(mBColor, -30));
				}else{
					mPaint.setColor(Color.LTGRAY);
				}
				
			}else if(st3 == BorderStyle.OUTSET){
				if(mLColor!= -1){
					mPaint.setColor(helper.darkColor(mLColor, -90));
				}else{
					if(mTColor!= -1){
						mPaint.setColor(helper.darkColor(mTColor, -90));
					}else{
						if(mBColor!= -1){
							mPaint.setColor(helper.darkColor(mBColor, 10));
						}else{
							mPaint.setColor(Color.GRAY);
						}
					}
				}
			}
			// Example: a box from 0,0 to 100,50 with bottom width 6 and both neighbours present
			// gives an outer half (0,50), (100,50), (97,47), (3,47) and an inner half (3,47),
			// (97,47), (94,44), (6,44).
			path.reset();
			if(mLStyle!= BorderStyle.NONE){
				path.moveTo(mLeft + width3, mBottom - width3);
			}else{
				path.moveTo(mLeft, mBottom - width3);
			}
			if(mRStyle!= BorderStyle.NONE){
				path.lineTo(mRight - width3, mBottom - width3);
				path.lineTo(mRight - mBWidth, mBottom - mBWidth);
			}else{
				path.lineTo(mRight, mBottom - width3);
				path.lineTo(mRight, mBottom - mBWidth);
			}
			if(mLStyle!= BorderStyle.NONE){
				path.lineTo(mLeft + mBWidth, mBottom - mBWidth);
			}else{
				path.lineTo(mLeft, mBottom - mBWidth);
			}
			path.close();
			canvas.drawPath(path, mPaint);
			break;
		}		
	}
	
	/**
	 * 计算虚线间隔距离
	 * @param size
	 * @param width
	 * @return
	 */
	private float dashedSpace(float size, float width){
		// Returns the gap that lets dashes of length 2 * width, with in2 gaps between in2 + 1
		// dashes, fill size exactly. Each dash plus its base gap of one width spans three widths.
		// The count of whole widths modulo 3 decides how many widths are spare, and the spare
		// length is spread evenly over the gaps.
		float left = size % width;
		int in = (int)(size / (width));
		int mod = in  % 3;
		int in2 = in / 3;
		// Example: size 30, width 3 gives in 10 and mod 1, so in2 falls from 3 to 2 and the spare
		// is 6; space is 3 and the result 6, giving three dashes of 6 and two gaps of 6.
		if(mod == 0){
			in2 --;
			left += width;
		}else if(mod == 1){
			in2 --;
			left += 2 * width;
		}
		// in2 is at least 1 only when the side spans five or more whole widths. Shorter sides use
		// a divisor of 1.
		float space = left / Math.max(in2, 1);
		// The returned value is the whole gap, base width included, and dashedLine uses it
		// directly as the off interval.
		return space + width;
	}
	
	/**
	 * 计算点线间隔距离
	 * @param size
	 * @param width
	 * @return
	 */
	private float dottSpace(float size, float width){
		// Same scheme for dots of diameter width. Each dot and its base gap span two widths, in2
		// counts the gaps between in2 + 1 dots, and an even count leaves one extra width to
		// spread.
		float left = size % width;
		int in = (int)(size / (width));
		int mod = in  % 2;
		int in2 = in / 2;
		// Example: size 40, width 4 gives an even in of 10, so in2 falls to 4 and the spare is 4;
		// space is 1 and the result 5.
		if(mod == 0){
			in2 --;
			left += width;
		}
		// in2 is at least 1 only when the side spans three or more whole widths. Shorter sides
		// use a divisor of 1.
		float space = left / Math.max(in2, 1);
		// dottedLine adds width again to get the centre-to-centre advance, 9 in this example.
		return space + width;
	}
	
	/**
	 * Paint.reset clears every setting, including the anti-alias flag set in the constructor, so
	 * the flag is restored here; routines call this before setting style, color and effects.
	 */
	private void resetPaint(){
		if(mPaint != null){
			mPaint.reset();
			mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		}
	}

}
