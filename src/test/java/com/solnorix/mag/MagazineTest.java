/*
 * Drives VmagActivity over magazines opened from local files, in both formats, and holds the
 * view-tree helpers that the online tests reuse. open writes the generated bytes to a temporary
 * file and passes it as the intent's data URI, with an optional start page, then lets the activity
 * settle. Tests then flip pages, press back or call reader methods and check visible texts, the
 * VmagActivity log, toasts, WebView URLs and files extracted under Vmag.VMAG_PATH. Paid decides
 * whether pages past the purchase gate open, and unpaid resets it after every test.
 */
package com.solnorix.mag;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dortera.stub.Paid;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import viva.vmag.enter.PopDialog;
import testutil.Screen;
import viva.vmag.enter.Vmag2;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SpinnerSelection.class)
public class MagazineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One page per colour. Opening page 3 must show a picture whose pixel equals COLORS[2], which
     * ties page numbers, counted from 1, to this array.
     */
    static final int[] COLORS = {0xFFCC3333, 0xFF33CC33, 0xFF3333CC};

    /**
     * Walks the tree depth-first and adds the non-empty text of each visible TextView. A view that
     * is not VISIBLE is skipped along with its whole subtree, so hidden pages do not count.
     */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    static void run(long ms) throws InterruptedException {
        Screen.run(null, ms);
    }

    /**
     * setup takes the activity through creation to resume, and the 500 ms run then lets loading
     * finish. A null page leaves the extra out so the activity picks its own start.
     */
    VmagActivity open(byte[] magazine, String page) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), magazine);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmagActivity.class).setData(Uri.fromFile(file));
        if (page != null) intent.putExtra("page", page);
        VmagActivity activity = Robolectric.buildActivity(VmagActivity.class, intent).setup().get();
        run(500);
        return activity;
    }

    @After
    public void unpaid() {
        Paid.set(false);
    }

    /**
     * Returns the first Vmag in depth-first order; it throws if the tree has none.
     */
    static Vmag vmag(Activity activity) {
        return find(activity.getWindow().getDecorView(), Vmag.class, new ArrayList<>()).get(0);
    }

    /**
     * Collects the messages logged under the VmagActivity tag, which is how tests observe
     * end-of-magazine, loading and parse messages.
     */
    static List<String> logged() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VmagActivity")) out.add(item.msg);
        return out;
    }

    @Test
    public void oldFormatShowsTheCatalogThenPaidPagesFlipToTheEnd() throws Exception {
        Paid.set(true);
        VmagActivity activity = open(Magazines.oldFormat("Spring Issue", COLORS, false, -1), null);
        List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(List.of("Chapter 1", "Chapter 2", "Chapter 3")));
        Vmag vmag = vmag(activity);
        assertTrue(vmag.isHasCatalog() && vmag.isCatalog());
        // Reaches into the old-format reader's catalog adapter so addHeaderView can be called
        // directly; the header count must rise by one even with no title picture.
        PageAdapter1 catalog = ((Vmag1) vmag.vmag).pa1;
        int headers = catalog.listView.getHeaderViewsCount();
        catalog.addHeaderView();
        assertEquals("a further header, with no title picture", headers + 1, catalog.listView.getHeaderViewsCount());

        vmag.jumpPage(2);
        run(500);
        assertEquals(2, vmag.getCurPageNum());
        assertFalse(vmag.isCatalog());
        assertTrue(texts(activity.getWindow().getDecorView(), new ArrayList<>()).contains("Text of page two."));

        vmag.nextPage();
        run(500);
        assertEquals(3, vmag.getCurPageNum());
        // Page 3 is the last page, so a further nextPage logs "EndOfMag true" instead of moving,
        // and prevPage then goes back to 2.
        vmag.nextPage();
        run(200);
        assertTrue(logged().contains("EndOfMag true"));
        vmag.prevPage();
        run(500);
        assertEquals(2, vmag.getCurPageNum());

        // The back key on a page must return to the catalog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(300);
        assertTrue(vmag.isCatalog());
    }

    @Test
    public void oldFormatOpensAtAGivenPageWithItsPicture() throws Exception {
        Paid.set(true);
        VmagActivity activity = open(Magazines.oldFormat("Spring Issue", COLORS, false, -1), "3");
        Vmag vmag = vmag(activity);
        assertEquals(3, vmag.getCurPageNum());
        ImageView page = null;
        for (ImageView image : find(activity.getWindow().getDecorView(), ImageView.class, new ArrayList<>())) {
            Drawable d = image.getDrawable();
            // Keeps the last shown ImageView whose bitmap at (5, 5) has page 3's colour, so the
            // picture must be on screen, not merely loaded.
            if (image.isShown() && d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(5, 5) == COLORS[2]) page = image;
        }
        assertTrue("page 3's picture is shown", page != null);
    }

    @Test
    public void unpaidReaderWaitsAtThePurchaseGate() throws Exception {
        VmagActivity activity = open(Magazines.oldFormat("Spring Issue", COLORS, false, -1), "3");
        Vmag vmag = vmag(activity);
        assertTrue("an unpaid start page opens the catalog", vmag.isCatalog());
        // The log is cleared so that the jump below must produce exactly one message, "isloading
        // true", and leave the catalog in place.
        ShadowLog.clear();
        vmag.jumpPage(2);
        run(300);
        assertEquals(List.of("isloading true"), logged());
        assertTrue(vmag.isCatalog());
    }

    @Test
    public void aDrmPageIsRefusedWithMessage2() throws Exception {
        Paid.set(true);
        // drmPage 0 makes the first page, requested here as "1", the DRM page. With no licence for
        // it, the reader must log parse message 2 and show the toast.
        open(Magazines.oldFormat("Locked", COLORS, false, 0), "1");
        assertTrue(logged().toString(), logged().contains("vmagParseMessage 2"));
        assertEquals("No licence for this page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newFormatListsArticlesAndShowsAPage() throws Exception {
        Paid.set(true);
        VmagActivity activity = open(Magazines.newFormat("Tea", "Bread"), null);
        String dir = "file://" + Vmag.VMAG_PATH;
        List<String> urls = new ArrayList<>();
        // Polls up to 100 times at 50 ms until a WebView has loaded the first article page; the
        // list is rebuilt on each pass so only current WebViews count.
        for (int i = 0; i < 100 && !urls.contains(dir + "a1/p1.html?fontsize=-999"); i++) {
            run(50);
            urls.clear();
            for (WebView web : find(activity.getWindow().getDecorView(), WebView.class, new ArrayList<>())) {
                urls.add(shadowOf(web).getLastLoadedUrl());
            }
        }
        assertEquals(List.of("catalog", "a1", "a2"), Vmag2.mArticleIdList);
        assertTrue(urls.toString(), urls.contains(dir + "a1/p1.html?fontsize=-999"));
        String page = new String(Files.readAllBytes(new File(Vmag.VMAG_PATH + "a1/p1.html").toPath()));
        assertTrue(page.contains("<h1>Tea</h1>"));
        // The article HTML refers to ../js/viva_X1_action.js, and that script must be present
        // beside the extracted articles.
        assertTrue(new File(Vmag.VMAG_PATH + "js/viva_X1_action.js").exists());
    }

    @Test
    public void newFormatGoesBackToThePageItCameFrom() throws Exception {
        Paid.set(true);
        VmagActivity activity = open(Magazines.newFormat("Tea", "Bread"), null);
        run(1000);
        Vmag2 reader = find(activity.getWindow().getDecorView(), Vmag2.class, new ArrayList<>()).get(0);
        // Positions follow the page order in meta.xml, counted from 0: catalog/index.html,
        // a1/p1.html, a1/p2.html, a2/p1.html. So a1/p2.html is position 2 and a2/p1.html is
        // position 3.
        reader.actionForwardPage("a1/p2.html");
        run(500);
        assertEquals(2, reader.getCurPostion());
        reader.actionForwardPage("a2/p1.html");
        run(500);
        assertEquals(3, reader.getCurPostion());
        // GobackPrevPage must report true and return from a2/p1.html to a1/p2.html.
        assertTrue(vmag(activity).GobackPrevPage());
        run(500);
        assertEquals(2, reader.getCurPostion());
    }

    @Test
    public void newFormatUnpaidArticlesAreNotLoaded() throws Exception {
        VmagActivity activity = open(Magazines.newFormat("Tea", "Bread"), null);
        run(1000);
        // When unpaid, no WebView may have loaded any URL and the first article must not be
        // extracted.
        for (WebView web : find(activity.getWindow().getDecorView(), WebView.class, new ArrayList<>())) {
            assertNull(shadowOf(web).getLastLoadedUrl());
        }
        assertFalse(new File(Vmag.VMAG_PATH + "a1/p1.html").exists());
    }

    @Test
    public void pictureViewerShowsTheArticlesImages() throws Exception {
        Paid.set(true);
        open(Magazines.newFormat("Tea", "Bread"), null);
        run(1000);
        // After extraction, the first article's image list holds its single picture at its full
        // path under Vmag.VMAG_PATH.
        assertEquals(List.of(Vmag.VMAG_PATH + "a1/images/pic1.png"), Vmag2.getArticleImagePathList("a1/p1.html"));
        File images = new File(Vmag.VMAG_PATH + "a2/images");
        images.mkdirs();
        Files.write(new File(images, "one.png").toPath(), Magazines.png(0xFF000000, 4, 4));
        Files.write(new File(images, "two.png").toPath(), Magazines.png(0xFFFFFFFF, 4, 4));
        // one.png gets an older timestamp, so it comes first whether the viewer orders by name or
        // by time. Opening two.png must therefore select position 1 of the two images.
        new File(images, "one.png").setLastModified(1000);
        PopDialog dialog = new PopDialog(RuntimeEnvironment.getApplication(), "a2/images/two.png");
        dialog.show();
        Gallery gallery = find(dialog.getWindow().getDecorView(), Gallery.class, new ArrayList<>()).get(0);
        assertEquals(2, gallery.getCount());
        assertEquals(1, gallery.getSelectedItemPosition());
    }

    @Test
    public void magTextShowsItsText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagText.class).putExtra("textC", "Page text");
        Activity activity = Robolectric.buildActivity(MagText.class, intent).setup().get();
        assertTrue(texts(activity.getWindow().getDecorView(), new ArrayList<>()).contains("Page text"));
    }

    /**
     * Adds view itself when it matches, then its descendants depth-first, and returns out so calls
     * can be chained; get(0) on the result is the outermost match.
     */
    static <T> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out;
    }
}
