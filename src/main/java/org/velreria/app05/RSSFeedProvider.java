/*
 * Stores RSS channels and their entries in a local SQLite database and exposes them through
 * content URIs for insert, update, delete, query and per-entry file access. A static UriMatcher
 * maps each incoming URI to a table and, for id URIs, to a row filter. Entry inserts are
 * deduplicated against existing rows, and change notifications are posted only when fields that
 * matter actually differ. DatabaseHelper creates or migrates the schema, picks the cache directory
 * for thumbnail files, and trims each channel's entries every time it is built.
 */
package org.velreria.app05;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RSSFeedProvider extends SQLiteContentProvider{
	
	private static final String TAG = "RSSFeedProvider";

	// Constants & statics
	static final String DATABASE_NAME = "rssfeed.db";
    /**
     * Raising this runs onUpgrade: versions 1 to 3 are migrated column by column, and any other
     * pair drops all data.
     */
    static final int DATABASE_VERSION = 4;
    static final String CHANNEL_TABLE_NAME = "rssfeed_channel";
    static final String ENTRY_TABLE_NAME = "rssfeed_entry";
    
    // Configurable cache param
    static final long PURGE_THRESHOLD = 200;
    /**
     * A channel is trimmed only when it holds more than PURGE_THRESHOLD entries, and is then cut
     * down to its PURGE_TRIM_TO newest entries by pubdate.
     */
    static final long PURGE_TRIM_TO = 100;
    // The actual cache files directory path
    private static final String FILE_CACHE_DIR = "/Android/data/org.velreria.app05/cache";
    
    /**
     * Codes returned by sUriMatcher.match; NO_MATCH falls through to the default branch of each
     * switch, which throws IllegalArgumentException.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int CHANNELS = 1;
    private static final int CHANNEL_ID = 2;
	private static final int ENTRIES = 3;
    private static final int ENTRY_ID = 4;
    private static final int CHANNEL_ENTRIES = 5;
	private static final int CHANNELICON_ID = 7;

    /**
     * Identity column maps for the list URIs; SQLiteQueryBuilder rejects any requested column that
     * is not a key here.
     */
    private static HashMap<String, String> sChannelListProjectionMap;
    private static HashMap<String, String> sEntryListProjectionMap;

    private static Context mContext;
    // The actual cache directory
    private static File m_fRoot;

    /**
     * Created lazily by getDatabaseHelper(Context) and then reused for every later call.
     */
    private DatabaseHelper dbHelper;

    
    /*
     * Helper functions
     */
    private Long channelExists(SQLiteDatabase db, String title, String link) {
    	// Returns the _id of the first channel whose title and link both match, or null if there
    	// is none; column 0 is _id because of the CREATE TABLE order.
    	Cursor cursor = null;
        try {
			ArrayList<String> args = new ArrayList<String>();
			args.add(title);
	    	args.add(link);
			cursor = db.rawQuery("SELECT * FROM " + CHANNEL_TABLE_NAME + " WHERE title=? AND link=?",
					args.toArray(new String[args.size()]));
			if (cursor.moveToFirst())
				return cursor.getLong(0);
        } finally {
            if (cursor != null)
            	cursor.close();
        }
		return null;
    }
    
    /**
     * Looks up an entry by title, channel and thumb, adding pubdate to the match only when it is
     * non-null, and returns the row as a column-to-string map or null.
     */
    private Map<String, String> entryExists(SQLiteDatabase db, long channelId, String title, String pubDate, String thumb) {
    	Cursor cursor = null;
    	HashMap<String, String> map = null;
        try {
			ArrayList<String> args = new ArrayList<String>();
			args.add(title);
	    	args.add(Long.toString(channelId));
	    	args.add(thumb);
			String sql = "SELECT * FROM " + ENTRY_TABLE_NAME + " WHERE title=? AND channel_id=? AND thumb=?";
			if (pubDate != null) {
	    		args.add(pubDate);
	    		sql += " AND pubdate=?";
			}
			cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
			if (cursor.moveToFirst()) {
				map = new HashMap<String, String>();
				// _id is stored as a string so the caller can parse it back; the loop starts at
				// column 1 because column 0 is _id.
				map.put("_id", Long.toString(cursor.getLong(0)));
				map.put("updated", cursor.getString(cursor.getColumnIndexOrThrow("updated")));
				for (int columnIndex = 1; columnIndex < cursor.getColumnCount(); columnIndex++) {
					String value = cursor.getString(columnIndex);
					map.put(cursor.getColumnName(columnIndex), value);
				}
			}
        } finally {
            if (cursor != null)
            	cursor.close();
        }
		return map;
    }

    /**
     * Looks up an entry by guid and channel, narrowed by title when one is given; an empty or null
     * guid skips the query and returns null, so the caller falls back to entryExists.
     */
    private Map<String, String> entryExistsByGuid(SQLiteDatabase db, long channelId, String guid, String title) {
    	if (guid == null || guid.length() <= 0)
    		return null;
    	Cursor cursor = null;
    	HashMap<String, String> map = null;
        try {
			ArrayList<String> args = new ArrayList<String>();
			args.add(guid);
	    	args.add(Long.toString(channelId));
			String sql = "SELECT * FROM " + ENTRY_TABLE_NAME + " WHERE guid=? AND channel_id=?";
			if (title != null) {
				args.add(title);
				sql += " AND title=?";
			}
			cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
			if (cursor.moveToFirst()) {
				map = new HashMap<String, String>();
				map.put("_id", Long.toString(cursor.getLong(0)));
				map.put("updated", cursor.getString(cursor.getColumnIndexOrThrow("updated")));
				for (int columnIndex = 1; columnIndex < cursor.getColumnCount(); columnIndex++) {
					String value = cursor.getString(columnIndex);
					map.put(cursor.getColumnName(columnIndex), value);
				}
			}
        } finally {
            if (cursor != null)
            	cursor.close();
        }
		return map;
    }

    /**
     * Returns true if any listed field differs between the stored row and the new values; the
     * values are compared with equals in the form they are held.
     */
    private static boolean hasChanged(Map<String,String> map, ContentValues values, List<String> fields) {
		boolean changed = false;
		for(String field : fields) {
			Object l = map.get(field);
			Object r = values.get(field);
			if (l != null && r != null)
				changed = changed | !l.equals(r);
			else
				changed = changed | l != r;
		}
		return changed;
	}
	
	@Override
	public SQLiteOpenHelper getDatabaseHelper(Context context) {
    	// The first context passed in is the one kept, because later calls return the cached
    	// helper.
    	if (dbHelper == null)
		    dbHelper = new DatabaseHelper(context);
        return dbHelper;
	}

	/**
	 * Channel inserts return the existing row's URI without notifying when the title and link
	 * already exist; entry inserts update or skip a matching row instead of adding a duplicate.
	 */
	@Override
	public Uri insertInTransaction(Uri uri, ContentValues values, boolean callerIsBatch) {
    	// has_date defaults to true; false makes the fallback match ignore pubdate, which helps
    	// when pubdate is only the time of insertion.
    	Boolean hasDate = values.getAsBoolean("has_date");
		if (hasDate == null)
			hasDate = true;

		// Since provider 'knows' about this dummy field, we remove it from our contentvalues
		ContentValues v = (values != null) ? new ContentValues(values) : new ContentValues();
		// has_date is a request flag, not a column, so it is removed from the copy before any
		// insert or update.
		if (v.containsKey("has_date"))
			v.remove("has_date");

        int match = sUriMatcher.match(uri);
        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();

        switch (match) {
			case CHANNELS:
	    		if (v.containsKey("title") == false)
	    			v.put("title", Resources.getSystem().getString(android.R.string.untitled));
				if (v.containsKey("link") == false)
					v.put("link", "");
				if (v.containsKey("last_update") == false)
					v.put("last_update", "");
				// Because title and link are each UNIQUE on their own, a new channel that repeats
				// only one of them is refused by db.insert (-1), which leads to the
				// IllegalStateException below.
				Long _id = channelExists(db, (String)v.get("title"), (String)v.get("link"));
				if (_id == null) {
					long rowId = db.insert(CHANNEL_TABLE_NAME, "title", v);
					if (rowId >= 0) {
						Uri channelUri = ContentUris.withAppendedId(RSSFeed.Channels.CONTENT_URI, rowId);
						postNotifyUri(channelUri);
						return channelUri;
					}
					throw new IllegalStateException("could not insert content values: " + v);
				} else
					return ContentUris.withAppendedId(RSSFeed.Channels.CONTENT_URI, _id);
			case ENTRIES:
				if (v.containsKey("channel_id") == false)
					v.put("channel_id", 0);
				if (v.containsKey("title") == false)
					v.put("title", Resources.getSystem().getString(android.R.string.untitled));
				if (v.containsKey("description") == false)
					v.put("description", "");
				if (v.containsKey("summary") == false)
					v.put("summary", "");
				if (v.containsKey("content") == false)
					v.put("content", "");
				if (v.containsKey("link") == false)
					v.put("link", "");
				if (v.containsKey("pubdate") == false)
					v.put("pubdate", DateHelper.getCurrentFormattedDate());
				if (v.containsKey("updated") == false)
					v.put("updated", "");
				if (v.containsKey("thumb") == false)
					v.put("thumb", "");
				if (v.containsKey("has_been_read") == false)
					v.put("has_been_read", false);
				// Read after the defaults are filled in, so a missing updated counts as not
				// provided.
				boolean updatedProvided = v.get("updated").equals("") == false;
				if (v.containsKey("media_link") == false)
					v.put("media_link", "");
				if (v.containsKey("guid") == false)
					v.put("guid", "");
				// An empty last_update is treated like a missing one and replaced with the current
				// time.
				if (v.containsKey("last_update") == false || v.get("last_update").equals("") )
					v.put("last_update", DateHelper.getCurrentFormattedDate());
				Long channelId = v.getAsLong("channel_id");
				String title = (String)v.get("title");
				String guid = (String)v.get("guid");
				String thumb = (String)v.get("thumb");
				// The guid match is tried first; for example, guid "abc" with title "T" matches
				// only a row in the same channel with both values.
				Map<String, String> existingEntry = entryExistsByGuid(db, channelId, guid, title);
		    	if (existingEntry == null) {
		    		// When has_date is false, pubdate is passed as null, so the match uses only
		    		// title, channel and thumb.
		    		String pubdate = hasDate ? (String)v.get("pubdate") : null;
					existingEntry = entryExists(db, channelId, title, pubdate, thumb);
		    	}
				_id = null;
				if (existingEntry == null) {
					try {
						// The row is inserted first because the thumb file name needs the new
						// rowId; _data is then written by a second update.
						long rowId = db.insert(ENTRY_TABLE_NAME, "title", v);
						if (rowId >= 0) {
							Uri entryUri = ContentUris.withAppendedId(RSSFeed.Entries.CONTENT_URI, rowId);
							if (thumb != null && !thumb.equals("")) {
								if (!m_fRoot.exists())
									m_fRoot.mkdirs();
								// For example, rowId 42 gives thumb_42.bmp in m_fRoot; only the
								// path is stored here, and openFile later reads it from _data
								// through openFileHelper.
								File f = new File(m_fRoot,"thumb_" + rowId + ".bmp");
								v.put("_data", f.getPath());
							} else
								v.put("_data", "");
							// This second write stores _data for the new row; before it runs,
							// _data is unset.
							db.update(ENTRY_TABLE_NAME, v, "_id=?", new String[]{String.valueOf(rowId)});
	
							postNotifyUri(entryUri);
							return entryUri;
						}
						throw new IllegalStateException("could not insert content values: " + v);
					} catch( Exception ex ) {
						ex.getMessage();
						return null;
					}
				} else {
					// _id stays null if the map has no _id, so the id-based branches below are
					// skipped.
					String tempId = existingEntry.get("_id");
					if (tempId != null)
						_id = Long.parseLong(tempId);
					// An entry with this title & pubdate (if provided) already exists
					if (updatedProvided && _id != null) {
						Uri entryUri;
						// When updated is supplied, the stored row is always overwritten, but
						// observers are notified only if the updated value changed, for example
						// "t1" to "t2".
						String existingUpdated = existingEntry.get("updated");
						String newUpdated = (String)v.get("updated");
						entryUri = ContentUris.withAppendedId(RSSFeed.Entries.CONTENT_URI, _id);
						db.update(ENTRY_TABLE_NAME, v, "_id=?", new String[]{String.valueOf(_id)});
						// Only notify if the updates differ (a notification can allow the feed to be
						// marked as "read again" if a user has already read it because of a service update)
						if (existingUpdated == null || !existingUpdated.equals(newUpdated)) {
							postNotifyUri(entryUri);
						}
						return entryUri;
					}
					// No updated provided, check if description, or link or content has changed
					// If it has, then update
					Uri entryUri;
					// Common fields
					boolean change = hasChanged(existingEntry, v, Arrays.asList("title", "pubdate", "updated", "thumb", "media_link"));
					// Changes in these fields alone are written without notifying, so observers
					// see no change event for them.
					boolean changeNonCritical = hasChanged(existingEntry, v, Arrays.asList("description", "summary", "content", "link", "author", "last_update"));
					if (change || changeNonCritical) {
						entryUri = ContentUris.withAppendedId(RSSFeed.Entries.CONTENT_URI, _id);
						db.update(ENTRY_TABLE_NAME, v, "_id=?", new String[]{String.valueOf(_id)});
						// Don't notify if only non-critical fields changed, it can allow feed to be marked as 'read' again because
						// of a service update
						if (change)
							postNotifyUri(entryUri);
						return entryUri;
					}
				}
				// Reached when nothing differs: no write and no notification, only the existing
				// entry's URI.
				return ContentUris.withAppendedId(RSSFeed.Entries.CONTENT_URI, _id);
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
        }
	}

	@Override
	public int updateInTransaction(Uri uri, ContentValues values, String selection,
			String[] selectionArgs, boolean callerIsBatch) {
        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        String table;
        switch (sUriMatcher.match(uri)) {
            case CHANNELS:
                table = CHANNEL_TABLE_NAME;
                break;

            case CHANNEL_ID:
                // Path segment 1 is the numeric id; for example, channels/7 with selection
                // "title=?" becomes "_id=7 AND (title=?)".
                selection = "_id=" + uri.getPathSegments().get(1)
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
                table = CHANNEL_TABLE_NAME;
                break;

            case ENTRIES:
                table = ENTRY_TABLE_NAME;
                break;

            case ENTRY_ID:
                selection = "_id=" + uri.getPathSegments().get(1)
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
                table = ENTRY_TABLE_NAME;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // CHANNEL_ENTRIES and CHANNELICON_ID are not accepted here; the given URI is notified even
        // when no row matched.
        int count = db.update(table, values, selection, selectionArgs);
        postNotifyUri(uri);
        return count;			
	}

	@Override
	public int deleteInTransaction(Uri uri, String selection, String[] selectionArgs,
			boolean callerIsBatch) {
        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        String table;
        switch (sUriMatcher.match(uri)) {
            case CHANNELS:
                table = CHANNEL_TABLE_NAME;
                break;

            case CHANNEL_ID:
                selection = "_id=" + uri.getPathSegments().get(1)
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
                table = CHANNEL_TABLE_NAME;
                break;

            case ENTRIES:
                table = ENTRY_TABLE_NAME;
                break;

            case ENTRY_ID:
                selection = "_id=" + uri.getPathSegments().get(1)
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
                table = ENTRY_TABLE_NAME;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Same URI handling as updateInTransaction; deleting rows leaves any thumb files under
        // m_fRoot in place.
        int count = db.delete(table, selection, selectionArgs);
        postNotifyUri(uri);
        return count;			
	}

	@Override
	public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
	        case CHANNELS:
	    		return "vnd.android.cursor.dir/vnd.andromo.rssfeed.channel";
	        case CHANNEL_ID:
	    		return "vnd.android.cursor.item/vnd.andromo.rssfeed.channel";
			case ENTRIES:
			case CHANNEL_ENTRIES:
				return "vnd.android.cursor.dir/vnd.andromo.rssfeed.entry";
	        case ENTRY_ID:
	    		return "vnd.android.cursor.item/vnd.andromo.rssfeed.entry";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
	}
	
	/*
	 * Files
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only single-entry URIs are served; openFileHelper opens the path held in that row's
        // _data column.
        switch (sUriMatcher.match(uri)) {
        case ENTRY_ID:
			try {
				return openFileHelper(uri, mode);
			} catch (FileNotFoundException ex) {
				throw new FileNotFoundException();
			}
    	default:
            throw new IllegalArgumentException("openFile only supported for entry id");
        }
    }
 	
	@Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String defaultSortOrder;
        // The id and channel-entry cases add a WHERE on the path id; for example, entrieslist/3
        // limits rows to channel_id=3.
        switch (sUriMatcher.match(uri)) {
        case CHANNELS:
            qb.setTables(CHANNEL_TABLE_NAME);
            qb.setProjectionMap(sChannelListProjectionMap);
            defaultSortOrder = null;
    		break;
        // No projection map is set for single-row URIs, so any column can be requested.
        case CHANNEL_ID:
            qb.setTables(CHANNEL_TABLE_NAME);
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            defaultSortOrder = null;
            break;
        case ENTRIES:
            qb.setTables(ENTRY_TABLE_NAME);
            qb.setProjectionMap(sEntryListProjectionMap);
            defaultSortOrder = "pubdate DESC";
            break;
        case ENTRY_ID:
            qb.setTables(ENTRY_TABLE_NAME);
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            defaultSortOrder = null;
            break;
        case CHANNEL_ENTRIES:
            qb.setTables(ENTRY_TABLE_NAME);
            qb.appendWhere("channel_id=" + uri.getPathSegments().get(1));
            qb.setProjectionMap(sEntryListProjectionMap);
            defaultSortOrder = "pubdate DESC";
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // An empty or null sortOrder uses the default, which is newest pubdate first for the entry
        // lists and unordered for channels and single rows.
        String orderBy = TextUtils.isEmpty(sortOrder) ? defaultSortOrder : sortOrder;

        // Get the database and run the query
        SQLiteDatabase db = getDatabaseHelper().getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, /*groupBy*/ null, /*having*/ null, orderBy);

        // Tell the cursor what uri to watch, so it knows when its source data changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }
	
	/**
	 * Holds the schema, its migrations and the per-channel purge; building it also sets the shared
	 * m_fRoot used by entry inserts.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            // m_fRoot is static and is set only here, so it is available to insertInTransaction
            // only after a helper has been built.
            m_fRoot = context.getExternalCacheDir();
            if (m_fRoot == null)
                m_fRoot = context.getCacheDir();
            // Calling getWritableDatabase inside purgeFeeds opens the database here, running
            // onCreate or onUpgrade before the first purge.
            purgeFeeds();
        }

        /**
         * Deletes every file listed in m_fRoot, not only thumb_ files; a directory that still has
         * files in it is not removed.
         */
        public void deleteAllCacheThumbs() {
        	if (m_fRoot.isDirectory()) {
        		String files[] = m_fRoot.list();
        		for(int i=0; i < files.length; i++)
        			(new File(m_fRoot,files[i])).delete();
        	}
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
        	// _id is declared first in both tables, and the cursor code elsewhere reads column 0
        	// as _id.
        	db.execSQL("CREATE TABLE " + CHANNEL_TABLE_NAME + " ("
        			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			        + "title TEXT UNIQUE,"
					+ "link TEXT UNIQUE,"
			        + "last_update TEXT"
			        + ");");
			db.execSQL("CREATE TABLE " + ENTRY_TABLE_NAME + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "channel_id INTEGER,"
					+ "title TEXT,"
					+ "description TEXT,"
					+ "summary TEXT,"
					+ "content TEXT,"
					+ "link TEXT,"
					+ "pubdate TEXT,"
					+ "updated TEXT,"
					+ "author TEXT,"
					+ "thumb TEXT,"
					+ "has_been_read boolean,"
					+ "media_link TEXT,"
					+ "guid TEXT,"
					+ "last_update TEXT,"
					+ "_data TEXT"
					+ ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// Only an upgrade to the current version from 1 to 4 migrates in place; for example,
        	// moving from 2 adds guid and last_update.
        	if (newVersion == DATABASE_VERSION && oldVersion > 0 && oldVersion <= 4) {
        		// v4
        		// 		-> guid
        		//		-> last_update
        		// The upgrade is done through 'try catch' (partially), so columns that already exist are skipped
        		// NOTE: only makes sense to use this approach for 'new' fields when compared to a 'newer' version
        		switch(oldVersion) {
        			// The cases fall through on purpose: version 1 gets all three ALTERs, version
        			// 3 only last_update. Errors for columns that already exist are ignored.
        			case 1:
		        		try {
							db.execSQL("ALTER TABLE " + ENTRY_TABLE_NAME + " ADD COLUMN media_link TEXT");
		        		} catch(SQLException ex) {}
        			case 2:
		        		try {
							db.execSQL("ALTER TABLE " + ENTRY_TABLE_NAME + " ADD COLUMN guid TEXT");
		        		} catch(SQLException ex) {}
        			case 3:
		        		try {
							db.execSQL("ALTER TABLE " + ENTRY_TABLE_NAME + " ADD COLUMN last_update TEXT");
		        		} catch(SQLException ex) {}
						break;
        			case 4:
						break;
        		}
        	} else {
				// Deletes everything, start from scratch (no migration).
				db.execSQL("DROP TABLE IF EXISTS " + CHANNEL_TABLE_NAME );
				// Thumb files are removed along with the tables, so no _data path outlives its
				// row.
				db.execSQL("DROP TABLE IF EXISTS " + ENTRY_TABLE_NAME );
				// Also delete old cache images
				deleteAllCacheThumbs();
				onCreate(db);
        	}
        }
		
		/**
 		 * Purge older entries
		 */
		public void purgeFeeds() {
			// Get all channels
	    	SQLiteDatabase db = getWritableDatabase();
	  		// The channel's _id is read from column 0 for each row.
	  		Cursor cursorChannels = db.rawQuery("SELECT * FROM " + CHANNEL_TABLE_NAME, null);
			Cursor cursorEntries = null;
	  		if( cursorChannels != null && cursorChannels.moveToFirst() ) {
	  			do {
	  				long _id = cursorChannels.getLong(0);
	  				long count = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM " + ENTRY_TABLE_NAME + " WHERE channel_id=" + _id, null);
					// Count must be strictly above the threshold: 200 entries are kept, 250 lose
					// their 150 oldest.
					if (count > PURGE_THRESHOLD) {
						// Get all entries that need to be removed
						String sql = "SELECT * FROM " + ENTRY_TABLE_NAME + " WHERE _id in( "
								+ "SELECT _id FROM " + ENTRY_TABLE_NAME + " WHERE channel_id=" + _id + " "
								+ "ORDER BY pubdate DESC "
								+ "LIMIT -1 OFFSET " + PURGE_TRIM_TO +")";
						// LIMIT -1 OFFSET 100 selects every row after the 100 newest by pubdate;
						// these rows are read first so their thumb files can be deleted before the
						// rows are.
						cursorEntries = db.rawQuery(sql, null);
						// Remove their thumbs
						if( cursorEntries.moveToFirst() ) {
				  			do {
								// _data may be absent in the result, so the column index is
								// checked before reading.
								int col = cursorEntries.getColumnIndex("_data");
				  				if (col != -1) {
									String file = cursorEntries.getString(col);
									File f = new File(file);  
									if (f.exists())
										f.delete();
				  				}
				  			} while(cursorEntries.moveToNext());
						}
						cursorEntries.close();
								
						// Delete everything older than PURGE_TRIM_TO
						db.execSQL("DELETE FROM " + ENTRY_TABLE_NAME + " WHERE _id in( "
								+ "SELECT _id FROM " + ENTRY_TABLE_NAME + " WHERE channel_id=" + _id + " "
								+ "ORDER BY pubdate DESC "
								+ "LIMIT -1 OFFSET " + PURGE_TRIM_TO +")");
					}
	  			} while(cursorChannels.moveToNext());
	  		}
			if (cursorChannels != null)
				cursorChannels.close();
			if (cursorEntries != null)
				cursorEntries.close();
		}
    }

    static {
        // "#" matches a numeric path segment, which is read later with getPathSegments().get(1).
        sUriMatcher.addURI("org.velreria.app05.provider.RSSFeed", "channels", CHANNELS);
        sUriMatcher.addURI("org.velreria.app05.provider.RSSFeed", "channels/#", CHANNEL_ID);
		sUriMatcher.addURI("org.velreria.app05.provider.RSSFeed", "channels/#/icon", CHANNELICON_ID);
        sUriMatcher.addURI("org.velreria.app05.provider.RSSFeed", "entries", ENTRIES);
        sUriMatcher.addURI("org.velreria.app05.provider.RSSFeed", "entries/#", ENTRY_ID);
        sUriMatcher.addURI("org.velreria.app05.provider.RSSFeed", "entrieslist/#", CHANNEL_ENTRIES);

       	// Keys and values are the same names, so the maps limit which columns can be requested
       	// without renaming any.
       	sChannelListProjectionMap = new HashMap<String, String>();
       	sChannelListProjectionMap.put("_id", "_id");
       	sChannelListProjectionMap.put("title", "title");
       	sChannelListProjectionMap.put("last_update", "last_update");
       	sChannelListProjectionMap.put("link", "link");

       	sEntryListProjectionMap = new HashMap<String, String>();
       	sEntryListProjectionMap.put("_id", "_id");
		sEntryListProjectionMap.put("channel_id", "channel_id");
       	sEntryListProjectionMap.put("title", "title");
       	sEntryListProjectionMap.put("description", "description");
       	sEntryListProjectionMap.put("summary", "summary");
       	sEntryListProjectionMap.put("content", "content");
       	sEntryListProjectionMap.put("guid", "guid");
       	sEntryListProjectionMap.put("link", "link");
       	sEntryListProjectionMap.put("pubdate", "pubdate");
       	sEntryListProjectionMap.put("updated", "updated");
       	sEntryListProjectionMap.put("author", "author");
       	sEntryListProjectionMap.put("thumb", "thumb");
       	sEntryListProjectionMap.put("has_been_read", "has_been_read");
       	sEntryListProjectionMap.put("last_update", "last_update");
       	sEntryListProjectionMap.put("media_link", "media_link");
		sEntryListProjectionMap.put("_data", "_data");
    }
}
