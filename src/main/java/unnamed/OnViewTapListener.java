package unnamed;

import android.view.View;

/**
 * Told of a single tap on a view.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
