/*
 * Holds the text of an HTML comment and writes it back between comment delimiters; it gets an
 * empty attribute set of its own.
 */
package com.neusoft.html.parser.nodes;

/**
 * An HTML comment.
 */
public class Comment extends Node {
    private final String data;

    public Comment(String data, String baseUri) {
        super(baseUri, null);
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public void outerHtmlHead(StringBuilder builder, int depth, Document.OutputSettings settings) {
        builder.append("<!--").append(data).append("-->");
    }

    /**
     * Both delimiters are written in the head, so the tail adds nothing.
     */
    @Override
    public void outerHtmlTail(StringBuilder builder, int depth, Document.OutputSettings settings) {
    }
}
