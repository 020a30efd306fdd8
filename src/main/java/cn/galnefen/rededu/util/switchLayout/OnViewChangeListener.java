/*
 * Single-method callback through which implementers receive an int position from onViewChange.
 */
package cn.galnefen.rededu.util.switchLayout;

public interface OnViewChangeListener {
    void onViewChange(int position);
}
