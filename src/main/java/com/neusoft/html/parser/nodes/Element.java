/*
 * Adds a tag to Node: an element can list its element children, search its subtree by tag name,
 * gather folded text, and write itself as a start tag with escaped attributes and an end tag
 * around its children. A null tag writes no tags at all, so only the children appear.
 */
package com.neusoft.html.parser.nodes;

import com.neusoft.html.parser.select.Elements;
import com.neusoft.html.parser.tree.Tag;

import java.util.Map;

/**
 * An HTML element. Its tag may be null for blocks that the engine makes up itself.
 */
public class Element extends Node {
    protected Tag tag;

    public Element(Tag tag, String baseUri, Attributes attributes) {
        super(baseUri, attributes);
        this.tag = tag;
    }

    /**
     * Starts with an empty attribute set of its own, so attr(key, value) can store into it.
     */
    public Element(Tag tag, String baseUri) {
        this(tag, baseUri, new Attributes());
    }

    public Tag tag() {
        return tag;
    }

    /**
     * Null when the tag is null, and the name comparison in collect then never matches this
     * element.
     */
    public String tagName() {
        return tag == null ? null : tag.getName();
    }

    public boolean isBlock() {
        return tag != null && tag.isBlock();
    }

    /**
     * Overridden with a covariant return so chained calls keep the Element type.
     */
    @Override
    public Element attr(String key, String value) {
        super.attr(key, value);
        return this;
    }

    @Override
    public Element appendChild(Node child) {
        super.appendChild(child);
        return this;
    }

    public Elements children() {
        Elements elements = new Elements();
        for (Node child : childNodes) {
            if (child instanceof Element) {
                elements.add((Element) child);
            }
        }
        return elements;
    }

    /** This element and its descendants with the tag name, in document order. */
    public Elements getElementsByTag(String name) {
        Elements found = new Elements();
        // The query is trimmed and lower-cased, but stored tag names are compared exactly, so a
        // tag stored with capitals never matches.
        collect(this, name.trim().toLowerCase(), found);
        return found;
    }

    /**
     * Depth-first, parent before children, so results come in document order and the starting
     * element is included when it matches.
     */
    private static void collect(Node node, String name, Elements found) {
        if (node instanceof Element && name.equals(((Element) node).tagName())) {
            found.add((Element) node);
        }
        for (Node child : node.childNodes) {
            collect(child, name, found);
        }
    }

    /** The text of this element and its descendants, white space folded. */
    public String text() {
        StringBuilder builder = new StringBuilder();
        appendText(this, builder);
        // Each text node is followed by a space so neighbours never run together: "a" and "b  c"
        // build "a b  c ", then trim and folding give "a b c".
        return builder.toString().trim().replaceAll("\\s+", " ");
    }

    private static void appendText(Node node, StringBuilder builder) {
        for (Node child : node.childNodes) {
            if (child instanceof TextNode) {
                builder.append(((TextNode) child).text).append(' ');
            } else {
                // Any other child is only descended into, so comment and data contents never enter
                // the text.
                appendText(child, builder);
            }
        }
    }

    @Override
    public void outerHtmlHead(StringBuilder builder, int depth, Document.OutputSettings settings) {
        if (tag == null) {
            return;
        }
        builder.append('<').append(tag.getName());
        // Attributes come out in their stored order, each value double-quoted and escaped.
        for (Map.Entry<String, String> attribute : attributes) {
            builder.append(' ').append(attribute.getKey()).append("=\"").append(escapeAttribute(attribute.getValue())).append('"');
        }
        builder.append('>');
    }

    private static String escapeAttribute(String value) {
        // A null value passes through, and StringBuilder then appends it as the text null.
        if (value == null) {
            return null;
        }
        // & is replaced first so the entities added after it are not escaped twice: a<b becomes
        // a&lt;b, not a&amp;lt;b.
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void outerHtmlTail(StringBuilder builder, int depth, Document.OutputSettings settings) {
        // An end tag is written for every element that has a tag.
        if (tag != null) {
            builder.append("</").append(tag.getName()).append('>');
        }
    }
}
