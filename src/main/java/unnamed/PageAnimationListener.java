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
        // True only when pageIndex is inside pageList and that page's displayState differs from
        // forwardState.
        if (pageFlipView.pageList != null && pageFlipView.pageList.size() > 0 && pageFlipView.pageList.size() >= pageFlipView.pageIndex && pageFlipView.pageIndex >= 0
                && pageFlipView.pageIndex < pageFlipView.pageList.size() &&
                ((PageInfo) pageFlipView.pageList.get(pageFlipView.pageIndex)).displayState != pageFlipView.forwardState)
            isPageNeedUpdate = true;
        else
            isPageNeedUpdate = false;
        // In page mode the zoom view is rebuilt only when the page needs an update. In
        // frame mode the page view is always rebuilt. Stale views are removed before either init.
        if (pageFlipView.pageMode && isPageNeedUpdate) {
            pageFlipView.removeFrameZoomView();
            pageFlipView.removePageZoomView();
            PageFlipView.openPageZoom(pageFlipView, bitmap);
        } else if (!pageFlipView.pageMode) {
            pageFlipView.removePageZoomView();
            pageFlipView.removeFrameZoomView();
            PageFlipView.openFrameZoom(pageFlipView, bitmap);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
