/*
 * Builds a RecyclerView that lists the nodes under a root node by flattening the tree into
 * shownNodes. A depth-first walk adds each child and goes into expanded children only, so the root
 * itself is never a row. Each change (tap toggle, check, delete, deselect, collapse) first changes
 * the TreeNode flags, then calls refreshTreeView, which rebuilds shownNodes and notifies the
 * adapter. The adapter uses a node's level as its view type, caches each level's layout id and
 * gets binders from the factory. It wires row taps to toggle and check boxes to select, which
 * enforces maxSelected by counting contact nodes.
 */
package cn.obvolor.treeview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obvolor.treeview.base.BaseNodeViewBinder;
import cn.obvolor.treeview.base.BaseNodeViewFactory;
import cn.obvolor.treeview.base.CheckableNodeViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the tree under a root node as a list: the rows are the nodes whose parents are all
 * expanded, each made by the factory for its node's level. A tap on a row expands or collapses
 * it; a check box selects the node with everything under it, up to the maximum number of
 * selected contacts.
 */
public class TreeView {
    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    /**
     * Rows in display order, read by the adapter by position, so it must be rebuilt and the
     * adapter notified after any change to expansion or to the tree.
     */
    private final List<TreeNode> shownNodes = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    /**
     * Created on the first getView, so the tree is first flattened only when a view is asked for.
     */
    private RecyclerView recyclerView;
    /**
     * Cap on selected contact nodes; at the default, the contacts > maxSelected check in select
     * can never be true.
     */
    private int maxSelected = Integer.MAX_VALUE;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
    }

    public View getView() {
        // Repeated calls return the same view; only the first builds it and fills the rows.
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            refreshTreeView();
        }
        return recyclerView;
    }

    /**
     * Rebuilds the whole row list and redraws every row, rather than changing only the affected
     * range.
     */
    public void refreshTreeView() {
        shownNodes.clear();
        addShown(root);
        adapter.notifyDataSetChanged();
    }

    /**
     * Pre-order walk: a child is added before its descendants, and a collapsed child's subtree is
     * skipped, e.g. root with A (expanded, child A1) and B (collapsed, child B1) gives rows A, A1,
     * B.
     */
    private void addShown(TreeNode node) {
        for (TreeNode child : node.getChildren()) {
            shownNodes.add(child);
            if (child.isExpanded()) {
                addShown(child);
            }
        }
    }

    public void setMaxSelected(int maxSelected) {
        this.maxSelected = maxSelected;
    }

    /**
     * Every node under the root, parents before their children.
     */
    public List<TreeNode> getAllNodes() {
        List<TreeNode> nodes = new ArrayList<>();
        addAll(root, nodes);
        return nodes;
    }

    /**
     * Like addShown but ignores expansion, appending every descendant of node (not node itself) in
     * pre-order.
     */
    private static void addAll(TreeNode node, List<TreeNode> nodes) {
        for (TreeNode child : node.getChildren()) {
            nodes.add(child);
            addAll(child, nodes);
        }
    }

    /**
     * Scans the whole tree on each call, so the result keeps the parent-first order of
     * getAllNodes.
     */
    public List<TreeNode> getSelectedNodes() {
        List<TreeNode> selected = new ArrayList<>();
        for (TreeNode node : getAllNodes()) {
            if (node.isSelected()) {
                selected.add(node);
            }
        }
        return selected;
    }

    public void deleteNode(TreeNode node) {
        // A node without a parent is left in place; the rows are refreshed either way.
        if (node.getParent() != null) {
            node.getParent().removeChild(node);
        }
        refreshTreeView();
    }

    public void deselectAll() {
        // Covers collapsed subtrees too; the refresh rebinds the rows so their check boxes clear.
        for (TreeNode node : getAllNodes()) {
            node.setSelected(false);
        }
        refreshTreeView();
    }

    public void collapseAll() {
        // Afterwards only the root's direct children remain as rows.
        for (TreeNode node : getAllNodes()) {
            node.setExpanded(false);
        }
        refreshTreeView();
    }

    /**
     * Flips expansion, tells the row's binder the new state, then rebuilds the rows so the
     * children appear or vanish.
     */
    private void toggle(TreeNode node, BaseNodeViewBinder binder) {
        node.setExpanded(!node.isExpanded());
        binder.onNodeToggled(node, node.isExpanded());
        refreshTreeView();
    }

    /**
     * Selects or deselects the node with its subtree, then marks each parent selected when all
     * its children are. Refused (false) when it would select more contacts than the maximum.
     */
    private boolean select(TreeNode node, boolean selected) {
        // subtree holds node followed by all its descendants.
        List<TreeNode> subtree = new ArrayList<>();
        subtree.add(node);
        addAll(node, subtree);
        if (selected) {
            // The count is the contacts already selected anywhere plus the unselected contacts
            // this would add; e.g. 3 selected and a subtree with 2 unselected contacts gives 5,
            // refused when maxSelected is 4.
            int contacts = 0;
            for (TreeNode n : getAllNodes()) {
                if (n.isContact() && n.isSelected()) {
                    contacts++;
                }
            }
            for (TreeNode n : subtree) {
                if (n.isContact() && !n.isSelected()) {
                    contacts++;
                }
            }
            if (contacts > maxSelected) {
                return false;
            }
        }
        // A deselect skips the cap check and always goes through.
        for (TreeNode n : subtree) {
            n.setSelected(selected);
        }
        // Walks up to, but not including, root and marks each ancestor selected only if all its
        // children are; one unselected child makes the parent false, and that false carries on up.
        for (TreeNode parent = node.getParent(); parent != null && parent != root; parent = parent.getParent()) {
            boolean all = true;
            for (TreeNode child : parent.getChildren()) {
                all &= child.isSelected();
            }
            parent.setSelected(all);
        }
        return true;
    }

    private class Adapter extends RecyclerView.Adapter<BaseNodeViewBinder> {
        /**
         * Layout id per view type (level), filled once for each level.
         */
        private final SparseIntArray layouts = new SparseIntArray();

        @Override
        public int getItemViewType(int position) {
            // With the level as view type, rows of different depth never share a recycled binder.
            return shownNodes.get(position).getLevel();
        }

        @Override
        public int getItemCount() {
            return shownNodes.size();
        }

        @NonNull
        @Override
        public BaseNodeViewBinder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (layouts.indexOfKey(viewType) < 0) {
                // the binder names its layout; a bare view lets it be asked before inflating
                layouts.put(viewType, factory.getNodeViewBinder(new View(context), viewType).getLayoutId());
            }
            View view = LayoutInflater.from(context).inflate(layouts.get(viewType), parent, false);
            // A second binder is made for the inflated view; the first one only served to read the
            // layout id.
            return factory.getNodeViewBinder(view, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull final BaseNodeViewBinder binder, int position) {
            final TreeNode node = shownNodes.get(position);
            // Listeners are set again on each bind because a recycled row still holds the previous
            // node's listeners; these capture this position's node.
            binder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on leaf rows do nothing.
                    if (node.hasChild()) {
                        toggle(node, binder);
                    }
                }
            });
            if (binder instanceof CheckableNodeViewBinder) {
                final CheckableNodeViewBinder checkable = (CheckableNodeViewBinder) binder;
                View box = binder.itemView.findViewById(checkable.getCheckableViewId());
                if (box instanceof CompoundButton) {
                    final CompoundButton button = (CompoundButton) box;
                    // Removing any checked-change listener before setChecked keeps restoring a
                    // recycled row's state from firing a callback.
                    button.setOnCheckedChangeListener(null);
                    button.setChecked(node.isSelected());
                    // A click listener reacts only to user taps, not to the setChecked call above.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When onClick runs the button has already flipped, so isChecked is
                            // the requested state.
                            boolean checked = button.isChecked();
                            if (!select(node, checked)) {
                                // Only a select can be refused, so the box is put back to
                                // unchecked.
                                button.setChecked(false);
                                return;
                            }
                            // Rebinds every row so the boxes of descendants and ancestors show
                            // their new state.
                            refreshTreeView();
                            checkable.onNodeSelectedChanged(node, checked);
                        }
                    });
                }
            }
            binder.bindView(node);
        }
    }
}
