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
        builder.append(text);
    }

    @Override
    public void outerHtmlTail(StringBuilder builder, int depth, Document.OutputSettings settings) {
    }
}
