/*
 * Binds a third-level row of the contact tree, created by TreeNodeViewFactory for view type 3. The
 * row shows the node value's text, an arrow angled by expansion state and a checkbox that is
 * always visible; selection changes are reported to the factory, which passes them to its
 * listeners.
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
 * 第三级节点viewbinder
 */
public class ThirdLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    ImageView imageView;
    CheckBox checkBox;

    public ThirdLevelNodeViewBinder(View itemView) {
        super(itemView);
        this.textView = (TextView) itemView.findViewById(R.id.node_name_view);
        imageView = (ImageView) itemView.findViewById(R.id.arrow_img);
        checkBox = (CheckBox) itemView.findViewById(R.id.item_checkBox);


    }

    @Override
    public int getCheckableViewId() {
        return R.id.item_checkBox;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tree_item_third_level;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        textView.setText(treeNode.getValue().toString());
        // The angle is applied directly on bind, 90 degrees when expanded and 0 when collapsed, so
        // a recycled row never shows the previous node's arrow.
        imageView.setRotation(treeNode.isExpanded() ? 90f : 0f);

        checkBox.setVisibility(View.VISIBLE);

    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        // A toggle animates the arrow for 200 ms toward the same angles used in bindView.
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
