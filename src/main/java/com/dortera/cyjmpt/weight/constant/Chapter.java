/*
 * Holds one chapter of a book. It carries book and chapter identity, the previous and next chapter
 * for navigation, volume data for books with nested tables of contents, page slices and raw
 * content. Chapters compare by playOrder, and a playOrder of -1 counts as unordered.
 */
package com.dortera.cyjmpt.weight.constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Comparable lets lists of chapters be sorted by playOrder through compareTo.
 */
public class Chapter implements Comparable<Chapter>
{
    /**
     * Identifier of the book that owns this chapter.
     */
    public String bookId;

    public String bookName;

    public String chapterName;

    public String chapterId;

    /**
     * Sequence number kept separately from playOrder; compareTo does not use it.
     */
    public int orderNum;

    public String title;

    /**
     * Starts as an empty Vector, so code can add pages without a null check.
     */
    public Vector<PageInfo> pages = new Vector<PageInfo>();

    /**
     * 层次化多目录电子书的volumnID
     */
    public String volumnID;

    /**
     * 层次化多目录电子书的volumnname
     */
    public String volumnName;

    /**
     * 上一章字段//默认为此章无法返回上一章
     */
    public String previousChapterId;

    /**
     * 下一章字段//默认为此章无法返回下一章
     */
    public String nextChapterId;

    /**
     * 上一章节名字
     */
    public String previousChapterName;

    /**
     * 下一章节名字
     */
    public String nextChapterName;

    /**
     * 总页数
     */
    public int totalPages;

    /**
     * 章节类型
     */
    public String chapterType;

    /**
     * Raw bytes of the chapter; null until assigned.
     */
    public byte[] content;

    /**
     * 书籍排序id，可以根据排序id进行比较。
     */
    public int playOrder;

    public String videoflag;

    /**
     * 该章是否为最新章节。默认都为否。
     */
    public boolean isLatest = false;

    /**
     * 图文混排中的目录图片字段//默认为此章无图片
     */
    public List<String> catalogouImageLists = new ArrayList<String>();

    /**
     * 目录描述//默认为此章没描述
     */
    public String catalogueDescription;

    /**
     * 目录图片地址//默认为此章无图片地址
     */
    public String catalogueImagePath;

    /**
     * If either side is -1, this returns 0, so that chapter counts as equal to any other. For
     * example, 2 against 5 gives -1, 7 against 3 gives 1, and 7 against -1 gives 0.
     */
    @Override
    public int compareTo(Chapter another)
    {
        // Equal orders fall through to 0.
        if (this.playOrder != another.playOrder)
        {// 不等
            // -1 means no order is known, so such chapters are not ranked.
            if (this.playOrder != -1 && another.playOrder != -1)
            {// 两者都不为-1
                return (this.playOrder > another.playOrder) ? 1 : -1;
            }
        }
        // Reached when the orders are equal or when either one is -1.
        return 0;
    }
}
