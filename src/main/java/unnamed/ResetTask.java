/*
 * Runnable that, when run, clears PageFlipView's tapPending flag and its doubleTapTask reference.
 */
package unnamed;

class ResetTask implements Runnable {

    final PageFlipView pageFlipView;

    ResetTask(PageFlipView layout) {
        pageFlipView = layout;
    }

    @Override
    public void run() {
        pageFlipView.tapPending = false;
        pageFlipView.doubleTapTask = null;
    }
}
