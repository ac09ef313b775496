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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import testutil.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
    private ReaderActivity activity;

    private void open(String anim) throws InterruptedException {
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
        return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private static List<String> pages() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReaderActivity")) {
            if (item.msg.startsWith("page ")) out.add(item.msg);
        }
        return out;
    }

    private void key(int code) throws InterruptedException {
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Screen.run(root(), 1000);
    }

    private void touch(int action, float x, float y, long down) {
        flipper().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void eachAnimationFlipsToTheNextPageAndBack() throws Exception {
        for (String anim : new String[]{"ANIM_NONE", "ANIM_SLIDE", "ANIM_TRANSLAT", "ANIM_SIMULATE"}) {
            ShadowLog.clear();
            open(anim);
            Bitmap first = Screen.frame(root());
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals(anim, 1, pages().size());
            assertTrue(anim + " " + pages(), pages().get(0).matches("page [1-9]\\d*-\\d+"));
            assertFalse(anim, first.sameAs(Screen.frame(root())));
            key(KeyEvent.KEYCODE_DPAD_LEFT);
            assertTrue(anim + " " + pages(), pages().get(1).startsWith("page 0-"));
            assertTrue(anim, first.sameAs(Screen.frame(root())));
            key(KeyEvent.KEYCODE_DPAD_LEFT);
            assertEquals(anim, 2, pages().size());
        }
    }

    @Test
    public void aCurlFollowsTheFingerAndTurnsThePageOnRelease() throws Exception {
        open("ANIM_SIMULATE");
        int w = root().getWidth(), h = root().getHeight();
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, w - 10, h - 20, down);
        for (int x = w - 30; x > w / 2; x -= 20) touch(MotionEvent.ACTION_MOVE, x, h - 40, down);
        Bitmap bent = Screen.frame(root());
        // the back of the folded page shows in the flipper's back colour
        boolean back = false;
        for (int x = 0; x < w && !back; x += 4) for (int y = 0; y < h && !back; y += 4) back = bent.getPixel(x, y) == 0xffdddddd;
        assertTrue(back);
        assertTrue(pages().isEmpty());
        touch(MotionEvent.ACTION_UP, w / 2, h - 40, down);
        Screen.run(root(), 1000);
        assertEquals(1, pages().size());
    }

    @Test
    public void aLongPressSelectsTheWordUnderIt() throws Exception {
        open(null);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 100, 40, down);
        Screen.run(root(), 1000);
        touch(MotionEvent.ACTION_UP, 100, 40, down);
        Screen.run(root(), 100);
        MebReadPannel panel = (MebReadPannel) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        String selected = panel.getSelectText();
        assertFalse(selected.isEmpty());
        assertTrue(selected, "The harbour woke before the sun.".contains(selected.trim()));
        assertTrue(flipper() instanceof PageFlipWidget);
    }

    @Test
    public void tappingAPictureShowsItZoomed() throws Exception {
        open(null);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        Bitmap page = Screen.frame(root());
        int px = -1, py = -1;
        for (int y = 0; y < page.getHeight() && px < 0; y += 2) for (int x = 0; x < page.getWidth(); x += 2) {
            int c = page.getPixel(x, y);
            if (Math.abs(((c >> 16) & 0xff) - 0x3f) < 16 && Math.abs((c & 0xff) - 0xbf) < 16) { px = x + 20; py = y + 20; break; }
        }
        assertTrue(px > 0);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, px, py, down);
        touch(MotionEvent.ACTION_UP, px, py, down);
        Screen.run(root(), 1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        assertTrue(views.stream().anyMatch(v -> v instanceof PicWatchView));
    }

    @Test
    public void tappingAVideoAsksTheReaderToPlayIt() throws Exception {
        File chapter = File.createTempFile("video", ".html");
        java.nio.file.Files.write(chapter.toPath(), ("<html><body><p>Before the clip.</p><video><local><mid>/sdcard/clip.mp4</mid></local>"
                + "<img filepath=\"samples/picture.png\" width=\"160\" height=\"100\"/></video><p>After.</p></body></html>").getBytes());
        open(null, chapter);
        Bitmap page = Screen.frame(root());
        int px = -1, py = -1;
        for (int y = 0; y < page.getHeight() && px < 0; y += 2) for (int x = 0; x < page.getWidth(); x += 2) {
            int c = page.getPixel(x, y);
            if (Math.abs(((c >> 16) & 0xff) - 0x0d) < 10 && Math.abs(((c >> 8) & 0xff) - 0x3a) < 10 && Math.abs((c & 0xff) - 0x63) < 10) {
                px = x + 6; py = y + 6; break;
            }
        }
        assertTrue("play button drawn", px > 0);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, px, py, down);
        touch(MotionEvent.ACTION_UP, px, py, down);
        Screen.run(root(), 1500);
        List<String> asked = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReaderActivity")) asked.add(item.msg);
        assertTrue(asked.toString(), asked.contains("playVideo /sdcard/clip.mp4"));
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
