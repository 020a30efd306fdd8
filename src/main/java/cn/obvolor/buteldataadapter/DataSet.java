/*
 * Copies the given elements into its own list, so later changes to the caller's list do not show
 * here. release empties that copy, and getCount is 0 afterwards.
 */
package cn.obvolor.buteldataadapter;

import java.util.ArrayList;
import java.util.List;

/** A list of items (contacts) handed to a callback. */
public class DataSet {
    private final List<Object> items = new ArrayList<>();

    public DataSet(List<?> items) {
        this.items.addAll(items);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void release() {
        items.clear();
    }
}
