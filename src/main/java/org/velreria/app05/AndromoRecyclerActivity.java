/*
 * Builds a RecyclerView screen on top of the base activity. After super.onCreate has set the
 * layout, toolbar and drawer, it finds the list, asks the subclass for its adapter, and picks a
 * list or grid layout manager. It adds optional even spacing, then attaches the adapter. Rows
 * arrive later through swapCursor, which hands each new cursor to that adapter.
 */
package org.velreria.app05;

import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A screen listing items in the RecyclerView of the layout's swipe_container: style 0 is a list,
 * any other style a grid of getLayoutColumns() columns.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {

    private static final String TAG = "AndromoRecyclerActivity";

    protected RecyclerView mRecyclerView;

    protected CursorItemAdapter<?> mAdapter;

    /**
     * 0 means no spacing between items; any other value adds getDecorationSize() of space.
     */
    protected abstract int getDecorationType();

    /**
     * In dp; onCreate converts it to pixels with the screen density.
     */
    protected abstract float getDecorationSize();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract int getLayoutStyle();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutColumns();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract int getLayoutMaxSpansLandscape();

    /**
     * Called once in onCreate, after the base class has set the layout.
     */
    protected abstract CursorItemAdapter<?> createAdapter();

    public abstract ItemBindingUtils getItemBindingUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only works after super.onCreate, because the base class sets the layout there.
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mAdapter = createAdapter();
        if (getLayoutStyle() == 0) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, getLayoutColumns()));
        }
        // Decoration type 0 is none; otherwise every item gets getDecorationSize() dp of space.
        if (getDecorationType() != 0) {
            // For example a size of 4 dp at density 2.0 gives 8 px, and 4 dp at density 1.5 rounds
            // 6.0 to 6 px.
            final int space = Math.round(getDecorationSize() * getResources().getDisplayMetrics().density);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                           RecyclerView.State state) {
                    // Every side gets the same inset, so neighbouring items end up twice the space
                    // apart.
                    outRect.set(space, space, space, space);
                }
            });
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The check lets a cursor that arrives before onCreate has made the adapter be dropped without
     * a crash.
     */
    protected void swapCursor(Cursor cursor) {
        if (mAdapter != null) {
            mAdapter.swapCursor(cursor);
        }
    }
}
