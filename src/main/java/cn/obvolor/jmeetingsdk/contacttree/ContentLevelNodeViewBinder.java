/*
 * Binds a contact row of the organisation tree: it shows the Contact's nickname, always shows the
 * checkbox, and indents the row by a depth taken from the view type. TreeNodeViewFactory creates
 * it for every view type other than 1 to 5 and passes that view type in as level.
 */
package cn.obvolor.jmeetingsdk.contacttree;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.redmeeting.interfaces.Contact;
import cn.obvolor.treeview.TreeNode;
import cn.obvolor.treeview.base.CheckableNodeViewBinder;

/**
 * 根节点下面的节点viewbinder
 */
public class ContentLevelNodeViewBinder extends CheckableNodeViewBinder {
    private final String TAG = getClass().getSimpleName();
    TextView textView;
    RelativeLayout callingClickArea;
    CheckBox checkBox;
    private final LinearLayout screenClickArea;
    private final int level;
    TreeNode treeNode;


    public ContentLevelNodeViewBinder(View itemView, int level) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        callingClickArea = (RelativeLayout) itemView.findViewById(R.id.call_area);
        checkBox = (CheckBox) itemView.findViewById(R.id.item_checkBox);
        screenClickArea = (LinearLayout) itemView.findViewById(R.id.node_container);
        // The view type is divided by ten with integer division, so view type 30 gives depth 3 and
        // any value from 0 to 9 gives depth 0.
        this.level = level / 10;
    }

    @Override
    public int getCheckableViewId() {
        return R.id.item_checkBox;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_tree_item_text_level;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        this.treeNode = treeNode;
        //计算缩进
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) screenClickArea.getLayoutParams();
        int baseIndent = (int) itemView.getContext().getResources().getDimension(R.dimen.x33);
        int perIndent = (int) itemView.getContext().getResources().getDimension(R.dimen.x40);
        // Example: at depth 3 the margin is x33 plus three times x40, while at depth 0 only x33
        // applies; both dimension values are truncated to int pixels first.
        int leftMargin = baseIndent + perIndent * level;
        marginLayoutParams.leftMargin = leftMargin;
        screenClickArea.setLayoutParams(marginLayoutParams);


        // The node value must be a Contact, or the cast throws ClassCastException.
        Contact node = (Contact) treeNode.getValue();
        textView.setText(node.getNickname());

        checkBox.setVisibility(View.VISIBLE);


    }

    /**
     * Converts dp to pixels with the display density of the given context and drops the fraction.
     */
    public int dp2px(Context ctx, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    @Override
    public void onNodeSelectedChanged(TreeNode node, boolean selected) {
        // Forwards the change to every listener registered on the shared factory.
        TreeNodeViewFactory.getInstance().onNodeSelectedChanged(selected);
    }

}
