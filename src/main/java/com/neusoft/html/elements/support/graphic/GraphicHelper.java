/*
 * Computes an image's size and offset inside a maxWidth by maxHeight box and wraps them in an
 * ImageObject or, for pages, a PageImageObject. Both methods take the same steps. They use the
 * width and height strings if both are non-empty, or else read the file's bounds without decoding
 * pixels. They shrink the result to fit the box while keeping its aspect ratio, then apply the
 * scale type to set the final size and offset.
 */
package com.neusoft.html.elements.support.graphic;

import android.graphics.BitmapFactory;

import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

public class GraphicHelper {

    public static ImageObject createImageObject(String href, String width,
            String height, float maxWidth, float maxHeight,
            ScaleType mScaleType) {
        // 1x1 is the size used when neither the strings nor the file give valid dimensions.
        int w = 1;
        int h = 1;
        try {
            if (width != null && height != null && width.length() > 0
                    && height.length() > 0) {
                // The strings must be plain integers, e.g. "100px" throws NumberFormatException
                // and the catch resets both sides to 1x1, even if one side parsed.
                h = Integer.parseInt(height);
                w = Integer.parseInt(width);
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inJustDecodeBounds fills outWidth and outHeight without allocating the bitmap.
                // An unreadable file leaves them non-positive, and the 1x1 default stands.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(href, opts);
                if (opts.outWidth > 0 && opts.outHeight > 0) {
                    w = opts.outWidth;
                    h = opts.outHeight;
                }
            }
        } catch (Exception e) {
            w = 1;
            h = 1;
        }
        // Width is fitted first, then height, each scaling the other side in proportion, e.g.
        // 800x600 in a 400x400 box becomes 400x300 and the height step leaves it alone.
        if (w > maxWidth) {
            h = (int) (h * maxWidth / w);
            w = (int) maxWidth;
        }
        if (h > maxHeight) {
            w = (int) (w * maxHeight / h);
            h = (int) maxHeight;
        }
        int left = 0;
        int top = 0;
        // A null scale type keeps the fitted size at offset 0,0.
        if (mScaleType != null) {
            switch (mScaleType) {
            // FILL ignores the aspect ratio and stretches the image to the whole box.
            case FILL:
                left = 0;
                top = 0;
                w = (int) maxWidth;
                h = (int) maxHeight;
                break;
            case CENTER:
                // The image is centred horizontally and aligned to the top, e.g. box width 400 and
                // w 300 give left 50.
                left = (int) (maxWidth - w) / 2;
                top = 0;
                break;
            case FIT_CENTER: {
                // Scales by the smaller ratio, which can enlarge small images, e.g. 100x50 in
                // 400x400 gives scaleX 4 and scaleY 8, so w 400, h 200, left 0, top 100.
                float scaleX = (float) maxWidth / (float) w;
                float scaleY = (float) maxHeight / (float) h;
                if (scaleY < scaleX) {
                    h = (int) maxHeight;
                    w = (int) (w * scaleY);
                } else {
                    w = (int) maxWidth;
                    h = (int) (h * scaleX);
                }
                left = (int) (maxWidth - w) / 2;
                top = (int) (maxHeight - h) / 2;
            }
                break;
            case ALIGN_RIGHT:
                // The image is aligned to the right: left is the width left over in the box.
                left = (int) maxWidth - w;
                top = 0;
                break;
            default:
                left = 0;
                top = 0;
                break;
            }
        }
        return new ImageObject(href, w, h, left, top);
    }

    /**
     * Same sizing and placement as createImageObject; only the returned type differs.
     */
    public static ImageObject createPageImageObject(String href, String width,
            String height, float maxWidth, float maxHeight,
            ScaleType mScaleType) {
        int w = 1;
        int h = 1;
        try {
            if (width != null && height != null && width.length() > 0
                    && height.length() > 0) {
                h = Integer.parseInt(height);
                w = Integer.parseInt(width);
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(href, opts);
                if (opts.outWidth > 0 && opts.outHeight > 0) {
                    w = opts.outWidth;
                    h = opts.outHeight;
                }
            }
        } catch (Exception e) {
            w = 1;
            h = 1;
        }
        if (w > maxWidth) {
            h = (int) (h * maxWidth / w);
            w = (int) maxWidth;
        }
        if (h > maxHeight) {
            w = (int) (w * maxHeight / h);
            h = (int) maxHeight;
        }
        int left = 0;
        int top = 0;
        if (mScaleType != null) {
            switch (mScaleType) {
            case FILL:
                left = 0;
                top = 0;
                w = (int) maxWidth;
                h = (int) maxHeight;
                break;
            case CENTER:
                left = (int) (maxWidth - w) / 2;
                top = 0;
                break;
            case FIT_CENTER: {
                float scaleX = (float) maxWidth / (float) w;
                float scaleY = (float) maxHeight / (float) h;
                if (scaleY < scaleX) {
                    h = (int) maxHeight;
                    w = (int) (w * scaleY);
                } else {
                    w = (int) maxWidth;
                    h = (int) (h * scaleX);
                }
                left = (int) (maxWidth - w) / 2;
                top = (int) (maxHeight - h) / 2;
            }
                break;
            case ALIGN_RIGHT:
                left = (int) maxWidth - w;
                top = 0;
                break;
            default:
                left = 0;
                top = 0;
                break;
            }
        }
        return new PageImageObject(href, w, h, left, top);
    }

    public static void createBoardLineObjs() {
    }

    public static void createUndlerLineObjs() {
    }
}
