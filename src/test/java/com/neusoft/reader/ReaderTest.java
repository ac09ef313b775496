/*
 * Drives ReaderActivity end to end under Robolectric. Each test opens a chapter file through an
 * intent, optionally naming a page animation in the "anim" extra. It then sends keys and touches
 * and reads back two kinds of result: pixel colours from Screen.frame, and messages the activity
 * logs under the tag "ReaderActivity", such as "page start-end" and "selected ...". The tests
 * cover page flips in each animation, the page curl, long-press selection with a handle drag, the
 * picture zoom dialog, video playback and the audio widget's controls. Some private fields of the
 * activity are read by reflection.
 */
package com.neusoft.reader;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.html.HtmlSelectView;
import com.neusoft.html.MebReadPannel;
import com.neusoft.html.view.gestrue.PicWatchView;
import com.neusoft.reader.ui.pageflip.PageFlipWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import testutil.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
    private ReaderActivity activity;

    private void open(String anim) throws InterruptedException {
        // Resolved against the working directory.
        open(anim, new File("samples/chapter.html"));
    }

    private void open(String anim, File chapter) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class)
                .setData(Uri.fromFile(chapter.getAbsoluteFile()));
        if (anim != null) intent.putExtra("anim", anim);
        activity = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        Screen.run(root(), 200);
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    private View flipper() {
        // Inside the content view's first child, child 1 is the page flipper and child 0 is the
        // reading panel.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private static List<String> logged() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReaderActivity")) out.add(item.msg);
        return out;
    }

    private static List<String> pages() {
        List<String> out = new ArrayList<>();
        for (String msg : logged()) {
            if (msg.startsWith("page ")) out.add(msg);
        }
        return out;
    }

    /** The first point on screen (every second pixel) within tolerance of the colour rgb, or null. */
    private int[] find(int rgb, int tolerance) {
        Bitmap page = Screen.frame(root());
        // Samples every second pixel, row by row, and returns the first match.
        for (int y = 0; y < page.getHeight(); y += 2) for (int x = 0; x < page.getWidth(); x += 2) {
            if (near(page.getPixel(x, y), rgb, tolerance)) return new int[]{x, y};
        }
        return null;
    }

    /** Whether colour c is within tolerance of rgb in each channel. */
    private static boolean near(int c, int rgb, int tolerance) {
        // rgb carries no alpha, so rgb >> 16 is its red channel. A channel matches only when it
        // differs by strictly less than tolerance.
        return Math.abs(((c >> 16) & 0xff) - (rgb >> 16)) < tolerance && Math.abs(((c >> 8) & 0xff) - ((rgb >> 8) & 0xff)) < tolerance
                && Math.abs((c & 0xff) - (rgb & 0xff)) < tolerance;
    }

    private void key(int code) throws InterruptedException {
        // Calls onKeyDown directly rather than dispatching the event through the window.
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Screen.run(root(), 1000);
    }

    private void touch(int action, float x, float y, long down) {
        // Every event in one gesture shares the down time passed in, and the event goes to the
        // flipper, not the root.
        flipper().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void tap(float x, float y) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, down);
        touch(MotionEvent.ACTION_UP, x, y, down);
        Screen.run(root(), 100);
    }

    @Test
    public void eachAnimationFlipsToTheNextPageAndBack() throws Exception {
        // Each animation gets a fresh activity and a cleared log, so page messages are counted per
        // animation.
        for (String anim : new String[]{"ANIM_NONE", "ANIM_SLIDE", "ANIM_TRANSLAT", "ANIM_SIMULATE"}) {
            ShadowLog.clear();
            open(anim);
            Bitmap first = Screen.frame(root());
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals(anim, 1, pages().size());
            // One right key logs exactly one "page N-M" with N at least 1, and the screen changes.
            assertTrue(anim + " " + pages(), pages().get(0).matches("page [1-9]\\d*-\\d+"));
            assertFalse(anim, first.sameAs(Screen.frame(root())));
            key(KeyEvent.KEYCODE_DPAD_LEFT);
            // Going back logs a page that starts at 0 and redraws a frame identical to the first
            // one.
            assertTrue(anim + " " + pages(), pages().get(1).startsWith("page 0-"));
            assertTrue(anim, first.sameAs(Screen.frame(root())));
            // Left on the first page turns nothing, so no third page message appears.
            key(KeyEvent.KEYCODE_DPAD_LEFT);
            assertEquals(anim, 2, pages().size());
        }
    }

    @Test
    public void aCurlFollowsTheFingerAndTurnsThePageOnRelease() throws Exception {
        open("ANIM_SIMULATE");
        int w = root().getWidth(), h = root().getHeight();
        long down = SystemClock.uptimeMillis();
        // The finger goes down near the bottom-right corner and moves left in 20 px steps until it
        // is past the middle.
        touch(MotionEvent.ACTION_DOWN, w - 10, h - 20, down);
        for (int x = w - 30; x > w / 2; x -= 20) touch(MotionEvent.ACTION_MOVE, x, h - 40, down);
        Bitmap bent = Screen.frame(root());
        // the back of the folded page shows in the flipper's back colour
        boolean back = false;
        // Scans every fourth pixel for the exact 0xffdddddd of the folded page's back.
        for (int x = 0; x < w && !back; x += 4) for (int y = 0; y < h && !back; y += 4) back = bent.getPixel(x, y) == 0xffdddddd;
        assertTrue(back);
        // While dragging, no page has turned. Releasing past the middle completes the turn.
        assertTrue(pages().isEmpty());
        touch(MotionEvent.ACTION_UP, w / 2, h - 40, down);
        Screen.run(root(), 1000);
        assertEquals(1, pages().size());
    }

    @Test
    public void aLongPressSelectsTheWordUnderIt() throws Exception {
        open(null);
        long down = SystemClock.uptimeMillis();
        // Holding the press for 1000 ms before lifting makes it a long press at (100, 40).
        touch(MotionEvent.ACTION_DOWN, 100, 40, down);
        Screen.run(root(), 1000);
        touch(MotionEvent.ACTION_UP, 100, 40, down);
        Screen.run(root(), 100);
        MebReadPannel panel = (MebReadPannel) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        String selected = panel.getSelectText();
        assertFalse(selected.isEmpty());
        // The word selected must come from the sample chapter's opening sentence.
        assertTrue(selected, "The harbour woke before the sun.".contains(selected.trim()));
        assertTrue(flipper() instanceof PageFlipWidget);

        // the end handle, down and right of the selection's end, is dragged a line down
        java.lang.reflect.Field field = ReaderActivity.class.getDeclaredField("selectEnd");
        field.setAccessible(true);
        android.graphics.PointF end = (android.graphics.PointF) field.get(activity);
        // The end handle is grabbed one ball radius right of and one ball height below selectEnd,
        // then dragged 30 px down.
        float x = end.x + HtmlSelectView.PICKER_BALL_R, y = end.y + HtmlSelectView.PICKER_BALL_HEIGHT;
        down = SystemClock.uptimeMillis();
        // These events go to the decor view rather than the flipper.
        root().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        root().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y + 30, 0));
        root().dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y + 30, 0));
        Screen.run(root(), 100);
        List<String> logged = logged();
        String widened = logged.get(logged.size() - 1);
        // The newest log line must be a "selected" message that still holds the old selection and
        // now has more than four space-separated parts.
        assertTrue(widened, widened.startsWith("selected ") && widened.contains(selected.trim()) && widened.split(" ").length > 4);
        assertTrue(find(SELECTED, 8) != null);
        assertTrue("the selected words show inside the highlight", textInSelection());

        down = SystemClock.uptimeMillis();
        // A short tap at (160, 400) lies away from the selection and must clear its highlight.
        root().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, 400, 0));
        root().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 160, 400, 0));
        Screen.run(root(), 100);
        assertEquals("a tap away ends the selection", null, find(SELECTED, 8));
    }

    /** Whether a row holds a dark text pixel between its first and last selection pixels. */
    private boolean textInSelection() {
        // In each row, remembers the first selection pixel and the latest dark pixel (green under
        // 0x60) after it. A later selection pixel past that dark pixel means text is drawn inside
        // the highlight.
        Bitmap page = Screen.frame(root());
        for (int y = 0; y < page.getHeight(); y++) {
            int first = -1, dark = -1;
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                if (near(c, SELECTED, 8)) {
                    if (first < 0) first = x;
                    else if (dark > first) return true;
                } else if (first >= 0 && ((c >> 8) & 0xff) < 0x60) {
                    dark = x;
                }
            }
        }
        return false;
    }

    /** The selection's colour, and the video's play button's. */
    private static final int SELECTED = 0xaee7e8, PLAY = 0x0d3a63;

    @Test
    public void tappingAPictureShowsItZoomed() throws Exception {
        open(null);
        // The picture is on the second page. The tap lands 20 px in from the first pixel found in
        // its colour.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        int[] picture = find(0x3f7fbf, 16);
        assertTrue(picture != null);
        tap(picture[0] + 20, picture[1] + 20);
        Screen.run(root(), 1400);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        List<View> views = new ArrayList<>();
        // Walks the dialog's view tree to find the zoom view.
        collect(dialog.getWindow().getDecorView(), views);
        assertTrue(views.stream().anyMatch(v -> v instanceof PicWatchView));
    }

    @Test
    public void aVideoAtTheFootOfAPageBeginsTheNextAndATapAsksTheReaderToPlayIt() throws Exception {
        File chapter = File.createTempFile("video", ".html");
        StringBuilder words = new StringBuilder();
        // Thirty words come before the video, and the video must not appear on page 1 but must
        // begin page 2 within its top 114 px.
        for (int i = 0; i < 30; i++) words.append("word").append(i).append(' ');
        java.nio.file.Files.write(chapter.toPath(), ("<html><body><p>" + words + "</p><video><local><mid>/sdcard/clip.mp4</mid></local>"
                + "<img filepath=\"samples/picture.png\" width=\"160\" height=\"100\"/></video> After.</body></html>").getBytes());
        open(null, chapter);
        assertEquals(null, find(PLAY, 10));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        int[] play = find(PLAY, 10);
        assertTrue("the video begins page 2", play != null && play[1] < 114);
        // Leaving page 2 and coming back must log the same page range as the first visit.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(pages().get(0), pages().get(2));
        tap(play[0] + 6, play[1] + 6);
        Screen.run(root(), 1400);
        // Tapping the play button logs the path from the video's mid source.
        assertTrue(logged().toString(), logged().contains("playVideo /sdcard/clip.mp4"));
    }

    /** The x where the audio widget's seek thumb begins. */
    private int thumb() {
        Bitmap page = Screen.frame(root());
        for (int x = 0; x < page.getWidth(); x++) {
            // Looks along row 62 for the first pixel with blue over 180 and red under 80.
            int c = page.getPixel(x, 62);
            if ((c & 0xff) > 180 && ((c >> 16) & 0xff) < 80) return x;
        }
        return -1;
    }

    @Test
    public void anAudioPlaysTheQualityChosenReportsItsTimeAndPauses() throws Exception {
        // Every media source reports a 10000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        File chapter = File.createTempFile("audio", ".html");
        java.nio.file.Files.write(chapter.toPath(), ("<html><body><p>Listen to the harbour.</p><audio><local><mid>/sdcard/a.mp3</mid>"
                + "<high>/sdcard/a-high.mp3</high></local></audio><p>After the sound.</p></body></html>").getBytes());
        open(null, chapter);
        java.lang.reflect.Field field = ReaderActivity.class.getDeclaredField("audio");
        field.setAccessible(true);
        // (31, 63) is the play button. Before a quality is chosen, no player is created and the
        // pixel at (23, 55) keeps the Play colour 0xFF317D31.
        tap(31, 63);
        assertEquals("no URL until a quality is chosen: nothing plays", null, field.get(activity));
        assertEquals("and the button stays at Play", 0xFF317D31, Screen.frame(root()).getPixel(23, 55));
        tap(31, 63);

        // (272, 63) opens the quality choice, which lists two items. Item 1 is clicked, and the
        // log shows the high source is then played.
        tap(272, 63);
        android.app.AlertDialog choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, choice.getListView().getCount());
        choice.getListView().performItemClick(null, 1, 1);
        int rest = thumb();
        assertEquals("at rest the button shows Play", 0xFF317D31, Screen.frame(root()).getPixel(23, 55));
        tap(31, 63);
        assertTrue("playing, it shows Pause", ((Screen.frame(root()).getPixel(23, 55) >> 16) & 0xff) > 0xc0);
        android.media.MediaPlayer player = (android.media.MediaPlayer) field.get(activity);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(logged().toString(), logged().contains("playAudio /sdcard/a-high.mp3 4"));
        Screen.run(root(), 3000);
        // After 3000 ms of playback, the seek thumb must have moved right of its resting x.
        assertTrue("the bar moves", thumb() > rest);
        tap(31, 63);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        // A tap at x = 200 on the bar seeks past 6000 of the 10000 ms.
        tap(200, 62);
        assertTrue("a seek moves the clip: " + player.getCurrentPosition(), player.getCurrentPosition() > 6000);
        java.lang.reflect.Field current = ReaderActivity.class.getDeclaredField("current");
        current.setAccessible(true);
        ((com.neusoft.html.layout.nodes.MebPageEntry) current.get(activity)).setAudioQuality(com.neusoft.html.layout.nodes.widget.interactive.MediaQuality.LOW);
        tap(60, 62);
        assertTrue("a quality the audio lacks keeps the clip it plays: " + player.getCurrentPosition(), player.getCurrentPosition() < 6000);
        // setAudioTime is called on a CNAudio built from two nulls and must not throw.
        new com.neusoft.html.layout.nodes.widget.CNAudio(null, null).setAudioTime("00:01", "00:00", 0, false);
    }

    private static void collect(View view, List<View> out) {
        // Depth-first, starting with the given view itself.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
