/*
 * Draws an image file into a fixed-size box placed at left and top from the origin given to paint.
 * Every paint decodes the file again through getimage, downsampled toward the box size, and
 * recycles the bitmap right after drawing, so no pixels are kept between calls. If the file is
 * absent or decoding fails, the default_image drawable is drawn instead, shrunk to fit and
 * centred, and isWaitBmp stays true.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.neusoft.html.HtmlViewer;
import com.neusoft.html.Resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageObject implements GraphicsObject {

    protected Bitmap bmp;
    public String path;
    public int width;
    public int height;
    public int left;
    public int top;

    public File file;

    protected Rect dst = new Rect();
    protected Rect src = new Rect();

    public boolean isWaitBmp = true;

    /**
     * Leaves file null, so paint never reads path and always draws the placeholder.
     */
    public ImageObject(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public ImageObject(String path, int width, int height, int left, int top) {
        // A null or empty path is replaced by HtmlViewer.DefaultImagePath before the File is
        // built.
        if (path == null || path.length() <= 0) {
            path = HtmlViewer.DefaultImagePath;
        }
        this.path = path;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.file = new File(path);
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
                // getimage returns null rather than throwing, so this can be false with no bitmap;
                // the fallback below resets it to true.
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

        // If the placeholder decode also fails, bmp stays null and nothing is drawn.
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

            Rect srcRect = new Rect();
            srcRect.set(0, 0, w, h);
            Rect dstRect = new Rect();

            int l = (int) (x + left);
            int t = (int) (y + top);


            // Placeholder: shrunk keeping aspect ratio, never enlarged, then centred. A 200x100
            // drawable in an 80x60 box gives h=100*80/200=40 and w=80, so it is drawn 80x40 offset
            // by (0,10).
            if (isWaitBmp) {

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
                dstRect.set(l, t, l + w, t + h);
            }
            else {
                // A decoded file image is stretched to fill the whole box.
                dstRect.set(l, t, l + width, t + height);
            }


            canvas.drawBitmap(bmp, srcRect, dstRect, null);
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

    /**
     * Re-encodes as JPEG, lowering quality by 10 each pass until size/1024 is at most 100 or
     * quality 0 has been tried. Integer division lets outputs up to 103,423 bytes pass. The first
     * pass repeats quality 100.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decodes the final JPEG bytes into a new bitmap; the input is not recycled.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }


    /**
     * Returns null instead of throwing when decoding fails or runs out of memory.
     */
    public static Bitmap getimage(String file, float reqWidth, float reqHeight) {
        try {
            Bitmap result = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set this only fills outWidth and outHeight; clearing it lets
            // the second decodeFile load pixels.
            BitmapFactory.decodeFile(file, options);
            options.inJustDecodeBounds = false;

            int width = options.outWidth;
            int height = options.outHeight;

            // The longer side sets a truncated ratio as the sample size: 1000x600 with reqWidth
            // 300 gives 3, and 600x1000 with reqHeight 200 gives 5; other images get 1.
            if (width >= height && width >= reqWidth) {
                options.inSampleSize = (int) (options.outWidth / reqWidth);
            }
            else if (width <= height && height >= reqHeight) {
                options.inSampleSize = (int) (options.outHeight / reqHeight);
            }
            else {
                options.inSampleSize = 1;
            }
            // Clamps a zero or negative ratio, such as from a negative requested size, to 1.
            if (options.inSampleSize <= 0) {
                options.inSampleSize = 1;
            }
            result = BitmapFactory.decodeFile(file, options);
            return result;
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
