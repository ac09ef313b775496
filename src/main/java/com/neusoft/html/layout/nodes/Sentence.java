package com.neusoft.html.layout.nodes;

/**
 * A sentence of a page's text for reading aloud: from startIndex to endIndex (exclusive), its
 * closing punctuation from tagIndex; complete when it ends on this page.
 */
public class Sentence implements Cloneable {
    public int startIndex;
    public int tagIndex;
    public int endIndex;
    public boolean complete;
    public String content;

    public Sentence(int startIndex, int tagIndex, int endIndex, boolean complete, String content) {
        this.startIndex = startIndex;
        this.tagIndex = tagIndex;
        this.endIndex = endIndex;
        this.complete = complete;
        this.content = content;
    }

    @Override
    public Sentence clone() {
        return new Sentence(startIndex, tagIndex, endIndex, complete, content);
    }
}
