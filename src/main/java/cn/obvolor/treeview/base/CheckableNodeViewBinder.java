package cn.obvolor.treeview.base;

import android.view.View;

import cn.obvolor.treeview.TreeNode;

/**
 * A row with a check box (getCheckableViewId) that selects its node and the nodes under it.
 */
public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getCheckableViewId();

    /**
     * Called after a tap on the check box changed the selection of the node.
     */
    public void onNodeSelectedChanged(TreeNode treeNode, boolean selected) {
    }
}
