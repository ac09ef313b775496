/*
 * Interns tag names: valueOf trims and lower-cases a name and hands back one shared Tag per key,
 * whose block flag comes from jsoup's tag table when it is first made.
 */
package com.neusoft.html.parser.tree;

import java.util.HashMap;
import java.util.Map;

/**
 * An HTML tag name; whether it is a block takes jsoup's table.
 */
public final class Tag {
    private static final Map<String, Tag> TAGS = new HashMap<String, Tag>();
    private final String name;
    private final boolean block;

    private Tag(String name) {
        this.name = name;
        this.block = org.jsoup.parser.Tag.valueOf(name).isBlock();
    }

    /**
     * Synchronized so that two callers asking for the same new name cannot both create it; " DIV "
     * and "div" give the same instance.
     */
    public static synchronized Tag valueOf(String name) {
        String key = name.trim().toLowerCase();
        Tag tag = TAGS.get(key);
        if (tag == null) {
            tag = new Tag(key);
            TAGS.put(key, tag);
        }
        return tag;
    }

    public String getName() {
        return name;
    }

    public boolean isBlock() {
        return block;
    }
}
