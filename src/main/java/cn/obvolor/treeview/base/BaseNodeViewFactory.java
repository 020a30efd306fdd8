package cn.obvolor.treeview.base;

import android.view.View;

/**
 * Makes the row binder for a view type; the view type of a row is its node's level.
 */
public abstract class BaseNodeViewFactory {

    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int viewType);
}
