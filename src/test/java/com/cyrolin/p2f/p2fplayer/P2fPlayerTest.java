/*
 * Robolectric tests that open packages built by Packages in P2fActivity and check what the player
 * shows and reports. open writes the bytes to a temporary file and starts the activity with that
 * file's URI and string extras. It then takes the content view's first child as the player, and
 * every helper after it reads that activity. Results come from pixel colours in a rendered frame,
 * the visible text views, messages logged under the P2fActivity tag, and the latest toast. Each
 * page image has two coloured halves, so one colour tells both the page and the frame on screen.
 */
package com.cyrolin.p2f.p2fplayer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortera.stub.Paid;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testutil.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P2fPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each page's top half (frame one) and bottom half (frame two) have different colours; for
     * page 0 these are the first two values.
     */
    static final byte[][] PAGES = {Packages.page(0xFFCC3333, 0xFF881111), Packages.page(0xFF33CC33, 0xFF118811),
            Packages.page(0xFF3333CC, 0xFF111188)};

    private P2fActivity activity;
    private P2fPlayer player;

    /**
     * Puts Paid back after every test, so only the test that sets it runs paid.
     */
    @After
    public void unpaid() {
        Paid.set(false);
    }

    /** Opens the package with extras given as name, value pairs. */
    private void open(byte[] p2f, String... extras) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), p2f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2fActivity.class).setData(Uri.fromFile(file));
        // Extras are read as name, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        activity = Robolectric.buildActivity(P2fActivity.class, intent).setup().get();
        player = (P2fPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Gives layout, loading and first drawing time to finish before any check.
        Screen.run(root(), 500);
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /** The colour at the middle of the screen. */
    private int centre() {
        return Screen.frame(root()).getPixel(root().getWidth() / 2, root().getHeight() / 2);
    }

    private void key(int code) throws InterruptedException {
        // Calls onKeyDown directly, so only the activity's own key handling sees the press; the
        // 800 ms run lets page and frame changes settle.
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Screen.run(root(), 800);
    }

    private List<String> texts(View view, List<String> out) {
        // Views that are not shown are skipped along with their subtrees; empty text views are
        // still listed.
        if (!view.isShown()) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> logged() {
        List<String> out = new ArrayList<>();
        // Messages keep their logging order, so tests can check both the content and the position
        // of calls such as fetchData.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("P2fActivity")) out.add(item.msg);
        return out;
    }

    @Test
    public void newsPagesThroughWithCaptions() throws Exception {
        Paid.set(true);
        open(Packages.p2f(0, false, PAGES));
        assertTrue("the billing answer reaches the player", player.getOrderFlag());
        // A point a third of the way down lies in the page's top half, so page 0 shows its first
        // colour.
        assertEquals(0xFFCC3333, Screen.frame(root()).getPixel(root().getWidth() / 2, root().getHeight() / 3));
        long t = SystemClock.uptimeMillis();
        float x = root().getWidth() / 2f, y = root().getHeight() / 2f;
        // A single tap in the middle, down then up 50 ms later, is what brings up the captions.
        root().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screen.run(root(), 300);
        // The descriptor's desc holds a title and a body split by a line break, and both must
        // appear as separate text views.
        assertTrue(texts(root(), new ArrayList<>()).toString(), texts(root(), new ArrayList<>()).containsAll(List.of("Story 1", "Body of story 1")));

        // In a news package one key moves a whole page, unlike the comic stepping below.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, player.getCurrPageIndex());
        assertTrue(texts(root(), new ArrayList<>()).containsAll(List.of("Story 2", "Body of story 2")));
        assertEquals(0xFF33CC33, Screen.frame(root()).getPixel(root().getWidth() / 2, root().getHeight() / 3));
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, player.getCurrPageIndex());
    }

    @Test
    public void comicStepsFrameByFrameThenByPageAndInSteps() throws Exception {
        open(Packages.p2f(1, false, PAGES));
        assertEquals(0xFFCC3333, centre());
        // In read mode 0 the first right key moves to page 0's second frame, and only the next one
        // reaches page 1. Left from page 1's first frame goes back to page 0's last frame.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0xFF881111, centre());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0xFF33CC33, centre());
        assertEquals(1, player.getCurrPageIndex());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0xFF881111, centre());
        assertEquals(0, player.getCurrPageIndex());

        // Read mode 1 pages whole: one key reaches page 1, and both of its halves show, at a third
        // and at two thirds of the height.
        player.setReadMode(1);
        player.jumpPageIndex(0);
        Screen.run(root(), 500);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, player.getCurrPageIndex());
        int third = root().getHeight() / 3;
        assertEquals(0xFF33CC33, Screen.frame(root()).getPixel(root().getWidth() / 2, third));
        assertEquals(0xFF118811, Screen.frame(root()).getPixel(root().getWidth() / 2, 2 * third));
        player.setReadMode(0);
        player.jumpPageIndex(0);
        Screen.run(root(), 500);
        // After a jump in mode 0, the first right key lands on frame one (red) and the second on
        // frame two. Only the third reaches page 1, whose top shows at y 100.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0xFFCC3333, centre());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0xFF881111, centre());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, player.getCurrPageIndex());
        assertEquals(0xFF33CC33, Screen.frame(root()).getPixel(root().getWidth() / 2, 100));
    }

    @Test
    public void comicJumpsReachesTheEndAndScrollsInLandscape() throws Exception {
        // The mode extra "1" starts in whole-page reading. After a jump to the last page, one more
        // right key reports state 3. The log is cleared first so that only this key's messages
        // count.
        open(Packages.p2f(1, false, PAGES), "mode", "1");
        player.jumpPageIndex(2);
        Screen.run(root(), 800);
        assertEquals(2, player.getCurrPageIndex());
        assertEquals(0xFF3333CC, Screen.frame(root()).getPixel(root().getWidth() / 2, root().getHeight() / 3));
        ShadowLog.clear();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(logged().toString(), logged().contains("notifyState 3"));

        // Orientation 1 asks for landscape, and the page is then laid out inside a ScrollView.
        player.setP2fOrientation(1);
        Screen.run(root(), 500);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        List<View> scrolls = new ArrayList<>();
        collect(root(), ScrollView.class, scrolls);
        assertFalse(scrolls.isEmpty());
    }

    @Test
    public void comicStartsInLandscapeAtAGivenPageAndFlipsThere() throws Exception {
        // The page extra counts from 1, so "2" opens PAGES[1], shown green. One right key then
        // reaches the blue page, and two left keys reach the red one.
        open(Packages.p2f(1, false, PAGES), "mode", "1", "screen", "1", "page", "2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(0xFF33CC33, Screen.frame(root()).getPixel(root().getWidth() / 2, root().getHeight() / 3));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0xFF3333CC, Screen.frame(root()).getPixel(root().getWidth() / 2, root().getHeight() / 3));
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0xFFCC3333, Screen.frame(root()).getPixel(root().getWidth() / 2, root().getHeight() / 3));
    }

    private static void collect(View view, Class<?> type, List<View> out) {
        // Unlike texts, this also gathers views that are not shown.
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    @Test
    public void twoStepFetchAsksForTheHeadThenTheFirstPage() throws Exception {
        byte[] p2f = Packages.p2f(1, false, PAGES);
        open(p2f, "obtain", "1");
        // The page images start at the total length less all three images, which is the dataStart
        // computed in Packages; the second fetch must span exactly PAGES[0] from there.
        int firstPage = p2f.length - PAGES[0].length - PAGES[1].length - PAGES[2].length;
        // Log entry 0 is left out. Entries 1 and 2 must be the head fetch of the first 51200 bytes
        // and then the first page's byte range.
        assertEquals(List.of("fetchData 0-51200", "fetchData " + firstPage + "-" + (firstPage + PAGES[0].length)),
                logged().subList(1, 3));
        assertEquals(0xFFCC3333, centre());
    }

    @Test
    public void anEncryptedPackageIsRefusedForWantOfALicence() throws Exception {
        open(Packages.p2f(1, true, PAGES));
        // The package's key is asked for, and with none given the package is refused.
        assertTrue(logged().toString(), logged().containsAll(List.of("getCEKey 578437695752307201",
                "notifyException p2f package not readable")));
        assertEquals(0, player.getChildCount());
        assertEquals("The package cannot be read", ShadowToast.getTextOfLatestToast());
        // These keys only show that key handling survives a player with no pages.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
    }

    @Test
    public void aBrokenPageIsReportedThroughNotifyException() throws Exception {
        byte[] p2f = Packages.p2f(1, false, PAGES);
        // Cut to 60 bytes, the package keeps its 40-byte header but only 20 bytes of the 83-byte
        // file table.
        open(java.util.Arrays.copyOf(p2f, 60));
        assertTrue(logged().toString(), logged().contains("notifyException p2f package not readable"));
        assertEquals("The package cannot be read", ShadowToast.getTextOfLatestToast());
        assertEquals(0, player.getChildCount());
    }
}
