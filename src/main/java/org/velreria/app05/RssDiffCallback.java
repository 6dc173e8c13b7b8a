package org.velreria.app05;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Diff callback over two snapshots of feed rows. Items match by row id alone, and contents match
 * only when all six fields are equal.
 */
public class RssDiffCallback extends DiffUtil.Callback {
    public static class Data {
        public final long id;
        public final String title;
        public final String summary;
        public final String pubDateString;
        public final String thumbUrl;
        public final String mediaUrl;

        /**
         * Cached hash, where 0 means not yet computed. The fields are final, so threads that race
         * here compute the same value and the unsynchronized write does no harm. A hash that
         * really is 0 is simply recomputed on each call.
         */
        private volatile int hashCode;

        public Data(long id, String title, String summary, String pubDateString, String thumbUrl, String mediaUrl) {
            this.id = id;
            this.title = title;
            this.summary = summary;
            this.pubDateString = pubDateString;
            this.thumbUrl = thumbUrl;
            this.mediaUrl = mediaUrl;
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                // Seed 23, then each field is folded in, in the same order that equals compares
                // them. Keep the two lists of fields in step so that equal objects hash equally.
                result = 23;
                result = HashCodeUtils.hash(result, id);
                result = HashCodeUtils.hash(result, title);
                result = HashCodeUtils.hash(result, summary);
                result = HashCodeUtils.hash(result, pubDateString);
                result = HashCodeUtils.hash(result, thumbUrl);
                result = HashCodeUtils.hash(result, mediaUrl);
                hashCode = result;
            }
            return result;
        }

        @Override
        public boolean equals(Object that) {
            if (that == this) {
                return true;
            }
            if (!(that instanceof Data)) {
                return false;
            }
            Data thatData = (Data) that;
            // Compares exactly the fields hashed above. Adding a field to one method means adding
            // it to the other.
            return EqualityUtils.areEqual(this.id, thatData.id)
                    && EqualityUtils.areEqual(this.title, thatData.title)
                    && EqualityUtils.areEqual(this.summary, thatData.summary)
                    && EqualityUtils.areEqual(this.pubDateString, thatData.pubDateString)
                    && EqualityUtils.areEqual(this.thumbUrl, thatData.thumbUrl)
                    && EqualityUtils.areEqual(this.mediaUrl, thatData.mediaUrl);
        }
    }


    private final List<Data> oldList;
    private final List<Data> newList;

    /**
     * Constructor.
     *
     * @param oldCursor old list of data
     * @param newCursor new list of data
     * @param oldIdColumnIndex index of the Cursor `_id` column in the old Cursor
     * @param newIdColumnIndex index of the Cursor `_id` column in the new Cursor
     */
    public RssDiffCallback(Cursor oldCursor, Cursor newCursor,
                                int oldIdColumnIndex, int newIdColumnIndex) {
        // Copies every row of both cursors into lists, so the diff no longer depends on the
        // cursors staying open or unchanged. Both cursors are left positioned after their last
        // row.
        final int oldSize = oldCursor.getCount();
        final int newSize = newCursor.getCount();
        oldList = new ArrayList<>(oldSize);
        newList = new ArrayList<>(newSize);

        // Column indexes are looked up on each cursor separately, since the two may order columns
        // differently. A missing column throws IllegalArgumentException.
        int titleColIndex = oldCursor.getColumnIndexOrThrow("title");
        int summaryColIndex = oldCursor.getColumnIndexOrThrow("summary");
        int pubdateStringColIndex = oldCursor.getColumnIndexOrThrow("pubdate");
        int thumbnailUrlColIndex = oldCursor.getColumnIndexOrThrow("thumb");
        int mediaUrlColIndex = oldCursor.getColumnIndexOrThrow("media_link");

        // On an empty cursor isAfterLast is already true, so the list stays empty.
        oldCursor.moveToFirst();
        while(!oldCursor.isAfterLast()){
            final Data oldData = new Data(oldCursor.getLong(oldIdColumnIndex),
                    oldCursor.getString(titleColIndex),
                    oldCursor.getString(summaryColIndex),
                    oldCursor.getString(pubdateStringColIndex),
                    oldCursor.getString(thumbnailUrlColIndex),
                    oldCursor.getString(mediaUrlColIndex));
            oldList.add(oldData);
            oldCursor.moveToNext();
        }

        // Reassigned from the new cursor. Reusing the old cursor's indexes would read the wrong
        // columns if the column order differs.
        titleColIndex = newCursor.getColumnIndexOrThrow("title");
        summaryColIndex = newCursor.getColumnIndexOrThrow("summary");
        pubdateStringColIndex = newCursor.getColumnIndexOrThrow("pubdate");
        thumbnailUrlColIndex = newCursor.getColumnIndexOrThrow("thumb");
        mediaUrlColIndex = newCursor.getColumnIndexOrThrow("media_link");

        newCursor.moveToFirst();
        while(!newCursor.isAfterLast()){
            final Data newData = new Data(newCursor.getLong(newIdColumnIndex),
                    newCursor.getString(titleColIndex),
                    newCursor.getString(summaryColIndex),
                    newCursor.getString(pubdateStringColIndex),
                    newCursor.getString(thumbnailUrlColIndex),
                    newCursor.getString(mediaUrlColIndex));
            newList.add(newData);
            newCursor.moveToNext();
        }
    }

    /**
     * Keeps the given lists without copying, so they must not change while a diff runs. A null
     * list reports size 0.
     */
    public RssDiffCallback(List<Data> oldData, List<Data> newData) {
        oldList = oldData;
        newList = newData;
    }

    /**
     * Returns the size of the old list.
     *
     * @return The size of the old list.
     */
    @Override
    public int getOldListSize() {
        if (oldList != null) {
            return oldList.size();
        }

        return 0;
    }

    /**
     * Returns the size of the new list.
     *
     * @return The size of the new list.
     */
    @Override
    public int getNewListSize() {
        if (newList != null) {
            return newList.size();
        }

        return 0;
    }

    /**
     * Called by the DiffUtil to decide whether two objects represent the same Item.
     * <p>
     * For example, if your items have unique ids, this method should check their id equality.
     *
     * @param oldItemPosition The position of the item in the old list
     * @param newItemPosition The position of the item in the new list
     * @return True if the two items represent the same object or false if they are different.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is the row id only, so an edited row with the same id is reported as changed
        // rather than as a removal plus an insertion.
        return newList.get(newItemPosition).id == oldList.get(oldItemPosition).id;
    }

    /**
     * Called by the DiffUtil when it wants to check whether two items have the same data.
     * DiffUtil uses this information to detect if the contents of an item has changed.
     * <p>
     * DiffUtil uses this method to check equality instead of {@link Object#equals(Object)}
     * so that you can change its behavior depending on your UI.
     * <p>
     * For example, if you are using DiffUtil with a
     * {@link android.support.v7.widget.RecyclerView.Adapter RecyclerView.Adapter}, you should
     * return whether the items' visual representations are the same.
     * <p>
     * This method is called only if {@link #areItemsTheSame(int, int)} returns
     * {@code true} for these items.
     *
     * @param oldItemPosition The position of the item in the old list
     * @param newItemPosition The position of the item in the new list which replaces the
     *                        oldItem
     * @return True if the contents of the items are the same or false if they are different.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Full field equality through Data.equals, so any change in title, summary, date or either
        // URL counts.
        return newList.get(newItemPosition).equals(oldList.get(oldItemPosition));
    }

    /**
     * When {@link #areItemsTheSame(int, int)} returns {@code true} for two items and
     * {@link #areContentsTheSame(int, int)} returns false for them, DiffUtil
     * calls this method to get a payload about the change.
     * <p>
     * For example, if you are using DiffUtil with {@link RecyclerView}, you can return the
     * particular field that changed in the item and your
     * {@link android.support.v7.widget.RecyclerView.ItemAnimator ItemAnimator} can use that
     * information to run the correct animation.
     * <p>
     * Default implementation returns {@code null}.
     *
     * @param oldItemPosition The position of the item in the old list
     * @param newItemPosition The position of the item in the new list
     * @return A payload object that represents the change between the two items.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // No per-field payload is built here. Changes are reported with whatever the superclass
        // returns.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
