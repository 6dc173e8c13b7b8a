/*
 * Shows the list of entries for one RSS channel and keeps it refreshed through RssService.
 * onCreate and onResume call startRSSService, which inserts the channel for the feed URL and takes
 * mChannelID from the returned URI. If a refresh is due, it registers a FEED_PROCESSED receiver,
 * clears last_update and starts the service. RSSResponseReceiver stamps last_update and stops
 * progress when the broadcast for this URL arrives. A CursorLoader reads the channel's entries
 * into the list. onPause unregisters both receivers and stops the service, and subclasses supply
 * every setting through the abstract getters.
 */
package org.velreria.app05;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase extends AndromoRecyclerActivity
        implements LoaderManager.LoaderCallbacks<Cursor>,
        RSSCursorAdapter.ItemClickListener,
        RSSCursorAdapter.ItemLongClickListener {

    /**
     * Chosen by getItemClickAction; itemClicked either builds an intent for
     * getContentActivityIntentClass or hands the link to the browser.
     */
    public enum ItemClickAction { SHOW_RSS_CONTENT, OPEN_LINK_IN_APP, OPEN_LINK_IN_BROWSER }

    private static final String TAG = "RSSActivityBase";

    private static final int LOADER_ID = 1;

    /**
     * Stays -1 for hidden screens; otherwise onCreate looks it up in the category class-name
     * array, and itemClicked uses it to pick the title passed on to the content screen.
     */
    int mActivityIndex = -1;

    /**
     * This screen's feed URL, set in onCreate. Both receivers compare broadcasts against this value.
     */
    private String mURL;

    /**
     * Remains -1 until startRSSService reads a channel row; the loader query and both last_update
     * writes use it as the channel key.
     */
    private long mChannelID = -1;

    /**
     * Non-null while a refresh is in flight, and startRSSService does nothing while it is set, so
     * a second refresh cannot start on top of a running one.
     */
    private RSSResponseReceiver mReceiver;

    private RSSStartReceiver mStartReceiver;

    /**
     * Set when progress is requested before the options menu exists; onCreateOptionsMenu then
     * replays startProgress.
     */
    private boolean mStartProgressWhenActionReady;

    private MenuItem mRefresh;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getAnalyticsTitle();
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return getAnalyticsName();
    }

    protected abstract String getAnalyticsName();

    protected abstract String getAnalyticsTitle();

    protected abstract int getCategoryClassNamesResId();

    protected abstract int getCategoryTitlesResId();

    protected abstract Class<?> getContentActivityIntentClass();

    /**
     * Picks the first non-empty text from content, then description, then summary. For example,
     * content "", description null and summary "abc" return "abc", and if all three are null the
     * result is "".
     */
    private String getDescription(Cursor cursor) {
        String description = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        if ( description == null || description.equals("") ) {
            description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        }
        if ( description == null || description.equals("") ) {
            description = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
            if (description == null) {
                description = "";
            }
        }
        return description; 
    }

    protected abstract ItemClickAction getItemClickAction();

    protected abstract int getItemFallback();

    /**
     * Keyed by the channel ID as a string; returns null when nothing has been stored for that
     * channel.
     */
    String getLastRefreshDate(String channelID) {
        SharedPreferences preferences =
                getSharedPreferences("org.velreria.app05.RssRefreshDates", MODE_PRIVATE);

        if ( preferences != null ) {
            return preferences.getString(channelID, null);
        }
        else {
            return null;
        }
    }

    protected abstract boolean getOnlyShowItemsInFeed();

    protected abstract boolean getRemoveItemsNotInFeed();

    protected abstract boolean getRSSMediaSupport();

    protected abstract boolean getSuppressAdMob();

    protected abstract boolean getSuppressAds();

    protected abstract int getThemeResourceId();

    protected abstract String getURL();

    protected abstract Intent getUpIntent();

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    protected abstract boolean isHidden();

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void itemClicked(Cursor cursor, int position) {

        // A negative position is ignored, so no intent is built and nothing is launched.
        if ( position >= 0 ) {

            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            Intent intent = null;

            switch ( getItemClickAction() ) {

                case OPEN_LINK_IN_APP:
                    intent = new Intent(this, getContentActivityIntentClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("OPEN_LINK_IN_APP", true);
                    break;

                // This branch leaves intent null, so none of the extras below are added and no
                // content activity is started.
                case OPEN_LINK_IN_BROWSER:
                    try {
                        IntentUtils.openUrlInDefaultBrowserWithFallback(this, link);
                    }
                    catch (ActivityNotFoundException e) {
                        Toast.makeText(this, R.string.error_loading_url,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                case SHOW_RSS_CONTENT:
                    intent = new Intent(this, getContentActivityIntentClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("OPEN_LINK_IN_APP", false);
                    break;

            }

            if ( intent != null ) {
                // POSITION and CHANNELID let the content screen reopen the same channel's entries
                // and show the tapped row.
                intent.putExtra("POSITION", position);
                intent.putExtra("CHANNELID", mChannelID);
                intent.putExtra("FEED_LIST_ACTIVITY_TITLE",
                        ActionBarUtils.getActivityTitleFromIndex(this, mActivityIndex,
                                getCategoryTitlesResId()));
                intent.putExtra("SUPPRESS_ADMOB", getSuppressAdMob());
                intent.putExtra("SUPPRESS_ADS", getSuppressAds());
                intent.putExtra("UP_INTENT", getUpIntent());
                intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", getOnlyShowItemsInFeed());
                intent.putExtra("ThemeResourceId", getThemeResourceId());
                addExtrasToIntent(intent);
                try {
                    AndromoUtils.startActivityWithInterstitial(this, intent);
                }
                catch (ActivityNotFoundException e) {
                    // Ignored.
                }
            }
        }

    }

    protected abstract void addExtrasToIntent(Intent intent);

    @Override
    public void itemLongClicked (Cursor cursor, int position) {
        if ( position >= 0 ) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            if ( !link.equals("") ) {
                link += ": ";
            }
            intent.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // startRSSService, the receivers and the loader guard all compare against this value, so
        // it must be set before any of them run.
        mURL = getURL();

        if ( mActivityIndex == -1 && !isHidden() ) {
            mActivityIndex = ActionBarUtils.getActivityIndexFromClassNamesArray(this,
                    getCategoryClassNamesResId());
        }
        // startRSSService runs before initLoader because it is what sets mChannelID. If the loader
        // started first, it would query with channel -1.
        registerRSSStartReceiver();
        startRSSService(false);

        // With no feed URL, no loader is started and the list stays empty.
        if ( mURL != null && !mURL.equals("") ) {
            getSupportLoaderManager().initLoader(LOADER_ID, null, this);
        }

        AdManager.insertBannerAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = {
                "_id",
                "title",
                "summary",
                "description",
                "content",
                "link",
                "media_link",
                "pubdate",
                "_data",
                "thumb"
        };
        // The query is always limited to this channel. When only current items are wanted, it is
        // also limited to rows updated at or after the stored refresh date. For example, a stored
        // date of D gives "channel_id = ? AND last_update >= ?" with args {id, D}. If no date is
        // stored, every row of the channel is returned.
        String channelIDString = Long.toString(mChannelID);
        String whereClause = "channel_id = ?";
        String[] whereClauseArgs = new String[]{ channelIDString };

        if ( getOnlyShowItemsInFeed() ) {
            String lastRefreshDate = getLastRefreshDate(channelIDString);
            if ( lastRefreshDate != null ) {
                whereClause += " AND last_update >= ?";
                whereClauseArgs = new String[] { channelIDString, lastRefreshDate};
            }
        }
        return new CursorLoader(this, RSSFeed.Entries.CONTENT_URI, projection, whereClause,
                whereClauseArgs, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mRefresh = menu.findItem(R.id.refresh);
        if ( mStartProgressWhenActionReady ) {
            startProgress();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {

        super.onDelayedAdLoad();
        AdManager.insertBannerAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), false);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only this screen's own loader result is swapped into the list.
        if ( loader.getId() == LOADER_ID ) {
            swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // force skips the freshness check but not the guard on mReceiver, so pressing refresh
            // during a running refresh does nothing.
            case R.id.refresh:
                startRSSService(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The running service is stopped here. Because startRSSService cleared last_update before
        // starting it, the next onResume sees an empty date and refreshes again.
        unregisterRSSStartReceiver();
        unregisterRSSReceiver();
        stopProgress();
        stopService(new Intent(this, RssService.class));
    }

    protected abstract void onProgressStart();

    protected abstract void onProgressStop();

    @Override
    protected void onResume() {
        super.onResume();
        registerRSSStartReceiver();
        // On first launch this follows onCreate's call. The receiver guards keep registration
        // single, and a refresh already in flight makes this call a no-op.
        startRSSService(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void registerRSSReceiver() {
        if ( mReceiver == null ) {
            IntentFilter filter = new IntentFilter("org.velreria.app05.intent.action.FEED_PROCESSED");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            mReceiver = new RSSResponseReceiver();
            registerReceiver(mReceiver, filter);
        }
    }

    public void registerRSSStartReceiver() {
        if ( mStartReceiver == null ) {
            IntentFilter filter = new IntentFilter("org.velreria.app05.intent.action.FEED_STARTING");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            mStartReceiver = new RSSStartReceiver();
            registerReceiver(mStartReceiver, filter);
        }
    }

    /**
     * If the options menu has not been built yet, the request is remembered instead of lost.
     */
    protected void startProgress() {
        if ( mRefresh != null ) {
            MenuItemCompat.startActionProgress(mRefresh);
            mStartProgressWhenActionReady = false;
        }
        else {
            mStartProgressWhenActionReady = true;
        }
    }

    public void startRSSService(boolean force) {

        // Returns at once while a refresh is running (mReceiver set) or when there is no URL.
        if ( mReceiver == null && mURL != null && !mURL.equals("") ) {

            ContentResolver contentResolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", mURL);
            contentValues.put("link", mURL);
            // mChannelID comes from the URI this insert returns, and that row is then read back to
            // check its last_update.
            Uri uri = contentResolver.insert(RSSFeed.Channels.CONTENT_URI, contentValues);
            boolean shouldStart = false;
            String currentDate = DateHelper.getCurrentFormattedDate();

            Cursor cursor = contentResolver.query(uri, null, null, null, null);

            if ( cursor != null && cursor.moveToFirst() ) {
                shouldStart = true;
                mChannelID = ContentUris.parseId(uri);
                int columnIndex;
                // A forced refresh skips the date check entirely. An empty or unparseable
                // last_update also leaves shouldStart true, so the feed is fetched.
                if ( !force ) {
                    columnIndex = cursor.getColumnIndexOrThrow("last_update");
                    if ( columnIndex >= 0 ) {
                        String lastUpdateString = cursor.getString(columnIndex);
                        if ( lastUpdateString != null && !lastUpdateString.equals("") ) {
                            Date lastUpdateDate = DateHelper.parseDate(lastUpdateString);
                            if ( lastUpdateDate != null ) {
                                // Skip the refresh if the last update is less than five minutes old.
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(lastUpdateDate);
                                cal.add(Calendar.MINUTE, RSSFeed.Channels.UPDATE_SPAN);
                                Date minimumRefreshDate = cal.getTime();
                                // If either date fails to parse, comparison stays -1 and the
                                // refresh goes ahead. Otherwise the refresh is skipped when
                                // last_update plus UPDATE_SPAN minutes is at or after now. For
                                // example, a row updated at 10:00 is still within the span at
                                // 10:02 and is skipped.
                                Date now = DateHelper.parseDate(currentDate);
                                int comparison = -1;
                                if ( minimumRefreshDate != null && now != null ) {
                                    comparison = minimumRefreshDate.compareTo(now);
                                }
                                if ( comparison >= 0 ) {
                                    shouldStart = false;
                                }
                            }
                        }
                    }
                }
            }
            if ( cursor != null )
                cursor.close();

            if ( shouldStart ) {

                // Only automatic refreshes call onProgressStart here. A forced one relies on the
                // start and response broadcasts to show progress.
                if ( !force ) {
                    onProgressStart();
                }

                IntentFilter filter = new IntentFilter("org.velreria.app05.intent.action.FEED_PROCESSED");
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                mReceiver = new RSSResponseReceiver();
                registerReceiver(mReceiver, filter);

                // The cleared date marks the channel as not refreshed. If the service is stopped
                // before it finishes, the next check refreshes again; the receiver writes the real
                // date on completion.
                contentValues = new ContentValues();
                contentValues.put("last_update", "");
                contentResolver.update(RSSFeed.Channels.CONTENT_URI, contentValues,
                        "_id=?", new String[] { mChannelID + ""});

                Intent intent = new Intent(this, RssService.class);
                intent.putExtra("URL", mURL);
                intent.putExtra("CHANNEL_ID", mChannelID);
                intent.putExtra("MEDIA_SUPPORT", getRSSMediaSupport());
                intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", getRemoveItemsNotInFeed());
                startService(intent);
            }
            else {
                // Nothing was started, so any receiver is dropped. This keeps mReceiver null and
                // lets a later call start a refresh.
                unregisterRSSReceiver();
            }
        }
    }

    protected void stopProgress() {
        if ( mRefresh != null ) {
            MenuItemCompat.stopActionProgress(mRefresh);
        }
        // onProgressStop is called even when the menu item is missing, so subclasses always get
        // the stop signal.
        onProgressStop();
        mStartProgressWhenActionReady = false;
    }

    protected void unregisterRSSReceiver() {
        if ( mReceiver != null ) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    protected void unregisterRSSStartReceiver() {
        if ( mStartReceiver != null ) {
            unregisterReceiver(mStartReceiver);
            mStartReceiver = null;
        }
    }

    public class RSSResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other URLs are ignored. A STARTING flag of true only shows progress,
            // while false means the fetch ended. In that case progress stops, this receiver
            // unregisters and last_update is set to now, which restarts the UPDATE_SPAN window.
            String url = intent.getStringExtra("URL");
            boolean starting = intent.getBooleanExtra("STARTING", false);
            // Any action other than FEED_STARTING must carry this screen's URL. A FEED_STARTING
            // action goes straight to startProgress without a URL check.
            if ( !intent.getAction().equals("org.velreria.app05.intent.action.FEED_STARTING") ) {
                if ( url == null || !url.equals(mURL) ) {
                    return;
                }
                if ( !starting ) {
                    stopProgress();
                    unregisterRSSReceiver();
                    String date = DateHelper.getCurrentFormattedDate();
                    ContentResolver contentResolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("last_update", date);
                    contentResolver.update(RSSFeed.Channels.CONTENT_URI, contentValues,
                            "_id=?", new String[] { mChannelID + ""});
                    return;
                }
            }
            startProgress();
        }
    }

    public class RSSStartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            // Only starts for this screen's own feed URL turn on the refresh indicator.
            if ( url != null && url.equals(mURL)  ) {
                startProgress();
            }
        }
    }

}
