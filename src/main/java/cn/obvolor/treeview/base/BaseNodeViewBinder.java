package cn.obvolor.treeview.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.obvolor.treeview.TreeNode;

/**
 * The row of one tree level: its layout and how a node is shown in it.
 */
public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    /**
     * Called when a tap expands or collapses the node of this row.
     */
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }
}
