/*
 * Parses a small chapter with the engine's own parser. It checks that HtmlElementFactory builds
 * the engine's element classes and reports each node, in document order, to a registered
 * DocumentObserver. The second test lays out the chapter's first page through an HtmlViewer. It
 * then reads the inline styles back as resolved values in each element's layout context.
 */
package com.neusoft.html;

import android.app.Activity;

import com.neusoft.html.context.Parameter;
import com.neusoft.html.elements.DocumentObserver;
import com.neusoft.html.elements.HtmlElementFactory;
import com.neusoft.html.elements.content.semantic.HtmlAnnotation;
import com.neusoft.html.elements.content.semantic.HtmlDataNode;
import com.neusoft.html.elements.presentation.HtmlBody;
import com.neusoft.html.elements.presentation.HtmlHead;
import com.neusoft.html.elements.presentation.HtmlHtml;
import com.neusoft.html.elements.presentation.HtmlImg;
import com.neusoft.html.elements.presentation.HtmlP;
import com.neusoft.html.elements.presentation.HtmlSpan;
import com.neusoft.html.elements.presentation.HtmlTextNode;
import com.neusoft.html.elements.special.HtmlMeta;
import com.neusoft.html.elements.special.HtmlTitle;
import com.neusoft.html.elements.support.attributes.PositionType;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.parser.nodes.Comment;
import com.neusoft.html.parser.nodes.Document;
import com.neusoft.html.parser.nodes.Element;
import com.neusoft.html.parser.nodes.Node;
import com.neusoft.html.parser.select.Elements;
import com.neusoft.html.parser.tree.Parser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookParseTest {

    /**
     * Besides ordinary text, the chapter holds a title, meta and script in the head, a comment,
     * and an inner span that resets the weight and names the colour as "orange". It ends with one
     * image.
     */
    static final String CHAPTER = "<html><head><title>One</title><meta charset=\"utf-8\"/><script>var a = 1;</script></head>"
            + "<body><!-- note --><p style=\"text-align:center\">Plain <span style=\"font-weight:bold;font-style:italic;color:#0000ff\">"
            + "bold <span style=\"font-weight:normal;color:orange\">normal</span></span> text.</p><p>Second.</p>"
            + "<p><img filepath=\"a.png\" width=\"10\" height=\"10\"/></p></body></html>";

    @After
    public void tearDown() {
        // The observer is registered statically on the factory, so it is cleared after each test
        // to keep it from reaching the next one.
        HtmlElementFactory.registDocumentObserver(null);
    }

    @Test
    public void parsingBuildsTheEnginesElementsAndTellsTheObserver() {
        List<String> told = new ArrayList<>();
        HtmlElementFactory.registDocumentObserver(new DocumentObserver() {
            public void handleHtmlImg(HtmlImg img) { told.add("img"); }
            public void handleBody(HtmlBody body) { told.add("body"); }
            public void handleHead(HtmlHead head) { told.add("head"); }
            public void handleTextNode(HtmlTextNode textNode) { told.add("text:" + textNode.text()); }
            public void handleData(HtmlDataNode data) { told.add("data:" + data.getWholeData()); }
            public void handleOther(Node other) { told.add(other.getClass().getSimpleName()); }
            public void handleComment(Comment comment) { told.add("comment:" + comment.getData()); }
        });
        Document document = Parser.htmlParser().parseInput(CHAPTER, "");
        Element html = document.children().first();
        assertTrue(html instanceof HtmlHtml);
        assertTrue(html.children().first() instanceof HtmlHead);
        Element body = html.children().last();
        assertTrue(body instanceof HtmlBody);
        // The comment comes first in body and is built as an HtmlAnnotation.
        assertTrue(body.childNodes().get(0) instanceof HtmlAnnotation);
        HtmlP p = (HtmlP) body.children().first();
        assertTrue(p.childNodes().get(1) instanceof HtmlSpan);
        assertTrue(p.childNodes().get(0) instanceof HtmlTextNode);
        assertSame(p, p.childNodes().get(0).parent());
        assertTrue(html.getElementsByTag("title").first() instanceof HtmlTitle);
        // Tag lookup ignores case: "META" finds the meta element.
        assertTrue(html.getElementsByTag("META").first() instanceof HtmlMeta);
        assertEquals("Plain bold normal text.", p.text());
        assertEquals(3, body.getElementsByTag("p").size());
        assertEquals("a.png", body.getElementsByTag("img").attr("filepath"));
        assertNull(p.attr("class"));
        // Callbacks arrive in pre-order: each element before its children, script content as
        // HtmlScriptData followed by its data, and body, head and img through their own handlers.
        // The comment's surrounding spaces are kept.
        assertEquals(List.of("HtmlHtml", "head", "HtmlTitle", "text:One", "HtmlMeta", "HtmlScriptData", "data:var a = 1;", "body",
                "comment: note ", "HtmlP", "text:Plain ", "HtmlSpan", "text:bold ", "HtmlSpan", "text:normal", "text: text.",
                "HtmlP", "text:Second.", "HtmlP", "img"), told);
        // nodes are their own identity: two equal paragraphs stay two map keys
        Document twice = Parser.htmlParser().parseInput("<p>x</p><p>x</p>", "");
        // Two paragraphs with the same content still compare unequal.
        Elements ps = twice.getElementsByTag("p");
        assertNotEquals(ps.get(0), ps.get(1));
        // clear removes every child node from the document.
        twice.clear();
        assertTrue(twice.childNodes().isEmpty());
    }

    @Test
    public void inlineStylesLandInTheLayoutContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MebReadPannel panel = new MebReadPannel(activity);
        panel.setLayoutScale(320, 470, 10, 10, 10, 10);
        HtmlViewer viewer = (HtmlViewer) panel.getLayoutLibrary();
        HtmlDocumentRsp doc = viewer.loadHtmlContent(CHAPTER, HtmlParseType.PARSE_MEB_BOOK, true, 0, null);
        // The layout contexts are read only after the first page has been laid out.
        viewer.nextPage(doc, 0);
        LayoutableNode p = doc.mParagrahpList.get(0);
        assertEquals(PositionType.CENTER, p.getLayoutContext().getParameter(Parameter.TEXT_ALIGN).getValue());
        // The paragraph sets no colour, so FONT_COLOR resolves to opaque black.
        assertEquals(0xff000000, p.getLayoutContext().getParameter(Parameter.FONT_COLOR).getValue());
        HtmlSpan bold = (HtmlSpan) ((Element) p).getElementsByTag("span").get(0);
        HtmlSpan normal = (HtmlSpan) ((Element) p).getElementsByTag("span").get(1);
        assertEquals(true, bold.getLayoutContext().getParameter(Parameter.FONT_WEIGHT).getValue());
        assertEquals(true, bold.getLayoutContext().getParameter(Parameter.FONT_STYLE).getValue());
        // "#0000ff" resolves with a full alpha byte added, giving 0xff0000ff.
        assertEquals(0xff0000ff, bold.getLayoutContext().getParameter(Parameter.FONT_COLOR).getValue());
        // The inner span resets the weight to normal but inherits italic from its parent.
        assertEquals(false, normal.getLayoutContext().getParameter(Parameter.FONT_WEIGHT).getValue());
        assertEquals(true, normal.getLayoutContext().getParameter(Parameter.FONT_STYLE).getValue());
        // a colour word it does not know keeps the colour it inherits
        assertEquals(0xff0000ff, normal.getLayoutContext().getParameter(Parameter.FONT_COLOR).getValue());
        // The single img is collected in mImageList, and mHasPageImage stays false.
        assertFalse(doc.mHasPageImage);
        assertEquals(1, doc.mImageList.size());
    }
}
