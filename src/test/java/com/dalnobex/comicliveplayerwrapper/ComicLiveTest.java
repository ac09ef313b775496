/*
 * Tests ComicLivePlayerWrapper against an in-memory Host, ComicLiveActivity against comic files
 * written by Comics, and PageDecoder on one group's blocks. Checks read the centre colour of a
 * drawn frame, the events the Host records, media player states through shadows and private
 * fields, and toasts. The wrapper loads on its own thread, so play starts it and then polls. Waits
 * are bounded, so a failure ends the wait instead of hanging.
 */
package com.dalnobex.comicliveplayerwrapper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.dalnobex.comicliveplayer.ComicLivePlayerListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testutil.Screen;
import unnamed.ComicPlayer;
import unnamed.PageDecoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicLiveTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final int RED = 0xFFCC3333, DARK_RED = 0xFF881111, GREEN = 0xFF33CC33, BLUE = 0xFF3333CC;

    /** A host that serves a comic from memory and writes down what the player tells it. */
    static class Host implements ComicLivePlayerListener {
        /**
         * Synchronized because the test thread reads it while the wrapper's thread may be adding
         * to it.
         */
        final List<String> heard = Collections.synchronizedList(new ArrayList<>());
        final byte[][] blocks;

        Host(byte[] head, byte[]... groups) {
            blocks = new byte[groups.length + 1][];
            blocks[0] = head;
            System.arraycopy(groups, 0, blocks, 1, groups.length);
        }

        public byte[] fetchHeadData(int page, int volume) {
            return blocks[0];
        }

        public byte[] fetchData(int page, int volume) {
            // Null past the last group.
            return page + 1 < blocks.length ? blocks[page + 1] : null;
        }

        public String getCEKey(int index) {
            heard.add("key " + index);
            // No key is ever given, so scrambled groups must end in the no-licence error.
            return null;
        }

        public void notifyDownloadComplete(boolean success) {
            heard.add("complete " + success);
        }

        public void notifyError(int code) {
            heard.add("error " + code);
        }

        public void playerEnd() {
            heard.add("end");
        }

        public void requestedData() {
        }

        public void requestingData() {
        }
    }

    private ComicLivePlayerWrapper play(Host host) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The wrapper draws at 120 by 80, the size shown renders into.
        ComicLivePlayerWrapper wrapper = new ComicLivePlayerWrapper(120, 80, activity, host, true);
        wrapper.start();
        // At most three groups are waited for; a host with only a head waits for its first event
        // instead.
        int groups = Math.min(3, host.blocks.length - 1);
        // Polls every 10 ms for up to about 2 s, stopping as soon as the host hears anything or
        // enough groups are buffered.
        for (int i = 0; i < 200 && host.heard.isEmpty() && (groups == 0 || wrapper.getBufferCount() < groups); i++) {
            Thread.sleep(10);
        }
        return wrapper;
    }

    private static int shown(ComicLivePlayerWrapper wrapper) {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        wrapper.draw(new Canvas(bitmap));
        return bitmap.getPixel(60, 40);
    }

    private ComicLiveActivity open(byte[] comic) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), comic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicLiveActivity.class).setData(Uri.fromFile(file));
        ComicLiveActivity activity = Robolectric.buildActivity(ComicLiveActivity.class, intent).setup().get();
        Screen.run(activity.getWindow().getDecorView(), 300);
        return activity;
    }

    /** The state of the clip that the activity's player plays, or null. */
    private static ShadowMediaPlayer.State clip(ComicLiveActivity activity) throws ReflectiveOperationException {
        // Follows the private fields wrapper, player and sound; sound is null when no clip is
        // held.
        Object sound = field(field(field(activity, "wrapper"), "player"), "sound");
        return sound == null ? null : shadowOf(((unnamed.SoundPlayer) sound).player).getState();
    }

    @Test
    public void comicLiveActivityDrawsTheFirstStepThenTheNextAndPlaysEachGroupsClip() throws Exception {
        // Each clip reports a one-second length, so running the window for 1000 ms lets it play
        // out.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Group one has two steps and a clip; group two has one step and its own clip.
        ComicLiveActivity activity = open(Comics.comic(Comics.group(48, new byte[]{1, 2}, RED, DARK_RED),
                Comics.group(0, new byte[]{3, 4}, GREEN)));
        View root = activity.getWindow().getDecorView();
        assertEquals(RED, Screen.frame(root).getPixel(root.getWidth() / 2, root.getHeight() / 2));
        assertEquals(ShadowMediaPlayer.State.STARTED, clip(activity));
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Screen.run(root, 100);
        assertEquals(DARK_RED, Screen.frame(root).getPixel(root.getWidth() / 2, root.getHeight() / 2));
        // Once the clip finishes, its player is let go. DPAD_DOWN then moves to the next group,
        // whose clip starts.
        Screen.run(root, 1000);
        assertNull("a clip that played out is let go", clip(activity));
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(ShadowMediaPlayer.State.STARTED, clip(activity));
    }

    @Test
    public void stepsAndGroupsMoveBothWaysJumpAndEnd() throws Exception {
        // Three groups without sound: two steps, then one, then one.
        Host host = new Host(Comics.header(3, 0), Comics.group(0, null, RED, DARK_RED), Comics.group(0, null, GREEN),
                Comics.group(0, null, BLUE));
        ComicLivePlayerWrapper wrapper = play(host);
        assertTrue(wrapper.getHeader());
        assertEquals(3, wrapper.getGroupCount());
        assertEquals(RED, shown(wrapper));
        // After a group's last step, nextStep crosses into the next group; preStep from a group's
        // first step goes back to the previous group's last step.
        wrapper.nextStep();
        assertEquals(DARK_RED, shown(wrapper));
        wrapper.nextStep();
        assertEquals(GREEN, shown(wrapper));
        assertEquals(1, wrapper.getCurGroup());
        wrapper.preStep();
        assertEquals(DARK_RED, shown(wrapper));
        wrapper.nextGroup();
        assertEquals(GREEN, shown(wrapper));
        wrapper.preGroup();
        assertEquals(RED, shown(wrapper));
        // Groups count from 0, so 3 is out of range and returns -1, while 2 is accepted and
        // returned.
        assertEquals(-1, wrapper.jumpGroup(3));
        assertEquals(2, wrapper.jumpGroup(2));
        // Group 2 may not be buffered yet, so the test waits until the wrapper's fetchData(2)
        // returns data before drawing.
        for (int i = 0; i < 100 && wrapper.fetchData(2) == null; i++) Thread.sleep(10);
        assertEquals(BLUE, shown(wrapper));
        // Stepping past the last step of the last group reports the end and a completed download.
        wrapper.nextStep();
        assertTrue(host.heard.toString(), host.heard.contains("end"));
        assertTrue(host.heard.contains("complete true"));
        wrapper.stop();
        // The thread may outlive stop, so the loop waits up to about 1 s for it to finish.
        for (int i = 0; i < 100 && wrapper.isThreadAlive(); i++) Thread.sleep(10);
        assertTrue(!wrapper.isThreadAlive() && !wrapper.isStarted());
    }

    @Test
    public void soundPlaysWhenOnAtTheVolumeSet() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Host host = new Host(Comics.header(2, 0), Comics.group(0, null, RED), Comics.group(0, new byte[]{1, 2, 3, 4}, GREEN));
        ComicLivePlayerWrapper wrapper = play(host);
        wrapper.setSoundEnable(true);
        // Volume is a percentage: 40 sets 0.4 on the player, and 70 later sets 0.7.
        wrapper.setSoundVolume(40);
        wrapper.nextGroup();
        MediaPlayer player = ((unnamed.SoundPlayer) field(field(wrapper, "player"), "sound")).player;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001f);
        wrapper.setSoundVolume(70);
        assertEquals(0.7f, shadowOf(player).getLeftVolume(), 0.001f);
        wrapper.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        wrapper.restart();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // Turning sound off releases the player (END) and drops it. Moving between groups
        // afterwards creates no new one.
        wrapper.setSoundEnable(false);
        assertNull(field(field(wrapper, "player"), "sound"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        wrapper.preGroup();
        wrapper.nextGroup();
        assertNull(field(field(wrapper, "player"), "sound"));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, so each named field must be
        // declared there, not inherited.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void badDataAndScrambledDataWithoutAKeyAreReported() throws Exception {
        // With a 3-byte head, the exact events, in order, are a failed download and then a data
        // error.
        Host broken = new Host(new byte[3]);
        play(broken);
        assertEquals(List.of("complete false", "error " + ComicPlayer.ERROR_DATA), broken.heard);

        // A group scrambled with key index 77 asks the host for that key. With none returned,
        // nothing is drawn and the frame stays opaque black.
        Host locked = new Host(Comics.header(1, 0), Comics.group(77, null, RED));
        ComicLivePlayerWrapper wrapper = play(locked);
        assertEquals(0xFF000000, shown(wrapper));
        assertTrue(locked.heard.toString(), locked.heard.containsAll(List.of("key 77", "error " + ComicPlayer.ERROR_NO_LICENCE)));

        // A group cut to 30 bytes is a data error and also leaves the frame black.
        Host truncated = new Host(Comics.header(1, 0), Arrays.copyOf(Comics.group(0, null, RED), 30));
        wrapper = play(truncated);
        assertEquals(0xFF000000, shown(wrapper));
        assertTrue(truncated.heard.contains("error " + ComicPlayer.ERROR_DATA));

        // ComicLiveActivity turns the same failures into toasts: a missing licence, and a file cut
        // to 40 bytes that cannot be read.
        open(Comics.comic(Comics.group(77, null, RED)));
        assertEquals("No licence for this comic", ShadowToast.getTextOfLatestToast());
        open(Arrays.copyOf(Comics.comic(Comics.group(0, null, RED)), 40));
        assertEquals("The comic cannot be read", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageDecoderUnscramblesAndIndexesTheShippedData() {
        byte[] group = Comics.group(48, null, RED, DARK_RED);
        byte[][] blocks = new byte[4][];
        // A group is four blocks, each a 4-byte length followed by its bytes; the loop splits them
        // apart for load.
        for (int i = 0, offset = 0; i < 4; i++) {
            int length = unnamed.ByteReader2.readInt32At(group, offset);
            blocks[i] = Arrays.copyOfRange(group, offset + 4, offset + 4 + length);
            offset += 4 + length;
        }
        PageDecoder decoder = new PageDecoder();
        decoder.load(blocks[0], blocks[1], blocks[2], blocks[3], 120, 80);
        assertEquals(4, decoder.getFormatVersion());
        assertEquals(3, decoder.getSubVersion());
        // Two colours give a face maximum of 2.
        assertEquals(2, decoder.getFaceMaxNum());
        byte[] red = Comics.png(RED);
        // Entry 0 starts at offset 0 with the red PNG's length, and the extra data begins with
        // that PNG; entry 2 is zero at both.
        assertArrayEquals(new int[]{0, red.length}, decoder.getTableEntry(0));
        assertArrayEquals(red, Arrays.copyOfRange(decoder.getExtraData(), 0, red.length));
        assertArrayEquals(new int[]{0, 0}, decoder.getTableEntry(2));
        // A fresh decoder rejects these key bytes.
        assertTrue(!new PageDecoder().checkKey(new byte[]{0, 0, 0, 0, 0, 0, (byte) 0xFF, 77}));
    }
}
