/*
 * Exercises VmagActivity in online mode, where the magazine comes from a local MagazineServer stub
 * instead of being opened from a file. Each test writes generated magazine bytes to a temporary
 * file and serves that file on a free port. It passes the server URL as the "server" extra and
 * lets the activity run before checking its views. The Paid stub switches between a paying and a
 * non-paying reader, and both it and the server are reset after each test so neither carries over
 * to the next.
 */
package com.solnorix.mag;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortera.stub.MagazineServer;
import com.dortera.stub.Paid;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SpinnerSelection.class)
public class MagazineOnlineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Holds the server most recently started by online, which tearDown stops; a test that starts a
     * second server must stop the first one itself.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        Paid.set(false);
        // server is still null when online never ran or failed before starting it.
        if (server != null) server.stop(0);
    }

    /**
     * Port 0 lets the system pick a free port, which is read back from the server address to build
     * the URL. A null page leaves the extra out so the activity picks its own start. The 1500 ms
     * run gives download and parsing time to finish before the caller asserts.
     */
    private VmagActivity online(byte[] magazine, String page) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), magazine);
        server = MagazineServer.start(0, file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmagActivity.class)
                .putExtra("server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        if (page != null) intent.putExtra("page", page);
        VmagActivity activity = Robolectric.buildActivity(VmagActivity.class, intent).setup().get();
        MagazineTest.run(1500);
        return activity;
    }

    /**
     * Returns the first TextView, in depth-first order, whose text equals text exactly, or null;
     * callers dereference the result, so a missing row fails as a NullPointerException.
     */
    private static TextView row(VmagActivity activity, String text) {
        for (TextView view : MagazineTest.find(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (text.equals(view.getText().toString())) return view;
        }
        return null;
    }

    @Test
    public void oldFormatOnlineShowsItsCatalogWithTheFreeChaptersMarked() throws Exception {
        VmagActivity activity = online(Magazines.oldFormat("Spring Issue", MagazineTest.COLORS, true, -1), null);
        assertTrue(MagazineTest.vmag(activity).isCatalog());
        // Index 2 of getCompoundDrawables is the right-hand drawable, and only the first chapter
        // carries one: it is the chapter the 6102 catalog lets be read ahead.
        assertNotNull(row(activity, "Chapter 1").getCompoundDrawables()[2]);
        assertNull(row(activity, "Chapter 2").getCompoundDrawables()[2]);
        assertNull(row(activity, "Chapter 3").getCompoundDrawables()[2]);

        Vmag vmag = MagazineTest.vmag(activity);
        ListView list = MagazineTest.find(activity.getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
        // For an unpaid reader, clicking list position 2 must leave the catalog showing, while
        // position 1 must open page 1.
        list.performItemClick(null, 2, 0);
        MagazineTest.run(1500);
        assertTrue("a paid chapter stays at the gate", vmag.isCatalog());
        list.performItemClick(null, 1, 0);
        MagazineTest.run(1500);
        assertFalse(vmag.isCatalog());
        assertEquals(1, vmag.getCurPageNum());

        // The second online call overwrites server, so the first server is stopped here; otherwise
        // it would stay bound after the test.
        server.stop(0);
        vmag = MagazineTest.vmag(online(Magazines.oldFormat("Spring Issue", MagazineTest.COLORS, true, -1), "1"));
        assertFalse("a free start page opens", vmag.isCatalog());
        assertEquals(1, vmag.getCurPageNum());
    }

    @Test
    public void oldFormatOnlineShowsAPaidPageAndFetchesTheNext() throws Exception {
        // Paying lets the reader past the purchase gate, so page "2" opens directly and nextPage
        // must fetch page 3 from the server.
        Paid.set(true);
        VmagActivity activity = online(Magazines.oldFormat("Spring Issue", MagazineTest.COLORS, false, -1), "2");
        Vmag vmag = MagazineTest.vmag(activity);
        assertEquals(2, vmag.getCurPageNum());
        assertTrue(MagazineTest.texts(activity.getWindow().getDecorView(), new ArrayList<>()).contains("Text of page two."));
        vmag.nextPage();
        MagazineTest.run(1500);
        assertEquals(3, vmag.getCurPageNum());
    }

    /**
     * Polls up to 60 times at 50 ms, about three seconds, until some WebView's last loaded URL is
     * the wanted file under Vmag.VMAG_PATH with the fontsize=-999 query. The list is rebuilt on
     * each pass so it reflects only the current WebViews. On timeout the last list is returned, so
     * the caller's assertion message shows what was actually loaded.
     */
    private static List<String> urls(VmagActivity activity, String wanted) throws InterruptedException {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 60 && !urls.contains("file://" + Vmag.VMAG_PATH + wanted + "?fontsize=-999"); i++) {
            MagazineTest.run(50);
            urls.clear();
            for (WebView web : MagazineTest.find(activity.getWindow().getDecorView(), WebView.class, new ArrayList<>())) {
                urls.add(shadowOf(web).getLastLoadedUrl());
            }
        }
        return urls;
    }

    @Test
    public void newFormatOnlineListsItsArticlesAndLoadsThemWhenPaid() throws Exception {
        Paid.set(true);
        VmagActivity activity = online(Magazines.newFormat("Tea", "Bread"), null);
        // mArticleIdList is read statically off Vmag2 and must list the catalog before the two
        // articles, in meta.xml order.
        assertEquals(List.of("catalog", "a1", "a2"), viva.vmag.enter.Vmag2.mArticleIdList);
        // the catalog comes inline in the first packet, the articles over byte ranges
        assertTrue(new File(Vmag.VMAG_PATH + "catalog/index.html").exists());
        List<String> urls = urls(activity, "a1/p1.html");
        assertTrue(urls.toString(), urls.contains("file://" + Vmag.VMAG_PATH + "a1/p1.html?fontsize=-999"));
        assertTrue(new String(Files.readAllBytes(new File(Vmag.VMAG_PATH + "a1/p1.html").toPath())).contains("<h1>Tea</h1>"));
    }
}
