/*
 * Lays out an inline image as one ImageObject that GraphicHelper sizes from the local path, the
 * declared width and height strings, the parent box and mScaleType, with a separate creation path
 * for page images. The layout's content size follows the created image. fitImage and modifyScale
 * later adjust the image object and the layout info, so both do nothing useful until layoutStage1
 * has run. Taps are passed on only once the image object exists and is no longer waiting for its
 * bitmap.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.graphic.GraphicHelper;
import com.neusoft.html.elements.support.graphic.ImageObject;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class CNImage extends CNView {
	private ImageObject mImageObject;
	private boolean mIsPageImage;
	private String mLocalPath;
	private String mImageWidth;
	private String mImageHeight;

	public CNImage(LayoutInfo layoutInfo, EventCallback eventCallback) {
		super(layoutInfo, eventCallback);
		mIsPageImage = false;
	}

	@Override
	public boolean isBlock() {
		return false;
	}

	@Override
	public boolean isBlockLayoutNode() {
		return true;
	}

	/**
	 * Content size comes from the created image object, so whatever scaling GraphicHelper applied
	 * is what the layout reserves.
	 */
	@Override
	public void layoutStage1(MebPageEntry mebPage, LayoutInfo parent, LayoutStage stage, LayoutContext layoutcontext) {
		String path = getImageLocalPath();
		if (mIsPageImage) {
			mImageObject = GraphicHelper.createPageImageObject(path, getImageWidth(), getImageHeight(),
					parent.getLayoutWidth(), parent.getLayoutHeight(), mScaleType);
		} else {
			mImageObject = GraphicHelper.createImageObject(path, getImageWidth(), getImageHeight(),
					parent.getLayoutWidth(), parent.getLayoutHeight(), mScaleType);
		}
		parent.addGraphicsObject(mImageObject);
		parent.setContentWidth(mImageObject.width);
		parent.setContentHeight(mImageObject.height);
		// Registers a fixed code point as the layout's fake character.
		parent.setFakeCharactor('\ue004');
		parent.setLayoutStage(stage);
	}

	public void setIsPageImage(boolean b) {
		mIsPageImage = b;
	}

	public void setLocalPath(String path) {
		mLocalPath = path;
	}

	public String getImageLocalPath() {
		return mLocalPath;
	}

	public String getImageWidth() {
		return mImageWidth;
	}

	public String getImageHeight() {
		return mImageHeight;
	}

	public void setImageWidth(String imageWidth) {
		mImageWidth = imageWidth;
	}

	public void setImageHeight(String imageHeight) {
		mImageHeight = imageHeight;
	}

	/**
	 * 弹出手势视图
	 */
	public void showImageGestureView() {
		// Without a callback there is nothing to show it, and without layout info there is no rect
		// to anchor it, so the call is dropped.
		if (mEventCallback == null || mLayoutInfo == null) {
			return;
		}

		String imageUrl = getImageLocalPath();
		mEventCallback.showZoomedImage(this, imageUrl, mLayoutInfo.createRect());
	}

	@Override
	void onFingerSingleTap(int stageX, int stageY) {
		// Taps before layout or while the bitmap is pending never reach CNView's click handling.
		if (mImageObject == null || mImageObject.isWaitBmp) {
			return;
		}

		super.onFingerSingleTap(stageX, stageY);
	}

	/**
	 * 把图片的偏移并入布局位置，图片本身从0,0开始绘制
	 */
	public void fitImage() {
		if (mImageObject == null) { // 这个应该不可能为空
			return;
		}
		// Position (100,50) with image offset (10,5) becomes (110,55) and the image draws at 0,0;
		// a second call adds nothing because the offsets are now zero.
		LayoutInfo info = mLayoutInfo;
		info.setPosX(info.getPosX() + mImageObject.left);
		info.setPosY(info.getPosY() + mImageObject.top);
		mImageObject.left = 0;
		mImageObject.top = 0;
	}

	/**
	 * 当图片比容器高的时候，按给定的高同比缩小图片，容器的内容尺寸也做相应修改
	 * 
	 * @param vertical
	 *            缩放之后图片的高
	 */
	public boolean modifyScale(float vertical) {
		if (mLayoutInfo == null || mImageObject == null) { // 这个应该不可能为空
			return false;
		}
		final ImageObject mImage = mImageObject;
		int width = mImage.width;
		int height = mImage.height;

		// 必须缩小
		if (height <= vertical) {
			return false;
		}

		// Width 300, height 600, vertical 400 gives width 300*400/600 = 200 and height 400, both
		// truncated to int. The image offsets are left as they are.
		width = (int) (width * vertical * 1.0f / height); // 让宽高发生同比缩小，保证正常显示
		height = (int) vertical;

		mImage.width = width;
		mImage.height = height;

		mLayoutInfo.setContentWidth(mImage.width);
		mLayoutInfo.setContentHeight(mImage.height);

		return true;
	}
}
