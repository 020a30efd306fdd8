/*
 * Binds a fifth-level row of the contact tree, created by TreeNodeViewFactory for view type 5. It
 * shows the node value's text, turns the arrow to match the expansion state and forwards checkbox
 * changes to the factory. Unlike the first four levels, it shows the checkbox only while the
 * factory's flag is set.
 */
package cn.obvolor.jmeetingsdk.contacttree;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.treeview.TreeNode;
import cn.obvolor.treeview.base.CheckableNodeViewBinder;

/**
 * 第五级节点viewbinder
 */
public class FifthLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    ImageView imageView;
    CheckBox checkBox;

    public FifthLevelNodeViewBinder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        imageView = (ImageView) itemView.findViewById(R.id.arrow_img);
        checkBox = (CheckBox) itemView.findViewById(R.id.item_checkBox);
    }

    @Override
    public int getCheckableViewId() {
        return R.id.item_checkBox;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tree_item_fifth_level;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        textView.setText(treeNode.getValue().toString());
        // The arrow is set directly to 90 degrees when expanded and 0 when collapsed, so a
        // recycled row shows the right state without animating.
        imageView.setRotation(treeNode.isExpanded() ? 90f : 0f);
        // The flag is read on each bind, so showCheckBox or hideCheckBox takes effect once the row
        // is rebound.
        if(TreeNodeViewFactory.getInstance().isCheckboxVisibile()){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if (expand) {
            imageView.animate().rotation(90f).setDuration(200).start();
        } else {
            imageView.animate().rotation(0f).setDuration(200).start();
        }
    }

    @Override
    public void onNodeSelectedChanged(TreeNode node, boolean selected) {
        TreeNodeViewFactory.getInstance().onNodeSelectedChanged(selected);
    }

}
