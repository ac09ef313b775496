/*
 * Parses an HTML string with jsoup, then copies jsoup's tree into this engine's Document. Each
 * element, text, data and comment node is recreated through HtmlElementFactory and appended in
 * source order. parseInput starts a depth-first walk in convertChildren, and no state is kept
 * between calls.
 */
package com.neusoft.html.parser.tree;

import com.neusoft.html.elements.HtmlElementFactory;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.nodes.Document;
import com.neusoft.html.parser.nodes.Node;

/**
 * Parses HTML with jsoup, then builds the engine's tree through HtmlElementFactory, so that its
 * observer sees every node.
 */
public class Parser {

    public static Parser htmlParser() {
        return new Parser();
    }

    public Document parseInput(String html, String baseUri) {
        org.jsoup.nodes.Document parsed = org.jsoup.parser.Parser.htmlParser().parseInput(html, baseUri);
        Document document = new Document(baseUri);
        convertChildren(parsed, document, baseUri);
        return document;
    }

    /**
     * An element's children are converted only when the factory returns a node for it, so a tag
     * the factory answers with null loses its whole subtree. jsoup node kinds that match no
     * branch, such as a doctype, are skipped.
     */
    private void convertChildren(org.jsoup.nodes.Node from, Node to, String baseUri) {
        for (org.jsoup.nodes.Node child : from.childNodes()) {
            Node node = null;
            if (child instanceof org.jsoup.nodes.Element) {
                org.jsoup.nodes.Element element = (org.jsoup.nodes.Element) child;
                // Attributes are copied pair by pair into the engine's own Attributes first, so
                // the factory has them when it builds the element.
                Attributes attributes = new Attributes();
                for (org.jsoup.nodes.Attribute attribute : element.attributes()) {
                    attributes.put(attribute.getKey(), attribute.getValue());
                }
                node = HtmlElementFactory.elementFromName(Tag.valueOf(element.tagName()), baseUri, attributes);
                if (node != null) {
                    convertChildren(element, node, baseUri);
                }
            } else if (child instanceof org.jsoup.nodes.TextNode) {
                node = HtmlElementFactory.createTextNode(((org.jsoup.nodes.TextNode) child).getWholeText(), baseUri);
            } else if (child instanceof org.jsoup.nodes.DataNode) {
                node = HtmlElementFactory.createDataNode(((org.jsoup.nodes.DataNode) child).getWholeData(), baseUri);
            } else if (child instanceof org.jsoup.nodes.Comment) {
                node = HtmlElementFactory.createComment(((org.jsoup.nodes.Comment) child).getData(), baseUri);
            }
            if (node != null) {
                to.appendChild(node);
            }
        }
    }

    /** Drops what a parse left behind; a parse keeps nothing. */
    public void clear() {
    }
}
