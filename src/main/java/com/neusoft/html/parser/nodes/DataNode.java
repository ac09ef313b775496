/*
 * Holds raw element data and writes it out verbatim, with no escaping, so script or style content
 * comes back unchanged.
 */
package com.neusoft.html.parser.nodes;

/**
 * Raw data of a script or style element.
 */
public class DataNode extends Node {
    private final String data;

    public DataNode(String data, String baseUri) {
        super(baseUri, null);
        this.data = data;
    }

    public String getWholeData() {
        return data;
    }

    @Override
    public void outerHtmlHead(StringBuilder builder, int depth, Document.OutputSettings settings) {
        builder.append(data);
    }

    /**
     * All output happens in the head; there is no closing text.
     */
    @Override
    public void outerHtmlTail(StringBuilder builder, int depth, Document.OutputSettings settings) {
    }
}
