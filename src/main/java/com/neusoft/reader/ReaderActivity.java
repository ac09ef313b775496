/*
 * Opens the HTML file at the Intent data's path, lays it out as a book with HtmlViewer, and shows
 * it a page at a time through PageFlipWidget. show draws each page into one of PageBitmapManager's
 * bitmaps. flipPage prepares the neighbour page, and flipFinished shifts the bitmaps and makes
 * that neighbour current unless the flip was dropped. Each touch passes through the long-press
 * detector, then any active selection's handles, then the page's widgets. Requests from the page
 * for notes, images, video and audio come in through ClientInteractive and either open dialogs or
 * drive one MediaPlayer, whose progress a half-second ticker reports back.
 */
package com.neusoft.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.neusoft.html.HtmlDocumentRsp;
import com.neusoft.html.HtmlParseType;
import com.neusoft.html.HtmlSelectView;
import com.neusoft.html.HtmlViewer;
import com.neusoft.html.MebReadPannel;
import com.neusoft.html.SelectStatusNotify;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.widget.interactive.ClientInteractive;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.MediaQuality;
import com.neusoft.html.view.annotion.BookNoteAnnotation;
import com.neusoft.html.view.gestrue.PicWatchView;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.reader.ui.pageflip.AnimationType;
import com.neusoft.reader.ui.pageflip.PageBitmapManager;
import com.neusoft.reader.ui.pageflip.PageBitmapManager.PageIndex;
import com.neusoft.reader.ui.pageflip.PageFlipWidget;
import com.neusoft.reader.ui.pageflip.TouchHandleObserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the HTML chapter given as the Intent's data and shows it a page at a time. Pages are drawn
 * into PageBitmapManager's bitmaps and flipped by PageFlipWidget (the extra "anim" names an
 * AnimationType); D-pad right and left and taps at the sides flip, a long press selects text, and
 * the page's notes, images and media come back here.
 */
public class ReaderActivity extends Activity implements PageFlipWidget.PageFlipObserver, ClientInteractive,
        SelectStatusNotify, TouchHandleObserver {
    private static final String TAG = "ReaderActivity";
    private MebReadPannel panel;
    private HtmlViewer viewer;
    private HtmlDocumentRsp document;
    private PageFlipWidget flipper;
    /**
     * The page on screen; its start and end offsets in the document's data decide whether a flip
     * either way is possible.
     */
    private MebPageEntry current;
    /**
     * Set by flipPage for the flip in progress; flipFinished either promotes it to current or, on
     * a dropped flip, just clears it.
     */
    private MebPageEntry neighbour;
    private GestureDetector gestures;
    /**
     * Set when a long press starts a selection and cleared by a touch away from both handles;
     * while it is set, touches go to the panel's select view instead of the page.
     */
    private boolean selecting;
    /**
     * Latest start and end points from notifySelectChange; they stay null until the first change,
     * and near then reports no handle.
     */
    private PointF selectBegin;
    private PointF selectEnd;
    private MediaPlayer audio;
    /**
     * True only between onPrepared and the next new clip or error; pause, resume, seek and tick
     * all check it, because calling those on an unprepared MediaPlayer puts it in the wrong state.
     */
    private boolean audioReady;
    /**
     * The page whose widget started the clip; ticks and errors report to it even after the reader
     * has flipped to another page.
     */
    private MebPageEntry audioPage;
    /**
     * Runs on the main looper, so tick, the MediaPlayer callbacks and the UI all run on one
     * thread.
     */
    private final Handler ticker = new Handler(Looper.getMainLooper());
    /**
     * The dialog opened most recently; onDestroy dismisses it, and the image viewer's dismiss
     * callback closes it.
     */
    private Dialog shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String html;
        try {
            // Reads the whole file as UTF-8. If the read fails, the error is logged and the
            // activity finishes before any view is built.
            html = new String(Files.readAllBytes(Paths.get(getIntent().getData().getPath())), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "cannot read the chapter", e);
            finish();
            return;
        }
        // Made only for its constructor, which registers the widget drawables with the engine.
        new ReaderResource();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Margins of 12 density-independent pixels on every side; at density 2.0 that is 24
        // pixels.
        float margin = 12 * dm.density;

        panel = new MebReadPannel(this);
        panel.setLayoutScale(width, height, margin, margin, margin, margin);
        panel.registSelectObserver(this);
        viewer = (HtmlViewer) panel.getLayoutLibrary();
        // The chapter is parsed once here; pages are laid out later on demand from offsets into
        // this document.
        document = viewer.loadHtmlContent(html, HtmlParseType.PARSE_MEB_BOOK, true, 0, null);

        new PageBitmapManager(width, height);
        flipper = new PageFlipWidget(this);
        flipper.setScreen(width, height);
        flipper.setBackPageColor(0xffdddddd);
        String anim = getIntent().getStringExtra("anim");
        // Falls back to the slide animation when the extra is absent; a name that matches no
        // constant makes valueOf throw IllegalArgumentException.
        flipper.setAnimationType(anim == null ? AnimationType.ANIM_SLIDE : AnimationType.valueOf(anim));
        flipper.setPageFlipObserver(this);
        flipper.setTouchHandleObserver(this);
        // a touch it leaves to the reader (a drag of a selection end) is still its own to the end
        flipper.setClickable(true);
        // Four trigger areas: the left and right thirds of the screen, each split at half height.
        // On a 1080x1920 screen the third is 360, giving x 0-360 and 720-1080, with y 0-960 and
        // 960-1920.
        int third = width / 3;
        flipper.setTriggerRect(new Rect(0, 0, third, height / 2), new Rect(0, height / 2, third, height),
                new Rect(width - third, 0, width, height / 2), new Rect(width - third, height / 2, width, height));
        // A long press only counts if the panel starts a selection at that point; the flipper is
        // then told the touch is done, so the press cannot turn into a flip.
        gestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (panel.setTouchSelect(e)) {
                    selecting = true;
                    flipper.forceTouchDone();
                }
            }
        });

        // The flipper is added last, so it lies over the panel and shows the page bitmaps.
        FrameLayout root = new FrameLayout(this);
        root.addView(panel);
        root.addView(flipper);
        setContentView(root);

        // The first page is laid out from offset 0, drawn into the current bitmap, and handed to
        // the panel so that selection and annotations refer to it.
        current = show(viewer.nextPage(document, 0), PageIndex.CUR_PAGE);
        panel.setPageContent(current);
    }

    /** Lays the page's links to this reader and draws it into the bitmap of index. */
    private MebPageEntry show(MebPageEntry page, PageIndex index) {
        // Routes the page's widget requests to this activity before drawing.
        page.setClientInteractive(this);
        Bitmap bitmap = PageBitmapManager.getInstance().getPageBitmap(index).getBitmap();
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Draw order matters: white background, then the selection highlight (only on the current
        // page), then the text over it, then annotations on top.
        if (index == PageIndex.CUR_PAGE) {
            panel.drawTextSelector(canvas);
        }
        page.draw(canvas);
        panel.drawBookAnnotations(canvas, page, true);
        return page;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Right goes forward and left goes back; both keys are consumed, and any other key gets
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            flipper.startPageFlip(PageIndex.NEXT_PAGE);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            flipper.startPageFlip(PageIndex.PRE_PAGE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Lays out and draws the page after or before the current one; false at either end. */
    @Override
    public boolean flipPage(PageIndex pageIndex, AnimationType anim) {
        if (pageIndex == PageIndex.NEXT_PAGE) {
            // Example: a page covering 0-1200 of a 5000-long document lays out the next page from
            // 1200, while a backward flip from it returns false because its start is 0.
            if (current.getEndInData() >= document.mContentLength) {
                return false;
            }
            neighbour = viewer.nextPage(document, current.getEndInData());
        } else if (pageIndex == PageIndex.PRE_PAGE) {
            if (current.getStartInData() <= 0) {
                return false;
            }
            neighbour = viewer.prePage(document, current.getStartInData());
        } else {
            return false;
        }
        // The neighbour is drawn into the bitmap for its own index, so the flipper has that page
        // to show during the animation.
        show(neighbour, pageIndex);
        return true;
    }

    @Override
    public void flipFinished(PageIndex pageIndex, boolean fromDropFlip, AnimationType anim) {
        // A dropped flip keeps the current page. Otherwise the bitmaps shift one step in the
        // flip's direction and the neighbour becomes current. Clearing the neighbour afterwards
        // means a finish with no flipPage before it changes nothing.
        if (!fromDropFlip && neighbour != null) {
            PageBitmapManager.getInstance().shift(pageIndex == PageIndex.NEXT_PAGE);
            current = neighbour;
            panel.setPageContent(current);
            Log.i(TAG, "page " + current.getStartInData() + "-" + current.getEndInData());
        }
        neighbour = null;
    }

    /**
     * Widgets on the page, then a long press to select, then the flipper. While text is selected,
     * a touch near the start or end handle drags that end, and a touch away from both ends the
     * selection.
     */
    @Override
    public boolean notifyHandleTouch(View attached, MotionEvent motion) {
        // Every event reaches the gesture detector first, even during a selection, so it sees
        // complete event streams.
        gestures.onTouchEvent(motion);
        if (selecting) {
            // Only the down event decides which end, if any, is dragged; later moves and ups go to
            // panel.touchEvent with the area set at that down.
            if (motion.getAction() == MotionEvent.ACTION_DOWN) {
                int area = near(motion, selectBegin, -1) ? HtmlSelectView.DRAG_BEGIN
                        : near(motion, selectEnd, 1) ? HtmlSelectView.DRAG_END : HtmlSelectView.DRAG_NONE;
                // A down away from both handles ends the selection and redraws the page without
                // its highlight.
                if (area == HtmlSelectView.DRAG_NONE) {
                    selecting = false;
                    panel.setSelectAble(false);
                    redraw();
                    return false;
                }
                panel.setDragArea(area);
            }
            panel.touchEvent(motion);
            return false;
        }
        // Outside a selection, returns true exactly when no widget on the page took the event.
        return !current.onTouchEvent(motion);
    }

    /**
     * Whether the touch is at the handle of a selection end: where the select view picks that end
     * from, up and left of the start (side -1), down and right of the end (side 1).
     */
    private static boolean near(MotionEvent motion, PointF end, int side) {
        // Moves the end point by PICKER_BALL_R in x and PICKER_BALL_HEIGHT in y toward its side,
        // then accepts touches within PICKER_BALL_HEIGHT of that spot. If R were 10 and H 30, a
        // start at (100,200) gives the spot (90,170), and a touch at (90,150), which is 20 away,
        // counts.
        return end != null && Math.hypot(motion.getX() - end.x - side * HtmlSelectView.PICKER_BALL_R,
                motion.getY() - end.y - side * HtmlSelectView.PICKER_BALL_HEIGHT) <= HtmlSelectView.PICKER_BALL_HEIGHT;
    }

    private void redraw() {
        // The current page is redrawn into its bitmap, and then the flipper is invalidated,
        // because the flipper is what puts that bitmap on screen.
        show(current, PageIndex.CUR_PAGE);
        flipper.invalidate();
    }

    @Override
    public void notifySelectStart() {
        redraw();
    }

    @Override
    public void notifySelectChange(PointF startPoint, float startHeight, PointF endPoint, float endHeight) {
        // Keeps the end points for near's handle tests.
        selectBegin = startPoint;
        selectEnd = endPoint;
        redraw();
    }

    @Override
    public void notifySelectFinish() {
        // Logs the selected text.
        Log.i(TAG, "selected " + panel.getSelectText());
        redraw();
    }

    @Override
    public void invalidate() {
        redraw();
    }

    @Override
    public void clearSelection() {
        redraw();
    }

    @Override
    public boolean showBookNote(BookNoteAnnotation note, Rectangle anchor) {
        Log.i(TAG, "showBookNote");
        return true;
    }

    @Override
    public boolean operateBookNote(BookNoteAnnotation note, Rectangle anchor) {
        Log.i(TAG, "operateBookNote");
        return true;
    }

    @Override
    public void invalidatePage(MebPageEntry page) {
        // Only a request about the page on screen causes a redraw.
        if (page == current) {
            redraw();
        }
    }

    @Override
    public void changeVideoQuality(MediaData.MediaUrl url) {
        Log.i(TAG, "video quality " + url.mQuality);
    }

    /** Offers the widget's qualities; the one chosen goes back to the widget. */
    @Override
    public void changeAudioQuality(MediaData.MediaUrl url, MediaQuality[] qualities) {
        Log.i(TAG, "audio quality " + url.mQuality);
        final List<MediaQuality> offered = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Null qualities are skipped in both lists, so the dialog's index picks the same entry
        // from each: [HIGH, null, LOW] offers "HIGH" and "LOW", and choosing index 1 picks LOW.
        for (MediaQuality quality : qualities) {
            if (quality != null) {
                offered.add(quality);
                names.add(quality.name());
            }
        }
        // The page is captured now, so a choice made after a flip still goes to the widget that
        // asked.
        final MebPageEntry page = current;
        shown = new AlertDialog.Builder(this).setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "audio quality chosen " + offered.get(which));
                page.setAudioQuality(offered.get(which));
            }
        }).show();
    }

    /** Plays the video in a dialog; without a URL, nothing. */
    @Override
    public void playVideo(MediaData.MediaUrl url, int distance) {
        Log.i(TAG, "playVideo " + url.mUrl);
        // A missing or empty URL opens nothing.
        if (url.mUrl == null || url.mUrl.isEmpty()) {
            return;
        }
        // The video plays in a full-screen dialog built by dialog.
        VideoView video = new VideoView(this);
        video.setVideoURI(Uri.parse(url.mUrl));
        dialog(video);
        video.start();
    }

    /**
     * 1 starts the clip (as does 4 when none was started), 3 pauses it, 4 goes on; without a URL,
     * nothing, and the widget goes back to rest. Its time and progress then go back to its widget.
     */
    @Override
    public void playAudio(MediaData.MediaUrl url, int state) {
        Log.i(TAG, "playAudio " + url.mUrl + " " + state);
        // Without a URL, the current page's media widget is reset to rest.
        if (url.mUrl == null || url.mUrl.isEmpty()) {
            current.resetMedia();
            return;
        }
        try {
            // State 1, or a resume with no player, starts a fresh clip and releases any old
            // player. Preparation is asynchronous, so audioReady stays false until onPrepared
            // starts playback and the ticker.
            if (state == 1 || (state == 4 && audio == null)) {
                if (audio != null) {
                    audio.release();
                }
                audio = new MediaPlayer();
                audioReady = false;
                audio.setDataSource(this, Uri.parse(url.mUrl));
                audio.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        audioReady = true;
                        mp.start();
                        ticker.removeCallbacks(tick);
                        ticker.post(tick);
                    }
                });
                // On an error the player is released, ticking stops, and the widget of the page
                // that started the clip is reset. Returning true marks the error as handled, so
                // MediaPlayer does not go on to its completion callback.
                audio.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.e(TAG, "cannot play " + what + " " + extra);
                        mp.release();
                        audio = null;
                        audioReady = false;
                        ticker.removeCallbacks(tick);
                        audioPage.resetMedia();
                        return true;
                    }
                });
                audio.prepareAsync();
                // The prepared and error callbacks arrive later through the main looper, so
                // audioPage is already set by the time they run.
                audioPage = current;
            } else if (audioReady && state == 3) {
                audio.pause();
            } else if (audioReady && state == 4) {
                audio.start();
            }
            // The tick is posted again after every request so the widget shows the new state at
            // once, for example as paused after state 3.
            ticker.removeCallbacks(tick);
            ticker.post(tick);
        } catch (IOException e) {
            // setDataSource failed, so the new player is released and the widget goes back to
            // rest.
            Log.e(TAG, "cannot play " + url.mUrl, e);
            audio.release();
            audio = null;
            current.resetMedia();
        }
    }

    /** Reports the clip's time and progress (0-100) to its widget, every half second while it plays. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops the loop when there is no player or it is not prepared yet.
            if (audio == null || !audioReady) {
                return;
            }
            int total = audio.getDuration();
            int now = audio.getCurrentPosition();
            // The long arithmetic keeps 100 * now from overflowing: 90,000 ms of 240,000 gives 37,
            // and a total of 0 or less gives 0.
            audioPage.setAudioTime(time(now), time(total), total > 0 ? (int) (100L * now / total) : 0, audio.isPlaying());
            if (audio.isPlaying()) {
                // Posts itself again only while the clip plays, so a pause ends the loop until a
                // later request posts it again.
                ticker.postDelayed(this, 500);
            }
        }
    };

    private static String time(int ms) {
        // Minutes and seconds: 125,000 ms gives "02:05", and more than 99 minutes prints more
        // digits.
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    /** The widget's seek bar hands its URL, progress (0-100), whether the user moved it, and the phase (2: let go). */
    @Override
    public void onAudioProgressChanged(String url, int progress, boolean fromUser, int phase) {
        // Seeks only when the bar is let go on a prepared clip: progress 25 of a 200,000 ms clip
        // goes to 50,000 ms, using long arithmetic. The tick then reports the new position.
        if (audio != null && audioReady && phase == 2) {
            audio.seekTo((int) ((long) audio.getDuration() * progress / 100));
            ticker.post(tick);
        }
    }

    @Override
    public void showNote(String noteText, Rectangle anchor) {
        Log.i(TAG, "showNote " + noteText);
        // Keeps the note's dialog in shown, so onDestroy can close it.
        shown = new AlertDialog.Builder(this).setMessage(noteText).show();
    }

    /** Shows the image full screen, to be pinched and moved. */
    @Override
    public void showZoomedImage(String imagePath, Rectangle anchor) {
        Log.i(TAG, "showZoomedImage " + imagePath);
        // A file that does not decode as an image shows nothing.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return;
        }
        final PicWatchView picture = new PicWatchView(this);
        // The picture is started at the anchor's centre, scaled by the anchor's width relative to
        // the bitmap's.
        picture.setPicture(bitmap, anchor.centerX(), anchor.centerY(), anchor.width() / bitmap.getWidth());
        picture.registGestrueViewObserver(new PicWatchView.GestrueViewObserver() {
            @Override
            public void dismiss() {
                // Closes the dialog that dialog(picture) stores in shown, which is already set by
                // the time the viewer can call back.
                shown.dismiss();
            }
        });
        dialog(picture);
    }

    private void dialog(View content) {
        // A full-screen dialog with no title bar; opening another one replaces the reference, so
        // only the latest can be dismissed here.
        shown = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        shown.setContentView(content);
        shown.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open dialog, stops the ticker and releases the player, so nothing keeps
        // running after the activity is gone.
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        ticker.removeCallbacks(tick);
        if (audio != null) {
            audio.release();
        }
    }
}
