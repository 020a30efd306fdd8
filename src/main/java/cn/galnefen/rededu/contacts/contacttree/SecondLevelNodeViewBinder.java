/*
 * Binds a second-level tree row. It sets the label from the node value's toString and turns an
 * arrow to reflect expansion. It shows or hides a checkbox by the factory's shared flag, and it
 * forwards selection changes to the factory's listeners.
 */
package cn.galnefen.rededu.contacts.contacttree;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnefen.rededu.R;
import cn.obvolor.treeview.TreeNode;
import cn.obvolor.treeview.base.CheckableNodeViewBinder;

public class SecondLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    ImageView imageView;
    CheckBox checkBox;

    public SecondLevelNodeViewBinder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        imageView = (ImageView) itemView.findViewById(R.id.arrow_img);
        checkBox = (CheckBox) itemView.findViewById(R.id.item_checkBox);
    }

    /**
     * Animates the arrow for 200 ms, to 90 degrees when the node opens and back to 0 when it
     * closes.
     */
    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if (expand) {
            imageView.animate().rotation(90).setDuration(200).start();
        } else {
            imageView.animate().rotation(0).setDuration(200).start();
        }
    }

    @Override
    public void onNodeSelectedChanged(TreeNode treeNode, boolean selected) {
        TreeNodeViewFactory.getInstance().onNodeSelectedChanged(treeNode, selected);
    }

    @Override
    public int getCheckableViewId() {
        return R.id.item_checkBox;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_tree_item_second_level;
    }

    @Override
    public void bindView(TreeNode node) {
        textView.setText(node.getValue().toString());
        // Sets the arrow angle directly, without animation, so a reused row matches this node's
        // expanded state.
        imageView.setRotation(node.isExpanded() ? 90 : 0);
        // The shared flag is consulted at each bind, so toggling it changes a row only once that
        // row is bound again.
        if (TreeNodeViewFactory.getInstance().isCheckboxVisibile()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }
}
