/*
 * Checks the byte sources and helpers beneath the magazine reader. The file, byte-array,
 * DataObserver and HTTP readers must all return the same ranges of one new-format magazine and let
 * a Container parse its index. Every source is compared against slices of the same generated
 * bytes, so any offset error shows up as an array mismatch. Further tests cover deleting magazine
 * files, the old format's CRC field, ranged file reads, bitmap scaling and gradients, and sending
 * an SMS.
 */
package com.solnorix.mag;

import android.graphics.Bitmap;
import android.telephony.SmsManager;

import com.huawei.ireader.utils.DataObserver;
import com.solnorix.Zengine.CRCUtil;
import com.solnorix.Zengine.ESSAFileEngine;
import com.solnorix.Zengine.ESSAImage;
import com.solnorix.Zengine.SMS;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import viva.vmag.parser.ByteArrayReader;
import viva.vmag.parser.DataObserverReader;
import viva.vmag.parser.FileUtil;
import viva.vmag.parser.FileVMagReader;
import viva.vmag.parser.HttpVMagReader;
import viva.vmag.parser.VMagReader;
import viva.vmag.parser.Container.Container;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagazineSourcesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Built fresh for each test instance; meta.xml is its first entry, which readsTheContainer
     * relies on.
     */
    private final byte[] magazine = Magazines.newFormat("Tea", "Bread");

    /**
     * Copies size bytes starting at offset, the expected answer for any range read;
     * slice(magazine, 100, 50) is bytes 100 to 149.
     */
    private static byte[] slice(byte[] bytes, int offset, int size) {
        return Arrays.copyOfRange(bytes, offset, offset + size);
    }

    /** Each byte source reads the same container the same way. */
    private void readsTheContainer(VMagReader reader) {
        assertArrayEquals(slice(magazine, 100, 50), reader.getBytes(100, 50));
        // Reading a Container at offset 0 goes through the reader's ranged reads for both the
        // index and the meta.xml object, so this checks more than the single getBytes call above.
        Container container = new Container("vmag", reader, 0);
        assertEquals("meta.xml", container.getIndexs().get(0).id);
        assertEquals(true, new String(container.readObject("meta.xml"), StandardCharsets.UTF_8).startsWith("<vmag><page>catalog/index.html"));
    }

    @Test
    public void fileByteArrayAndObserverReadersServeRanges() throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), magazine);
        FileVMagReader fileReader = new FileVMagReader(file);
        readsTheContainer(fileReader);
        assertArrayEquals(slice(magazine, 10, 30), fileReader.getInputStream(10, 30).readAllBytes());
        // A negative offset must give null rather than throw.
        assertNull(fileReader.getBytes(-1, 4));

        readsTheContainer(new ByteArrayReader(magazine));

        // A dynamic proxy stands in for the DataObserver interface: pagedata2 answers with the
        // slice of length args[1] starting at offset args[0], and every other method returns null.
        DataObserver observer = (DataObserver) Proxy.newProxyInstance(DataObserver.class.getClassLoader(),
                new Class<?>[]{DataObserver.class}, (proxy, method, args) ->
                        method.getName().equals("pagedata2") ? slice(magazine, (Integer) args[0], (Integer) args[1]) : null);
        DataObserverReader observed = new DataObserverReader(observer);
        readsTheContainer(observed);
        // A zero-length request to the observer reader must give null.
        assertNull(observed.getBytes(0, 0));
    }

    @Test
    public void deletingAMagazineRemovesOnlyItsFile() throws Exception {
        // The magazine root is a private static field, so reflection points it at the temporary
        // folder before any file is made. getMagFile(name, true) then has to leave an existing
        // file there, as the tea assertion below shows.
        java.lang.reflect.Field path = FileUtil.class.getDeclaredField("VIVA_MAGZINE_PATH");
        path.setAccessible(true);
        path.set(null, folder.getRoot().getPath() + "/magazine/");
        File spring = FileUtil.getMagFile("spring", true);
        File tea = FileUtil.getMagFile("tea", true);
        FileUtil.deleteMagazine("spring");
        assertFalse(spring.exists());
        assertTrue("the other magazine stays", tea.exists());
        FileUtil.deleteMagazine("tea");
        // Deleting the last magazine must also remove the folder that held the magazines.
        assertFalse(tea.getParentFile().exists());
        File tree = folder.newFolder("tree", "sub");
        Files.write(new File(tree, "page").toPath(), magazine);
        FileUtil.deleteFileTree(tree.getParentFile());
        assertFalse(tree.getParentFile().exists());
    }

    @Test
    public void httpReaderAsksForByteRanges() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mag", exchange -> {
            // The handler reads an inclusive "bytes=start-end" Range header, so it serves end -
            // start + 1 bytes with status 206. For the 7-byte read at offset 5 asserted below to
            // pass, the reader must send bytes=5-11.
            String[] range = exchange.getRequestHeaders().getFirst("Range").replace("bytes=", "").split("-");
            byte[] body = slice(magazine, Integer.parseInt(range[0]), Integer.parseInt(range[1]) - Integer.parseInt(range[0]) + 1);
            exchange.sendResponseHeaders(206, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            HttpVMagReader reader = new HttpVMagReader("http://127.0.0.1:" + server.getAddress().getPort() + "/mag");
            readsTheContainer(reader);
            assertArrayEquals(slice(magazine, 5, 7), reader.getInputStream(5, 7).readAllBytes());
            // No context is bound to /missing, so the server answers 404 and getBytes must return
            // null.
            assertNull(new HttpVMagReader("http://127.0.0.1:" + server.getAddress().getPort() + "/missing").getBytes(0, 4));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void crcOfTheOldFormatMatchesItsHeaderField() {
        byte[] old = Magazines.oldFormat("Crc", MagazineTest.COLORS, false, -1);
        // The two calls cover bytes 512 to 611 and 612 to the end. Their result must equal the
        // CRC32 that OldFormat.build wrote as eight uppercase hex digits at offset 504, so CRCUtil
        // has to carry its state from one call to the next.
        CRCUtil.checksum(old, 512, 100);
        CRCUtil.checksum(old, 612, old.length - 612);
        String crc = String.format("%08X", CRCUtil.getValue());
        assertEquals(new String(old, 504, 8, StandardCharsets.US_ASCII), crc);
        // A single call over the same whole range must then give the same value again.
        CRCUtil.checksum(old, 512, old.length - 512);
        assertEquals(crc, String.format("%08X", CRCUtil.getValue()));
    }

    @Test
    public void fileEngineReadsRangesOfAFile() throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), magazine);
        ESSAFileEngine engine = new ESSAFileEngine(file);
        assertArrayEquals(slice(magazine, 18, 40), engine.getByte(new FileInputStream(file), 18, 40));
        // Taking 60000 modulo the length keeps the start offset inside the file, whatever size the
        // generated magazine has.
        assertArrayEquals(slice(magazine, 60000 % magazine.length, 16), engine.getByte1(new FileInputStream(file), 60000 % magazine.length, 16));
        assertArrayEquals(slice(magazine, 0, 8), engine.readFile(file.getPath(), 8));
        // A missing path must give null rather than throw.
        assertNull(engine.readFile(file.getPath() + ".missing", 8));
    }

    @Test
    public void imagesScaleKeepingOrChangingTheirShape() {
        ESSAImage images = new ESSAImage();
        Bitmap square = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Fitting 400x400 into 300x200 scales both sides by the smaller ratio, 200/400 = 0.5,
        // giving 200x200 with the shape kept. The scale call below ignores the shape and gives
        // exactly 100x50.
        Bitmap fitted = images.scaleByPropotion(square, 300, 200);
        assertEquals(200, fitted.getWidth());
        assertEquals(200, fitted.getHeight());
        Bitmap stretched = images.scale(square, 100, 50);
        assertEquals(100, stretched.getWidth());
        assertEquals(50, stretched.getHeight());
        // The 10x100 gradient from black to 0xC80000 changes only the red channel, rising from 0
        // toward 200 down the rows. Row 50 should therefore be about 100, with one step of
        // rounding allowed either way. Row 99 must be at least 197, and green and blue must stay
        // 0.
        Bitmap gradient = images.getRGB_Image(10, 100, 0x000000, 0xC80000);
        int middle = (gradient.getPixel(5, 50) >> 16) & 0xFF;
        assertTrue("red " + middle, middle >= 99 && middle <= 101);
        assertTrue(((gradient.getPixel(5, 99) >> 16) & 0xFF) >= 197);
        assertEquals(0, gradient.getPixel(5, 50) & 0xFFFF);
    }

    @Test
    public void smsIsSentThroughTheSmsManager() throws Exception {
        new SMS("5550100", "hello").sendMsg();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Polls up to 100 times at 20 ms, about two seconds, because the shadow may record the
        // message after sendMsg returns.
        for (int i = 0; i < 100 && sms.getLastSentTextMessageParams() == null; i++) Thread.sleep(20);
        assertEquals("5550100", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("hello", sms.getLastSentTextMessageParams().getText());
    }
}
