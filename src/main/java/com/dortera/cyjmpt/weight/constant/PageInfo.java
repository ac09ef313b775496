/*
 * Locates one page of a chapter through a source, an offset and a count.
 */
package com.dortera.cyjmpt.weight.constant;

public class PageInfo 
{
    public String src;

    public int offset;

    public int count;
}
