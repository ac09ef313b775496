package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cyrolin.p2f.p2fplayer.P2fPlayer;
import com.cyrolin.p2f.p2fplayer.P2fPlayerListener;

import java.util.Vector;

public class PageFlipView
  extends RelativeLayout
{
  /**
   * Whole drawing area in pixels, starting at 0,0 and sized from viewWidth and viewHeight;
   * relayout swaps the two when orientation is not 0.
   */
  private FrameRect windowRect;
  /**
   * Where the page image currently sits on screen. The navigation routines compare it with
   * contentRect to choose between scrolling and turning the page, and the zoom and scroll methods
   * move it to the place each animation ends at, so the next step starts from there.
   */
  private FrameRect pageRect;
  // Area inside the window (inset by one pixel) that a page is fitted into.
  private FrameRect contentRect;
  /**
   * Obtained on the first single-pointer event and recycled and set to null on ACTION_UP, so every
   * gesture starts with empty history.
   */
  private VelocityTracker velocityTracker;
  /**
   * Position of the last ACTION_DOWN; the up event compares x with it to pick the fling direction,
   * and move events measure touch slop from it.
   */
  private float downX;
  private float downY;
  /**
   * Set on ACTION_DOWN when no double-tap task is waiting; a move beyond touch slop clears it, and
   * only then can the following up count as a fling.
   */
  boolean tapPending;
  private boolean doubleTapped;
  private boolean pointerReleased;
  /**
   * Posted after an up that ended a plain tap; if another ACTION_DOWN arrives before it runs, it
   * is cancelled and that touch counts as a double tap.
   */
  ResetTask doubleTapTask;
  // Rectangle the black masks animate from.
  private FrameRect previousRect;
  private CacheFiles fileCache;
  private TouchImageView mainZoomView;
  private TouchImageView secondaryZoomView;
  /**
   * When true, removeFrameZoomView removes the frame zoom view even at the first or last frame; it
   * is cleared whenever that view is removed.
   */
  private boolean frameScreenChanged;
  /**
   * Same role as frameScreenChanged, but for the page zoom view in removePageZoomView and
   * removeZoomViews.
   */
  private boolean pageScreenChanged;
  ScrollView scrollView;
  private DisplayMetrics displayMetrics;
  boolean backwardTurn;
  boolean forwardTurn;
  boolean edgeTurn;
  float frameScale;
  float frameOffset;
  private boolean downloading;
  private RelativeLayout frameContainer;
  /**
   * FileEntry list from the player; downloadNext reads the byte offset and length of a page from
   * the entry at downloadPageIndex.
   */
  private Vector configList;
  private Activity activity = null;
  /**
   * normalState, forwardState and fitState are the values written to PageInfo.displayState:
   * normalState for a page shown frame by frame, forwardState for a page zoomed to width and
   * scrolled, and fitState for a whole page fitted to contentRect.
   */
  private int normalState = 0;
  int forwardState = 1;
  private int fitState = 3;
  private P2fPlayerListener listener = null;
  private int viewWidth = 0;
  private int viewHeight = 0;
  /**
   * Decoded bitmap of the page at pageIndex; it is replaced each time a routine reads a page file,
   * and a routine that does not change page keeps using it.
   */
  private Bitmap currentBitmap = null;
  /**
   * Each new frameView gets viewIdCounter as its id, and lastViewId keeps that id so findViewById
   * can find and remove the old view before the next one is added.
   */
  private int viewIdCounter = 0;
  private int lastViewId = 0;
  private ImageView frameView = null;
  private ImageView leftView = null;
  private ImageView topView = null;
  private ImageView rightView = null;
  private ImageView bottomView = null;
  /**
   * Width of the centred column used when screenMode is not 0; setupRects sets it to height times
   * height over width.
   */
  private float columnWidth = 0.0F;
  /**
   * Pixel distance that the next scrollUp or scrollDown moves the page, set by scrollPage.
   */
  private float scrollStep = 0.0F;
  Vector pageList = null;
  /**
   * Frame rectangles of the current page, scaled from bitmap pixels to pageRect size by
   * computeFrameRects and scaled again in place by zoomToFrame.
   */
  private Vector frameRects = new Vector<>();
  /**
   * When true, a forward page turn from a fitted page keeps pageIndex instead of advancing it.
   */
  private boolean holdPageIndex = false;
  /**
   * True while a width-fitted page is part way through its scroll steps; updatePage sends the next
   * action to scrollPage while it is set, and the last-page checks use it.
   */
  private boolean stepFlag = false;
  /**
   * scrollPage does nothing until this is set; fitPage and startPageScroll set it.
   */
  private boolean pageScrollable = false;
  private boolean fitsHeight = false;
  /**
   * Picks the branch of scrollPage: true counts scrollStepIndex down and sends message 2,
   * otherwise the index counts up and message 3 is sent.
   */
  private boolean scrollBackward = false;
  private boolean scrollForward = false;
  /**
   * Set by setScreenMode and relayout after the window changes shape; zoomToWidth then rescales
   * scrollPosition to the new aspect, and fitPage and zoomToWidth clear it.
   */
  private boolean orientationChanged = false;
  /**
   * Set by stepModeMovePrevious when going back from the top of a width-fitted page, so
   * zoomToWidth scales the page back to fit its height instead of leaving the page.
   */
  private boolean returnToFit = false;
  /**
   * True when the page is shown at full content width because fitting the whole page would leave
   * wide side margins.
   */
  private boolean widthFitMode = false;
  /**
   * initialScrollStep, scrollStepCount and scrollStepIndex count scroll positions in steps of two
   * thirds of the content height; zoomToWidth sets the count, and scrollPage moves the index and
   * uses the initial value when the count is passed.
   */
  private float initialScrollStep = 0.0F;
  private float scrollStepCount = 0.0F;
  private float scrollStepIndex = 0.0F;
  /**
   * Vertical offset of the scrolled page, kept by scrollUp and scrollDown and rescaled by
   * zoomToWidth after an orientation change.
   */
  private float scrollPosition = 0.0F;
  private int pageCount = 0;
  private int loadState = 0;
  /**
   * 1-based number of the next page to fetch, where 0 means nothing is queued; requestPage sets it
   * to page + 1.
   */
  private int downloadPageIndex = 0;
  private int frameIndex = 0;
  int pageIndex = 0;
  private int fileBufferSize = 10240;
  /**
   * Byte range last requested from the listener; the end is offset plus the segment length.
   */
  private int downloadOffset = 0;
  private int downloadEnd = 0;
  private int fileCount = 0;
  /**
   * When set, the next forward move or gotoPage leaves pageIndex as it is once and then clears the
   * flag; onPlayModeChanged sets it at page 0, where the index cannot be stepped back.
   */
  private boolean pageIndexPreset = false;
  // True while the whole page is shown instead of single frames.
  boolean pageMode = false;
  /**
   * next() sets forwardDirection and clears movingBackward, previous() does the opposite, and
   * gotoPage sets them as next() does; zoomToWidth and the download scheduling read them.
   */
  private boolean movingBackward = false;
  private boolean forwardDirection = true;
  /**
   * While true, onTouchEvent hands touches to the zoom view instead of turning pages on taps.
   */
  private boolean zoomActive = false;
  /**
   * Starts at -1; next(), previous() and gotoPage() treat 0 as step mode, 1 as page mode and any
   * other value as frame mode.
   */
  private int playMode = -1;
  private int startFrameIndex = 0;
  private int historyPageIndex = 0;
  /**
   * 0 when init sees screenMode 0, otherwise 1; relayout swaps the window width and height when it
   * is not 0.
   */
  private int orientation = 0;
  private int animationDuration = 500;
  /**
   * True from requestPage until the download is handled, so showDownloadedPage and savePageData
   * know a fetch is pending.
   */
  private boolean timerRunning = false;
  /**
   * True only while next() or previous() runs; savePageData then returns right after writing the
   * file.
   */
  private boolean navigating = false;
  /**
   * Wide-margin threshold: when the gap left of the fitted page divided by content width reaches
   * 0.21, the page is shown width-fitted. Example: content x 1 and width 478, page fitted to 200
   * px wide at x 140 gives 139 / 478 ≈ 0.29, so the width fit is used.
   */
  private float widthFitThreshold = 0.21F;
  /**
   * relayout rebuilds the scroll page only when this is 1.
   */
  private int scrollViewMode = 1;
  /**
   * 1-based number of the page whose bytes are arriving; savePageData writes to the file name of
   * the page at downloadFileIndex - 1.
   */
  private int downloadFileIndex = 1;
  private int screenMode = 0;
  /**
   * While true, onTouchEvent consumes every event without acting; setScreenMode sets it for a
   * non-zero mode, and the scroll page changes set it too.
   */
  private boolean touchLocked = false;
  /**
   * Receives the message codes 0, 1, 2, 3, 5 and 6 that this class sends to do its drawing and
   * download work.
   */
  private Handler handler = new MessageHandler(this);
  /**
   * Posted by showScrollPage(true) so the scroll happens after the new ScrollView is queued for
   * layout.
   */
  private Runnable scrollRunnable = new ScrollToBottomTask(this);
  private P2fPlayer player;

  public PageFlipView(P2fPlayer player, Context context, int width, int height, P2fPlayerListener listener, int screenMode)
  {
    // setViewSize must come before init, because init reads viewWidth, viewHeight and the listener
    // through setupRects and createViews.
    super(context);
    this.player = player;
    setViewSize(width, height, listener);
    init(context, screenMode);
  }

  /**
   * Moves forward in frame mode: it steps to the next frame, or when the page has no more frames
   * it scrolls a tall page further, switches a wide-margined page to width fit, or turns to the
   * next page; it then loads the page and draws it, or asks for it to be downloaded.
   */
  private void frameModeMoveNext()
  {
    // Movement is refused in three cases: the last frame of the last page; the last page while
    // stepping with its bottom within 2 px of the content bottom; and the last frameless page in
    // page mode when it fits with narrow margins and is not stepping. In these cases state 3 goes
    // to the listener.
    if ((frameIndex != ((PageInfo) pageList.get(pageIndex)).frameCount - 1 || pageIndex != pageCount - 1)
        && (pageIndex != pageCount - 1 || Math.abs(Math.round(pageRect.y + pageRect.height) - Math.round(contentRect.y + contentRect.height)) > 2 || !stepFlag)
        && (!pageMode || pageIndex != pageCount - 1 || ((PageInfo) pageList.get(pageIndex)).frameCount != 0 || !((pageRect.x - contentRect.x) / contentRect.width < widthFitThreshold) || stepFlag))
    {
      // In frame mode the index may reach frameCount, which means the page's frames are used up.
      if (!pageMode && frameIndex < ((PageInfo) pageList.get(pageIndex)).frameCount)
      {
        frameIndex++;
      }
      int pageChanged;
      // This branch covers a frame still inside the page, and frame 0 of a page with no frames or
      // in page mode.
      if (frameIndex < ((PageInfo) pageList.get(pageIndex)).frameCount || frameIndex <= 0)
      {
        // A page with fewer than two frames is treated as a whole page: it is scrolled,
        // width-fitted or turned instead of stepped frame by frame.
        if (frameIndex >= ((PageInfo) pageList.get(pageIndex)).frameCount && frameIndex == 0 || ((PageInfo) pageList.get(pageIndex)).frameCount < 2)
        {
          Log.d("PageFlip",
              "--frameModeMoveNext-3-currFrameIndex:" + frameIndex + ", FrameNum: " + ((PageInfo) pageList.get(pageIndex)).frameCount
              + ", displayPageIndex:" + pageIndex);
          // If the page bottom is still below the content bottom (rounded), the next action
          // scrolls on instead of turning. Example: page bottom 1600 against content bottom 799
          // sets stepFlag.
          if (Math.round(pageRect.y + pageRect.height) > Math.round(contentRect.y + contentRect.height) && pageMode)
          {
            stepFlag = true;
            scrollBackward = true;
            scrollForward = false;
            pageChanged = 0;
          }
          else
          {
            FrameRect target;
            float width;
            if (screenMode == 0)
            {
              // contentRect is reset to the whole window inset by 1 px, or to the centred column
              // when screenMode is not 0, before the margin check reads it.
              contentRect.setX(1.0F);
              contentRect.setY(1.0F);
              target = contentRect;
              width = windowRect.width;
            }
            else
            {
              contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
              contentRect.setY(1.0F);
              target = contentRect;
              width = columnWidth;
            }
            target.setWidth(width - 2.0F);
            contentRect.setHeight(windowRect.height - 2.0F);
            // Narrow margins: turn to the next page and start it fitted to contentRect, in frame
            // state if it has frames and in fit state if it has none.
            if ((pageRect.x - contentRect.x) / contentRect.width < widthFitThreshold)
            {
              scrollStepIndex = 0.0F;
              scrollBackward = false;
              scrollForward = true;
              stepFlag = false;
              if (!holdPageIndex)
              {
                // No bound is checked here; the guard at the top of the method is what limits
                // pageIndex.
                pageIndex++;
              }
              frameIndex = 0;
              if (((PageInfo) pageList.get(pageIndex)).frameCount > 0)
              {
                ((PageInfo) pageList.get(pageIndex)).displayState = normalState;
                pageMode = false;
              }
              else
              {
                ((PageInfo) pageList.get(pageIndex)).displayState = fitState;
                pageMode = true;
              }
              ((PageInfo) pageList.get(pageIndex)).framesScaled = false;
              pageRect.setX(contentRect.x);
              pageRect.setY(contentRect.y);
              pageRect.setWidth(contentRect.width);
              pageRect.setHeight(contentRect.height);
              pageChanged = 1;
            }
            else
            {
              // Wide margins: stay on this page and switch it to width fit, so updatePage starts
              // scrolling it in forwardState.
              widthFitMode = true;
              stepFlag = false;
              scrollBackward = true;
              scrollForward = false;
              ((PageInfo) pageList.get(pageIndex)).displayState = forwardState;
              pageMode = true;
              pageChanged = 0;
            }
          }
        }
        else
        {
          Log.d("PageFlip", "--frameModeMoveNext-4-currFrameIndex:" + frameIndex + ", displayPageIndex:" + pageIndex);
          // A frame inside a multi-frame page: nothing is reloaded, and the frame view is redrawn
          // through postFrameUpdate.
          pageMode = false;
          pageChanged = 0;
        }
      }
      else
      {
        Log.d("PageFlip",
            "--frameModeMoveNext-2-currFrameIndex:" + frameIndex + ", FrameNum: " + ((PageInfo) pageList.get(pageIndex)).frameCount
            + ", displayPageIndex:" + pageIndex);
        // The frames of the page are used up: reset the scroll counters and move to the next page,
        // unless pageIndexPreset says the index was already placed.
        scrollStepIndex = 0.0F;
        scrollBackward = false;
        scrollForward = true;
        stepFlag = false;
        widthFitMode = false;
        if (!pageIndexPreset)
        {
          pageIndex++;
        }
        else
        {
          pageIndexPreset = false;
        }
        // A page with frames opens at frame 0 in frame mode; a frameless page opens in page mode.
        if (((PageInfo) pageList.get(pageIndex)).frameCount > 0)
        {
          ((PageInfo) pageList.get(pageIndex)).displayState = normalState;
          pageMode = false;
        }
        else
        {
          pageMode = true;
        }
        frameIndex = 0;
        ((PageInfo) pageList.get(pageIndex)).framesScaled = false;
        pageChanged = 1;
      }
      String fileName = ((PageInfo) pageList.get(pageIndex)).fileName;
      Log.d("PageFlip", "--frameModeMoveNext-11-fileName:" + fileName);
      int pageLoaded;
      // The file is read and decoded only when the page changed; otherwise currentBitmap is
      // reused. A failed read or decode returns quietly and leaves the view as it was.
      if (CacheFiles.exists(activity, fileName))
      {
        if (pageChanged != 0)
        {
          byte[] data = null;
          try
          {
            data = CacheFiles.read(activity, fileName);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          String message;
          if (data == null)
          {
            message = "--frameModeMoveNext-5-----";
            Log.d("PageFlip", message);
            return;
          }
          currentBitmap = player.createBitmap(data, 0, data.length);
          if (currentBitmap == null)
          {
            message = "--frameModeMoveNext-6-----";
            Log.d("PageFlip", message);
            return;
          }
        }
        // Set even when the page did not change, because currentBitmap already holds this page.
        pageLoaded = 1;
      }
      else
      {
        pageLoaded = 0;
      }
      if (pageLoaded != 0)
      {
        // Page mode: unless a scroll is in progress, pageRect is recomputed as the page fitted and
        // centred in the window, so the margin check below sees fresh values.
        if (pageMode)
        {
          Bitmap bitmap = currentBitmap;
          BitmapDrawable drawable;
          float left;
          float top;
          float right;
          float bottom;
          RelativeLayout.LayoutParams params;
          if (screenMode == 0)
          {
            Log.d("PageFlip", "--frameModeMoveNext-7-stepFlag:" + stepFlag);
            if (!stepFlag)
            {
              contentRect.setX(1.0F);
              contentRect.setY(1.0F);
              contentRect.setWidth(windowRect.width - 2.0F);
              contentRect.setHeight(windowRect.height - 2.0F);
              // The smaller of the width and height ratios fits the whole page. Example: content
              // 478x798 and bitmap 1000x2000 give 0.478 and 0.399, so the scale is 0.399 and the
              // page is 399x798 at x (480 - 399) / 2 = 40.5.
              float scale = contentRect.width / bitmap.getWidth();
              float heightScale = contentRect.height / bitmap.getHeight();
              if (!(scale < heightScale))
              {
                scale = heightScale;
              }
              pageRect.setX((windowRect.width - bitmap.getWidth() * scale) / 2.0F);
              pageRect.setY((windowRect.height - bitmap.getHeight() * scale) / 2.0F);
              pageRect.setWidth(bitmap.getWidth() * scale);
              pageRect.setHeight(bitmap.getHeight() * scale);
            }
            PageInfo info;
            int state;
            // Narrow margins mark the page as fitted; wide margins, when not already stepping,
            // switch to width fit with forwardState and backward scrolling.
            if ((pageRect.x - contentRect.x) / contentRect.width < widthFitThreshold && !widthFitMode)
            {
              contentRect.setX(1.0F);
              contentRect.setY(1.0F);
              contentRect.setWidth(windowRect.width - 2.0F);
              contentRect.setHeight(windowRect.height - 2.0F);
              info = (PageInfo) pageList.get(pageIndex);
              state = fitState;
              info.displayState = state;
            }
            else
            {
              contentRect.setX(1.0F);
              contentRect.setY(1.0F);
              contentRect.setWidth(windowRect.width - 2.0F);
              contentRect.setHeight(windowRect.height - 2.0F);
              if (!stepFlag)
              {
                widthFitMode = true;
                stepFlag = false;
                scrollBackward = true;
                scrollForward = false;
                info = (PageInfo) pageList.get(pageIndex);
                state = forwardState;
                info.displayState = state;
              }
            }
            // A new frameView is built here only for a page that just changed and is entering
            // width fit; in every other case updatePage works with the existing view.
            if (!widthFitMode || stepFlag || pageChanged != 1)
            {
              updatePage();
              return;
            }
            drawable = new BitmapDrawable(getResources(), bitmap);
            if (frameView != null)
            {
              // The previous page view is found by its remembered id and removed, so only one page
              // view stays in frameContainer.
              frameContainer.removeView((ImageView) findViewById(lastViewId));
            }
            frameView = new ImageView(activity);
            frameView.setId(viewIdCounter);
            frameContainer.addView(frameView);
            left = pageRect.getX();
            top = pageRect.getY();
            right = pageRect.getWidth() + left;
            bottom = pageRect.getHeight() + top;
            params = new RelativeLayout.LayoutParams((int) pageRect.getWidth(), (int) pageRect.getHeight());
          }
          else
          {
            // Same steps as the branch above, but fitted to the centred column when screenMode is
            // not 0.
            Log.d("PageFlip", "--frameModeMoveNext-8-stepFlag:" + stepFlag);
            if (!stepFlag)
            {
              contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
              contentRect.setY(1.0F);
              contentRect.setWidth(columnWidth - 2.0F);
              contentRect.setHeight(windowRect.height - 2.0F);
              float scale = contentRect.width / bitmap.getWidth();
              float heightScale = contentRect.height / bitmap.getHeight();
              if (!(scale < heightScale))
              {
                scale = heightScale;
              }
              pageRect.setX((windowRect.width - bitmap.getWidth() * scale) / 2.0F);
              pageRect.setY((windowRect.height - bitmap.getHeight() * scale) / 2.0F);
              pageRect.setWidth(bitmap.getWidth() * scale);
              pageRect.setHeight(bitmap.getHeight() * scale);
            }
            PageInfo info;
            int state;
            if ((pageRect.x - contentRect.x) / contentRect.width < widthFitThreshold && !widthFitMode)
            {
              contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
              contentRect.setY(1.0F);
              contentRect.setWidth(columnWidth - 2.0F);
              contentRect.setHeight(windowRect.height - 2.0F);
              info = (PageInfo) pageList.get(pageIndex);
              state = fitState;
              info.displayState = state;
            }
            else
            {
              contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
              contentRect.setY(1.0F);
              contentRect.setWidth(columnWidth - 2.0F);
              contentRect.setHeight(windowRect.height - 2.0F);
              if (!stepFlag)
              {
                widthFitMode = true;
                stepFlag = false;
                scrollBackward = true;
                scrollForward = false;
                info = (PageInfo) pageList.get(pageIndex);
                state = forwardState;
                info.displayState = state;
              }
            }
            if (!widthFitMode || stepFlag || pageChanged != 1)
            {
              updatePage();
              return;
            }
            drawable = new BitmapDrawable(getResources(), bitmap);
            if (frameView != null)
            {
              frameContainer.removeView((ImageView) findViewById(lastViewId));
            }
            frameView = new ImageView(activity);
            frameView.setId(viewIdCounter);
            frameContainer.addView(frameView);
            left = pageRect.getX();
            top = pageRect.getY();
            right = pageRect.getWidth() + left;
            bottom = pageRect.getHeight() + top;
            params = new RelativeLayout.LayoutParams((int) pageRect.getWidth(), (int) pageRect.getHeight());
          }
          int leftPx = (int) left;
          int topPx = (int) top;
          // The margins place the view for later layout passes, and layout() moves it now, so the
          // width-fit animation starts from the fitted rectangle.
          params.setMargins(leftPx, topPx, 0, 0);
          frameView.setLayoutParams(params);
          frameView.layout(leftPx, topPx, (int) right, (int) bottom);
          frameView.setBackgroundDrawable(drawable);
          // Records this view's id as lastViewId and moves the counter one past it for the next
          // view.
          viewIdCounter = (lastViewId = viewIdCounter) + 1;
          updatePage();
          return;
        }
        // Frame mode: contentRect is reset, and on a page change the page view is rebuilt to cover
        // contentRect before postFrameUpdate asks the handler to draw the frame.
        Log.d("PageFlip", "--frameModeMoveNext-9----");
        FrameRect target;
        float width;
        if (screenMode == 0)
        {
          contentRect.setX(1.0F);
          contentRect.setY(1.0F);
          target = contentRect;
          width = windowRect.width;
        }
        else
        {
          contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
          contentRect.setY(1.0F);
          target = contentRect;
          width = columnWidth;
        }
        target.setWidth(width - 2.0F);
        contentRect.setHeight(windowRect.height - 2.0F);
        if (pageChanged == 1)
        {
          pageRect.setX(contentRect.x);
          pageRect.setY(contentRect.y);
          pageRect.setWidth(contentRect.width);
          pageRect.setHeight(contentRect.height);
          Bitmap bitmap = currentBitmap;
          BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
          if (frameView != null)
          {
            frameContainer.removeView((ImageView) findViewById(lastViewId));
          }
          frameView = new ImageView(activity);
          frameView.setId(viewIdCounter);
          frameView.setBackgroundDrawable(drawable);
          frameContainer.addView(frameView);
          viewIdCounter = (lastViewId = viewIdCounter) + 1;
        }
        postFrameUpdate();
        return;
      }
      Log.d("PageFlip", "--frameModeMoveNext-10----:");
      // The page is not cached, so it is queued for download; the screen keeps the old page.
      requestPage(pageIndex);
      return;
    }
    Log.d("PageFlip",
        "--frameModeMoveNext-1-currFrameIndex:" + frameIndex + ", FrameNum: " + ((PageInfo) pageList.get(pageIndex)).frameCount
        + ", displayPageIndex:" + pageIndex);
    listener.notifyState(3);
  }

  /**
   * Moves back one frame in frame mode. Before the first frame it goes to the previous page,
   * opening at its last frame when that page has frames. A page scrolled below its top is first
   * scrolled back up.
   */
  private void frameModeMovePrevious()
  {
    // Movement is refused at frame 0 of page 0 when the page is fitted in page mode, and at frame
    // 0 of page 0 in frame mode when that page has frames; state 4 then goes to the listener.
    if ((frameIndex != 0 || pageIndex != 0 || widthFitMode || !pageMode)
        && (pageMode || frameIndex != 0 || pageIndex != 0 || ((PageInfo) pageList.get(pageIndex)).frameCount <= 0))
    {
      if (!pageMode)
      {
        // This can reach -1, which means the frames before the first one are used up.
        frameIndex--;
      }
      int previousFrame = frameIndex;
      int pageLoaded = 0;
      int pageChanged;
      if (previousFrame != -1 || pageMode)
      {
        if (frameIndex == 0 && pageMode)
        {
          // The page top is at or below the content top, within 2 px, so there is nothing left to
          // scroll up and the page turns back; otherwise the else branch scrolls up one step.
          if (Math.round(pageRect.y) >= Math.round(contentRect.y) || Math.abs(Math.round(pageRect.y) - Math.round(contentRect.y)) <= 2)
          {
            scrollBackward = true;
            scrollForward = false;
            stepFlag = false;
            scrollStepIndex = 0.0F;
            pageIndex--;
            int index = pageIndex;
            if (index > -1)
            {
              // A previous page with frames opens at its last frame in frame mode; one without
              // frames opens width-fitted in page mode.
              if (((PageInfo) pageList.get(index)).frameCount > 0)
              {
                pageRect.setX(contentRect.x);
                pageRect.setY(contentRect.y);
                pageRect.setWidth(contentRect.width);
                pageRect.setHeight(contentRect.height);
                frameIndex = ((PageInfo) pageList.get(pageIndex)).frameCount - 1;
                ((PageInfo) pageList.get(pageIndex)).framesScaled = false;
                pageMode = false;
                pageChanged = 1;
              }
              else
              {
                widthFitMode = true;
                frameIndex = 0;
                pageMode = true;
                pageChanged = 1;
              }
            }
            else
            {
              // Before page 0: the index is clamped back and no page change happens, only the
              // scroll direction is set from where the page top is.
              pageIndex = 0;
              frameIndex = 0;
              if (!pageMode)
              {
                pageMode = true;
              }
              else if (!(pageRect.y < contentRect.y))
              {
                scrollBackward = true;
                scrollForward = false;
                stepFlag = false;
              }
              else
              {
                stepFlag = true;
                scrollBackward = false;
                scrollForward = true;
              }
              pageChanged = 0;
            }
          }
          else
          {
            stepFlag = true;
            scrollBackward = false;
            scrollForward = true;
            pageChanged = 0;
          }
        }
        else
        {
          pageChanged = 0;
        }
      }
      else
      {
        // Stepped back past frame 0: turn to the previous page. Here a page needs more than one
        // frame to open in frame mode, unlike the branch above, which needs only one.
        pageMode = true;
        frameIndex = 0;
        pageIndex--;
        int index = pageIndex;
        if (index > -1)
        {
          if (((PageInfo) pageList.get(index)).frameCount > 1)
          {
            pageRect.setX(contentRect.x);
            pageRect.setY(contentRect.y);
            pageRect.setWidth(contentRect.width);
            pageRect.setHeight(contentRect.height);
            frameIndex = ((PageInfo) pageList.get(pageIndex)).frameCount - 1;
            ((PageInfo) pageList.get(pageIndex)).framesScaled = false;
            pageMode = false;
          }
          else
          {
            widthFitMode = true;
            frameIndex = 0;
            pageMode = true;
          }
        }
        else
        {
          pageIndex = 0;
          frameIndex = 0;
          if (pageMode)
          {
            if (pageRect.y < contentRect.y)
            {
              stepFlag = true;
              scrollBackward = false;
              scrollForward = true;
            }
            else
            {
              scrollBackward = true;
              scrollForward = false;
              stepFlag = false;
            }
          }
          else
          {
            pageMode = true;
          }
        }
        ((PageInfo) pageList.get(pageIndex)).framesScaled = false;
        pageChanged = 1;
      }
      String fileName = ((PageInfo) pageList.get(pageIndex)).fileName;
      if (CacheFiles.exists(activity, fileName))
      {
        if (pageChanged != 0)
        {
          byte[] data = null;
          try
          {
            data = CacheFiles.read(activity, fileName);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          if (data == null)
          {
            return;
          }
          // currentBitmap is replaced only when the page changed; an unchanged page keeps the
          // bitmap already shown.
          currentBitmap = player.createBitmap(data, 0, data.length);
        }
        pageLoaded = 1;
      }
      if (pageLoaded != 0)
      {
        // Page mode: contentRect is reset to the window or the column, then updatePage chooses
        // between scrolling, width fit and a plain fitted page.
        if (pageMode)
        {
          FrameRect target;
          float width;
          if (screenMode == 0)
          {
            contentRect.setX(1.0F);
            contentRect.setY(1.0F);
            target = contentRect;
            width = windowRect.width;
          }
          else
          {
            contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
            contentRect.setY(1.0F);
            target = contentRect;
            width = columnWidth;
          }
          target.setWidth(width - 2.0F);
          contentRect.setHeight(windowRect.height - 2.0F);
          updatePage();
          return;
        }
        FrameRect target;
        float width;
        if (screenMode == 0)
        {
          contentRect.setX(1.0F);
          contentRect.setY(1.0F);
          target = contentRect;
          width = windowRect.width;
        }
        else
        {
          contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
          contentRect.setY(1.0F);
          target = contentRect;
          width = columnWidth;
        }
        target.setWidth(width - 2.0F);
        contentRect.setHeight(windowRect.height - 2.0F);
        // Frame mode on a changed page: the page view is rebuilt to fill contentRect before the
        // frame update message is sent.
        if (pageChanged != 0)
        {
          pageRect.setX(contentRect.x);
          pageRect.setY(contentRect.y);
          pageRect.setWidth(contentRect.width);
          pageRect.setHeight(contentRect.height);
          Bitmap bitmap = currentBitmap;
          BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
          if (frameView != null)
          {
            frameContainer.removeView((ImageView) findViewById(lastViewId));
          }
          frameView = new ImageView(activity);
          frameView.setId(viewIdCounter);
          frameView.setBackgroundDrawable(drawable);
          frameContainer.addView(frameView);
          viewIdCounter = (lastViewId = viewIdCounter) + 1;
        }
        postFrameUpdate();
        return;
      }
      // Not cached yet: queue the download of the page just selected.
      requestPage(pageIndex);
      return;
    }
    listener.notifyState(4);
  }

  /**
   * Moves forward in step mode, where a page with frames is first shown whole and then frame by
   * frame. When the frames run out it turns to the next page in page mode; a page with fewer than
   * two frames is scrolled, width-fitted or turned as in frame mode.
   */
  private void stepModeMoveNext()
  {
    // Same three end-of-document checks as frameModeMoveNext; when one matches, state 3 goes to
    // the listener.
    if ((frameIndex != ((PageInfo) pageList.get(pageIndex)).frameCount - 1 || pageIndex != pageCount - 1)
        && (pageIndex != pageCount - 1 || Math.abs(Math.round(pageRect.y + pageRect.height) - Math.round(contentRect.y + contentRect.height)) > 2 || !stepFlag)
        && (!pageMode || pageIndex != pageCount - 1 || ((PageInfo) pageList.get(pageIndex)).frameCount != 0 || !((pageRect.x - contentRect.x) / contentRect.width < widthFitThreshold) || stepFlag))
    {
      if (!pageMode && frameIndex < ((PageInfo) pageList.get(pageIndex)).frameCount)
      {
        frameIndex++;
      }
      int currentFrame = frameIndex;
      int frameCount = ((PageInfo) pageList.get(pageIndex)).frameCount;
      int pageLoaded = 0;
      int pageChanged;
      // All frames are used up (frameIndex > 0 excludes frameless pages): go to the next page and
      // show it whole in page mode, whatever its frame count.
      if (currentFrame >= frameCount && frameIndex > 0)
      {
        scrollStepIndex = 0.0F;
        scrollBackward = false;
        scrollForward = true;
        stepFlag = false;
        if (!pageIndexPreset)
        {
          pageIndex++;
        }
        else
        {
          pageIndexPreset = false;
        }
        PageInfo info;
        int state;
        if (((PageInfo) pageList.get(pageIndex)).frameCount > 0)
        {
          info = (PageInfo) pageList.get(pageIndex);
          state = normalState;
        }
        else
        {
          info = (PageInfo) pageList.get(pageIndex);
          state = fitState;
        }
        info.displayState = state;
        frameIndex = 0;
        ((PageInfo) pageList.get(pageIndex)).framesScaled = false;
        pageRect.setX(contentRect.x);
        pageRect.setY(contentRect.y);
        pageRect.setWidth(contentRect.width);
        pageRect.setHeight(contentRect.height);
        pageMode = true;
        pageChanged = 1;
      }
      else if (frameIndex >= ((PageInfo) pageList.get(pageIndex)).frameCount && frameIndex == 0 || ((PageInfo) pageList.get(pageIndex)).frameCount < 2)
      {
        if (Math.round(pageRect.y + pageRect.height) > Math.round(contentRect.y + contentRect.height) && pageMode)
        {
          stepFlag = true;
          scrollBackward = true;
          scrollForward = false;
          pageChanged = 0;
        }
        else if ((pageRect.x - contentRect.x) / contentRect.width < widthFitThreshold)
        {
          scrollStepIndex = 0.0F;
          scrollBackward = false;
          scrollForward = true;
          stepFlag = false;
          if (!holdPageIndex)
          {
            pageIndex++;
          }
          frameIndex = 0;
          PageInfo info;
          int state;
          if (((PageInfo) pageList.get(pageIndex)).frameCount > 0)
          {
            info = (PageInfo) pageList.get(pageIndex);
            state = normalState;
          }
          else
          {
            info = (PageInfo) pageList.get(pageIndex);
            state = fitState;
          }
          info.displayState = state;
          ((PageInfo) pageList.get(pageIndex)).framesScaled = false;
          pageRect.setX(contentRect.x);
          pageRect.setY(contentRect.y);
          pageRect.setWidth(contentRect.width);
          pageRect.setHeight(contentRect.height);
          pageChanged = 1;
        }
        else
        {
          widthFitMode = true;
          stepFlag = false;
          scrollBackward = true;
          scrollForward = false;
          ((PageInfo) pageList.get(pageIndex)).displayState = forwardState;
          pageChanged = 0;
        }
        // Every case of this branch ends in page mode, so updatePage draws the result.
        pageMode = true;
      }
      else
      {
        // Still inside a multi-frame page: draw the next frame without reloading.
        pageMode = false;
        pageChanged = 0;
      }
      forwardDirection = true;
      movingBackward = false;
      String fileName = ((PageInfo) pageList.get(pageIndex)).fileName;
      // As in frame mode, the file is decoded only when the page changed, and a failed read or
      // decode returns without drawing.
      if (CacheFiles.exists(activity, fileName))
      {
        if (pageChanged != 0)
        {
          byte[] data = null;
          try
          {
            data = CacheFiles.read(activity, fileName);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          if (data == null)
          {
            return;
          }
          currentBitmap = player.createBitmap(data, 0, data.length);
          if (currentBitmap == null)
          {
            return;
          }
        }
        pageLoaded = 1;
      }
      if (pageLoaded != 0)
      {
        if (pageMode)
        {
          FrameRect target;
          float width;
          // In a non-zero screenMode the column is used only when the page fits with narrow
          // margins; a width-fitted page gets the full window.
          if (screenMode == 0 || !((pageRect.x - contentRect.x) / contentRect.width < widthFitThreshold))
          {
            contentRect.setX(1.0F);
            contentRect.setY(1.0F);
            target = contentRect;
            width = windowRect.width;
          }
          else
          {
            contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
            contentRect.setY(1.0F);
            target = contentRect;
            width = columnWidth;
          }
          target.setWidth(width - 2.0F);
          contentRect.setHeight(windowRect.height - 2.0F);
          updatePage();
          return;
        }
        FrameRect target;
        float width;
        // Frame mode: reset contentRect and ask the handler to draw the frame; the page view is
        // not rebuilt here.
        if (screenMode == 0)
        {
          contentRect.setX(1.0F);
          contentRect.setY(1.0F);
          target = contentRect;
          width = windowRect.width;
        }
        else
        {
          contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
          contentRect.setY(1.0F);
          target = contentRect;
          width = columnWidth;
        }
        target.setWidth(width - 2.0F);
        contentRect.setHeight(windowRect.height - 2.0F);
        postFrameUpdate();
        return;
      }
      requestPage(pageIndex);
      return;
    }
    listener.notifyState(3);
  }

  /**
   * Empties every page's frame list, then pageList, frameRects and configList. The Vectors are
   * emptied in place, so the fields stay non-null but hold no entries.
   */
  private void clearData()
  {
    Vector pages = this.pageList;
    if (pages != null && pages.size() > 0)
    {
      for (int index = 0; index < this.pageList.size(); index++)
      {
        PageInfo info = (PageInfo) this.pageList.get(index);
        if (info.frames.size() > 0)
        {
          info.frames.removeAllElements();
        }
      }
      this.pageList.removeAllElements();
    }
    Vector rects = this.frameRects;
    if (rects != null && rects.size() > 0)
    {
      this.frameRects.removeAllElements();
    }
    Vector configs = this.configList;
    if (configs != null && configs.size() > 0)
    {
      this.configList.removeAllElements();
    }
  }

  /**
   * Scales the page to fit contentRect through view.displayMatrix. On OutOfMemoryError the listener is
   * told, all page data is cleared, the player is stopped and null is returned.
   */
  private Bitmap createZoomBitmap(TouchImageView view, Bitmap bitmap)
  {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // The smaller ratio keeps the whole page inside contentRect.
    float scale = contentRect.width / width;
    float heightScale = contentRect.height / height;
    if (!(scale < heightScale))
    {
      scale = heightScale;
    }
    // postScale adds to whatever displayMatrix already holds, and the combined matrix is what
    // createBitmap applies.
    view.displayMatrix.postScale(scale, scale);
    Bitmap scaledBitmap;
    try
    {
      scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, view.displayMatrix, true);
    }
    catch (OutOfMemoryError e)
    {
      listener.notifyException(e, bitmap);
      clearData();
      player.stop();
      Log.d("MyTest", Log.getStackTraceString(new Throwable()));
      return null;
    }
    // The scaled copy and the source bitmap both go to the zoom view, and the scaled copy is
    // returned for centring.
    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    view.setImages(scaledBitmap, bitmap);
    return scaledBitmap;
  }

  /**
   * When the play mode changes, the current page is shown again in the new mode by calling next().
   * It returns early when there is nothing to redo.
   */
  private void onPlayModeChanged(int oldMode, int newMode)
  {
    if (pageMode)
    {
      // Switching to mode 2 in page mode: no redraw while stepping, or when the page has at most
      // one frame and is not in fit state.
      if (newMode == 2)
      {
        int frameCount = ((PageInfo) pageList.get(pageIndex)).frameCount;
        if (stepFlag || frameCount <= 1 && ((PageInfo) pageList.get(pageIndex)).displayState != fitState)
        {
          return;
        }
      }
      else
      {
        // Other modes in page mode: only a switch to mode 1 in the middle of a scroll redraws, by
        // stepping back a page and clearing stepFlag so next() lands on the same page.
        if (!stepFlag || newMode != 1)
        {
          return;
        }
        int index = pageIndex;
        if (index > 0)
        {
          pageIndex = index - 1;
        }
        stepFlag = false;
      }
    }
    else
    {
      if (newMode != 1)
      {
        return;
      }
      // Re-shows the current page in the new mode by stepping the index back one and calling
      // next(). At page 0 there is nothing to step back, so the index is marked as preset instead.
      int index = pageIndex;
      if (index > 0)
      {
        pageIndex = index - 1;
      }
      else
      {
        pageIndexPreset = true;
      }
    }
    next();
  }

  /**
   * Adds frameContainer first and then the four mask layers, each in its own full-size
   * RelativeLayout (-1 is MATCH_PARENT), so the masks draw above the page views.
   */
  private void createViews(Context context, RelativeLayout layout, int width, int height)
  {
    frameContainer = new RelativeLayout(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
    frameContainer.setLayoutParams(params);
    layout.addView(frameContainer);
    RelativeLayout leftLayout = new RelativeLayout(context);
    leftLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    layout.addView(leftLayout);
    leftView = new ImageView(context);
    RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(-1, -1);
    leftView.setLayoutParams(leftParams);
    leftLayout.addView(leftView);
    RelativeLayout topLayout = new RelativeLayout(context);
    topLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    layout.addView(topLayout);
    topView = new ImageView(context);
    RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(-1, -1);
    topView.setLayoutParams(topParams);
    topLayout.addView(topView);
    RelativeLayout rightLayout = new RelativeLayout(context);
    rightLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    layout.addView(rightLayout);
    rightView = new ImageView(context);
    RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-1, -1);
    rightView.setLayoutParams(rightParams);
    rightLayout.addView(rightView);
    RelativeLayout bottomLayout = new RelativeLayout(context);
    bottomLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    layout.addView(bottomLayout);
    bottomView = new ImageView(context);
    RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1, -1);
    bottomView.setLayoutParams(bottomParams);
    bottomLayout.addView(bottomView);
  }

  /**
   * Opens a pinch-zoom view over the whole window for the current page. It scales the page to fit,
   * hides frameView (8 is GONE) and adds the zoom view at child index 5, then centres and fades it
   * in.
   */
  private void showPageZoom(Bitmap bitmap)
  {
    mainZoomView = new TouchImageView(activity, (int) windowRect.width, (int) windowRect.height, this);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) windowRect.width, (int) windowRect.height);
    mainZoomView.setScaleType(ImageView.ScaleType.MATRIX);
    mainZoomView.setBackgroundColor(-16777216);
    mainZoomView.setLayoutParams(params);
    Bitmap scaledBitmap = createZoomBitmap(mainZoomView, bitmap);
    zoomActive = true;
    frameView.setVisibility(8);
    addView(mainZoomView, 5);
    // On OutOfMemoryError the zoom view is already added and zoomActive set, but nothing is
    // centred or animated.
    if (scaledBitmap == null)
    {
      return;
    }
    float[] values = new float[9];
    mainZoomView.savedMatrix.getValues(values);
    // The matrix maps bitmap corners to screen: mappedX is the x of the point (width, 0) and
    // mappedY the y of the point (width, height).
    float mappedX = values[0] * scaledBitmap.getWidth() + values[1] * 0.0F + values[2];
    float mappedY = values[3] * scaledBitmap.getWidth() + values[4] * scaledBitmap.getHeight() + values[5];
    // Half the overflow past the window is shifted back to centre the image. Example: a mapped
    // right edge at 400 in a 480-wide window gives offsetX -40, so the image moves 40 px right and
    // spans 40 to 440.
    float offsetX = (mappedX - windowRect.width) / 2.0F;
    float offsetY = (mappedY - windowRect.height) / 2.0F;
    mainZoomView.savedMatrix.postTranslate(-offsetX, -offsetY);
    mainZoomView.displayMatrix.set(mainZoomView.savedMatrix);
    mainZoomView.invalidate();
    mainZoomView.setVisibility(0);
    AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
    animation.setDuration(animationDuration);
    mainZoomView.setAnimation(animation);
    animation.startNow();
  }

  /**
   * Scales each frame rectangle of the given page from bitmap pixels to the size of pageRect.
   * Example: bitmap 1000 wide and pageRect 399 wide give scaleX 0.399, so a frame at x 500 moves
   * to 199.5. It does nothing for a null bitmap or an out-of-range page.
   */
  private void computeFrameRects(Bitmap bitmap, int page)
  {
    if (bitmap != null && page < pageList.size())
    {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      float scaleX = pageRect.getWidth() / width;
      float scaleY = pageRect.getHeight() / height;
      int frameCount = ((PageInfo) pageList.get(page)).frameCount;
      // Old rectangles are dropped first, so frameRects holds only this page's frames.
      if (frameRects.size() > 0)
      {
        frameRects.removeAllElements();
      }
      for (int index = 0; index < frameCount; index++)
      {
        FrameRect rect = new FrameRect();
        FrameRect source = ((FrameInfo) ((PageInfo) pageList.get(page)).frames.get(index)).rect;
        rect.setX(source.getX() * scaleX);
        rect.setY(source.getY() * scaleY);
        rect.setWidth(source.getWidth() * scaleX);
        rect.setHeight(source.getHeight() * scaleY);
        frameRects.add(rect);
      }
    }
  }

  // Animates the four black masks around the visible area from one rectangle to the next.
  private void animateMasks(FrameRect from, FrameRect to)
  {
    FrameRect leftRect = new FrameRect();
    FrameRect topRect = new FrameRect();
    FrameRect rightRect = new FrameRect();
    FrameRect bottomRect = new FrameRect();
    Bitmap bitmap = currentBitmap;
    // Only the widths and heights of from and to are used, so the visible area is centred in the
    // window. Each side mask is half of the width left over.
    float sideWidth = (windowRect.getWidth() - from.getWidth()) / 2.0F;
    // This caps the caller's own rectangle (previousRect) at the content height.
    if (from.getHeight() > contentRect.height)
    {
      from.setHeight(contentRect.height);
    }
    float sideHeight = (windowRect.getHeight() - from.getHeight()) / 2.0F;
    topRect.setX(0.0F);
    topRect.setY(0.0F);
    topRect.setWidth(windowRect.getWidth());
    topRect.setHeight(sideHeight);
    topView.setBackgroundColor(-16777216);
    Log.v("PageFlip", "-5-updateFrameView--topView:" + topRect.x + ", " + topRect.y + ", " + topRect.width + ", " + topRect.height);
    float topX = topRect.getX();
    // Left and top edges are rounded down and right and bottom edges rounded up to whole pixels,
    // so the masks leave no gap next to the visible area.
    float topLeft = (int) topX;
    if (!(topX > topLeft))
    {
      topLeft = topX;
    }
    float topY = topRect.getY();
    float topFloor = (int) topY;
    if (topY > topFloor)
    {
      topY = topFloor;
    }
    float topRight = topRect.getWidth() + topLeft;
    if (topRight > (int) topRight)
    {
      topRight += 1.0F;
    }
    float topBottom = topRect.getHeight() + topY;
    if (topBottom > (int) topBottom)
    {
      topBottom += 1.0F;
    }
    ImageView top = topView;
    int topLeftPx = (int) topLeft;
    int topTopPx = (int) topY;
    top.layout(topLeftPx, topTopPx, (int) topRight, (int) topBottom);
    RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams((int) (topRight - topLeft), (int) (topBottom - topY));
    topParams.setMargins(topLeftPx, topTopPx, 0, 0);
    topView.setLayoutParams(topParams);
    // The top mask grows or shrinks from its top edge (pivot 0 relative to itself) until its
    // height equals the to-rectangle's margin. Example: window 800 high, from 798 and to 400 give
    // a 1 px mask scaled by 200 to reach 200 px.
    float topScale = (windowRect.getHeight() - to.getHeight()) / 2.0F / topRect.getHeight();
    ScaleAnimation topAnimation = new ScaleAnimation(1.0F, 1.0F, 1.0F, topScale, 1, 0.5F, 1, 0.0F);
    topAnimation.setDuration(animationDuration);
    topView.setAnimation(topAnimation);
    // fillAfter keeps each mask at its final size after the animation ends.
    topAnimation.setFillAfter(true);
    leftRect.setX(0.0F);
    leftRect.setY(sideHeight);
    leftRect.setWidth(sideWidth);
    leftRect.setHeight(from.getHeight());
    leftView.setBackgroundColor(-16777216);
    float leftX = leftRect.getX();
    float leftFloor = (int) leftX;
    if (leftX > leftFloor)
    {
      leftX = leftFloor;
    }
    float leftY = leftRect.getY();
    float leftTopFloor = (int) leftY;
    if (leftY > leftTopFloor)
    {
      leftY = leftTopFloor;
    }
    float leftRight = leftRect.getWidth() + leftX;
    if (leftRight > (int) leftRight)
    {
      leftRight += 1.0F;
    }
    float leftBottom = leftRect.getHeight() + leftY;
    if (leftBottom > (int) leftBottom)
    {
      leftBottom += 1.0F;
    }
    ImageView left = leftView;
    int leftLeftPx = (int) leftX;
    int leftTopPx = (int) leftY;
    left.layout(leftLeftPx, leftTopPx, (int) leftRight, (int) leftBottom);
    RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams((int) (leftRight - leftX), (int) (leftBottom - leftY));
    leftParams.setMargins(leftLeftPx, leftTopPx, 0, 0);
    leftView.setLayoutParams(leftParams);
    // Left mask: its width scales to the new side margin and its height to the new visible height,
    // pivoting on its left edge and vertical centre.
    float leftScaleX = (windowRect.getWidth() - to.getWidth()) / 2.0F / leftRect.getWidth();
    float leftScaleY = to.getHeight() / leftRect.getHeight();
    ScaleAnimation leftAnimation = new ScaleAnimation(1.0F, leftScaleX, 1.0F, leftScaleY, 1, 0.0F, 1, 0.5F);
    leftAnimation.setDuration(animationDuration);
    leftView.setAnimation(leftAnimation);
    leftAnimation.setFillAfter(true);
    Log.v("PageFlip", "-5-updateFrameView--leftView:" + leftRect.x + ", " + leftRect.y + ", " + leftRect.width + ", " + leftRect.height);
    rightRect.setX(from.getWidth() + sideWidth);
    rightRect.setY(sideHeight);
    rightRect.setWidth(sideWidth);
    rightRect.setHeight(from.getHeight());
    this.rightView.setBackgroundColor(-16777216);
    float rightX = rightRect.getX();
    float rightFloor = (int) rightX;
    if (rightX > rightFloor)
    {
      rightX = rightFloor;
    }
    float rightY = rightRect.getY();
    float rightTopFloor = (int) rightY;
    if (rightY > rightTopFloor)
    {
      rightY = rightTopFloor;
    }
    float rightRight = rightRect.getWidth() + rightX;
    if (rightRight > (int) rightRight)
    {
      rightRight += 1.0F;
    }
    float rightBottom = rightRect.getHeight() + rightY;
    if (rightBottom > (int) rightBottom)
    {
      rightBottom += 1.0F;
    }
    ImageView right = this.rightView;
    int rightLeftPx = (int) rightX;
    int rightTopPx = (int) rightY;
    right.layout(rightLeftPx, rightTopPx, (int) rightRight, (int) rightBottom);
    RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams((int) (rightRight - rightX), (int) (rightBottom - rightY));
    rightParams.setMargins(rightLeftPx, rightTopPx, 0, 0);
    this.rightView.setLayoutParams(rightParams);
    // The right mask mirrors the left one, pivoting on its right edge.
    float rightScaleX = (windowRect.getWidth() - to.getWidth()) / 2.0F / rightRect.getWidth();
    float rightScaleY = to.getHeight() / rightRect.getHeight();
    ScaleAnimation rightAnimation = new ScaleAnimation(1.0F, rightScaleX, 1.0F, rightScaleY, 1, 1.0F, 1, 0.5F);
    rightAnimation.setDuration(animationDuration);
    this.rightView.setAnimation(rightAnimation);
    rightAnimation.setFillAfter(true);
    bottomRect.setX(0.0F);
    bottomRect.setY(from.getHeight() + sideHeight);
    bottomRect.setWidth(windowRect.getWidth());
    bottomRect.setHeight(sideHeight);
    Log.v("PageFlip", "-6-updateFrameView--rightView:" + rightRect.x + ", " + rightRect.y + ", " + rightRect.width + ", " + rightRect.height);
    bottomView.setBackgroundColor(-16777216);
    float bottomX = bottomRect.getX();
    float bottomFloor = (int) bottomX;
    if (bottomX > bottomFloor)
    {
      bottomX = bottomFloor;
    }
    float bottomY = bottomRect.getY();
    int bottomTopFloor = (int) bottomY;
    if (bottomY > bottomTopFloor)
    {
      // The bottom mask's top is moved one extra pixel up and its bottom two pixels down when
      // fractional, so it overlaps the area the others leave.
      bottomY = bottomTopFloor - 1;
    }
    float bottomRight = bottomRect.getWidth() + bottomX;
    if (bottomRight > (int) bottomRight)
    {
      bottomRight += 1.0F;
    }
    float bottomBottom = bottomRect.getHeight() + bottomY;
    if (bottomBottom > (int) bottomBottom)
    {
      bottomBottom += 2.0F;
    }
    ImageView bottom = bottomView;
    int bottomLeftPx = (int) bottomX;
    int bottomTopPx = (int) bottomY;
    bottom.layout(bottomLeftPx, bottomTopPx, (int) bottomRight, (int) bottomBottom);
    RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams((int) (bottomRight - bottomX), (int) (bottomBottom - bottomY));
    bottomParams.setMargins(bottomLeftPx, bottomTopPx, 0, 0);
    bottomView.setLayoutParams(bottomParams);
    // The bottom mask scales its height to the new margin, pivoting on its bottom edge.
    float bottomScale = (windowRect.getHeight() - to.getHeight()) / 2.0F / bottomRect.getHeight();
    ScaleAnimation bottomAnimation = new ScaleAnimation(1.0F, 1.0F, 1.0F, bottomScale, 1, 0.5F, 1, 1.0F);
    bottomAnimation.setDuration(animationDuration);
    bottomView.setAnimation(bottomAnimation);
    bottomAnimation.setFillAfter(true);
    Log.v("PageFlip", "-7-updateFrameView--bottomView:" + bottomRect.x + ", " + bottomRect.y + ", " + bottomRect.width + ", " + bottomRect.height);
    topAnimation.startNow();
    leftAnimation.startNow();
    rightAnimation.startNow();
    bottomAnimation.startNow();
    // The listener is attached only to the bottom animation and receives the bitmap that was
    // current when the masks started.
    bottomAnimation.setAnimationListener(new PageAnimationListener(this, bitmap));
  }

  /**
   * Static bridge to the private showDownloadedPage for callers that hold a reference to the view.
   */
  static void notifyPageDownloaded(PageFlipView view, int pageNumber)
  {
    view.showDownloadedPage(pageNumber);
  }

  /**
   * Static bridge to the private showPageZoom.
   */
  static void openPageZoom(PageFlipView view, Bitmap bitmap)
  {
    view.showPageZoom(bitmap);
  }

  /**
   * Crops the current frame from the bitmap and scales it to the target rectangle's size for the
   * zoom view. The crop is clamped to the bitmap edge. Example: source x 900 and width 200 on a
   * 1000-wide bitmap crop 100 px, while the scale still uses 200.
   */
  private void setFrameZoomBitmap(TouchImageView view, FrameRect target, Bitmap bitmap)
  {
    FrameRect source = ((FrameInfo) ((PageInfo) pageList.get(pageIndex)).frames.get(frameIndex)).rect;
    int width = (int) source.width;
    int height = (int) source.height;
    float scaleX = target.width / width;
    float scaleY = target.height / height;
    Matrix matrix = new Matrix();
    matrix.postScale(scaleX, scaleY);
    int cropWidth = Math.min(width, bitmap.getWidth() - (int) source.x);
    int cropHeight = Math.min(height, bitmap.getHeight() - (int) source.y);
    view.setImages(Bitmap.createBitmap(bitmap, (int) source.x, (int) source.y, cropWidth, cropHeight, matrix, true), null);
  }

  /**
   * Shows the current bitmap in a new ScrollView, scaled to the screen width and centred
   * vertically when shorter than the screen. Example: a 720-high screen 1280 wide and a 1000x400
   * bitmap give scale 1.28, height 512 and a top offset of 104.
   */
  private void showScrollPage(boolean scrollToBottom)
  {
    Bitmap bitmap = currentBitmap;
    if (bitmap == null)
    {
      return;
    }
    int screenWidth = displayMetrics.widthPixels;
    scrollView = new ScrollView(activity);
    scrollView.setVerticalFadingEdgeEnabled(false);
    scrollView.setVerticalScrollBarEnabled(false);
    // Build.VERSION.SDK is the API level as a string; setOverScrollMode exists from API 9, and 2
    // is OVER_SCROLL_NEVER.
    if (Integer.valueOf(Build.VERSION.SDK).intValue() > 8)
    {
      scrollView.setOverScrollMode(2);
    }
    if (scrollToBottom)
    {
      // Posted instead of run now, so the scroll happens after the new ScrollView is laid out.
      handler.post(scrollRunnable);
    }
    scrollView.setOnTouchListener(new ScrollTouchListener(this));
    float scale = screenWidth * 1.0F / bitmap.getWidth();
    float scaledHeight = bitmap.getHeight() * scale;
    int topOffset = scaledHeight < displayMetrics.heightPixels ? (int) ((displayMetrics.heightPixels - scaledHeight) / 2.0F) : 0;
    RelativeLayout layout = new RelativeLayout(activity);
    int height = (int) scaledHeight;
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayMetrics.widthPixels, height);
    params.setMargins(0, topOffset, 0, 0);
    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(displayMetrics.widthPixels, height);
    ImageView view = new ImageView(activity);
    view.setAdjustViewBounds(true);
    view.setScaleType(ImageView.ScaleType.MATRIX);
    view.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
    // Extra 1.5 px at the bottom so rounding does not cut off the last row of the image.
    view.layout(0, topOffset, displayMetrics.widthPixels, (int) (topOffset + scaledHeight + 1.5F));
    layout.setLayoutParams(params);
    layout.addView(view, imageParams);
    scrollView.addView(layout);
    addView(scrollView);
  }

  /**
   * One pointer goes to tap and fling handling, two to the pointer-up check, and any other count
   * is ignored.
   */
  private boolean handleGesture(MotionEvent event)
  {
    int pointerCount = event.getPointerCount();
    if (pointerCount != 1)
    {
      if (pointerCount != 2)
      {
        return false;
      }
      return handleMultiTouch(event);
    }
    return handleSingleTouch(event);
  }

  /**
   * Opens a pinch-zoom view showing the current frame cropped and scaled to its on-screen
   * rectangle, then moves it to that frame's place on the page and fades it in.
   */
  private void showFrameZoom(Bitmap bitmap)
  {
    if (frameRects.size() > 0)
    {
      // frameIndex is clamped into the list, because it can run one past the last frame while
      // stepping.
      frameIndex = Math.max(0, Math.min(frameIndex, frameRects.size() - 1));
      FrameRect rect = (FrameRect) frameRects.get(frameIndex);
      secondaryZoomView = new TouchImageView(activity, (int) windowRect.width, (int) windowRect.height, this);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) windowRect.width, (int) windowRect.height);
      secondaryZoomView.setScaleType(ImageView.ScaleType.MATRIX);
      secondaryZoomView.setBackgroundColor(-16777216);
      secondaryZoomView.setLayoutParams(params);
      setFrameZoomBitmap(secondaryZoomView, rect, currentBitmap);
      addView(secondaryZoomView, 5);
      zoomActive = true;
      // The offset is negated twice, so the image moves to frame position plus page position,
      // truncated to whole pixels.
      float offsetX = -(int) (rect.x + pageRect.x);
      float offsetY = -(int) (rect.y + pageRect.y);
      secondaryZoomView.savedMatrix.postTranslate(-offsetX, -offsetY);
      secondaryZoomView.displayMatrix.set(secondaryZoomView.savedMatrix);
      secondaryZoomView.invalidate();
      secondaryZoomView.setVisibility(0);
      AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
      animation.setDuration(animationDuration);
      secondaryZoomView.setAnimation(animation);
      animation.startNow();
    }
  }

  static void openFrameZoom(PageFlipView view, Bitmap bitmap)
  {
    view.showFrameZoom(bitmap);
  }

  /**
   * Writes downloaded page bytes to the cache under the file name of page downloadFileIndex - 1.
   * Outside next()/previous() it clears the pending flags and sends message 6 carrying
   * downloadPageIndex.
   */
  private void savePageData(byte[] data)
  {
    String fileName = ((PageInfo) pageList.get(downloadFileIndex - 1)).fileName;
    try
    {
      CacheFiles.write(activity, fileName, data);
      if (navigating)
      {
        // During next() or previous() it returns right after writing, so downloading and
        // timerRunning stay set and no message is sent.
        return;
      }
      timerRunning = false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Also reached when the write throws, so a failed write still ends the download and notifies
    // the handler.
    downloading = false;
    try
    {
      Message message = new Message();
      Bundle bundle = new Bundle();
      bundle.putInt("downloadPageIndex", downloadPageIndex);
      message.what = 6;
      message.setData(bundle);
      handler.sendMessage(message);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Handles one finger. A horizontal fling turns the page and returns true; other cases return
   * false so onTouchEvent can apply its tap zones. ACTION_DOWN (0) starts or completes a double
   * tap, ACTION_MOVE (2) cancels tap handling past touch slop, and ACTION_UP (1) checks fling
   * speed.
   */
  private boolean handleSingleTouch(MotionEvent event)
  {
    if (this.velocityTracker == null)
    {
      this.velocityTracker = VelocityTracker.obtain();
    }
    this.velocityTracker.addMovement(event);
    float x = event.getX();
    float y = event.getY();
    int action = event.getAction();
    boolean result = true;
    if (action != 0)
    {
      if (action == 1)
      {
        if (!doubleTapped)
        {
          // A tap with no movement past slop: post the reset task for the double-tap timeout and
          // return false, so the up is treated as a tap.
          if (this.tapPending)
          {
            if (this.doubleTapTask == null)
            {
              this.doubleTapTask = new ResetTask(this);
            }
            postDelayed(this.doubleTapTask, ViewConfiguration.getDoubleTapTimeout());
            result = false;
          }
          else
          {
            this.velocityTracker.computeCurrentVelocity(1000);
            float xVelocity = this.velocityTracker.getXVelocity();
            // The speed needed for a fling is 800 px/s, or 1800 px/s if a second finger was just
            // lifted, which keeps the end of a pinch from turning the page.
            int minVelocity = pointerReleased ? 1800 : 800;
            if (Math.abs(xVelocity) > minVelocity)
            {
              pointerReleased = false;
              // Finger ended right of where it went down (a swipe to the right) goes back a page;
              // otherwise forward.
              if (x > downX)
              {
                previous();
              }
              else
              {
                next();
              }
            }
            else
            {
              result = false;
            }
          }
        }
        doubleTapped = false;
        this.tapPending = false;
        VelocityTracker tracker = this.velocityTracker;
        if (tracker != null)
        {
          tracker.recycle();
          this.velocityTracker = null;
        }
        return result;
      }
      if (action == 2)
      {
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        float distanceX = Math.abs(downX - x);
        float slop = touchSlop;
        // Inside touch slop the move is ignored; past it the double tap and pending tap are
        // cancelled, so the up is judged as a fling.
        if (!(distanceX > slop) && !(Math.abs(downY - y) > slop))
        {
          result = false;
        }
        if (result)
        {
          doubleTapped = false;
        }
        if (this.tapPending && result)
        {
          ResetTask task = this.doubleTapTask;
          if (task != null)
          {
            removeCallbacks(task);
            this.doubleTapTask = null;
          }
          this.tapPending = false;
        }
      }
    }
    else
    {
      // A second down while the reset task still waits is a double tap; the task is removed so it
      // cannot run.
      ResetTask task = this.doubleTapTask;
      if (task != null)
      {
        removeCallbacks(task);
        this.doubleTapTask = null;
        doubleTapped = true;
      }
      else
      {
        this.tapPending = true;
      }
      downX = x;
      downY = y;
    }
    return false;
  }

  /**
   * Sets scrollStep for the next step of a width-fitted page and sends message 2 or 3 to the
   * handler. Steps are two thirds of the content height, with a part step at either end.
   */
  private void scrollPage(Bitmap bitmap)
  {
    if (pageScrollable)
    {
      Exception error;
      if (scrollBackward)
      {
        scrollStepIndex -= 1.0F;
        // Going backward: below index 1 the step shrinks to the leftover fraction. Example:
        // content 798 gives a full step of 532, and an index of 0.5 gives 266 before the index
        // resets to 1.
        if (scrollStepIndex < 1.0F)
        {
          scrollStep = contentRect.height * 2.0F / 3.0F * scrollStepIndex;
          scrollStepIndex = 1.0F;
        }
        else
        {
          scrollStep = contentRect.height * 2.0F / 3.0F;
        }
        try
        {
          Message message = new Message();
          message.what = 2;
          handler.sendMessage(message);
          return;
        }
        catch (Exception e)
        {
          error = e;
        }
      }
      else
      {
        scrollStepIndex += 1.0F;
        // Going forward past scrollStepCount, the step is cut to what remains and the index resets
        // to initialScrollStep. Example: count 2.5 and index 2 → 3 gives 532 × (1 - 3 + 2.5) =
        // 266.
        if (scrollStepIndex > scrollStepCount)
        {
          float stepHeight = contentRect.height * 2.0F / 3.0F;
          float remaining = 1.0F - scrollStepIndex;
          float initial = initialScrollStep;
          scrollStep = stepHeight * (remaining + initial);
          scrollStepIndex = initial;
        }
        else
        {
          scrollStep = contentRect.height * 2.0F / 3.0F;
        }
        try
        {
          Message message = new Message();
          message.what = 3;
          handler.sendMessage(message);
          return;
        }
        catch (Exception e)
        {
          error = e;
        }
      }
      // Reached only if sending the message threw.
      error.printStackTrace();
    }
  }

  private boolean handleMultiTouch(MotionEvent event)
  {
    // 6 is ACTION_POINTER_UP after masking the pointer index; it raises the fling threshold for
    // the next up.
    if ((event.getAction() & 0xff) == 6)
    {
      pointerReleased = true;
    }
    return false;
  }

  /**
   * Starts width-fit scrolling, but only for a page with no frames: it enables scrolling and sends
   * message 5. Moving forward also clears returnToFit.
   */
  private void startPageScroll(Bitmap bitmap)
  {
    if (((PageInfo) pageList.get(pageIndex)).frameCount == 0)
    {
      pageScrollable = true;
      try
      {
        Message message = new Message();
        message.what = 5;
        handler.sendMessage(message);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (forwardDirection)
      {
        returnToFit = false;
      }
    }
  }

  /**
   * Called with the 1-based number of a page that finished downloading. If it is the current page,
   * it is decoded, redrawn and the next download is queued; otherwise only the next download is
   * queued, and only when none is pending.
   */
  private void showDownloadedPage(int pageNumber)
  {
    int size = pageList.size();
    int index = pageNumber - 1;
    if (index >= size)
    {
      return;
    }
    String fileName = ((PageInfo) pageList.get(index)).fileName;
    if (index == pageIndex)
    {
      byte[] data = null;
      try
      {
        data = CacheFiles.read(activity, fileName);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (data == null)
      {
        return;
      }
      // This result is not checked for null, unlike the navigation routines.
      currentBitmap = player.createBitmap(data, 0, data.length);
      if (!pageMode)
      {
        Bitmap bitmap = currentBitmap;
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        if (frameView != null)
        {
          frameContainer.removeView((ImageView) findViewById(lastViewId));
        }
        frameView = new ImageView(activity);
        frameView.setId(viewIdCounter);
        frameView.setBackgroundDrawable(drawable);
        frameContainer.addView(frameView);
        viewIdCounter = (lastViewId = viewIdCounter) + 1;
      }
      // Next page to fetch: going backward it is this page's number minus one, otherwise plus one.
      // Example: page 5 arrives → 4 backward, 6 forward.
      if (!timerRunning)
      {
        if (movingBackward)
        {
          downloadPageIndex = index;
        }
        else
        {
          downloadPageIndex = pageNumber + 1;
        }
        if (!player.getTimerFlag())
        {
          timerRunning = true;
          player.setTimerFlag(true);
        }
      }
      refreshPage();
      listener.notifyState(2);
      listener.notifyPageNum(pageIndex + 1, pageCount);
    }
    else if (!timerRunning)
    {
      fileCount = player.getP2fFileNum();
      int nextDownload = downloadPageIndex;
      // Queued only while downloadPageIndex lies strictly between 0 and the file count.
      if (nextDownload < fileCount && nextDownload > 0)
      {
        if (movingBackward)
        {
          downloadPageIndex = index;
        }
        else
        {
          downloadPageIndex = pageNumber + 1;
        }
        if (!player.getTimerFlag())
        {
          timerRunning = true;
          player.setTimerFlag(true);
        }
      }
    }
  }

  /**
   * Shows the page plainly fitted: it leaves width fit and sends message 0; the bitmap argument is
   * not read.
   */
  private void showPage(Bitmap bitmap)
  {
    widthFitMode = false;
    try
    {
      Message message = new Message();
      message.what = 0;
      handler.sendMessage(message);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Fits currentBitmap to contentRect, centres it, rebuilds the page view with a fade-in and
   * animates the masks from previousRect to the new pageRect. It needs currentBitmap to be
   * non-null.
   */
  final void fitPage()
  {
    Bitmap bitmap = currentBitmap;
    float scale = contentRect.width / bitmap.getWidth();
    float heightScale = contentRect.height / bitmap.getHeight();
    pageScrollable = true;
    // Width-limited fit: scrollPosition is scaled by the same factor so a later width fit can
    // restore it.
    if (scale < heightScale)
    {
      fitsHeight = false;
      scrollPosition *= scale;
    }
    else
    {
      fitsHeight = true;
      scale = heightScale;
    }
    // Centred inside contentRect. Example: content x 1 and width 478 with a 399-wide page give x =
    // 1 + 79 / 2 = 40.5.
    pageRect.setX(contentRect.x + (contentRect.width - bitmap.getWidth() * scale) / 2.0F);
    pageRect.setY(contentRect.y + (contentRect.height - bitmap.getHeight() * scale) / 2.0F);
    pageRect.setWidth(bitmap.getWidth() * scale);
    pageRect.setHeight(bitmap.getHeight() * scale);
    stepFlag = false;
    Vector pages = this.pageList;
    if (pages != null)
    {
      int index = pageIndex;
      if (index >= 0 && index < pages.size())
      {
        ((PageInfo) this.pageList.get(pageIndex)).framesScaled = false;
      }
    }
    if (frameView != null)
    {
      frameContainer.removeView((ImageView) findViewById(lastViewId));
      frameView = null;
    }
    frameView = new ImageView(activity);
    frameView.setId(viewIdCounter);
    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
    frameContainer.addView(frameView);
    viewIdCounter = (lastViewId = viewIdCounter) + 1;
    float left = pageRect.getX();
    float top = pageRect.getY();
    float right = pageRect.getWidth() + left;
    float bottom = pageRect.getHeight() + top;
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) pageRect.getWidth(), (int) pageRect.getHeight());
    int leftPx = (int) left;
    int topPx = (int) top;
    params.setMargins(leftPx, topPx, 0, 0);
    frameView.setLayoutParams(params);
    frameView.layout(leftPx, topPx, (int) right, (int) bottom);
    frameView.setBackgroundDrawable(drawable);
    AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
    animation.setDuration(animationDuration);
    animation.setFillAfter(true);
    frameView.setAnimation(animation);
    animation.startNow();
    returnToFit = false;
    // On page 0 going forward, the masks start at the new rectangle, so they appear without a
    // sweep.
    if (pageIndex == 0 && forwardDirection)
    {
      previousRect.setX(pageRect.getX());
      previousRect.setY(pageRect.getY());
      previousRect.setWidth(pageRect.getWidth());
      previousRect.setHeight(pageRect.getHeight());
    }
    animateMasks(previousRect, pageRect);
    // previousRect now records this rectangle, where the next mask animation starts.
    previousRect.setX(pageRect.getX());
    previousRect.setY(pageRect.getY());
    previousRect.setWidth(pageRect.getWidth());
    previousRect.setHeight(pageRect.getHeight());
    if (orientationChanged)
    {
      orientationChanged = false;
    }
  }

  /**
   * Queues a page for download: it reports state 1, marks a fetch pending, stores the 1-based page
   * number and starts the player timer if it is off.
   */
  private void requestPage(int page)
  {
    listener.notifyState(1);
    timerRunning = true;
    downloadPageIndex = page + 1;
    if (!player.getTimerFlag())
    {
      player.setTimerFlag(true);
    }
  }

  /**
   * Removes both zoom views without the first or last page checks, restores frameView and clears
   * zoomActive.
   */
  private void removeZoomViews()
  {
    if (mainZoomView != null)
    {
      zoomActive = false;
      frameView.setVisibility(0);
      removeView(mainZoomView);
      mainZoomView = null;
      pageScreenChanged = false;
      invalidate();
    }
    TouchImageView zoomView = this.secondaryZoomView;
    if (zoomView != null)
    {
      zoomActive = false;
      removeView(zoomView);
      this.secondaryZoomView = null;
      frameScreenChanged = false;
      invalidate();
    }
  }

  /**
   * Only for a non-zero screenMode: it clamps the page into range, then rebuilds the scroll view
   * from the cached file or queues a download. It does not change pageIndex, so callers set it.
   */
  private void showScrollPageAt(int page)
  {
    if (screenMode != 0)
    {
      int clamped = Math.max(0, page);
      int count = pageCount;
      int pageLoaded = 1;
      int index = Math.min(clamped, count - 1);
      String fileName = ((PageInfo) pageList.get(index)).fileName;
      if (CacheFiles.exists(activity, fileName))
      {
        byte[] data;
        try
        {
          data = CacheFiles.read(activity, fileName);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          data = null;
        }
        if (data == null)
        {
          return;
        }
        currentBitmap = player.createBitmap(data, 0, data.length);
        if (currentBitmap == null)
        {
          return;
        }
      }
      else
      {
        pageLoaded = 0;
      }
      if (pageLoaded != 0)
      {
        ScrollView view = this.scrollView;
        if (view != null)
        {
          view.removeAllViews();
          removeView(this.scrollView);
          this.scrollView = null;
        }
        showScrollPage(false);
      }
      else
      {
        requestPage(index);
      }
    }
  }

  /**
   * Removes the frame zoom view unless navigation cannot move: it is kept at frame 0 of page 0
   * when going back in frame mode, and at the last frame of the last page going forward when that
   * page is not page 0. frameScreenChanged forces removal.
   */
  final void removeFrameZoomView()
  {
    int current = pageIndex;
    int count = pageCount;
    boolean isLastPage = true;
    int index = Math.max(0, Math.min(current, count - 1));
    if (pageList.size() != 0 && index < pageList.size())
    {
      int frameCount = ((PageInfo) pageList.get(index)).frameCount;
      int page = pageIndex;
      boolean isFirstPage;
      if (page == 0 && frameIndex == 0 && movingBackward && page != pageCount - 1 && !pageMode)
      {
        isFirstPage = true;
      }
      else
      {
        isFirstPage = false;
      }
      // Example: pageCount 10, pageIndex 9, three frames, frameIndex 2 and moving forward keep
      // isLastPage true, so the zoom stays.
      if (pageIndex != pageCount - 1 || !forwardDirection || frameIndex != Math.max(frameCount - 1, 0) || pageIndex == 0)
      {
        isLastPage = false;
      }
      if (secondaryZoomView != null && !isFirstPage && !isLastPage || frameScreenChanged)
      {
        Log.e("PageFlip",
            "-8-removeMutiTouchFrameView---isFirstPage:" + isFirstPage + ", isLastPage:" + isLastPage
            + ", changeFrameScreenFlag:" + frameScreenChanged);
        zoomActive = false;
        removeView(secondaryZoomView);
        frameScreenChanged = false;
        secondaryZoomView = null;
        invalidate();
      }
    }
  }

  /**
   * Same rule as removeFrameZoomView for the page zoom view, except that the first-page case needs
   * page mode and a frameView must exist.
   */
  final void removePageZoomView()
  {
    int current = pageIndex;
    int count = pageCount;
    boolean isLastPage = true;
    int index = Math.max(0, Math.min(current, count - 1));
    if (pageList.size() != 0 && frameView != null && index < pageList.size())
    {
      int frameCount = ((PageInfo) pageList.get(index)).frameCount;
      int page = pageIndex;
      boolean isFirstPage;
      if (page == 0 && frameIndex == 0 && movingBackward && page != pageCount - 1 && pageMode)
      {
        isFirstPage = true;
      }
      else
      {
        isFirstPage = false;
      }
      if (pageIndex != pageCount - 1 || !forwardDirection || frameIndex != Math.max(frameCount - 1, 0) || pageIndex == 0)
      {
        isLastPage = false;
      }
      if (mainZoomView != null && !isFirstPage && !isLastPage || pageScreenChanged)
      {
        Log.v("PageFlip",
            "-9-removeMutiTouchPageView---isFirstPage:" + isFirstPage + ", isLastPage:" + isLastPage
            + ", changeFrameScreenFlag:" + frameScreenChanged);
        zoomActive = false;
        frameView.setVisibility(0);
        removeView(mainZoomView);
        pageScreenChanged = false;
        mainZoomView = null;
        invalidate();
      }
    }
  }

  /**
   * fitPage must run first, because zoomToFrame scales and moves from the pageRect that fitPage
   * sets.
   */
  final void fitPageAndZoomFrame()
  {
    fitPage();
    zoomToFrame();
  }

  /**
   * Zooms the page view so the current frame fills contentRect and sits at the window centre. It
   * scales and moves the view in one animation, then updates pageRect and the masks to match.
   */
  final void zoomToFrame()
  {
    Bitmap bitmap = currentBitmap;
    // Frame rectangles are built once per page; framesScaled stops the rebuild until a navigation
    // routine clears it.
    if (pageIndex < pageList.size() && !((PageInfo) pageList.get(pageIndex)).framesScaled)
    {
      computeFrameRects(bitmap, pageIndex);
      ((PageInfo) pageList.get(pageIndex)).framesScaled = true;
    }
    if (frameRects.size() == 0)
    {
      return;
    }
    FrameRect current = (FrameRect) frameRects.get(frameIndex);
    // A non-zero screenMode zooms into the full window, not the column.
    if (screenMode != 0)
    {
      contentRect.setX(1.0F);
      contentRect.setY(1.0F);
      contentRect.setWidth(windowRect.width - 2.0F);
      contentRect.setHeight(windowRect.height - 2.0F);
    }
    // The smaller ratio fits the whole frame. Example: content 478x798 and a frame of 200x100 give
    // 2.39 and 7.98, so the scale is 2.39.
    float widthScale = contentRect.getWidth() / current.getWidth();
    float scale = contentRect.getHeight() / current.getHeight();
    if (widthScale < scale)
    {
      scale = widthScale;
    }
    int frameCount = ((PageInfo) pageList.get(pageIndex)).frameCount;
    // The rectangles are scaled in place and stay in the zoomed space until computeFrameRects
    // rebuilds them.
    for (int index = 0; index < frameCount; index++)
    {
      FrameRect rect = (FrameRect) frameRects.get(index);
      rect.setX(rect.getX() * scale);
      rect.setY(rect.getY() * scale);
      rect.setWidth(rect.getWidth() * scale);
      rect.setHeight(rect.getHeight() * scale);
      frameRects.setElementAt(rect, index);
    }
    FrameRect target = (FrameRect) frameRects.get(frameIndex);
    float centerX = pageRect.getX() + pageRect.getWidth() / 2.0F;
    float centerY = pageRect.getY() + pageRect.getHeight() / 2.0F;
    // The page is scaled about its own centre, so its scaled top-left is the centre minus half the
    // scaled size, and the frame's place follows from that.
    float scaledLeft = centerX - pageRect.getWidth() * scale / 2.0F;
    float scaledTop = centerY - pageRect.getHeight() * scale / 2.0F;
    float frameLeft = scaledLeft + target.getX();
    float frameTop = scaledTop + target.getY();
    float frameCenterX = frameLeft + target.getWidth() / 2.0F;
    float frameCenterY = frameTop + target.getHeight() / 2.0F;
    float windowCenterX = windowRect.getWidth() / 2.0F;
    float windowCenterY = windowRect.getHeight() / 2.0F;
    // The translation moves the frame's centre onto the window's centre. Example: a frame centre
    // 60 px left of the window centre gives a shift of +60.
    float newCenterX = centerX + windowCenterX - frameCenterX;
    float newCenterY = centerY + windowCenterY - frameCenterY;
    Log.d("PageFlip", "=======================================================================");
    Log.d("PageFlip", "-1-updateFrameView--frameRect:" + target.x + ", " + target.y + ", " + target.width + ", " + target.height);
    Log.i("PageFlip", "-2-updateFrameView--pageRect:" + pageRect.x + ", " + pageRect.y + ", " + pageRect.width + ", " + pageRect.height);
    Log.v("PageFlip", "-3-updateFrameView--winRect:" + windowRect.x + ", " + windowRect.y + ", " + windowRect.width + ", " + windowRect.height);
    float left = pageRect.getX();
    float top = pageRect.getY();
    float right = pageRect.getWidth() + left;
    float bottom = pageRect.getHeight() + top;
    // The view is laid out at pageRect first, so the animation starts from where the last one
    // ended.
    frameView.layout((int) left, (int) top, (int) right, (int) bottom);
    Log.i("PageFlip", "-7-updateFrameView--scale:" + scale);
    AnimationSet set = new AnimationSet(true);
    set.addAnimation(new ScaleAnimation(1.0F, scale, 1.0F, scale, 1, 0.5F, 1, 0.5F));
    set.addAnimation(new TranslateAnimation(0.0F, windowCenterX - frameCenterX, 0.0F, windowCenterY - frameCenterY));
    set.setDuration(animationDuration);
    frameView.startAnimation(set);
    // pageRect takes the size and place the animation ends at, so the next frame's zoom starts
    // from there.
    float newLeft = newCenterX - pageRect.getWidth() * scale / 2.0F;
    float newTop = newCenterY - pageRect.getHeight() * scale / 2.0F;
    float newWidth = pageRect.getWidth() * scale;
    float newHeight = pageRect.getHeight() * scale;
    pageRect.setX(newLeft);
    pageRect.setY(newTop);
    pageRect.setWidth(newWidth);
    pageRect.setHeight(newHeight);
    Log.v("PageFlip", "-4-updateFrameView--pageRect:" + pageRect.x + ", " + pageRect.y + ", " + pageRect.width + ", " + pageRect.height);
    // The masks shrink or grow from the previous frame's size to this frame's size.
    animateMasks(previousRect, target);
    previousRect.setX(target.getX());
    previousRect.setY(target.getY());
    previousRect.setWidth(target.getWidth());
    previousRect.setHeight(target.getHeight());
  }

  /**
   * Scrolls the width-fitted page up by scrollStep with an animation that holds its end state,
   * then moves pageRect to match; scrollPosition becomes the new top plus 1.
   */
  final void scrollUp()
  {
    float left = pageRect.getX();
    float top = pageRect.getY();
    float right = pageRect.getWidth() + left;
    float bottom = pageRect.getHeight() + top;
    frameView.layout((int) left, (int) top, (int) right, (int) bottom);
    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -scrollStep);
    animation.setDuration(animationDuration);
    animation.setFillAfter(true);
    frameView.setAnimation(animation);
    animation.startNow();
    pageRect.y -= scrollStep;
    scrollPosition = pageRect.y + 1.0F;
  }

  /**
   * Mirror of scrollUp: moves the page down by scrollStep and sets scrollPosition to the new top
   * minus 1.
   */
  final void scrollDown()
  {
    float left = pageRect.getX();
    float top = pageRect.getY();
    float right = pageRect.getWidth() + left;
    float bottom = pageRect.getHeight() + top;
    frameView.layout((int) left, (int) top, (int) right, (int) bottom);
    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, scrollStep);
    animation.setDuration(animationDuration);
    animation.setFillAfter(true);
    frameView.setAnimation(animation);
    animation.startNow();
    pageRect.y += scrollStep;
    scrollPosition = pageRect.y - 1.0F;
  }

  /**
   * Animates the page view between the fitted and the width-fitted view and sets the scroll
   * counters. It picks the scale and target centre from the direction flags, returnToFit and
   * orientationChanged.
   */
  final void zoomToWidth()
  {
    Bitmap bitmap = currentBitmap;
    float scale;
    // Going back into a page that should open width-fitted: the page is first redrawn fitted and
    // centred (unless the orientation changed), then the scale to full width is taken from that.
    if (movingBackward && !returnToFit)
    {
      contentRect.setX(1.0F);
      contentRect.setY(1.0F);
      contentRect.setWidth(windowRect.width - 2.0F);
      contentRect.setHeight(windowRect.height - 2.0F);
      float fitScale = contentRect.width / bitmap.getWidth();
      float heightScale = contentRect.height / bitmap.getHeight();
      if (!(fitScale < heightScale))
      {
        fitScale = heightScale;
      }
      pageRect.setX((windowRect.width - bitmap.getWidth() * fitScale) / 2.0F);
      pageRect.setY((windowRect.height - bitmap.getHeight() * fitScale) / 2.0F);
      pageRect.setWidth(bitmap.getWidth() * fitScale);
      pageRect.setHeight(bitmap.getHeight() * fitScale);
      ((PageInfo) pageList.get(pageIndex)).displayState = forwardState;
      if (!orientationChanged)
      {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        if (frameView != null)
        {
          frameContainer.removeView((ImageView) findViewById(lastViewId));
        }
        frameView = new ImageView(activity);
        frameView.setId(viewIdCounter);
        frameContainer.addView(frameView);
        float left = pageRect.getX();
        float top = pageRect.getY();
        float right = pageRect.getWidth() + left;
        float bottom = pageRect.getHeight() + top;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) pageRect.getWidth(), (int) pageRect.getHeight());
        int leftPx = (int) left;
        int topPx = (int) top;
        params.setMargins(leftPx, topPx, 0, 0);
        frameView.setLayoutParams(params);
        frameView.layout(leftPx, topPx, (int) right, (int) bottom);
        frameView.setBackgroundDrawable(drawable);
        viewIdCounter = (lastViewId = viewIdCounter) + 1;
      }
      scale = contentRect.width / pageRect.width;
    }
    else
    {
      scale = 0.0F;
    }
    // Forward: scale to content width and start stepping. Going back with returnToFit: scale to
    // content height so the page fits again.
    if (!returnToFit && forwardDirection)
    {
      ((PageInfo) pageList.get(pageIndex)).displayState = forwardState;
      contentRect.setX(1.0F);
      contentRect.setY(1.0F);
      contentRect.setWidth(windowRect.width - 2.0F);
      contentRect.setHeight(windowRect.height - 2.0F);
      scale = contentRect.width / pageRect.width;
      stepFlag = true;
    }
    else if (returnToFit && movingBackward)
    {
      ((PageInfo) pageList.get(pageIndex)).displayState = fitState;
      scale = contentRect.height / pageRect.height;
      widthFitMode = false;
      stepFlag = false;
    }
    float centerX = pageRect.x + pageRect.width / 2.0F;
    float centerY = pageRect.y + pageRect.height / 2.0F;
    // Number of two-thirds-height steps in the scaled page, minus a half. Example: a 1600-high
    // scaled page and a 798 content height give 1600 / 532 ≈ 3.0 → 2.5.
    scrollStepCount = pageRect.height * scale / (contentRect.height * 2.0F / 3.0F);
    double steps = scrollStepCount;
    scrollStepCount = (float) (steps - 0.5);
    initialScrollStep = scrollStepCount;
    float targetX;
    float targetY;
    if (!returnToFit && forwardDirection)
    {
      // After an orientation change, scrollPosition is converted by the aspect ratio between the
      // two window shapes. A step index below 2 snaps back to the top; otherwise the old offset is
      // kept.
      if (orientationChanged)
      {
        float offsetY = centerY - pageRect.getHeight() * scale / 2.0F - contentRect.y;
        targetX = contentRect.x + pageRect.width * scale / 2.0F;
        if (screenMode != 0)
        {
          float ratio = (windowRect.width - 2.0F) / (windowRect.height - 2.0F);
          scrollPosition *= ratio;
          scrollStepIndex = scrollStepCount + scrollPosition / (contentRect.height * 2.0F / 3.0F);
          if (!(scrollStepIndex < 2.0F))
          {
            targetY = contentRect.y + contentRect.height / 2.0F - offsetY + scrollPosition;
          }
          else
          {
            targetY = -contentRect.y + contentRect.height / 2.0F + offsetY;
            scrollStepIndex = 1.0F;
          }
        }
        else
        {
          float ratio = (windowRect.height - 2.0F) / (windowRect.width - 2.0F);
          scrollPosition /= ratio;
          scrollStepIndex = scrollStepCount + scrollPosition / (contentRect.height * 2.0F / 3.0F);
          if (!(scrollStepIndex < 2.0F))
          {
            targetY = contentRect.y + contentRect.height / 2.0F - offsetY + scrollPosition;
          }
          else
          {
            targetY = -contentRect.y + contentRect.height / 2.0F + offsetY;
            scrollStepIndex = 1.0F;
          }
        }
      }
      else
      {
        // Forward without an orientation change: the target is worked out from the scaled page's
        // top edge, offsetY.
        float offsetY = centerY - pageRect.getHeight() * scale / 2.0F;
        targetX = contentRect.x + pageRect.width * scale / 2.0F;
        targetY = contentRect.height / 2.0F - offsetY;
      }
      stepFlag = true;
    }
    else if (movingBackward && returnToFit)
    {
      // Returning to fit: the page is centred in contentRect.
      targetX = contentRect.x + contentRect.width / 2.0F;
      targetY = contentRect.y + contentRect.height / 2.0F;
    }
    else if (!movingBackward || returnToFit)
    {
      targetX = 0.0F;
      targetY = 0.0F;
    }
    else if (!orientationChanged)
    {
      // Going back into a page: the target is worked out from the scaled top, and scrollPosition
      // records that offset doubled plus 1.
      float offsetY = centerY - pageRect.getHeight() * scale / 2.0F;
      scrollPosition = offsetY * 2.0F + 1.0F;
      targetX = contentRect.x + contentRect.width / 2.0F;
      targetY = offsetY + contentRect.height / 2.0F;
    }
    else
    {
      float offsetY = centerY - pageRect.getHeight() * scale / 2.0F - contentRect.y;
      targetX = contentRect.x + pageRect.width * scale / 2.0F;
      // 2 is Configuration.ORIENTATION_LANDSCAPE, which picks the direction of the aspect ratio.
      if (getResources().getConfiguration().orientation == 2)
      {
        float ratio = (windowRect.width - 2.0F) / (windowRect.height - 2.0F);
        scrollPosition *= ratio;
        scrollStepIndex = scrollStepCount + scrollPosition / (contentRect.height * 2.0F / 3.0F);
        if (!(scrollStepIndex < 2.0F))
        {
          targetY = contentRect.y + contentRect.height / 2.0F - offsetY + scrollPosition;
          stepFlag = true;
        }
        else
        {
          targetY = -contentRect.y + contentRect.height / 2.0F + offsetY;
          scrollStepIndex = 1.0F;
        }
      }
      else
      {
        float ratio = (windowRect.height - 2.0F) / (windowRect.width - 2.0F);
        scrollPosition /= ratio;
        scrollStepIndex = scrollStepCount + scrollPosition / (contentRect.height * 2.0F / 3.0F);
        if (!(scrollStepIndex < 2.0F))
        {
          targetY = contentRect.y + contentRect.height / 2.0F - offsetY + scrollPosition;
          stepFlag = true;
        }
        else
        {
          targetY = -contentRect.y + contentRect.height / 2.0F + offsetY + 2.0F;
          scrollStepIndex = 1.0F;
        }
      }
    }
    // The animation runs from the current centre to the target centre; the view is laid out at
    // pageRect first so it starts there.
    float deltaY = targetY - centerY;
    float left = pageRect.getX();
    float top = pageRect.getY();
    float right = pageRect.getWidth() + left;
    float bottom = pageRect.getHeight() + top;
    frameView.layout((int) left, (int) top, (int) right, (int) bottom);
    AnimationSet set = new AnimationSet(true);
    set.addAnimation(new ScaleAnimation(1.0F, scale, 1.0F, scale, 1, 0.5F, 1, 0.5F));
    set.addAnimation(new TranslateAnimation(0.0F, targetX - centerX, 0.0F, deltaY));
    set.setDuration(animationDuration);
    set.setFillAfter(true);
    frameView.startAnimation(set);
    // After an orientation change, pageRect is placed at the animated target and the masks follow.
    if (orientationChanged)
    {
      pageRect.setX(targetX - pageRect.width * scale / 2.0F);
      pageRect.setY(targetY - pageRect.height * scale / 2.0F);
      pageRect.setWidth(pageRect.width * scale);
      pageRect.setHeight(pageRect.height * scale);
      animateMasks(previousRect, pageRect);
      previousRect.setX(pageRect.getX());
      previousRect.setY(pageRect.getY());
      previousRect.setWidth(pageRect.getWidth());
      previousRect.setHeight(pageRect.getHeight());
      orientationChanged = false;
    }
    else
    {
      float newY;
      // Otherwise, forward puts the page at the top-left inset (1, 1), and backward centres it
      // horizontally with its bottom at the window bottom.
      if (forwardDirection)
      {
        newY = 1.0F;
        pageRect.setX(1.0F);
      }
      else
      {
        pageRect.setX((windowRect.width - pageRect.width * scale) / 2.0F);
        newY = windowRect.height - pageRect.height * scale - contentRect.y;
      }
      pageRect.setY(newY);
      pageRect.setWidth(pageRect.width * scale);
      pageRect.setHeight(pageRect.height * scale);
      animateMasks(previousRect, pageRect);
      previousRect.setX(pageRect.getX());
      previousRect.setY(pageRect.getY());
      previousRect.setWidth(pageRect.getWidth());
      previousRect.setHeight(pageRect.getHeight());
      // The step count is recomputed from the new height in the same way as above.
      scrollStepCount = pageRect.height / (contentRect.height * 2.0F / 3.0F);
      double stepCount = scrollStepCount;
      scrollStepCount = (float) (stepCount - 0.5);
      contentRect.setX(1.0F);
      contentRect.setY(1.0F);
      initialScrollStep = scrollStepCount;
      // Going back starts at step 1 with the page bottom-aligned; going forward starts at the
      // initial step with the page top-aligned. With returnToFit the flag is just cleared.
      if (!returnToFit)
      {
        float stepIndex;
        if (movingBackward)
        {
          pageRect.setX(contentRect.x);
          pageRect.setY(windowRect.height - pageRect.height - contentRect.y);
          pageRect.setWidth(pageRect.width);
          pageRect.setHeight(pageRect.height);
          stepIndex = 1.0F;
        }
        else
        {
          // When neither direction flag is set, scrollStepIndex is left unchanged.
          if (!forwardDirection)
          {
            return;
          }
          pageRect.setX(contentRect.x);
          pageRect.setY(contentRect.y);
          pageRect.setWidth(pageRect.width);
          pageRect.setHeight(pageRect.height);
          stepIndex = initialScrollStep;
        }
        scrollStepIndex = stepIndex;
      }
      else
      {
        returnToFit = false;
      }
    }
  }

  /**
   * Sends message 1 to the handler to draw the current frame; an exception while sending is only
   * printed.
   */
  private void postFrameUpdate()
  {
    try
    {
      Message message = new Message();
      message.what = 1;
      handler.sendMessage(message);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Decides how a page-mode page is drawn: scrollPage while stepping, startPageScroll for a
   * width-fitted page in forwardState, and showPage otherwise. Frame rectangles are computed first
   * if needed, and nothing happens without a bitmap.
   */
  private void updatePage()
  {
    Bitmap bitmap = currentBitmap;
    if (bitmap != null)
    {
      if (!((PageInfo) pageList.get(pageIndex)).framesScaled)
      {
        computeFrameRects(bitmap, pageIndex);
        ((PageInfo) pageList.get(pageIndex)).framesScaled = true;
      }
      if (stepFlag)
      {
        scrollPage(bitmap);
      }
      else if (widthFitMode && ((PageInfo) pageList.get(pageIndex)).displayState == forwardState)
      {
        startPageScroll(bitmap);
      }
      else
      {
        showPage(bitmap);
      }
    }
  }

  /**
   * Redraws the current page: a non-zero screenMode rebuilds the scroll view and clamps pageIndex
   * afterwards; otherwise page mode goes through updatePage and frame mode through the handler.
   */
  private void refreshPage()
  {
    if (screenMode != 0)
    {
      showScrollPageAt(pageIndex);
      pageIndex = Math.min(Math.max(0, pageIndex), pageCount - 1);
      return;
    }
    if (pageMode)
    {
      updatePage();
    }
    else
    {
      postFrameUpdate();
    }
  }

  /**
   * Starting state: page 0, whole-page mode, forward, with no scroll or width fit and nothing
   * queued to download.
   */
  private void resetState()
  {
    downloadPageIndex = 0;
    pageIndex = 0;
    forwardDirection = true;
    stepFlag = false;
    pageMode = true;
    scrollStepIndex = 0.0F;
    widthFitMode = false;
  }

  /**
   * Sets windowRect from the view size and contentRect as the window inset by 1 px, or as a
   * centred column in a non-zero screenMode. Example: 1280x720 gives a ratio of 0.5625 and a
   * column 405 px wide.
   */
  private void setupRects()
  {
    int mode = this.screenMode;
    FrameRect target;
    float width;
    if (mode != 0)
    {
      windowRect.setX(0.0F);
      windowRect.setY(0.0F);
      windowRect.setWidth(viewWidth);
      windowRect.setHeight(viewHeight);
      float ratio = windowRect.getHeight() / windowRect.getWidth();
      this.columnWidth = windowRect.getHeight() * ratio;
      contentRect.setX((windowRect.getWidth() - this.columnWidth) / 2.0F + 1.0F);
      contentRect.setY(1.0F);
      target = contentRect;
      width = this.columnWidth;
    }
    else
    {
      if (mode != 0)
      {
        return;
      }
      windowRect.setX(0.0F);
      windowRect.setY(0.0F);
      windowRect.setWidth(viewWidth);
      windowRect.setHeight(viewHeight);
      contentRect.setX(1.0F);
      contentRect.setY(1.0F);
      target = contentRect;
      width = windowRect.getWidth();
    }
    target.setWidth(width - 2.0F);
    contentRect.setHeight(windowRect.getHeight() - 2.0F);
  }

  /**
   * In scroll mode, goes back one page: it loads or requests the page, clears the old scroll view,
   * page views and zoom views, and scrolls the new page to its bottom so reading continues upward.
   * Page 0 reports state 4 instead.
   */
  final void showPreviousScrollPage()
  {
    int previous = pageIndex - 1;
    if (previous >= 0)
    {
      pageIndex = previous;
      String fileName = ((PageInfo) pageList.get(pageIndex)).fileName;
      int pageLoaded;
      if (CacheFiles.exists(activity, fileName))
      {
        byte[] data;
        try
        {
          data = CacheFiles.read(activity, fileName);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          data = null;
        }
        if (data == null)
        {
          return;
        }
        currentBitmap = player.createBitmap(data, 0, data.length);
        if (currentBitmap == null)
        {
          return;
        }
        pageLoaded = 1;
      }
      else
      {
        pageLoaded = 0;
      }
      if (pageLoaded != 0)
      {
        ScrollView view = this.scrollView;
        if (view != null)
        {
          view.removeAllViews();
          frameContainer.removeAllViews();
          frameIndex = 0;
          removeFrameZoomView();
          removePageZoomView();
          removeView(this.scrollView);
          this.scrollView = null;
          // Touches stay locked after the views are swapped.
          touchLocked = true;
        }
        showScrollPage(true);
      }
      else
      {
        requestPage(pageIndex);
      }
    }
    else
    {
      listener.notifyState(4);
    }
    // The page number is reported whether or not the page changed.
    listener.notifyPageNum(pageIndex + 1, pageCount);
  }

  /**
   * Scroll mode forward: like showPreviousScrollPage, but the new page starts at its top and the
   * last page reports state 3.
   */
  final void showNextScrollPage()
  {
    int next = pageIndex + 1;
    if (next < pageCount)
    {
      pageIndex = next;
      String fileName = ((PageInfo) pageList.get(pageIndex)).fileName;
      int pageLoaded;
      if (CacheFiles.exists(activity, fileName))
      {
        byte[] data;
        try
        {
          data = CacheFiles.read(activity, fileName);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          data = null;
        }
        if (data == null)
        {
          return;
        }
        currentBitmap = player.createBitmap(data, 0, data.length);
        if (currentBitmap == null)
        {
          return;
        }
        pageLoaded = 1;
      }
      else
      {
        pageLoaded = 0;
      }
      if (pageLoaded != 0)
      {
        ScrollView view = this.scrollView;
        if (view != null)
        {
          view.removeAllViews();
          frameContainer.removeAllViews();
          frameIndex = 0;
          removeFrameZoomView();
          removePageZoomView();
          removeView(this.scrollView);
          this.scrollView = null;
          touchLocked = true;
        }
        showScrollPage(false);
      }
      else
      {
        requestPage(pageIndex);
      }
    }
    else
    {
      listener.notifyState(3);
    }
    listener.notifyPageNum(pageIndex + 1, pageCount);
  }

  /**
   * Removes the scroll view and its contents if one is shown.
   */
  private void removeScrollView()
  {
    ScrollView view = this.scrollView;
    if (view != null)
    {
      view.removeAllViews();
      removeView(this.scrollView);
      this.scrollView = null;
    }
  }

  /**
   * Rebuilds the display after a screen mode change. A non-zero mode shows the scroll page again;
   * mode 0 resets windowRect and contentRect, refits the page or frame view, then redraws.
   */
  private void relayout()
  {
    int mode = this.screenMode;
    if (mode != 0)
    {
      if (scrollViewMode == 1)
      {
        showScrollPage(false);
      }
    }
    else if (mode == 0)
    {
      windowRect.setX(0.0F);
      windowRect.setY(0.0F);
      FrameRect target;
      int height;
      if (orientation == 0)
      {
        windowRect.setWidth(viewWidth);
        target = windowRect;
        height = this.viewHeight;
      }
      else
      {
        windowRect.setWidth(this.viewHeight);
        target = windowRect;
        height = viewWidth;
      }
      target.setHeight(height);
      contentRect.setX(1.0F);
      contentRect.setY(1.0F);
      contentRect.setWidth(windowRect.getWidth() - 2.0F);
      contentRect.setHeight(windowRect.getHeight() - 2.0F);
      if (pageMode)
      {
        Bitmap bitmap = currentBitmap;
        if (bitmap == null)
        {
          return;
        }
        // previousRect is reset so the mask animation starts from a centred rectangle half the
        // bitmap width wide.
        previousRect.setX((contentRect.width - bitmap.getWidth()) / 2.0F + contentRect.x);
        previousRect.setY(1.0F);
        previousRect.setWidth(bitmap.getWidth() / 2);
        previousRect.setHeight(contentRect.height - 1.0F);
        // A page that was width-fitted is refitted, then orientationChanged is set again (fitPage
        // clears it) so updatePage and zoomToWidth rescale the scroll offset.
        if (((PageInfo) pageList.get(pageIndex)).displayState == forwardState)
        {
          fitPage();
          orientationChanged = true;
          updatePage();
          return;
        }
      }
      else
      {
        // Frame mode: the page view restarts over contentRect and the frame rectangles are marked
        // stale.
        pageRect.setX(contentRect.getX());
        pageRect.setY(contentRect.getY());
        pageRect.setWidth(contentRect.getWidth());
        pageRect.setHeight(contentRect.getHeight());
        ((PageInfo) pageList.get(pageIndex)).framesScaled = false;
        previousRect.setX(contentRect.getX());
        previousRect.setY(contentRect.getY());
        previousRect.setWidth(contentRect.getWidth());
        previousRect.setHeight(contentRect.getHeight());
        fitPage();
      }
      refreshPage();
    }
  }

  /**
   * Moves back in step mode. It is like frameModeMovePrevious, but at the top of a width-fitted
   * page it sets returnToFit and shows the page fitted before leaving it, and stepping back past
   * frame 0 shows the same page whole.
   */
  private void stepModeMovePrevious()
  {
    // At frame 0 of page 0 in page mode, without width fit, there is nothing earlier: state 4.
    if (frameIndex == 0 && pageIndex == 0 && !widthFitMode && pageMode)
    {
      listener.notifyState(4);
    }
    else
    {
      if (!pageMode)
      {
        frameIndex--;
      }
      int previousFrame = frameIndex;
      int pageLoaded = 0;
      int pageChanged;
      if (previousFrame != -1 || pageMode)
      {
        if (frameIndex == 0 && pageMode)
        {
          if (Math.round(pageRect.y) >= Math.round(contentRect.y) || Math.abs(Math.round(pageRect.y) - Math.round(contentRect.y)) <= 2)
          {
            scrollBackward = true;
            scrollForward = false;
            stepFlag = false;
            scrollStepIndex = 0.0F;
            // Top of a width-fitted page: first go back to the fitted view of the same page
            // instead of turning.
            if (((PageInfo) pageList.get(pageIndex)).displayState == forwardState && widthFitMode)
            {
              returnToFit = true;
              stepFlag = false;
              scrollBackward = false;
              scrollForward = true;
              pageChanged = 0;
            }
            else
            {
              pageIndex--;
              int index = pageIndex;
              if (index > -1)
              {
                if (((PageInfo) pageList.get(index)).frameCount > 1)
                {
                  pageRect.setX(contentRect.x);
                  pageRect.setY(contentRect.y);
                  pageRect.setWidth(contentRect.width);
                  pageRect.setHeight(contentRect.height);
                  frameIndex = ((PageInfo) pageList.get(pageIndex)).frameCount - 1;
                  ((PageInfo) pageList.get(pageIndex)).framesScaled = false;
                  pageMode = false;
                }
                else
                {
                  widthFitMode = true;
                  frameIndex = 0;
                  pageMode = true;
                }
                pageChanged = 1;
              }
              else
              {
                pageIndex = 0;
                frameIndex = 0;
                if (!pageMode)
                {
                  pageMode = true;
                }
                else if (!(pageRect.y < contentRect.y))
                {
                  scrollBackward = true;
                  scrollForward = false;
                  stepFlag = false;
                }
                else
                {
                  stepFlag = true;
                  scrollBackward = false;
                  scrollForward = true;
                }
                pageChanged = 0;
              }
            }
          }
          else
          {
            stepFlag = true;
            scrollBackward = false;
            scrollForward = true;
            pageChanged = 0;
          }
        }
        else
        {
          pageChanged = 0;
        }
      }
      else
      {
        // Past frame 0: stay on this page but show it whole in page mode.
        pageMode = true;
        frameIndex = 0;
        ((PageInfo) pageList.get(pageIndex)).framesScaled = false;
        pageChanged = 1;
      }
      String fileName = ((PageInfo) pageList.get(pageIndex)).fileName;
      if (CacheFiles.exists(activity, fileName))
      {
        if (pageChanged != 0)
        {
          byte[] data = null;
          try
          {
            data = CacheFiles.read(activity, fileName);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          if (data == null)
          {
            return;
          }
          currentBitmap = player.createBitmap(data, 0, data.length);
        }
        pageLoaded = 1;
      }
      if (pageLoaded != 0)
      {
        if (pageMode)
        {
          FrameRect target;
          float width;
          if (screenMode == 0)
          {
            contentRect.setX(1.0F);
            contentRect.setY(1.0F);
            target = contentRect;
            width = windowRect.width;
          }
          else
          {
            contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
            contentRect.setY(1.0F);
            target = contentRect;
            width = columnWidth;
          }
          target.setWidth(width - 2.0F);
          contentRect.setHeight(windowRect.height - 2.0F);
          updatePage();
        }
        else
        {
          // Frame mode: rebuild the page view from currentBitmap and draw the frame through the
          // handler.
          Bitmap bitmap = currentBitmap;
          BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
          if (frameView != null)
          {
            frameContainer.removeView((ImageView) findViewById(lastViewId));
          }
          frameView = new ImageView(activity);
          frameView.setId(viewIdCounter);
          frameView.setBackgroundDrawable(drawable);
          frameContainer.addView(frameView);
          viewIdCounter = (lastViewId = viewIdCounter) + 1;
          postFrameUpdate();
        }
      }
      else
      {
        requestPage(pageIndex);
      }
    }
  }

  /**
   * Page mode back: shows the previous page as it was, reloads it from the cache or requests it,
   * and reports state 4 at page 0.
   */
  private void pageModeMovePrevious()
  {
    int current = pageIndex;
    if (current == 0)
    {
      listener.notifyState(4);
    }
    else
    {
      pageIndex = current - 1;
      int pageLoaded = 0;
      frameIndex = 0;
      String fileName = ((PageInfo) pageList.get(pageIndex)).fileName;
      if (CacheFiles.exists(activity, fileName))
      {
        byte[] data = null;
        try
        {
          data = CacheFiles.read(activity, fileName);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        if (data == null)
        {
          return;
        }
        currentBitmap = player.createBitmap(data, 0, data.length);
        pageLoaded = 1;
      }
      if (pageLoaded != 0)
      {
        FrameRect target;
        float width;
        if (screenMode == 0)
        {
          contentRect.setX(1.0F);
          contentRect.setY(1.0F);
          target = contentRect;
          width = windowRect.width;
        }
        else
        {
          contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
          contentRect.setY(1.0F);
          target = contentRect;
          width = columnWidth;
        }
        target.setWidth(width - 2.0F);
        contentRect.setHeight(windowRect.height - 2.0F);
        refreshPage();
      }
      else
      {
        requestPage(pageIndex);
      }
    }
  }

  /**
   * Page mode forward: shows the next page in fit state, or reports state 3 at the last page.
   * pageIndexPreset keeps the index once.
   */
  private void pageModeMoveNext()
  {
    int current = pageIndex;
    int count = pageCount;
    int pageLoaded = 1;
    if (current == count - 1)
    {
      listener.notifyState(3);
    }
    else
    {
      if (!pageIndexPreset)
      {
        pageIndex = current + 1;
      }
      else
      {
        pageIndexPreset = false;
      }
      ((PageInfo) pageList.get(pageIndex)).displayState = fitState;
      pageMode = true;
      frameIndex = 0;
      String fileName = ((PageInfo) pageList.get(pageIndex)).fileName;
      if (CacheFiles.exists(activity, fileName))
      {
        byte[] data = null;
        try
        {
          data = CacheFiles.read(activity, fileName);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        if (data == null)
        {
          return;
        }
        currentBitmap = player.createBitmap(data, 0, data.length);
        if (currentBitmap == null)
        {
          return;
        }
      }
      else
      {
        pageLoaded = 0;
      }
      if (pageLoaded != 0)
      {
        FrameRect target;
        float width;
        if (screenMode == 0)
        {
          contentRect.setX(1.0F);
          contentRect.setY(1.0F);
          target = contentRect;
          width = windowRect.width;
        }
        else
        {
          contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
          contentRect.setY(1.0F);
          target = contentRect;
          width = columnWidth;
        }
        target.setWidth(width - 2.0F);
        contentRect.setHeight(windowRect.height - 2.0F);
        refreshPage();
      }
      else
      {
        requestPage(pageIndex);
      }
    }
  }

  /**
   * When no fetch is running, it either moves past pages already cached in the current direction
   * or asks the listener for the next page's byte range. The player timer flag is turned off each
   * time it runs this way.
   */
  public void downloadNext()
  {
    if (!downloading)
    {
      fileCount = player.getP2fFileNum();
      int index = downloadPageIndex;
      // 0 means nothing is queued, and reaching the file count ends the queue; both stop the
      // timer.
      if (index != fileCount && index != 0)
      {
        // pageList is read at number - 1, but configList at the number itself.
        String fileName = ((PageInfo) pageList.get(index - 1)).fileName;
        try
        {
          if (CacheFiles.exists(activity, fileName))
          {
            timerRunning = false;
            // A cached page is skipped by stepping the number one way while it stays strictly
            // between 0 and the file count.
            if (downloadPageIndex < fileCount && downloadPageIndex > 0)
            {
              if (forwardDirection)
              {
                downloadPageIndex++;
              }
              else
              {
                downloadPageIndex--;
              }
            }
          }
          else
          {
            downloading = true;
            FileEntry segment = (FileEntry) configList.get(downloadPageIndex);
            downloadFileIndex = downloadPageIndex;
            downloadOffset = segment.offset;
            // Example: an entry with offset 4096 and length 2048 asks for bytes 4096 to 6144.
            downloadEnd = downloadOffset + segment.length;
            listener.fetchData(downloadOffset, downloadEnd);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        player.setTimerFlag(false);
        timerRunning = false;
      }
      player.setTimerFlag(false);
    }
  }

  public void setLoadState(int state)
  {
    loadState = state;
  }

  public void setViewSize(int width, int height, P2fPlayerListener listener)
  {
    this.listener = listener;
    this.viewWidth = width;
    this.viewHeight = height;
  }

  /**
   * Locks the activity to portrait (1) for screenMode 0 and landscape (0) otherwise, then clears
   * the page cache, creates the rectangles and views, and reads the page count from the player.
   */
  public void init(Context context, int screenMode)
  {
    activity = (Activity) context;
    activity.setRequestedOrientation(screenMode == 0 ? 1 : 0);
    this.screenMode = screenMode;
    displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    CacheFiles.clear(activity);
    windowRect = new FrameRect();
    pageRect = new FrameRect();
    contentRect = new FrameRect();
    previousRect = new FrameRect();
    fileCache = new CacheFiles(activity);
    resetState();
    setupRects();
    // pageRect is replaced with a new rectangle the size of contentRect, which setupRects just
    // computed.
    pageRect = new FrameRect(contentRect.x, contentRect.y, contentRect.getWidth(), contentRect.getHeight());
    createViews(context, this, viewWidth, viewHeight);
    if (this.screenMode != 0)
    {
      orientation = 1;
    }
    else
    {
      orientation = 0;
    }
    pageCount = player.getMaxPage();
  }

  /**
   * With loadState 1, the first data also fetches the page and config lists, clamps the saved
   * history page into range and sets the download position from it; from then on, loadState 2 only
   * stores data. Other states ignore the data. Example: history 7 with 5 pages is clamped to 4.
   */
  public void onDataReceived(byte[] data)
  {
    int state = loadState;
    if (state == 1)
    {
      configList = player.getP2fConfigList();
      pageList = player.getP2fPageList();
      loadState = 2;
      fileCount = player.getP2fFileNum();
      this.historyPageIndex = player.getHistoryPageIndex();
      int history = this.historyPageIndex;
      if (history < 0)
      {
        this.historyPageIndex = 0;
      }
      else
      {
        int count = pageCount;
        if (history > count - 1)
        {
          this.historyPageIndex = count - 1;
        }
      }
      int startPage = this.historyPageIndex;
      // A start page outside the file range returns without saving this data.
      if (startPage >= fileCount || startPage <= -1)
      {
        return;
      }
      if (startPage == 0)
      {
        // Starting at page 0, the queued number moves one step in the current direction.
        downloadPageIndex = movingBackward ? downloadPageIndex - 1 : downloadPageIndex + 1;
      }
      else
      {
        downloadPageIndex = startPage + 1;
        downloadFileIndex = startPage + 1;
        pageIndex = startPage;
      }
    }
    else if (state != 2)
    {
      return;
    }
    // The first data and every later chunk are written as the page at downloadFileIndex.
    savePageData(data);
  }

  /**
   * Clears the page cache and empties the page, frame and config lists.
   */
  public void release()
  {
    CacheFiles.clear(activity);
    clearData();
  }

  /**
   * Switches between the fitted display (0) and scroll mode. It sets orientation and touch
   * locking, refreshes the display metrics, drops zoom and scroll views, then relayout rebuilds
   * the view.
   */
  public void setScreenMode(int screenMode)
  {
    this.screenMode = screenMode;
    if (this.screenMode == 0)
    {
      touchLocked = false;
      activity.setRequestedOrientation(1);
    }
    else
    {
      touchLocked = true;
      activity.setRequestedOrientation(0);
    }
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    orientationChanged = true;
    removePageZoomView();
    removeFrameZoomView();
    removeScrollView();
    relayout();
  }

  /**
   * The zoom views are removed before moving, and navigating is set around the move so
   * savePageData defers its message; the page number is reported even when the move was refused.
   */
  public void next()
  {
    navigating = true;
    forwardDirection = true;
    movingBackward = false;
    removePageZoomView();
    removeFrameZoomView();
    int mode = this.playMode;
    if (mode == 0)
    {
      stepModeMoveNext();
    }
    else if (mode == 1)
    {
      pageModeMoveNext();
    }
    else
    {
      frameModeMoveNext();
    }
    navigating = false;
    listener.notifyPageNum(pageIndex + 1, pageCount);
  }

  /**
   * Stores the new mode before onPlayModeChanged, because that calls next(), which dispatches on
   * playMode.
   */
  public void setPlayMode(int playMode)
  {
    int oldMode = this.playMode;
    this.playMode = playMode;
    onPlayModeChanged(oldMode, this.playMode);
  }

  /**
   * Mirror of next(): going backward, the per-mode routine runs and the page number is reported
   * afterwards.
   */
  public void previous()
  {
    navigating = true;
    forwardDirection = false;
    movingBackward = true;
    removePageZoomView();
    removeFrameZoomView();
    int mode = this.playMode;
    if (mode == 0)
    {
      stepModeMovePrevious();
    }
    else if (mode == 1)
    {
      pageModeMovePrevious();
    }
    else
    {
      frameModeMovePrevious();
    }
    navigating = false;
    listener.notifyPageNum(pageIndex + 1, pageCount);
  }

  /**
   * Jumps to a page. In scroll mode the page is shown and pageIndex is clamped; otherwise zoom
   * views are dropped, the page is clamped and it is shown as the play mode requires, then the
   * page number is reported.
   */
  public void gotoPage(int page)
  {
    int mode = this.screenMode;
    int pageLoaded = 0;
    if (mode != 0)
    {
      showScrollPageAt(page);
      pageIndex = Math.min(Math.max(0, page), pageCount - 1);
    }
    else
    {
      removeZoomViews();
      if (page < 0)
      {
        page = 0;
      }
      else
      {
        int count = pageCount;
        if (page > count - 1)
        {
          page = count - 1;
        }
      }
      // Mode 0 and mode 1 both open the page fitted in page mode; any other mode follows the
      // fit-or-width-fit rules of frameModeMoveNext.
      int currentPlayMode = this.playMode;
      byte[] data = null;
      FrameRect target;
      float width;
      if (currentPlayMode == 0)
      {
        if (!pageIndexPreset)
        {
          pageIndex = page;
        }
        else
        {
          pageIndexPreset = false;
        }
        ((PageInfo) pageList.get(pageIndex)).displayState = this.fitState;
        pageMode = true;
        frameIndex = 0;
        forwardDirection = true;
        movingBackward = false;
        String fileName = ((PageInfo) pageList.get(pageIndex)).fileName;
        if (CacheFiles.exists(this.activity, fileName))
        {
          try
          {
            data = CacheFiles.read(this.activity, fileName);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          if (data == null)
          {
            return;
          }
          currentBitmap = player.createBitmap(data, 0, data.length);
          if (currentBitmap == null)
          {
            return;
          }
          pageLoaded = 1;
        }
        if (pageLoaded == 0)
        {
          requestPage(pageIndex);
        }
        else
        {
          if (this.screenMode == 0)
          {
            contentRect.setX(1.0F);
            contentRect.setY(1.0F);
            target = contentRect;
            width = windowRect.width;
          }
          else
          {
            contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
            contentRect.setY(1.0F);
            target = contentRect;
            width = columnWidth;
          }
          target.setWidth(width - 2.0F);
          contentRect.setHeight(windowRect.height - 2.0F);
          updatePage();
        }
      }
      else if (currentPlayMode != 1)
      {
        FrameRect fitTarget;
        float fitWidth;
        if (this.screenMode == 0)
        {
          contentRect.setX(1.0F);
          contentRect.setY(1.0F);
          fitTarget = contentRect;
          fitWidth = windowRect.width;
        }
        else
        {
          contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
          contentRect.setY(1.0F);
          fitTarget = contentRect;
          fitWidth = columnWidth;
        }
        fitTarget.setWidth(fitWidth - 2.0F);
        contentRect.setHeight(windowRect.height - 2.0F);
        int pageChanged;
        // The margin check uses the pageRect from before the jump; only this branch moves
        // pageIndex to the requested page.
        if ((pageRect.x - contentRect.x) / contentRect.width < widthFitThreshold)
        {
          scrollStepIndex = 0.0F;
          scrollBackward = false;
          scrollForward = true;
          stepFlag = false;
          if (!holdPageIndex)
          {
            pageIndex = page;
          }
          frameIndex = 0;
          if (((PageInfo) pageList.get(pageIndex)).frameCount > 0)
          {
            ((PageInfo) pageList.get(pageIndex)).displayState = this.normalState;
            pageMode = false;
          }
          else
          {
            ((PageInfo) pageList.get(pageIndex)).displayState = this.fitState;
            pageMode = true;
          }
          ((PageInfo) pageList.get(pageIndex)).framesScaled = false;
          pageRect.setX(contentRect.x);
          pageRect.setY(contentRect.y);
          pageRect.setWidth(contentRect.width);
          pageRect.setHeight(contentRect.height);
          pageChanged = 1;
        }
        else
        {
          widthFitMode = true;
          stepFlag = false;
          scrollBackward = true;
          scrollForward = false;
          ((PageInfo) pageList.get(pageIndex)).displayState = this.forwardState;
          pageMode = true;
          pageChanged = 0;
        }
        forwardDirection = true;
        movingBackward = false;
        String fileName = ((PageInfo) pageList.get(pageIndex)).fileName;
        int fileLoaded;
        if (CacheFiles.exists(this.activity, fileName))
        {
          if (pageChanged != 0)
          {
            try
            {
              data = CacheFiles.read(this.activity, fileName);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            if (data == null)
            {
              return;
            }
            currentBitmap = player.createBitmap(data, 0, data.length);
            if (currentBitmap == null)
            {
              return;
            }
          }
          fileLoaded = 1;
        }
        else
        {
          fileLoaded = 0;
        }
        if (fileLoaded != 0)
        {
          if (pageMode)
          {
            Bitmap bitmap = currentBitmap;
            BitmapDrawable drawable;
            float left;
            float top;
            float right;
            float bottom;
            RelativeLayout.LayoutParams params;
            if (this.screenMode == 0)
            {
              if (!stepFlag)
              {
                contentRect.setX(1.0F);
                contentRect.setY(1.0F);
                contentRect.setWidth(windowRect.width - 2.0F);
                contentRect.setHeight(windowRect.height - 2.0F);
                float scale = contentRect.width / bitmap.getWidth();
                float heightScale = contentRect.height / bitmap.getHeight();
                if (!(scale < heightScale))
                {
                  scale = heightScale;
                }
                pageRect.setX((windowRect.width - bitmap.getWidth() * scale) / 2.0F);
                pageRect.setY((windowRect.height - bitmap.getHeight() * scale) / 2.0F);
                pageRect.setWidth(bitmap.getWidth() * scale);
                pageRect.setHeight(bitmap.getHeight() * scale);
              }
              PageInfo info;
              int state;
              if ((pageRect.x - contentRect.x) / contentRect.width < widthFitThreshold && !widthFitMode)
              {
                contentRect.setX(1.0F);
                contentRect.setY(1.0F);
                contentRect.setWidth(windowRect.width - 2.0F);
                contentRect.setHeight(windowRect.height - 2.0F);
                info = (PageInfo) pageList.get(pageIndex);
                state = this.fitState;
                info.displayState = state;
              }
              else
              {
                contentRect.setX(1.0F);
                contentRect.setY(1.0F);
                contentRect.setWidth(windowRect.width - 2.0F);
                contentRect.setHeight(windowRect.height - 2.0F);
                if (!stepFlag)
                {
                  widthFitMode = true;
                  stepFlag = false;
                  scrollBackward = true;
                  scrollForward = false;
                  info = (PageInfo) pageList.get(pageIndex);
                  state = this.forwardState;
                  info.displayState = state;
                }
              }
              if (!widthFitMode || stepFlag || pageChanged != 1)
              {
                updatePage();
                // This early return reports the page number itself, because it skips the report at
                // the end.
                this.listener.notifyPageNum(pageIndex + 1, pageCount);
                return;
              }
              drawable = new BitmapDrawable(getResources(), bitmap);
              if (frameView != null)
              {
                frameContainer.removeView((ImageView) findViewById(lastViewId));
              }
              frameView = new ImageView(this.activity);
              frameView.setId(viewIdCounter);
              frameContainer.addView(frameView);
              left = pageRect.getX();
              top = pageRect.getY();
              right = pageRect.getWidth() + left;
              bottom = pageRect.getHeight() + top;
              params = new RelativeLayout.LayoutParams((int) pageRect.getWidth(), (int) pageRect.getHeight());
            }
            else
            {
              if (!stepFlag)
              {
                contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
                contentRect.setY(1.0F);
                contentRect.setWidth(columnWidth - 2.0F);
                contentRect.setHeight(windowRect.height - 2.0F);
                float scale = contentRect.width / bitmap.getWidth();
                float heightScale = contentRect.height / bitmap.getHeight();
                if (!(scale < heightScale))
                {
                  scale = heightScale;
                }
                pageRect.setX((windowRect.width - bitmap.getWidth() * scale) / 2.0F);
                pageRect.setY((windowRect.height - bitmap.getHeight() * scale) / 2.0F);
                pageRect.setWidth(bitmap.getWidth() * scale);
                pageRect.setHeight(bitmap.getHeight() * scale);
              }
              PageInfo info;
              int state;
              if ((pageRect.x - contentRect.x) / contentRect.width < widthFitThreshold && !widthFitMode)
              {
                contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
                contentRect.setY(1.0F);
                contentRect.setWidth(columnWidth - 2.0F);
                contentRect.setHeight(windowRect.height - 2.0F);
                info = (PageInfo) pageList.get(pageIndex);
                state = this.fitState;
                info.displayState = state;
              }
              else
              {
                contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
                contentRect.setY(1.0F);
                contentRect.setWidth(columnWidth - 2.0F);
                contentRect.setHeight(windowRect.height - 2.0F);
                if (!stepFlag)
                {
                  widthFitMode = true;
                  stepFlag = false;
                  scrollBackward = true;
                  scrollForward = false;
                  info = (PageInfo) pageList.get(pageIndex);
                  state = this.forwardState;
                  info.displayState = state;
                }
              }
              if (!widthFitMode || stepFlag || pageChanged != 1)
              {
                updatePage();
                this.listener.notifyPageNum(pageIndex + 1, pageCount);
                return;
              }
              drawable = new BitmapDrawable(getResources(), bitmap);
              if (frameView != null)
              {
                frameContainer.removeView((ImageView) findViewById(lastViewId));
              }
              frameView = new ImageView(this.activity);
              frameView.setId(viewIdCounter);
              frameContainer.addView(frameView);
              left = pageRect.getX();
              top = pageRect.getY();
              right = pageRect.getWidth() + left;
              bottom = pageRect.getHeight() + top;
              params = new RelativeLayout.LayoutParams((int) pageRect.getWidth(), (int) pageRect.getHeight());
            }
            int leftPx = (int) left;
            int topPx = (int) top;
            params.setMargins(leftPx, topPx, 0, 0);
            frameView.setLayoutParams(params);
            frameView.layout(leftPx, topPx, (int) right, (int) bottom);
            frameView.setBackgroundDrawable(drawable);
            viewIdCounter = (lastViewId = viewIdCounter) + 1;
            updatePage();
          }
          else
          {
            FrameRect frameTarget;
            float frameWidth;
            if (this.screenMode == 0)
            {
              contentRect.setX(1.0F);
              contentRect.setY(1.0F);
              frameTarget = contentRect;
              frameWidth = windowRect.width;
            }
            else
            {
              contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
              contentRect.setY(1.0F);
              frameTarget = contentRect;
              frameWidth = columnWidth;
            }
            frameTarget.setWidth(frameWidth - 2.0F);
            contentRect.setHeight(windowRect.height - 2.0F);
            if (pageChanged == 1)
            {
              pageRect.setX(contentRect.x);
              pageRect.setY(contentRect.y);
              pageRect.setWidth(contentRect.width);
              pageRect.setHeight(contentRect.height);
              Bitmap bitmap = currentBitmap;
              BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
              if (frameView != null)
              {
                frameContainer.removeView((ImageView) findViewById(lastViewId));
              }
              frameView = new ImageView(this.activity);
              frameView.setId(viewIdCounter);
              frameView.setBackgroundDrawable(drawable);
              frameContainer.addView(frameView);
              viewIdCounter = (lastViewId = viewIdCounter) + 1;
            }
            postFrameUpdate();
          }
        }
        else
        {
          requestPage(pageIndex);
        }
      }
      else
      {
        if (!pageIndexPreset)
        {
          pageIndex = page;
        }
        else
        {
          pageIndexPreset = false;
        }
        ((PageInfo) pageList.get(pageIndex)).displayState = this.fitState;
        pageMode = true;
        frameIndex = 0;
        forwardDirection = true;
        movingBackward = false;
        String fileName = ((PageInfo) pageList.get(pageIndex)).fileName;
        if (CacheFiles.exists(this.activity, fileName))
        {
          try
          {
            data = CacheFiles.read(this.activity, fileName);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          if (data == null)
          {
            return;
          }
          currentBitmap = player.createBitmap(data, 0, data.length);
          if (currentBitmap == null)
          {
            return;
          }
          pageLoaded = 1;
        }
        if (pageLoaded == 0)
        {
          requestPage(pageIndex);
        }
        else
        {
          if (this.screenMode == 0)
          {
            contentRect.setX(1.0F);
            contentRect.setY(1.0F);
            target = contentRect;
            width = windowRect.width;
          }
          else
          {
            contentRect.setX((windowRect.width - columnWidth) / 2.0F - 1.0F);
            contentRect.setY(1.0F);
            target = contentRect;
            width = columnWidth;
          }
          target.setWidth(width - 2.0F);
          contentRect.setHeight(windowRect.height - 2.0F);
          updatePage();
        }
      }
    }
    this.listener.notifyPageNum(pageIndex + 1, pageCount);
  }

  public int getPageIndex()
  {
    return pageIndex;
  }

  /**
   * Consumes every event. When locked it does nothing; a fling turns the page; otherwise an
   * ACTION_UP tap in the outer thirds turns it, or the event goes to the open zoom view. Example:
   * in a 480-wide window, rawX below 160 goes back and above 320 goes forward.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (touchLocked)
    {
      return true;
    }
    float rawX = event.getRawX();
    int action = event.getAction();
    if (handleGesture(event))
    {
      return true;
    }
    if (!zoomActive)
    {
      // Taps on the left or right third of the screen turn the page.
      if (action == 1 && (!(rawX > windowRect.getWidth() / 3.0F) || !(rawX < windowRect.getWidth() / 3.0F * 2.0F)))
      {
        if (rawX < windowRect.getWidth() / 3.0F)
        {
          previous();
        }
        else if (rawX > windowRect.getWidth() / 3.0F * 2.0F)
        {
          next();
        }
      }
    }
    else
    {
      // The page zoom view takes priority; if neither zoom view exists, the event is dropped.
      TouchImageView zoomView = this.mainZoomView;
      if (zoomView == null)
      {
        zoomView = secondaryZoomView;
        if (zoomView == null)
        {
          return true;
        }
      }
      zoomView.handleTouch(event);
    }
    return true;
  }
}
