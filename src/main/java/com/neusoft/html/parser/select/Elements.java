package com.neusoft.html.parser.select;

import com.neusoft.html.parser.nodes.Element;

import java.util.ArrayList;

/**
 * A list of elements.
 */
public class Elements extends ArrayList<Element> {

    public Element first() {
        return isEmpty() ? null : get(0);
    }

    public Element last() {
        return isEmpty() ? null : get(size() - 1);
    }

    /** The elements' texts joined by spaces. */
    public String text() {
        StringBuilder builder = new StringBuilder();
        for (Element element : this) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(element.text());
        }
        return builder.toString();
    }

    /** The attribute of the first element that has it, or null. */
    public String attr(String key) {
        for (Element element : this) {
            if (element.attr(key) != null) {
                return element.attr(key);
            }
        }
        return null;
    }
}
