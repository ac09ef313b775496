package unnamed;

import android.graphics.Bitmap;
import android.view.animation.Animation;

class PageAnimationListener implements Animation.AnimationListener {

    final Bitmap bitmap;
    final PageFlipView pageFlipView;

    PageAnimationListener(PageFlipView pageFlipView, Bitmap bitmap) {
        this.pageFlipView = pageFlipView;
        this.bitmap = bitmap;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        boolean isPageNeedUpdate;
        // True only when pageIndex is inside pageList and that page's pageState differs from
        // forwardState.
        if (pageFlipView.pageList != null && pageFlipView.pageList.size() > 0 && pageFlipView.pageList.size() >= pageFlipView.pageIndex && pageFlipView.pageIndex >= 0
                && pageFlipView.pageIndex < pageFlipView.pageList.size() &&
                ((PageInfo) pageFlipView.pageList.get(pageFlipView.pageIndex)).pageState != pageFlipView.forwardState)
            isPageNeedUpdate = true;
        else
            isPageNeedUpdate = false;
        // In single-frame mode the zoom view is rebuilt only when the page needs an update. In
        // normal mode the page view is always rebuilt. Stale views are removed before either init.
        if (pageFlipView.singleFrameMode && isPageNeedUpdate) {
            pageFlipView.removeStaleZoomView();
            pageFlipView.removeStalePageView();
            pageFlipView.zoomViewInit(bitmap);
        } else if (!pageFlipView.singleFrameMode) {
            pageFlipView.removeStalePageView();
            pageFlipView.removeStaleZoomView();
            pageFlipView.normalViewInit(bitmap);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
