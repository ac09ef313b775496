/*
 * Loads a generated chapter into the engine's viewer and checks how it lays the chapter out. A
 * MebReadPannel is sized to a 320x470 screen under Robolectric's native graphics, and its
 * HtmlViewer loads seven paragraphs once per test. The tests walk the pages with nextPage and
 * prePage and check the glyph boxes line by line. They also draw the last page to a bitmap with
 * its highlight and a book note, split that page into sentences, and let a plain-text page pull
 * more paragraphs from an observer. The rest checks that layout and book offsets map back and
 * forth, and that a registered font answers to its family name.
 */
package com.neusoft.html;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;

import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.elements.support.text.PatternReg;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.nodes.Character;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.layout.nodes.Sentence;
import com.neusoft.html.view.annotion.BookNoteAnnotation;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.text.elements.TextParagraph;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookLayoutTest {
    /**
     * The text area runs from x = 10 to x = 310, so WIDTH - MARGIN is the right edge that
     * justified lines must reach.
     */
    static final int WIDTH = 320, HEIGHT = 470, MARGIN = 10;
    static final String WORDS = "Mara watched the boats leave, one by one, into the grey morning; the gulls called, "
            + "and the wind, rising, carried the smell of tar and salt across the harbour. ";
    private HtmlViewer viewer;
    private HtmlDocumentRsp doc;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MebReadPannel panel = new MebReadPannel(activity);
        panel.setLayoutScale(WIDTH, HEIGHT, MARGIN, MARGIN, MARGIN, MARGIN);
        viewer = (HtmlViewer) panel.getLayoutLibrary();
        StringBuilder html = new StringBuilder("<html><body>");
        // i % 3 + 1 gives repeat counts 1, 2, 3, 1, 2, 3, so paragraph lengths vary. The trim
        // keeps each paragraph from ending in a space.
        for (int i = 0; i < 6; i++) html.append("<p>").append(WORDS.repeat(i % 3 + 1).trim()).append("</p>");
        // The highlighted span and the "?" and "!" sentence ends sit in the final paragraph, so
        // they land on the last page, which two tests reach with prePage from the content's end.
        html.append("<p>A <span style=\"background-color:#ffff00\">marked</span> word. Is it? Yes!</p></body></html>");
        doc = viewer.loadHtmlContent(html.toString(), HtmlParseType.PARSE_MEB_BOOK, true, 0, null);
    }

    /** The page's glyphs grouped into lines by their line box. */
    private static List<List<Character>> lines(MebPageEntry page) {
        // Glyphs on one line share the top of their line box, so that float is the key.
        // LinkedHashMap keeps the lines in sequence order.
        Map<Float, List<Character>> lines = new LinkedHashMap<>();
        for (Character c : page.getSequenceCharacters()) {
            lines.computeIfAbsent(c.getLayoutInfo().getMaxRectangle().top, k -> new ArrayList<>()).add(c);
        }
        return new ArrayList<>(lines.values());
    }

    /**
     * Walks back past glyphs with zero content width to find the rightmost glyph that takes up
     * space. Returns null if there is none.
     */
    private static Character lastDrawn(List<Character> line) {
        for (int i = line.size() - 1; i >= 0; i--) {
            if (line.get(i).getLayoutInfo().getContentWidth() > 0) return line.get(i);
        }
        return null;
    }

    @Test
    public void chapterPagesFitTheirLinesAndChainBothWays() {
        Set<Integer> paragraphEnds = new HashSet<>();
        // Offset plus content length is the offset just past each paragraph, which is how a
        // paragraph's last line is recognised below.
        for (LayoutableNode p : doc.mParagrahpList) paragraphEnds.add(p.getOffset() + p.getContentLength());
        List<MebPageEntry> pages = new ArrayList<>();
        MebPageEntry page = viewer.nextPage(doc, 0);
        pages.add(page);
        // Each page starts exactly where the previous one ended, so the chain neither skips nor
        // repeats text until the end reaches mContentLength.
        while (page.getEndInData() < doc.mContentLength) {
            MebPageEntry next = viewer.nextPage(doc, page.getEndInData());
            assertEquals(page.getEndInData(), next.getStartInData());
            pages.add(page = next);
        }
        assertTrue(pages.size() >= 3);
        for (int k = 1; k < pages.size(); k++) {
            // Paging back from any page's start must rebuild the previous page with the same start
            // and end.
            MebPageEntry back = viewer.prePage(doc, pages.get(k).getStartInData());
            assertEquals(pages.get(k - 1).getStartInData(), back.getStartInData());
            assertEquals(pages.get(k - 1).getEndInData(), back.getEndInData());
        }
        for (MebPageEntry p : pages) {
            List<List<Character>> lines = lines(p);
            float lastBottom = 0;
            for (int i = 0; i < lines.size(); i++) {
                List<Character> line = lines.get(i);
                Rectangle lineBox = line.get(0).getLayoutInfo().getMaxRectangle();
                // The 0.5 px slack absorbs float rounding. Each line box must begin at or below
                // the bottom of the line before it.
                assertTrue(lineBox.top >= lastBottom - 0.5f);
                lastBottom = lineBox.bottom;
                float right = -1;
                for (Character c : line) {
                    Rectangle glyph = c.getLayoutInfo().getMinRectangle();
                    // Each glyph must lie inside both margins and begin at or after the right edge
                    // of the glyph before it.
                    assertTrue(glyph.left >= MARGIN - 0.5f && glyph.right <= WIDTH - MARGIN + 0.5f);
                    assertTrue(glyph.left >= right - 0.5f);
                    right = glyph.right;
                }
                Character last = lastDrawn(line);
                // One past the last glyph's offset. When this equals a paragraph end, the line
                // closes its paragraph.
                int lineEnd = line.get(line.size() - 1).getOffset() + 1;
                boolean paragraphEnd = paragraphEnds.contains(lineEnd);
                boolean pageEnd = i == lines.size() - 1;
                // A line inside a paragraph, not at the page foot, must be justified to within 1
                // px of x = 310. It must not break between two letters, and the next line must not
                // open with a character matched by PUN_NOTSTART_CHAR.
                if (!paragraphEnd && !pageEnd) {
                    assertEquals("justified: " + text(line), WIDTH - MARGIN, last.getLayoutInfo().getMinRectangle().right, 1f);
                    String next = lines.get(i + 1).get(0).getText();
                    assertFalse("a word split after " + text(line), last.getText().matches("[A-Za-z]") && next.matches("[A-Za-z]"));
                    assertFalse("line starts with " + next, next.matches(PatternReg.PUN_NOTSTART_CHAR));
                } else if (paragraphEnd) {
                    assertTrue("left: " + text(line), last.getLayoutInfo().getMinRectangle().right < WIDTH - MARGIN - 5);
                }
            }
        }
    }

    private static String text(List<Character> line) {
        StringBuilder b = new StringBuilder();
        for (Character c : line) b.append(c.getText());
        return b.toString();
    }

    @Test
    public void pagesDrawTheirTextHighlightsAndBookNotes() {
        MebPageEntry last = viewer.prePage(doc, doc.mContentLength);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        last.draw(new Canvas(bitmap));
        int dark = 0, yellow = 0;
        // Exact 0xffffff00 pixels come from the span's background. Other pixels whose blue channel
        // is under 0x40 count as dark text; yellow is caught first, so it is never counted as
        // text.
        for (int y = 0; y < HEIGHT; y++) for (int x = 0; x < WIDTH; x++) {
            int c = bitmap.getPixel(x, y);
            if (c == 0xffffff00) yellow++;
            else if ((c & 0xff) < 0x40) dark++;
        }
        assertTrue(dark > 100);
        assertTrue(yellow > 50);

        Character marked = null;
        // Takes the first glyph "m" on the page.
        for (Character c : last.getSequenceCharacters()) if (marked == null && c.getText().equals("m")) marked = c;
        // Annotations take book offsets, so the layout offset is converted first. The note covers
        // six characters, the length of "marked".
        int from = doc.transformOffset(marked.getOffset(), true);
        last.addExtraAnnotion(new BookNoteAnnotation("n1", from, from + 6, "marked", "a note"));
        Bitmap noted = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        noted.eraseColor(0xffffffff);
        Canvas canvas = new Canvas(noted);
        last.draw(canvas);
        viewer.drawBookAnnotations(canvas, last, true);
        // Drawing the note must change the bitmap, and a hit test at the glyph's centre must find
        // the note's region.
        assertFalse(noted.sameAs(bitmap));
        Rectangle box = marked.getLayoutInfo().getMinRectangle();
        assertNotNull(last.findBookNoteRegion((int) box.centerX(), (int) box.centerY()));
    }

    @Test
    public void aPageSplitsIntoSentencesForReadingAloud() {
        MebPageEntry last = viewer.prePage(doc, doc.mContentLength);
        List<Sentence> sentences = last.findSentence();
        List<String> texts = new ArrayList<>();
        for (Sentence s : sentences) texts.add(s.content.trim());
        // Commas also end sentences here, so "one by one," stands alone, as do "Is it?" and the
        // closing "Yes!".
        assertTrue(texts.toString(), texts.containsAll(List.of("one by one,", "Is it?", "Yes!")));
        assertEquals("Yes!", texts.get(texts.size() - 1));
    }

    @Test
    public void plainTextPagesPullParagraphsFromTheirHost() {
        List<String> asked = new ArrayList<>();
        // The host hands out these two paragraphs in turn, then null once they run out.
        TextParagraph[] more = {new TextParagraph(WORDS.repeat(3)), new TextParagraph(WORDS.repeat(3))};
        HtmlViewerObserver host = new HtmlViewerObserver() {
            int next;

            public TextParagraph needMoreData(boolean isNext) {
                asked.add("more " + isNext);
                return next < more.length ? more[next++] : null;
            }

            public void processStatus(int status) {
            }

            public void handlePageEntry(MebPageEntry pageEntry) {
            }
        };
        // The starting paragraph is too short to fill a page, so the viewer must ask the host for
        // more through needMoreData before the page is complete.
        MebPageEntry page = viewer.layoutParagraph(new TextParagraph(WORDS.repeat(2)), true, false, host);
        assertFalse(asked.isEmpty());
        List<List<Character>> lines = lines(page);
        assertTrue(lines.size() > 5);
        for (List<Character> line : lines) {
            for (Character c : line) assertTrue(c.getLayoutInfo().getMinRectangle().right <= WIDTH - MARGIN + 0.5f);
        }
        assertTrue(text(lines.get(0)).startsWith("Mara watched"));
    }

    @Test
    public void layoutAndBookOffsetsMapBothWays() {
        // Layout offset to book offset and back must return the start, an interior offset and the
        // last offset unchanged.
        for (int offset : new int[]{0, 17, doc.mContentLength - 1}) {
            int meb = doc.transformOffset(offset, true);
            assertEquals(offset, doc.transformOffset(meb, false));
        }
        MebPageEntry first = viewer.nextPage(doc, 0);
        assertEquals(first.getStartInData(), first.transformOffset(first.getStartInData(), true));
    }

    @Test
    public void localFontsBackTheirFamilyNames() {
        // Relies on DejaVu Serif being installed at this system path.
        File dejavu = new File("/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf");
        FontFactory.setLocalFont("Book Serif", dejavu);
        Typeface face = FontFactory.getFontFamily("Book Serif");
        assertNotSame(Typeface.DEFAULT, face);
        // The lookup ignores case and spaces: "bookserif" returns the same Typeface instance, and
        // an unknown family falls back to Typeface.DEFAULT.
        assertTrue(face == FontFactory.getFontFamily("bookserif"));
        assertEquals(Typeface.DEFAULT, FontFactory.getFontFamily("No Such Font"));
    }
}
