/*
 * Adds nothing to ViewPager except a constructor that takes only a Context.
 */
package unnamed;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * The news view's pager.
 */
public class PagerView extends ViewPager {

    public PagerView(Context context) {
        super(context);
    }
}
