/*
 * Runnable that scrolls PageFlipView's scrollView to its end. The target y is the first child's
 * measured height minus the visible height, for example 3000 - 800 = 2200.
 */
package unnamed;

class ScrollToBottomTask implements Runnable {

    final PageFlipView pageFlipView;

    ScrollToBottomTask(PageFlipView v) {
        this.pageFlipView = v;
    }

    @Override
    public void run() {
        if (pageFlipView.scrollView != null) {
            pageFlipView.scrollView.scrollTo(0, pageFlipView.scrollView.getChildAt(0).getMeasuredHeight()
                    - pageFlipView.scrollView.getHeight());
        }
    }
}
