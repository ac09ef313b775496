/*
 * Shows one photo full screen on black inside a zoomable image view, and passes taps to the player
 * view so it can toggle its controls. loadImage decodes the page bytes to fit the host's screen
 * size. If that gives nothing, it falls back to a bundled default image, and zoom stays enabled
 * only when the real photo decoded.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class PhotoPageView extends RelativeLayout implements OnViewTapListener {

    private Context context;

    private NewsPlayerView host;

    private ZoomableImageView imageView;

    /**
     * True only when the last loadImage decoded the given bytes; it also decides whether zooming
     * is allowed.
     */
    private boolean imageLoaded = false;

    public PhotoPageView(Context c, NewsPlayerView hostView) {
        super(c);

        context = c;
        host = hostView;

        setBackgroundColor(0xff000000);

        imageView = new ZoomableImageView(c);
        imageView.setViewTapListener(this);

        LayoutParams imageParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageView, imageParams);
    }

    public void resetZoom() {
        // Returns to the unscaled size around the centre of the host view, skipping the call when
        // the scale is already 1.
        if (imageView.getScale() != 1.0f) {
            imageView.zoomTo(1.0f, host.viewWidth / 2, host.viewHeight / 2);
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (host != null) {
            host.toggleControls();
        }
    }

    public void loadImage(byte[] data) {
        Point outBounds = host.getScreenSize();

        Bitmap original = null;

        // Null data skips decoding and goes straight to the default image.
        if (data != null) {
            original = host.decodeBitmap(data, outBounds.x, outBounds.y);

            if (original != null) {
                imageLoaded = true;
            } else {
                imageLoaded = false;
            }
        }

        // Reached on null data or a failed decode; if the asset also fails to open or decode, the
        // bitmap stays null and is still handed to the image view.
        if (original == null) {
            imageLoaded = false;
            AssetManager assets = context.getAssets();
            InputStream in = null;
            try {
                in = assets.open("default_image.png");
                original = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        imageView.setZoomEnabled(imageLoaded);
        imageView.setImageBitmap(original);
    }

    public boolean isImageLoaded() {
        return imageLoaded;
    }
}
