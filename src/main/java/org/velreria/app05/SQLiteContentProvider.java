/*
 * Wraps each insert, update and delete on one SQLite database in a transaction and hands the real
 * work to the subclass's *InTransaction methods. A single call opens its own transaction.
 * applyBatch opens one transaction for all its operations and sets a per-thread flag, so the calls
 * the operations make back into insert, update and delete join that transaction instead of opening
 * their own. URIs that subclasses post while working collect in a shared set, which is drained and
 * notified after a top-level call commits.
 */
package org.velreria.app05;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Content provider over one SQLite database. Every change runs in a transaction through the
 * *InTransaction methods, and the URIs posted meanwhile are notified once it has succeeded.
 */
public abstract class SQLiteContentProvider extends ContentProvider {

    private static final String TAG = "SQLiteContentProvider";

    /**
     * Null until onCreate runs; every write path uses it, so none of them may be called before
     * onCreate.
     */
    private SQLiteOpenHelper mOpenHelper;

    /**
     * Shared by every thread that uses this provider and guarded by its own lock; a drain after
     * one thread's commit also notifies URIs that another thread posted.
     */
    private final Set<Uri> mChangedUris = new HashSet<Uri>();

    /** True on the thread running applyBatch, so its operations join the batch transaction. */
    private final ThreadLocal<Boolean> mApplyingBatch = new ThreadLocal<Boolean>();

    @Override
    public boolean onCreate() {
        mOpenHelper = getDatabaseHelper(getContext());
        return true;
    }

    protected abstract SQLiteOpenHelper getDatabaseHelper(Context context);

    public SQLiteOpenHelper getDatabaseHelper() {
        return mOpenHelper;
    }

    /**
     * Called with a transaction already open on the helper's writable database; callerIsBatch is
     * true only when the call comes from an operation inside applyBatch.
     */
    protected abstract Uri insertInTransaction(Uri uri, ContentValues values, boolean callerIsBatch);

    protected abstract int updateInTransaction(Uri uri, ContentValues values, String selection,
            String[] selectionArgs, boolean callerIsBatch);

    protected abstract int deleteInTransaction(Uri uri, String selection, String[] selectionArgs,
            boolean callerIsBatch);

    /** Queues uri to be notified when the running transaction succeeds. */
    protected void postNotifyUri(Uri uri) {
        synchronized (mChangedUris) {
            mChangedUris.add(uri);
        }
    }

    /**
     * get() gives null on a thread that has never run applyBatch, so the null check keeps the
     * unboxing from throwing.
     */
    private boolean applyingBatch() {
        return mApplyingBatch.get() != null && mApplyingBatch.get();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inside a batch no transaction is opened and nothing is notified here; applyBatch commits
        // and notifies once for all the operations.
        if (applyingBatch()) {
            return insertInTransaction(uri, values, true);
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Uri result;
        db.beginTransaction();
        try {
            result = insertInTransaction(uri, values, false);
            // Reached only if the subclass did not throw; otherwise endTransaction rolls back and
            // the exception skips the notification below.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Runs after endTransaction, so observers that re-query see the committed rows.
        onEndTransaction();
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (applyingBatch()) {
            return updateInTransaction(uri, values, selection, selectionArgs, true);
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        db.beginTransaction();
        try {
            count = updateInTransaction(uri, values, selection, selectionArgs, false);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        onEndTransaction();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (applyingBatch()) {
            return deleteInTransaction(uri, selection, selectionArgs, true);
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        db.beginTransaction();
        try {
            count = deleteInTransaction(uri, selection, selectionArgs, false);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        onEndTransaction();
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // One result slot per operation, passed to apply so that an operation can read the results
        // of earlier ones as back references.
        ContentProviderResult[] results = new ContentProviderResult[operations.size()];
        db.beginTransaction();
        try {
            // Set inside the try, so the finally block always clears it, even when an operation
            // throws.
            mApplyingBatch.set(true);
            for (int i = 0; i < operations.size(); i++) {
                // apply calls back into insert/update/delete, which see the batch flag
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
        } finally {
            // Cleared before endTransaction, so nothing on this thread is treated as part of the
            // batch once its transaction is closed.
            mApplyingBatch.set(false);
            db.endTransaction();
        }
        onEndTransaction();
        return results;
    }

    /** Notifies the URIs posted during the transaction that just succeeded. */
    private void onEndTransaction() {
        Set<Uri> changed;
        synchronized (mChangedUris) {
            // Copies and clears under the lock, then notifies outside it, so notifyChange never
            // runs while other threads are blocked from posting.
            changed = new HashSet<Uri>(mChangedUris);
            mChangedUris.clear();
        }
        for (Uri uri : changed) {
            // Passing null as the observer leaves no registered observer out of the notification.
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}
