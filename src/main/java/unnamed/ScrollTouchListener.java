/*
 * Touch listener on the scroll view that turns pages when a drag continues past an edge. A drag at
 * the top or bottom edge sets backwardTurn, and lifting the finger at an edge then sets
 * forwardTurn. The next drag beyond an edge calls showNextScrollPage or showPreviousScrollPage and
 * sets edgeTurn, which blocks further turns until the next touch-down. frameScale and frameOffset
 * hold the last touch x and y between events. Returning false lets the view keep scrolling
 * normally.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements android.view.View.OnTouchListener {

    final PageFlipView pageFlipView;

    ScrollTouchListener(PageFlipView v) {
        this.pageFlipView = v;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int i = event.getAction();
        // The masked action codes are 0 for down, 1 for up and 2 for move. Down clears
        // backwardTurn and edgeTurn but keeps forwardTurn for the coming drag.
        switch (i & 0xff) {
            case 0:
                pageFlipView.backwardTurn = false;
                pageFlipView.frameScale = event.getX();
                pageFlipView.frameOffset = event.getY();
                pageFlipView.edgeTurn = false;
                break;
            case 1:
                pageFlipView.forwardTurn = false;
                if (pageFlipView.backwardTurn
                        && ((view.getScrollY() + view.getHeight() >= pageFlipView.scrollView.getChildAt(0)
                        .getMeasuredHeight()) || view.getScrollY() <= 0))
                    pageFlipView.forwardTurn = true;
                break;
            case 2:
                if ((event.getX() - pageFlipView.frameScale != 0.0F
                        || event.getY() - pageFlipView.frameOffset != 0.0F) && !pageFlipView.edgeTurn)
                    if (!pageFlipView.forwardTurn) {
                        // The drag is flagged at the bottom when the finger moves up, and at the
                        // top when it moves down. Example: scrollY 2200 plus height 800 equals
                        // child height 3000, and a move from y 500 to 480 gives -20, so
                        // backwardTurn is set.
                        if ((view.getScrollY() + view.getHeight() == pageFlipView.scrollView.getChildAt(0)
                                .getMeasuredHeight() && event.getY() - pageFlipView.frameOffset < 0.0F)
                                || (view.getScrollY() <= 0 && event.getY() - pageFlipView.frameOffset > 0.0F))
                            pageFlipView.backwardTurn = true;
                        else
                            pageFlipView.backwardTurn = false;
                    } else if (view.getScrollY() + view.getHeight() >= pageFlipView.scrollView.getChildAt(0)
                            .getMeasuredHeight()
                            && event.getY() - pageFlipView.frameOffset < 0.0F) {
                        pageFlipView.showNextScrollPage();
                        pageFlipView.backwardTurn = false;
                        pageFlipView.edgeTurn = true;
                    } else if (view.getScrollY() <= 0
                            && event.getY() - pageFlipView.frameOffset > 0.0F) {
                        pageFlipView.showPreviousScrollPage();
                        pageFlipView.backwardTurn = false;
                        pageFlipView.edgeTurn = true;
                    }
                // The last position is updated on every move, so each difference is measured per
                // event, not from touch-down.
                pageFlipView.frameScale = event.getX();
                pageFlipView.frameOffset = event.getY();
                break;
        }
        return false;
    }
}
