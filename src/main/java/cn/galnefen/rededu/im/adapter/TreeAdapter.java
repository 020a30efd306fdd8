package cn.galnefen.rededu.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.im.tree.Node;

import java.util.List;

/**
 * The organisation tree of the area picker. The items are CityNo objects, read through their
 * fields code (node id), region (node name) and regionEntitys (children).
 * <p>
 * Each row shows an expand icon (hidden for a leaf), the name, indented by level, and a select
 * view. Clicking the row expands or collapses the node and calls OnTreeNodeClickListener;
 * clicking the select view calls OnTreeNodeClickListener2.
 */
public class TreeAdapter<T> extends TreeRecyclerViewAdapter<T>
{
    private final int mIndent;

    public TreeAdapter(RecyclerView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException
    {
        super(mTree, context, datas, defaultExpandLevel, "code", "region", "regionEntitys");
        mIndent = context.getResources().getDimensionPixelSize(R.dimen.tree_node_indent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = mInflater.inflate(R.layout.tree_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position)
    {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Each level moves the row right by one indent, so level 2 starts 2 indents in.
        viewHolder.itemView.setPadding(viewHolder.paddingLeft + mIndent * node.getLevel(),
                viewHolder.itemView.getPaddingTop(), viewHolder.itemView.getPaddingRight(),
                viewHolder.itemView.getPaddingBottom());

        if (node.isLeaf())
        {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.isExpand() ? android.R.drawable.arrow_up_float
                    : android.R.drawable.arrow_down_float);
        }
        viewHolder.name.setText(node.getName());
        viewHolder.select.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectNode(viewHolder);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView icon;
        TextView name;
        TextView select;
        /** The row's left padding from the layout, before the level indent is added. */
        int paddingLeft;

        ViewHolder(View itemView)
        {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.tree_node_icon);
            name = (TextView) itemView.findViewById(R.id.tree_node_name);
            select = (TextView) itemView.findViewById(R.id.tree_node_select);
            paddingLeft = itemView.getPaddingLeft();
        }
    }
}
