package org.velreria.app05;

/**
 * Gives the same item layout for every position.
 */
public class SingleLayoutPositionBinder {
    private final int layoutId;

    public SingleLayoutPositionBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId(int position) {
        return layoutId;
    }
}
