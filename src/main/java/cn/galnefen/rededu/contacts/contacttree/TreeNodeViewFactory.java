/*
 * Picks a row binder for each tree view type and serves as a hub shared by the binders and the
 * screen code. One lazily created instance holds the checkbox flag that each binder reads when it
 * binds. It also holds a listener list, and the binders' selection and invite callbacks are
 * broadcast to that list. The list is created by the first registration, and both broadcast
 * methods iterate it directly.
 */
package cn.galnefen.rededu.contacts.contacttree;

import android.view.View;

import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.obvolor.treeview.TreeNode;
import cn.obvolor.treeview.base.BaseNodeViewBinder;
import cn.obvolor.treeview.base.BaseNodeViewFactory;

import java.util.ArrayList;
import java.util.List;

public class TreeNodeViewFactory extends BaseNodeViewFactory {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static TreeNodeViewFactory mInstance;
    List<OperateListener> listenerList;
    private boolean isShowCheckBox;

    public static TreeNodeViewFactory getInstance() {
        if (mInstance == null) {
            mInstance = new TreeNodeViewFactory();
        }
        return mInstance;
    }

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int viewType) {
        // Types 1 to 5 get the matching level binder. Every other value, for example 30, becomes a
        // content row whose depth is viewType / 10.
        switch (viewType) {
            case 1:
                return new FirstLevelNodeViewBinder(view);

            case 2:
                return new SecondLevelNodeViewBinder(view);
            case 3:
                return new ThirdLevelNodeViewBinder(view);
            case 4:
                return new FourthLevelNodeViewBinder(view);
            case 5:
                return new FifthLevelNodeViewBinder(view);
            default:
                return new ContentLevelNodeViewBinder(view, viewType);
        }
    }

    public void showCheckBox() {
        isShowCheckBox = true;
    }

    public void hideCheckBox() {
        isShowCheckBox = false;
    }

    public boolean isCheckboxVisibile() {
        return isShowCheckBox;
    }

    public void setNodeChangedListener(OperateListener listener) {
        if (listenerList == null) {
            listenerList = new ArrayList<>();
        }
        // Duplicates are found with contains, that is by equals, so registering the same listener
        // twice keeps one entry.
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    /**
     * Removes only the most recently added listener and does nothing when the list is empty.
     */
    public void unRegisterNodeChangedListener() {
        if (!listenerList.isEmpty()) {
            listenerList.remove(listenerList.size() - 1);
        }
    }

    public void onNodeSelectedChanged(TreeNode node, boolean selected) {
        // Listeners are called in the order they were registered.
        for (OperateListener listener : listenerList) {
            listener.onNodeSelectedChanged(node, selected);
        }
    }

    public void onInviteMeeting(Contact contact) {
        for (OperateListener listener : listenerList) {
            listener.onInviteMeeting(contact);
        }
    }

    public interface OperateListener {
        void onNodeSelectedChanged(TreeNode node, boolean selected);
        void onInviteMeeting(Contact contact);
    }
}
