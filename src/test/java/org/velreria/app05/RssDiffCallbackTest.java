/*
 * Checks that RssDiffCallback compares two cursors of feed entries row by row. Items are matched
 * by their _id, and contents differ when any of the other five columns differs. The first test
 * drives the real feed screen against the local feed server, changes one entry through the content
 * provider and records the adapter's observer notifications, expecting a single item change rather
 * than a full refresh. The other tests build in-memory MatrixCursors and call the callback
 * directly.
 */
package org.velreria.app05;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The diff between two cursors of entries, and the list update it drives. */
@RunWith(RobolectricTestRunner.class)
public class RssDiffCallbackTest {

    /**
     * Column layout shared by the unit tests' cursors; index 0 is the id, and the field loop in
     * the second test relies on the other five columns following it.
     */
    private static final String[] COLUMNS = {"_id", "title", "summary", "pubdate", "thumb", "media_link"};

    @Test
    public void changedEntryInTheProviderUpdatesOnlyItsRowOfTheFeedList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The screen loads its feed over HTTP, so the server has to be running before the activity
        // is set up and its services are run.
        AppHost.startFeedServer();
        Rss44783 feed = Robolectric.buildActivity(Rss44783.class).setup().get();
        // Running the services the activity started fills the provider; without this the list
        // stays empty and the wait below fails.
        AppHost.runStartedServices(app);
        final RecyclerView list = feed.findViewById(R.id.list);
        // Waits for more than two rows, both in the adapter and laid out as child views, so that
        // row 1 exists as a view for the title check at the end.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() > 2 && list.getChildCount() > 2));
        final int count = list.getAdapter().getItemCount();
        // Reads the entry for adapter position 1 to get the id used in the update's selection;
        // position 1 is what the expected notification below refers to.
        Cursor rows = ((CursorItemAdapter<?>) list.getAdapter()).getCursor(1);
        long id = rows.getLong(rows.getColumnIndexOrThrow("_id"));

        // Records every adapter notification as text, so that one assertion checks both the kind
        // of update that arrived and that nothing else arrived.
        final List<String> updates = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full-list refresh is recorded as "all", which the assertion below rules out.
                updates.add("all");
            }

            @Override
            public void onItemRangeChanged(int start, int itemCount, Object payload) {
                updates.add("changed " + start + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int start, int itemCount) {
                updates.add("inserted " + start + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int start, int itemCount) {
                updates.add("removed " + start + "+" + itemCount);
            }
        });
        // Only the title changes, so the diff should see the same item with new contents.
        ContentValues values = new ContentValues();
        values.put("title", "Ferry timetable changed again");
        app.getContentResolver().update(RSSFeed.Entries.CONTENT_URI, values, "_id=?",
                new String[] {Long.toString(id)});

        // The change reaches the list through the provider's change notification, so the test
        // idles until the first notification is recorded.
        assertTrue(AppHost.idleUntil(() -> !updates.isEmpty()));
        // Exactly one change of one item at position 1, with no insert, removal or full refresh;
        // the unchanged item count confirms that no row was added or dropped.
        assertEquals("[changed 1+1]", updates.toString());
        assertEquals(count, list.getAdapter().getItemCount());
        // The rebound row view may be drawn after the notification, so the test waits for the new
        // title instead of reading it straight away.
        assertTrue(AppHost.idleUntil(() -> "Ferry timetable changed again".equals(
                ((TextView) list.getChildAt(1).findViewById(R.id.item_title)).getText().toString())));
    }

    @Test
    public void sameItemsByIdAndSameContentsOnlyWhenAllSixFieldsAreEqual() {
        // Id 7 and five non-null fields; each loop pass nulls one field in a copy, e.g. field 1
        // gives {7L, null, "Summary", ...}, which must still be the same item but with different
        // contents.
        Object[] row = {7L, "Title", "Summary", "2026-12-01 10:00:00", "http://t/1.jpg", "http://m/1.jpg"};
        MatrixCursor old = cursor(COLUMNS, row);
        for (int field = 1; field < row.length; field++) {
            // Each pass clones the original row, so only one field is null at a time and the row
            // stays intact for the later checks.
            Object[] changed = row.clone();
            changed[field] = null;
            RssDiffCallback callback = new RssDiffCallback(old, cursor(COLUMNS, changed), 0, 0);
            assertTrue(callback.areItemsTheSame(0, 0));
            // The failure message is the column name, so a failing pass shows which field was
            // being checked.
            assertFalse(COLUMNS[field], callback.areContentsTheSame(0, 0));
        }
        // Two separate cursors holding the same values must report the same contents.
        RssDiffCallback same = new RssDiffCallback(old, cursor(COLUMNS, row.clone()), 0, 0);
        assertTrue(same.areContentsTheSame(0, 0));

        Object[] other = row.clone();
        // Changing only the id makes the rows different items, even though every other field
        // matches.
        other[0] = 8L;
        assertFalse(new RssDiffCallback(old, cursor(COLUMNS, other), 0, 0).areItemsTheSame(0, 0));
    }

    @Test
    public void eachCursorIsReadByItsOwnColumnOrder() {
        Object[] row = {7L, "Title", "Summary", "2026-12-01 10:00:00", "http://t/1.jpg", "http://m/1.jpg"};
        // The new cursor lists the same columns in reverse, and its row is reversed to match, so
        // each cursor has to be read by its own column indexes for the fields to line up.
        String[] reordered = {"media_link", "thumb", "pubdate", "summary", "title", "_id"};
        Object[] reorderedRow = {row[5], row[4], row[3], row[2], row[1], row[0]};

        // The old cursor holds the row twice and the new cursor once, so the sizes are 2 and 1;
        // comparing old position 1 with new position 0 checks that each cursor is read at the
        // right row.
        RssDiffCallback callback = new RssDiffCallback(cursor(COLUMNS, row, row),
                cursor(reordered, reorderedRow), 0, 5);
        assertEquals(2, callback.getOldListSize());
        assertEquals(1, callback.getNewListSize());
        assertTrue(callback.areItemsTheSame(1, 0));
        assertTrue(callback.areContentsTheSame(1, 0));
    }

    /**
     * Builds an in-memory cursor with the given columns and one row per array, in the order given.
     */
    private static MatrixCursor cursor(String[] columns, Object[]... rows) {
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }
}
