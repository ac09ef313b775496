/*
 * Runs the same decode, draw and recycle cycle as ImageObject, but clips drawing to the box and
 * reuses the inherited src and dst rectangles instead of allocating new ones. When the placeholder
 * is shown, the whole box is first filled with the media background colour and the fitted, centred
 * placeholder is drawn over it.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.neusoft.html.HtmlViewer;
import com.neusoft.html.Resource;

public class PageImageObject extends ImageObject {

    /**
     * Leaves file null, so only the placeholder branch is ever taken.
     */
    public PageImageObject(String path, int width, int height) {
        super(path, width, height);
    }

    public PageImageObject(String path, int width, int height, int left, int top) {
        super(path, width, height, left, top);
    }

    @Override
    public void paint(float x, float y, Canvas canvas) {

        if (file != null && file.exists()) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
                bmp = null;
            }

            try {
                bmp = getimage(path, width, height);
                isWaitBmp = false;
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
                isWaitBmp = true;
                bmp = null;
            }
            catch (Exception e) {
                e.printStackTrace();
                isWaitBmp = true;
                bmp = null;
            }
        }
        else {
            isWaitBmp = true;
        }

        if (bmp == null) {
            try {
                isWaitBmp = true;
                bmp = BitmapFactory.decodeResource(HtmlViewer.getIntance().getApplication().getResources(),
                        Resource.getDrawable("default_image"));
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bmp != null && !bmp.isRecycled()) {

            int w = bmp.getWidth();
            int h = bmp.getHeight();

            src.set(0, 0, w, h);



            int l = (int) (x + left);
            int t = (int) (y + top);


            // The clip keeps both the background fill and the bitmap inside the box; the restore
            // below must run before other objects draw on this canvas.
            canvas.save();
            canvas.clipRect(l, t, l + width, t + height);

            if (isWaitBmp) {
                // drawColor covers the whole clip, which is exactly the box.
                canvas.drawColor(Resource.getColor("color_media_background"));

                // Same fit-and-centre arithmetic as ImageObject: a 200x100 placeholder in an 80x60
                // box is drawn 80x40, 10 pixels down.
                if (w > width) {
                    h = h * width / w;
                    w = width;
                }
                if (h > height) {
                    w = w * height / h;
                    h = height;
                }

                l = l + (width - w) / 2;
                t = t + (height - h) / 2;
                dst.set(l, t, l + w, t + h);
                canvas.drawBitmap(bmp, src, dst, null);
            }
            else {
                dst.set(l, t, l + width, t + height);
                canvas.drawBitmap(bmp, src, dst, null);
            }


            canvas.restore();
            // Recycled right after drawing, so each paint decodes the file again.
            if (bmp != null && !bmp.isRecycled())
                bmp.recycle();
            bmp = null;
        }
    }

    @Override
    public void clear() {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
            bmp = null;
            path = null;
        }
        bmp = null;
        path = null;
        file = null;
    }
}
