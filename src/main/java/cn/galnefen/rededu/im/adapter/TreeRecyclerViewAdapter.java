package cn.galnefen.rededu.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.galnefen.rededu.im.tree.Node;
import cn.obvolor.log.CustomLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tree adapters: turns a nested data list into Node objects and shows the visible
 * ones, one row per node, expanding or collapsing a node when its row is clicked.
 * <p>
 * The data items are read by reflection: the subclass names the item fields holding the id, the
 * name and the list of child items, and the children are read the same way down to any depth.
 * Reading a field can throw IllegalAccessException, which is why the constructor declares it.
 * <p>
 * A node whose level is below defaultExpandLevel starts expanded: 0 shows only the top level,
 * 1 also shows the second level, and so on. Expanded state is kept per node, so collapsing a node
 * and opening it again shows its subtree as it was.
 */
public abstract class TreeRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final String TAG = "TreeRecyclerViewAdapter";

    /**
     * Called when a row is clicked, after the node has been expanded or collapsed. position is the
     * row's position at the time of the click.
     */
    public interface OnTreeNodeClickListener
    {
        void onClick(Node node, int position);
    }

    /**
     * Called when a row's select view is clicked, for a node at any level. The tree does not
     * expand or collapse.
     */
    public interface OnTreeNodeClickListener2
    {
        void onClick(Node node, int position);
    }

    protected RecyclerView mTree;
    protected Context mContext;
    protected LayoutInflater mInflater;
    /** The rows shown, in order: a node is followed by its visible subtree. */
    protected List<Node> mNodes = new ArrayList<Node>();

    private OnTreeNodeClickListener mOnTreeNodeClickListener;
    private OnTreeNodeClickListener2 mOnTreeNodeClickListener2;

    protected TreeRecyclerViewAdapter(RecyclerView mTree, Context context, List<T> datas, int defaultExpandLevel,
            String idField, String nameField, String childrenField) throws IllegalAccessException
    {
        this.mTree = mTree;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);

        if (datas != null)
        {
            for (T data : datas)
            {
                if (data != null)
                {
                    addVisibleNodes(mNodes, convertData(data, 0, defaultExpandLevel, idField, nameField, childrenField));
                }
            }
        }
        CustomLog.d(TAG, "top nodes =" + (datas == null ? 0 : datas.size()) + ", defaultExpandLevel ="
                + defaultExpandLevel + ", visible nodes =" + mNodes.size());
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener)
    {
        this.mOnTreeNodeClickListener = onTreeNodeClickListener;
    }

    public void setOnTreeNodeClickListener2(OnTreeNodeClickListener2 onTreeNodeClickListener2)
    {
        this.mOnTreeNodeClickListener2 = onTreeNodeClickListener2;
    }

    @Override
    public int getItemCount()
    {
        return mNodes.size();
    }

    /**
     * Sets the row click, which expands or collapses the node and then calls
     * OnTreeNodeClickListener, and lets the subclass fill the row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        Node node = mNodes.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The holder's current position is read at click time, since rows above may have
                // been inserted or removed since the bind.
                int clickPosition = holder.getBindingAdapterPosition();
                if (clickPosition == RecyclerView.NO_POSITION)
                {
                    return;
                }
                Node clickNode = mNodes.get(clickPosition);
                expandOrCollapse(clickPosition);
                if (mOnTreeNodeClickListener != null)
                {
                    mOnTreeNodeClickListener.onClick(clickNode, clickPosition);
                }
            }
        });
        onBindViewHolder(node, holder, position);
    }

    /**
     * Fills the row of node. The row click is already set by the base class.
     */
    public abstract void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position);

    /**
     * Reports the node of holder's row to OnTreeNodeClickListener2. Subclasses call it from the
     * row's select view.
     */
    protected void selectNode(RecyclerView.ViewHolder holder)
    {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION)
        {
            return;
        }
        Node node = mNodes.get(position);
        CustomLog.d(TAG, "selectNode, level =" + node.getLevel() + ", name =" + node.getName() + ", position ="
                + position);
        if (mOnTreeNodeClickListener2 != null)
        {
            mOnTreeNodeClickListener2.onClick(node, position);
        }
    }

    /**
     * Opens a closed node, inserting its visible subtree below its row, or closes an open one,
     * removing those rows. A leaf is left as it is.
     */
    public void expandOrCollapse(int position)
    {
        Node node = mNodes.get(position);
        if (node.isLeaf())
        {
            return;
        }
        if (node.isExpand())
        {
            List<Node> shown = new ArrayList<Node>();
            for (Node child : node.getChildren())
            {
                addVisibleNodes(shown, child);
            }
            node.setExpand(false);
            mNodes.subList(position + 1, position + 1 + shown.size()).clear();
            notifyItemRangeRemoved(position + 1, shown.size());
        }
        else
        {
            node.setExpand(true);
            List<Node> shown = new ArrayList<Node>();
            for (Node child : node.getChildren())
            {
                addVisibleNodes(shown, child);
            }
            mNodes.addAll(position + 1, shown);
            notifyItemRangeInserted(position + 1, shown.size());
            // Brings the first child into view when the opened row is at the bottom edge.
            if (mTree != null && mTree.getLayoutManager() != null)
            {
                mTree.smoothScrollToPosition(position + 1);
            }
        }
        // Rebinds the row itself so that its expand icon follows the new state.
        notifyItemChanged(position);
    }

    /**
     * Builds the node of one data item and, recursively, of its children.
     */
    private Node convertData(Object data, int level, int defaultExpandLevel, String idField, String nameField,
            String childrenField) throws IllegalAccessException
    {
        Object id = readField(data, idField);
        Object name = readField(data, nameField);
        Node node = new Node(id == null ? "" : id.toString(), name == null ? "" : name.toString());
        node.setExpand(level < defaultExpandLevel);

        Object children = readField(data, childrenField);
        if (children instanceof List)
        {
            for (Object child : (List<?>) children)
            {
                if (child != null)
                {
                    node.addChild(convertData(child, level + 1, defaultExpandLevel, idField, nameField, childrenField));
                }
            }
        }
        return node;
    }

    /**
     * Value of the field fieldName of data, looked up in data's class and its superclasses. null
     * when there is no such field.
     */
    private static Object readField(Object data, String fieldName) throws IllegalAccessException
    {
        for (Class<?> c = data.getClass(); c != null && c != Object.class; c = c.getSuperclass())
        {
            for (Field field : c.getDeclaredFields())
            {
                if (field.getName().equals(fieldName))
                {
                    field.setAccessible(true);
                    return field.get(data);
                }
            }
        }
        return null;
    }

    /**
     * Appends node and, when it is expanded, its visible subtree, in row order.
     */
    private static void addVisibleNodes(List<Node> rows, Node node)
    {
        rows.add(node);
        if (node.isExpand())
        {
            for (Node child : node.getChildren())
            {
                addVisibleNodes(rows, child);
            }
        }
    }
}
