/*
 * Bitmap and drawable helpers: loading images from raw resources or assets, rendering a drawable
 * into a bitmap, and scaling either one to a target size through a Matrix. Drawable scaling first
 * renders the drawable with drawableToBitmap and then scales that bitmap. The Activity overload
 * first converts dp sizes to pixels.
 */
package com.huawei.ireader.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public class ImageEngine 
{
	public static Drawable getDrawable(Context context, int drawableId) 
	{
		// Decodes the raw resource into a BitmapDrawable; the stream is closed in finally, and
		// null is returned if decoding throws.
		Drawable d = null;
		InputStream is = null;
		
		try 
		{
			is = context.getResources().openRawResource(drawableId);
			d = new BitmapDrawable(is);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			d = null;
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return d;
	}
	public static Bitmap drawableToBitmap(Drawable drawable) {

        // The drawable needs a positive intrinsic width and height, since createBitmap rejects
        // sizes of zero or less.
        int width = drawable.getIntrinsicWidth();  // 取drawable的长宽

        int height = drawable.getIntrinsicHeight();

        // Opaque drawables use RGB_565; any other opacity keeps an alpha channel with ARGB_8888.
        Bitmap.Config config =drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888

                        : Bitmap.Config.RGB_565;  // 取drawable的颜色格式

        Bitmap bitmap =Bitmap.createBitmap(width, height, config);

       Canvas canvas = new Canvas(bitmap);        // 建立对应bitmap

       // Bounds match the bitmap, so the drawable fills it exactly when drawn.
       drawable.setBounds(0, 0, width, height);

       drawable.draw(canvas);        // 把drawable内容画到画布中

      return bitmap;

    }
	public static Drawable zoomDrawable(Activity activity, Drawable drawable, int w,int h){

		//获取屏幕密度，将w和h换算为像素

		DisplayMetrics metrics = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float dh = metrics.density;;

		float dw = metrics.density;

		// Sizes in dp are multiplied by density and truncated; for example, 100 at density 2.0
		// gives 200 pixels.
		int width = (int)(w*dw);

		int height = (int)(h*dh);
		Drawable drawable2 = zoomDrawable(drawable,width,height);//新图
		return drawable2;
	}
	
	 //缩放图像

    public static Drawable zoomDrawable(Drawable drawable, int w, int h) {

        int width = drawable.getIntrinsicWidth();

        int height = drawable.getIntrinsicHeight();

        Bitmap oldbmp = drawableToBitmap(drawable);//drawable转换成bitmap

        Matrix matrix = new Matrix();   // 创建操作图片用的Matrix对象

        // Per-axis factors are target size over intrinsic size, so aspect ratio is not kept; for
        // example, scaling 200 by 100 to 100 by 100 gives factors of 0.5 and 1.0.
        float scaleWidth = ((float)w / width);   // 计算缩放比例

        float scaleHeight = ((float)h / height);

        matrix.postScale(scaleWidth, scaleHeight);         // 设置缩放比例

        Bitmap newbmp =Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);       // 建立新的bitmap，其内容是对原bitmap的缩放后的图

        return new BitmapDrawable(newbmp);       // 把bitmap转换成drawable并返回
    }
    
    
    public static Bitmap initMap(Context context,String fileName)
	{
    	Bitmap bMap = null;
    	InputStream ins = null;
    	try
    	{
    		// Reads from the app's assets folder; null is returned if open or decode fails. If
    		// open throws, ins is null, and the exception from the close call is caught in
    		// finally.
    		ins = context.getAssets().open(fileName);
    		bMap = BitmapFactory.decodeStream(ins);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	finally
    	{
    		try
			{
				ins.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
    	}
    		
		return bMap;
	}
    public static Bitmap bitmapRoom(Bitmap oribmp,int newWidth,int newHeight) 
    {
		int width = oribmp.getWidth();
		int height = oribmp.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// Stretches to exactly newWidth by newHeight with filtering enabled.
		Bitmap newbmp = Bitmap.createBitmap(oribmp, 0, 0, width, height,
				matrix, true);
		// Falls back to the original bitmap if createBitmap returns null.
		if (newbmp != null)
			return newbmp;
		return oribmp;
	}
}
