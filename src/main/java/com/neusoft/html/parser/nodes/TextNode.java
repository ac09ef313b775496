/*
 * Holds a text string and writes it into an HTML builder with &, < and > escaped; the tail writes
 * nothing, because a text node has no closing part.
 */
package com.neusoft.html.parser.nodes;

/**
 * A run of text.
 */
public class TextNode extends Node {
    protected String text;

    public TextNode(String text, String baseUri) {
        super(baseUri, null);
        this.text = text;
    }

    public String text() {
        return text;
    }

    @Override
    public void outerHtmlHead(StringBuilder builder, int depth, Document.OutputSettings settings) {
        builder.append(escape(text));
    }

    /**
     * Works one character at a time, so "a<b & c" becomes "a&lt;b &amp; c"; quotes pass through
     * unchanged, and a null input gives null.
     */
    private static String escape(String s) {
        if (s == null)
            return null;
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&')
                out.append("&amp;");
            else if (c == '<')
                out.append("&lt;");
            else if (c == '>')
                out.append("&gt;");
            else
                out.append(c);
        }
        return out.toString();
    }

    @Override
    public void outerHtmlTail(StringBuilder builder, int depth, Document.OutputSettings settings) {
    }
}
