/*
 * Base of the parsed tree: each node holds its parent, an ordered child list and attributes, and
 * writes markup by a head, children, tail walk that subclasses fill in. Equality stays object
 * identity. clear tears a subtree down from the leaves up.
 */
package com.neusoft.html.parser.nodes;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a parsed HTML document. Nodes are equal only to themselves: they key maps.
 */
public abstract class Node {
    public Node parentNode;
    public List<Node> childNodes = new ArrayList<Node>();
    protected Attributes attributes;
    protected String baseUri;

    protected Node(String baseUri, Attributes attributes) {
        this.baseUri = baseUri;
        // A null attribute set becomes an empty one, so attr(key, value) has a map to store into.
        this.attributes = attributes == null ? new Attributes() : attributes;
    }

    public List<Node> childNodes() {
        return childNodes;
    }

    public Node parent() {
        return parentNode;
    }

    /** The attribute's value, or null when there is none. */
    public String attr(String key) {
        return attributes == null ? null : attributes.get(key);
    }

    public Node attr(String key, String value) {
        // Setting a key that exists replaces its value and keeps its position.
        attributes.put(key, value);
        return this;
    }

    protected void addChildren(Node... children) {
        for (Node child : children) {
            // Only the parent link is reset; the child stays in any list it already belonged to.
            child.parentNode = this;
            childNodes.add(child);
        }
    }

    public Node appendChild(Node child) {
        addChildren(child);
        return this;
    }

    public String outerHtml() {
        StringBuilder builder = new StringBuilder();
        outerHtml(builder, 0);
        return builder.toString();
    }

    private void outerHtml(StringBuilder builder, int depth) {
        // The settings carry nothing, so a fresh default is made for each node written.
        Document.OutputSettings settings = new Document.OutputSettings();
        outerHtmlHead(builder, depth, settings);
        for (Node child : childNodes) {
            // Children are written at depth + 1, between this node's head and tail.
            child.outerHtml(builder, depth + 1);
        }
        outerHtmlTail(builder, depth, settings);
    }

    public abstract void outerHtmlHead(StringBuilder builder, int depth, Document.OutputSettings settings);

    public abstract void outerHtmlTail(StringBuilder builder, int depth, Document.OutputSettings settings);

    /** Clears the subtree: children, attributes and the link to the parent. */
    public void clear() {
        // Children are cleared first, recursively, so every descendant also loses its children,
        // attributes and parent link.
        for (Node child : childNodes) {
            child.clear();
        }
        childNodes.clear();
        if (attributes != null) {
            attributes.clear();
        }
        // Only this node's own link is dropped; the former parent's child list is left as it was.
        parentNode = null;
    }
}
