package com.neusoft.html.elements.support;

import com.neusoft.html.elements.presentation.HtmlImg;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.parser.nodes.Node;

import java.util.ArrayList;
import java.util.List;

public final class ElementListSupport
{
    
    /**
     * Construct list of references to element children which contribute to the
     * layout process. This list should be constructed at the end of document
     * parsing. Otherwise there is a risk not all of the elements are parsed at
     * the moment of execution of this method.
     * 
     * @param context
     *            the node context
     * @return the list of elements
     */
    public static List<LayoutableNode> createListOfLayoutChildren(Node context)
    {
        List<Node> children = context.childNodes();
        final int size = children.size();
        // Capacity is the full child count, an upper bound, since children that are not layoutable
        // are dropped.
        List<LayoutableNode> kids = new ArrayList<LayoutableNode>(size);
        
        for (int i = 0; i < size; i++)
        {
            Node node = children.get(i);
            // Non-layoutable children are skipped and the rest keep their document order. A node
            // with no children yields an empty list.
            if (node instanceof LayoutableNode)
            {
                kids.add((LayoutableNode)node);
            }
        }
        
        return kids;
    }
    
    /**
     * Construct list holding the first image child of the node, if any.
     * 
     * @param context
     *            the node context
     * @return the list with the first image child, or an empty list
     */
    public static List<LayoutableNode> createMathChildren(Node context)
    {
        List<Node> children = context.childNodes();
        final int size = children.size();
        List<LayoutableNode> kids = new ArrayList<LayoutableNode>();
        
        for (int i = 0; i < size; i++)
        {
            Node node = children.get(i);
            // Only the first image child is kept. The loop stops there, so later images never
            // appear in the result.
            if (node instanceof HtmlImg)
            {
                kids.add((LayoutableNode)node);
                break;
            }
        }
        
        return kids;
    }
    
}
