package com.neusoft.html.parser.nodes;

import com.neusoft.html.parser.tree.Tag;

/**
 * The root of a parsed document; html is its first child.
 */
public class Document extends Element {

    public Document(String baseUri) {
        super(Tag.valueOf("#root"), baseUri);
    }

    @Override
    public void outerHtmlHead(StringBuilder builder, int depth, OutputSettings settings) {
    }

    @Override
    public void outerHtmlTail(StringBuilder builder, int depth, OutputSettings settings) {
    }

    /** How a document is written out; the defaults are the only settings. */
    public static class OutputSettings {
    }
}
