/*
 * Bitmap helpers: a vertical two-colour gradient, decoding from a stream, and scaling through a
 * Matrix. The aspect-keeping methods work out a target width and height and then delegate to
 * scale. ZoomImage is a plain alias for scale.
 */
package com.solnorix.Zengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.solnorix.mag.F;

import java.io.InputStream;

/**<br>
 * Image
 * 处理图片处理
 *<br>
 * 
 */
public class ESSAImage {

	/**渐变色图片<br>
	 * @param width 图片宽度
	 * @param height 图片高度
	 * @param mScratchBoardcolorStart 初始颜色值rgb值
	 * @param mScratchBoardcolorEnd 最终颜色值rgb值
	 * 
	 */
	public Bitmap getRGB_Image(int width, int height, int mScratchBoardcolorStart, int mScratchBoardcolorEnd) {
		// 创建空的位图
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bmp);
        
    	// Only the 8-bit red, green and blue channels are taken, and alpha is ignored. For
    	// example, 0x336699 splits into 0x33, 0x66 and 0x99.
    	int rs = ((mScratchBoardcolorStart>>16)&0xFF);
    	int gs = ((mScratchBoardcolorStart>>8)&0xFF);
    	int bs = (mScratchBoardcolorStart&0xFF);
    	int re = ((mScratchBoardcolorEnd>>16)&0xFF);
    	int ge = ((mScratchBoardcolorEnd>>8)&0xFF);
    	int be = (mScratchBoardcolorEnd & 0xFF);
        
        // Each row is drawn as a one-pixel line, with each channel interpolated in integer
        // arithmetic. Because the last row is height − 1, the end colour is never fully reached:
        // from 0 to 255 over 256 rows, the last row gets 255 × 255 / 256 = 254.
        for (int x = 0; x < height; x ++) {
        	int red = rs + ((re-rs)*x/height);
        	int green = gs + ((ge-gs)*x/height);
        	int blue = bs + ((be-bs)*x/height);
        	
        	Paint mPaint = new Paint();
        	mPaint.setARGB(255, red, green, blue);
        	
        	canvas.save();
        	canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawLine(0, x, width, x, mPaint);
		}  
		return bmp;
	}
	
	
	/**
	 * 从某个输入流中获得图片 
	 * @param is InputStream
	 * @return Bitmap
	 */
	public Bitmap getImage(InputStream is) {
		try {
			// BitmapFactory returns null for undecodable data; exceptions are also turned into
			// null.
			return BitmapFactory.decodeStream(is);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 按比例缩放图片
	 * @param origin 原图
	 * @param southTargetImageWidth 目标宽度
	 * @param southTargetImageHeight 目标高度
	 * @return 新的bitmap
	 */
	public Bitmap scaleByPropotion(Bitmap origin, int southTargetImageWidth, int southTargetImageHeight) {
		if (origin == null) {
            return null;
        }
           
        int newWidth = 0;
        int newHeight = 0;
        
        // Aspect ratios are compared as integer percentages, because the division happens before
        // the float cast. For example, a 300×200 target gives 150 and a 400×400 image gives 100;
        // the target is wider, so height binds and the result is 200×200. A zero height throws
        // ArithmeticException.
        if((float)(southTargetImageWidth * 100 / southTargetImageHeight) > (float) (origin.getWidth() * 100 / origin.getHeight())){
        	newWidth = (int) (origin.getWidth() * southTargetImageHeight / origin.getHeight());
        	newHeight = southTargetImageHeight;
        }else{
        	newHeight = (int) (origin.getHeight() * southTargetImageWidth / origin.getWidth());
        	newWidth = southTargetImageWidth;
        }
        return scale(origin, newWidth, newHeight);
    }
	
	/**
	 * 按照宽度和高度缩放图片，图片不变形，考虑到面积
	 * @param origin 原图
	 * @param imageWidth int
	 * @param imageHeight int
	 * @param southTargetImageWidth int
	 * @param southTargetImageHeight int
	 * @return 新的bitmap
	 */
	public Bitmap scaleByWH(Bitmap origin, int imageWidth, int imageHeight, int southTargetImageWidth, int southTargetImageHeight) {
		int newWidth = 0;
        int newHeight = 0;
        System.out.println(southTargetImageHeight+"========================99==="+imageHeight);
        // The ratio comes from imageWidth and imageHeight rather than from origin's own size, and
        // origin's size is then scaled by the same factor. For example, origin 100×50, image
        // 200×100 and target 100×100 give 100 against 200, so width binds and the result is 50×25.
        if((float)(southTargetImageWidth * 100 / southTargetImageHeight) > (float) (imageWidth * 100 / imageHeight)){
        	newWidth = (int) (origin.getWidth() * southTargetImageHeight / imageHeight);
        	newHeight = (int) (origin.getHeight() * southTargetImageHeight / imageHeight);
        }else{
        	newHeight = (int) (origin.getHeight() * southTargetImageWidth / imageWidth);
        	newWidth = (int) (origin.getWidth() * southTargetImageWidth / imageWidth);
        }
        F.out("ww="+newWidth+" hh="+newHeight);
        return scale(origin, newWidth, newHeight);
    }
	
	/**
	 * 缩放图片，会变形
	 * @param origin 原图
	 * @param newWidth int
	 * @param newHeight int
	 * @return 新的bitmap
	 */
	public Bitmap scale(Bitmap origin, int newWidth, int newHeight) {
		int orginWidth = origin.getWidth();
        int orginHeight = origin.getHeight();
        
        Matrix matrix=new Matrix();
        
        // Separate float factors per axis, so the picture is distorted unless the target keeps the
        // ratio; the filter flag smooths the resampling.
        matrix.postScale((float)newWidth/orginWidth, (float)newHeight/orginHeight);
        
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, orginWidth, orginHeight, matrix, true);
        
        return newBitmap;
	}
	
	/**
	 * 缩放图片，会变形
	 * @param origin 原图
	 * @param newWidth int
	 * @param newHeight int
	 * @return 新的bitmap
	 */
	public Bitmap ZoomImage(Bitmap origin, int newWidth, int newHeight) {
        return scale(origin, newWidth, newHeight);
    }
}
