/*
 * Binds a contact row at the bottom of the tree. The row shows the contact's nickname, indented by
 * depth, with a checkbox that appears or hides by the factory's shared flag. A call area hands the
 * bound contact to the factory's invite broadcast. Selection changes also go to the factory, which
 * relays them to its registered listeners. The node from the last bind is kept so that the click
 * handler can read it later.
 */
package cn.galnefen.rededu.contacts.contacttree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.obvolor.treeview.TreeNode;
import cn.obvolor.treeview.base.CheckableNodeViewBinder;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ContentLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    private final String TAG = ContentLevelNodeViewBinder.class.getSimpleName();
    RelativeLayout callingClickArea;
    CheckBox checkBox;
    LinearLayout nodeRl;
    /**
     * Depth comes from the view type by integer division by ten, so view type 30 gives 3 and any
     * type below 10 gives 0.
     */
    int level;
    /**
     * Each bindView sets this, and the click handler reads it, so a click acts on whatever node
     * this row was last bound to.
     */
    TreeNode treeNode;

    public ContentLevelNodeViewBinder(View itemView, int viewType) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        callingClickArea = (RelativeLayout) itemView.findViewById(R.id.call_area);
        checkBox = (CheckBox) itemView.findViewById(R.id.item_checkBox);
        nodeRl = (LinearLayout) itemView.findViewById(R.id.node_container);
        level = viewType / 10;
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
        return R.layout.app_tree_item_content_level;
    }

    @Override
    public void bindView(TreeNode node) {
        this.treeNode = node;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nodeRl.getLayoutParams();
        // Indent is a base margin plus one x40 step per level. At level 2 this is x33 + 2 * x40,
        // with each dimension cut to an int before the sum.
        layoutParams.leftMargin = (int) itemView.getContext().getResources().getDimension(R.dimen.x33) +
                (int) itemView.getContext().getResources().getDimension(R.dimen.x40) * level;
        nodeRl.setLayoutParams(layoutParams);
        callingClickArea.setOnClickListener(clickListener);
        // Content rows expect a Contact as the node value; any other value fails this cast.
        Contact contact = (Contact) node.getValue();
        textView.setText(contact.getNickname());
        // The flag is read on each bind, so a change shows on a row only when it is next bound.
        if (TreeNodeViewFactory.getInstance().isCheckboxVisibile()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * This handler is built once per binder and reused across rebinds. It relies on bindView
     * having run first, because treeNode starts out null.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the handler body, and the contact lookup and
            // broadcast run between them.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Contact contact= (Contact) treeNode.getValue();
            TreeNodeViewFactory.getInstance().onInviteMeeting(contact);
            NBSActionInstrumentation.onClickEventExit();
        }
    };
}
