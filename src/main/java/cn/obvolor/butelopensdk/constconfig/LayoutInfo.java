/*
 * Public layout fields plus a private view list that addView appends to in call order. getViews
 * returns that list itself rather than a copy.
 */
package cn.obvolor.butelopensdk.constconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 主持人布局（黑盒缓存命令 host_layout）
 */
public class LayoutInfo {
    public String accountId;
    public int layoutType;
    public int fullScreenViewId;
    private List<ViewInfo> mViews = new ArrayList<ViewInfo>();

    public void addView(ViewInfo view) {
        mViews.add(view);
    }

    public List<ViewInfo> getViews() {
        return mViews;
    }
}
