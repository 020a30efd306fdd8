/*
 * Supplies the binder for each row of the organisation tree and acts as a shared hub. Binders read
 * the checkbox flag from the single instance and report selection changes to it, and it forwards
 * those changes to every registered OperateListener. View types 1 to 5 map to the level binders
 * and every other type maps to ContentLevelNodeViewBinder.
 */
package cn.obvolor.jmeetingsdk.contacttree;

import android.view.View;

import cn.obvolor.treeview.base.BaseNodeViewBinder;
import cn.obvolor.treeview.base.BaseNodeViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织结构树 节点生成扩展
 */

public class TreeNodeViewFactory extends BaseNodeViewFactory {

    private static TreeNodeViewFactory mInstance;

    private boolean isShowCheckBox;//checkbox是否显示

    /**
     * The instance is created lazily and shared by all binders; the checkbox flag and the
     * listeners live as long as it does.
     */
    public static TreeNodeViewFactory getInstance() {
        if (mInstance == null) {
            mInstance = new TreeNodeViewFactory();
        }
        return mInstance;
    }

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int viewType) {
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
                // The view type itself is passed on, and ContentLevelNodeViewBinder divides it by
                // ten to get the indent depth.
                return new ContentLevelNodeViewBinder(view,viewType);
        }
    }

    /**
     * 显示checkbox
     */
    public void showCheckBox() {
        isShowCheckBox = true;
    }

    /**
     * 设置checkbox不可见
     */
    public void hideCheckBox() {
        isShowCheckBox = false;
    }

    /**
     * 返回checkbox是否可见
     *
     * @return true--可见，false--不可见
     */
    public boolean isCheckboxVisibile() {
        return isShowCheckBox;
    }

    /**
     * The list is created on the first setNodeChangedListener call.
     */
    List<OperateListener> listenerList;

    /**
     * Duplicates are skipped by equals(). Listeners stay until removed with
     * removeNodeChangedListener.
     */
    public void setNodeChangedListener(OperateListener listener) {
        if (listenerList == null) {
            listenerList = new ArrayList<>();
        }
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    /**
     * 移除监听
     */
    public void removeNodeChangedListener(OperateListener listener) {
        if (listenerList != null) {
            listenerList.remove(listener);
        }
    }


    public interface OperateListener {
        void onNodeSelectedChanged(boolean hasNodeSelected);

        void onInviteMeeting(String nunmber);
    }

    public void onNodeSelectedChanged(boolean hasNodeSelected) {
        // Listeners are called in registration order on the caller's thread.
        for (OperateListener listener : listenerList) {
            listener.onNodeSelectedChanged(hasNodeSelected);
        }

    }

    public void onInviteMeeting(String nunmber) {
        // The number is passed to each registered listener in registration order.
        for (OperateListener listener : listenerList) {
            listener.onInviteMeeting(nunmber);
        }

    }


}
