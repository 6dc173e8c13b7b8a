/*
 * Abstract activity that pages through the entries of one RSS channel. onCreate reads the channel
 * id, start position and display flags from the launching intent's extras, has the subclass supply
 * the pager, adapter and menu, then starts a cursor loader. onCreateLoader queries the feed
 * entries provider for that channel, optionally only rows updated since the channel's stored
 * refresh date, and onLoadFinished hands the cursor to the adapter and jumps to the requested
 * page. The added share item builds a plain-text send intent from the row under the current page.
 */
package org.velreria.app05;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

public abstract class RSSContentActivity extends AndromoActivity implements LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener {
	
	/**
	 * Used as both toolbar title and analytics title; onCreate turns a missing extra (null) into
	 * "".
	 */
	String mFeedListTitle = "";
	boolean mOpenLinkInApp = false;
	
    int mActivityIndex = -1;

    private static final String TAG = "RSSContentActivity";
	
	private Intent mUpIntent;
    
	/**
	 * Stays 0 when the activity starts without extras, becomes -1 when extras lack CHANNELID, and
	 * is turned into a string to filter the query by channel_id.
	 */
	private long mChannelID = 0;
	protected ViewPager mPager;
	protected CursorFragmentPagerAdapter mAdapter;
	/**
	 * Page to show after each load: 0 when extras lack POSITION, but stays -1 when there are no
	 * extras at all.
	 */
	private int mPosition = -1;
	
	private boolean mSuppressAds;
	private boolean mSuppressAdMob;
	/**
	 * When true, the query also drops entries older than the channel's last recorded refresh date.
	 */
	private boolean mOnlyShowItemsInFeed = false;
	
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    
	private static final int LOADER_ID = 1;

    private Intent createShareIntent(int requestedPosition) {

        Cursor cursor = mAdapter.getCursor();
        if (requestedPosition >= 0 && cursor != null && cursor.getCount() > 0) {

            cursor.moveToPosition(requestedPosition);
            String title = cursor.getString(cursor
                    .getColumnIndexOrThrow("title"));
            String link = cursor.getString(cursor
                    .getColumnIndexOrThrow("link"));

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareText = title + ": " + link;
            if(title.equals("")) shareText = link;
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            return shareIntent;
        }
        return null;

    }

    
    @Override
    protected String getActivityTitleForAnalytics() {
    	return mFeedListTitle;
    }
    
	
	protected abstract CursorFragmentPagerAdapter getCursorAdapter();
	protected abstract int getMenuID();
	protected abstract ViewPager getViewPager();
	
	protected abstract void loadDataFromExtras(Bundle extras);
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
    /**
     * Picks the first non-empty text among content, description and summary, falling back to ""
     * only after summary. The cursor must already sit on a row, and each column must be in the
     * projection or getColumnIndexOrThrow throws.
     */
    protected String getDescription(Cursor cursor) {
    	String contentString = cursor.getString(cursor.getColumnIndexOrThrow("content"));
	    if (contentString == null || contentString.equals("")) {
	    	contentString = cursor.getString(cursor.getColumnIndexOrThrow("description"));
	    }
	    if (contentString == null || contentString.equals("")) {
	    	contentString = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
	    	if (contentString == null) contentString = "";
	    }
	    return contentString;
    }
    
	/**
	 * Refresh dates live in a private preferences file keyed by the channel id string; returns
	 * null when that channel has no entry.
	 */
	String getLastRefreshDate(String channelID) {
		String result = null;
		SharedPreferences refreshDates = this.getSharedPreferences("org.velreria.app05.RssRefreshDates", MODE_PRIVATE);
		if (refreshDates != null) {
			result = refreshDates.getString(channelID, null);
		}
		return result;
	}
	
    
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Without extras every field keeps its default and loadDataFromExtras is never called.
        Bundle extras = getIntent().getExtras();
		if(extras != null) {
		
			mPosition = extras.getInt("POSITION", 0);
			mChannelID = extras.getLong("CHANNELID", -1);
			
		    mFeedListTitle = extras.getString("FEED_LIST_ACTIVITY_TITLE");
		    mOpenLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
		    mSuppressAdMob = extras.getBoolean("SUPPRESS_ADMOB", false);
		    mSuppressAds = extras.getBoolean("SUPPRESS_ADS", false);
		    mUpIntent = extras.getParcelable("UP_INTENT");
		    
		    mOnlyShowItemsInFeed = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
		    
		    loadDataFromExtras(extras);
		}
		
		if (mFeedListTitle == null) mFeedListTitle = "";
        setToolbarTitle(mFeedListTitle);

		mPager = getViewPager();
        // Keeps two pages on each side of the current one alive, so neighbouring entries are ready
        // before a swipe.
        mPager.setOffscreenPageLimit(2);

		mAdapter = getCursorAdapter();
		
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);
		
		LoaderManager loaderManager = getSupportLoaderManager();
		// initLoader reuses an existing loader with this id, for example after a rotation, instead
		// of querying again.
		loaderManager.initLoader(LOADER_ID, null, this);

		if (!mSuppressAds) {
			LinearLayout adsLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		    AdManager.insertBannerAd(this, adsLayout, AdHelper.SlideDirection.NONE, mSuppressAdMob);
		}
	
	}
	
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
	    String[] projection = new String[] { "_id",
	    		"title",
	    		"summary",
	    		"description",
	    		"content",
	    		"link",
	    		"media_link", 
	    		"pubdate",
	    		"_data",
	    		"thumb" };
	    // Example: channel 42 gives "channel_id = ?" with {"42"}; with a stored date it becomes
	    // "channel_id = ? AND last_update >= ?" with {"42", date}.
	    String channelID = Long.toString(mChannelID);
	    String selectionClause = "channel_id" + " = ?";
	    String[] selectionArgs = {channelID};
	    
	    if (mOnlyShowItemsInFeed) {
    	    String lastRefreshDate = getLastRefreshDate(channelID);
    	    if (lastRefreshDate != null) {
    	    	selectionClause += " AND " + "last_update" + " >= ?";
    	    	selectionArgs = new String[] { channelID, lastRefreshDate};
    	    }
	    }
	    
	    // A null sort order leaves row order, and so page order, to the provider's default.
	    return new CursorLoader(this, 
	    		RSSFeed.Entries.CONTENT_URI, projection,
	            selectionClause, selectionArgs, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(getMenuID(), menu);       
        // Added after the subclass menu is inflated, so every subclass gets a share action shown
        // in the toolbar.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null ) {
        	shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        	if (shareItem != null) {
        		shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        		shareItem.setIcon(R.drawable.ic_share_black_24dp);
        	}
        }
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Same banner insertion as in onCreate, run again when the base class triggers a delayed
		// ad load.
		if (!mSuppressAds) {
			LinearLayout adsLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		    AdManager.insertBannerAd(this, adsLayout, AdHelper.SlideDirection.NONE, mSuppressAdMob);
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
	    // Only the single loader started in onCreate is handled; other ids are ignored.
	    switch (loader.getId()) {
	    case LOADER_ID :
	    	if (mAdapter != null) mAdapter.swapCursor(data);
	    	if (mPager != null) {
	    		// Jumps without animation, then calls onPageSelected directly so subclass
	    		// selection logic runs for the restored page after each load.
	    		mPager.setCurrentItem(mPosition, false);
	    		onPageSelected(mPosition);
	    	}
	      break;
	    default:
	    }
	}
	

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor so it is no longer read once the loader releases it.
		mAdapter.swapCursor(null);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case android.R.id.home: {
	        	// If the activity was started using an up intent, use it as up navigation
	        	if(mUpIntent != null) {
	        		AndromoUtils.startActivityWithInterstitial(this, mUpIntent);
	        		return true;
	        	}
	        	// Without an up intent the base class navigates up
	        	return super.onOptionsItemSelected(item);
			}
			case R.id.share: {
				// Shares whatever entry the pager currently shows; a null intent (no data yet) is
				// silently ignored.
				Intent shareIntent = createShareIntent(mPager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true; 
			}
	        default:
	            return super.onOptionsItemSelected(item);
		}
	}
    
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
    
}
