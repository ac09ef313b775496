/*
 * Tests the book helpers through their outputs. ThemeItem and ReaderProgressBar are drawn into
 * bitmaps and read back pixel by pixel. FileUtil writes a log under external storage, which is
 * then copied and deleted. TTFManager scans a temporary font folder. The log folder is removed and
 * the manager cleared at the end of their tests.
 */
package com.dortera.cyjmpt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import com.dortera.cyjmpt.book.FileUtil;
import com.dortera.cyjmpt.book.ReaderProgressBar;
import com.dortera.cyjmpt.book.TTFManager;
import com.dortera.cyjmpt.book.ThemeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookHelpersTest {

    @Test
    public void themeItemDrawsItsSwatchAndRing() {
        ThemeItem item = new ThemeItem(RuntimeEnvironment.getApplication());
        // The view needs a 90 by 90 layout before it can draw; (45,45) is its centre and (45,2)
        // lies near its top edge, where the ring is expected.
        item.layout(0, 0, 90, 90);
        Bitmap bitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        item.setTheme(3);
        item.draw(new Canvas(bitmap));
        assertEquals(0xFFF9F4F0, bitmap.getPixel(45, 45));
        assertEquals(0xff12bfc2, bitmap.getPixel(45, 2));
        // Unchecking is expected to change only the ring colour at the top edge, while the corner
        // (1,1) stays fully transparent.
        item.setChecked(false);
        item.draw(new Canvas(bitmap));
        assertEquals(0xff1a1918, bitmap.getPixel(45, 2));
        assertEquals(0, bitmap.getPixel(1, 1));
    }

    @Test
    public void progressBarFillsItsShareAndStopsAtTheMaximum() {
        ReaderProgressBar bar = new ReaderProgressBar(0, 0, 100, 10);
        // With the maximum of 100 shown by the clamp below, a count of 25 on a bar 100 pixels wide
        // fills up to about x=25, so x=20 should be in the fill colour and x=30 in the track
        // colour.
        bar.setCurrentCount(25);
        Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        bar.paint(new Canvas(bitmap));
        assertEquals(0xFF12C1C2, bitmap.getPixel(20, 5));
        assertEquals(0xFFE6E6E3, bitmap.getPixel(30, 5));
        // Counts above the maximum are clamped, so 500 reads back as 100.
        bar.setCurrentCount(500);
        assertEquals(100f, bar.getCurrentCount(), 0f);
    }

    @Test
    public void fileUtilLogsCopiesAndDeletes() throws Exception {
        // With false the message is appended, so two calls leave two lines; the later call with
        // true starts the file over with a single line.
        FileUtil.saveFile("log", "first", false);
        FileUtil.saveFile("log", "second", false);
        File log = new File(Environment.getExternalStorageDirectory(), "CMReaderLog/log.txt");
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(2, lines.size());
        // Each line is expected as a "yyyy-MM-dd HH:mm:ss" timestamp, two spaces, a tab, and then
        // the message.
        assertTrue(lines.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d  \tsecond"));
        FileUtil.saveFile("log", "fresh", true);
        assertEquals(1, Files.readAllLines(log.toPath()).size());

        File copy = new File(log.getParentFile(), "sub/copy.txt");
        // The copy's folder is made here, so the test does not depend on copyFile creating it.
        copy.getParentFile().mkdirs();
        FileUtil.copyFile(log.getPath(), copy.getPath());
        assertEquals(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        // deleteAll is expected to remove the folder recursively, including the sub folder that
        // holds the copy.
        FileUtil.deleteAll(log.getParentFile());
        assertFalse(log.getParentFile().exists());
    }

    @Test
    public void ttfManagerMapsFontNamesToFiles() throws Exception {
        File dir = Files.createTempDirectory("fonts").toFile();
        File font = new File(dir, "nested/Body.TTF");
        font.getParentFile().mkdirs();
        // A real font is nested in a subfolder with an upper-case extension, and it is still
        // expected to be found.
        Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(), font.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A three-byte .ttf file is not a valid font, so it must be skipped, leaving exactly one
        // entry in the map.
        Files.write(new File(dir, "broken.ttf").toPath(), new byte[]{1, 2, 3});
        TTFManager manager = TTFManager.getInstance();
        manager.initFontList(dir.getPath());
        // The map is keyed by the family name read from inside the font, not by the file name.
        assertEquals(font, manager.getFonts().get("DejaVu Sans"));
        assertEquals(1, manager.getFonts().size());
        font.delete();
        // Rescanning after the delete rebuilds the list, so the removed font drops out.
        manager.initFontList(dir.getPath());
        assertFalse(manager.containFont("DejaVu Sans"));
        manager.clear();
        assertFalse(TTFManager.isInited());
    }
}
