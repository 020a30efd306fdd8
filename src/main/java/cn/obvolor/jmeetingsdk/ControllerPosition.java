/*
 * Names the four screen corners where a floating control can sit, each carrying the Gravity flags
 * that place it there.
 */
package cn.obvolor.jmeetingsdk;

import android.view.Gravity;

/** Where a floating control sits on the screen. */
public enum ControllerPosition {
    /**
     * Each value ORs one vertical and one horizontal Gravity flag.
     */
    TOP_LEFT(Gravity.TOP | Gravity.LEFT),
    TOP_RIGHT(Gravity.TOP | Gravity.RIGHT),
    BOTTOM_LEFT(Gravity.BOTTOM | Gravity.LEFT),
    BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT);

    private final int gravity;

    ControllerPosition(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }
}
