/*
 * Supplies a ViewPager with photo pages, each built on demand from the bytes the player view
 * returns for its position. Live pages are kept in a map keyed by position, so destroyItem can
 * remove the same view that instantiateItem added.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.Vector;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;

    private NewsPlayerView dataSource;

    public HashMap pageViews = new HashMap();

    private Vector items;

    public ImagePagerAdapter(Context c, NewsPlayerView d, Vector i) {
        context = c;
        dataSource = d;
        items = i;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) pageViews.get(position));
        pageViews.remove(position);
    }

    @Override
    public int getCount() {
        // Shows one page fewer than the vector holds: five items give four pages, and a null,
        // empty or single-item vector gives none.
        if (items == null || items.size() <= 1) {
            return 0;
        } else {
            return items.size() - 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoPageView page = new PhotoPageView(context, dataSource);

        byte[] pageData = dataSource.getPageData(position);
        page.loadImage(pageData);
        container.addView(page);
        pageViews.put(position, page);
        return page;
    }
}
