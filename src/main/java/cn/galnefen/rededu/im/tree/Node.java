package cn.galnefen.rededu.im.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the organisation tree shown by TreeAdapter. The level is the depth below the top:
 * a top-level organisation is level 0 and its sub-organisations are level 1, down to level 4 for
 * the five levels the screens build. getChildren() is never null; a leaf has an empty list.
 */
public class Node
{
    private String id;
    private String name;
    private Node parent;
    private List<Node> children = new ArrayList<Node>();
    /** Whether the children are shown below this node. */
    private boolean isExpand = false;

    public Node(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Level 0 for a node without a parent, one more than the parent's level otherwise.
     */
    public int getLevel()
    {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public Node getParent()
    {
        return parent;
    }

    public List<Node> getChildren()
    {
        return children;
    }

    /**
     * Appends child to this node's children and makes this node its parent.
     */
    public void addChild(Node child)
    {
        child.parent = this;
        children.add(child);
    }

    public boolean isLeaf()
    {
        return children.size() == 0;
    }

    public boolean isExpand()
    {
        return isExpand;
    }

    public void setExpand(boolean isExpand)
    {
        this.isExpand = isExpand;
    }

    /**
     * A node is visible when every node above it is expanded. Top-level nodes are always visible.
     */
    public boolean isVisible()
    {
        for (Node p = parent; p != null; p = p.parent)
        {
            if (!p.isExpand)
            {
                return false;
            }
        }
        return true;
    }
}
