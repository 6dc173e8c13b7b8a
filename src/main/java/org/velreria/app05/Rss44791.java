package org.velreria.app05;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;

/**
 * Feed list screen whose behaviour comes from the overrides below; the feed URL, title and theme
 * are taken from the Rss44791 resources.
 */
public class Rss44791 extends RSSActivityBase {
    private static final String TAG = "RSSActivity";

    /**
     * Static, so one checker is shared by all instances of this activity.
     */
    private static ParentCheck mParentCheck = new ParentCheck();
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Static and created on first use in getItemBindingUtils, so every Rss44791 instance in the
     * process shares one binder.
     */
    private static ListTitleDescDate01Utils itemBindingUtils;

    private boolean bRSSMediaSupport = true;

    /**
     * Read only through getItemClickAction; left as OPEN_LINK_IN_APP, item taps open the link
     * inside the app.
     */
    ItemClickAction mItemClickAction =
            ItemClickAction.OPEN_LINK_IN_APP;

    @Override
    protected void addExtrasToIntent(Intent aIntent) {
        // nothing here
    }

    public String[] getParentClassNamesArray() {
        // Same array as getCategoryClassNamesResId; change both together so parent lookup and
        // drawer stay consistent.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected Intent getUpIntent() {
        return ActionBarUtils.getUpIntentForContentActivity(this, Rss44791.class);
    }

    // Override this method to return the title for the activity which will be used
    // in analytics API
    protected String getAnalyticsTitle() {
        return getString(R.string.Rss44791_activity_title);
    }

    // Override this method to return the analytics name for the activity which will be used
    // in analytics API
    protected String getAnalyticsName() {
        return "RSS";
    }

    // Override this method and return true if there is a custom window color implementation
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    // get item click action which decides what happens when a
    // news (RSS) item is clicked
    protected ItemClickAction getItemClickAction() {
        return mItemClickAction;
    }

    // get feed URL
    protected String getURL() {
        return getString(R.string.Rss44791_rss_feed_url);
    }

    // get fallback resource id
    protected int getItemFallback() {
        return R.drawable.ic_rss_feed_black_48dp;
    }

    // override this if you don't want to switch on media support
    protected boolean getRSSMediaSupport() {
        return bRSSMediaSupport;
    }

    // whether this activity is hidden
    protected boolean isHidden() {
        return false;
    }

    // return true if you want to hide ad mob banner
    protected boolean getSuppressAdMob() {
        return false;
    }

    // return true if you want to hide ads on this activity
    protected boolean getSuppressAds() {
        return false;
    }

    // return true if parent activity is reachable
    protected boolean isParentReachable() {
        return mParentCheck.isParentReachable(this, "material");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Rss44791_activity_title);

        // May be null if the layout set in setContentView has no swipe_container; every use below
        // checks for that.
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull gesture triggers startRSSService(true); the spinner is stopped again
                    // through onProgressStop.
                    startRSSService(true);
                }
            });
        }
    }

    // get theme resource id to set custom activity theme colors and other properties
    protected int getThemeResourceId() {
        return R.style.ActivityTheme_Rss44791;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);

        // Items are inflated before the super call, so the base class already sees them in the
        // menu.
        return super.onCreateOptionsMenu(menu);
    }

    // return adapter for displaying RSS items
    protected RSSCursorAdapter createAdapter() {
        // Starts with a null cursor; media support, the fallback drawable and the "16:9" string
        // are passed through unchanged.
        return new RSSCursorAdapter(this, null,
                this,
                this, false,
                R.layout.list_title_desc_date_01, 0,
                false,
                getRSSMediaSupport(), getItemFallback(), "16:9");
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // Created once and then reused, even across activity recreation.
        if (itemBindingUtils == null) {
            itemBindingUtils = new ListTitleDescDate01Utils();
        }
        return itemBindingUtils;
    }

    // get resource id of an array that holds class names of activities which are listed in
    // navigation drawer's category view
    protected int getCategoryClassNamesResId() {
        // Also used by getParentClassNamesArray; keep both on the same array.
        return R.array.activity_000_classes;
    }

    // get resource id of an array that holds titles of activities which are listed in
    // navigation drawer's category view
    protected int getCategoryTitlesResId() {
        return R.array.activity_000_titles;
    }

    // return the class of ContentActivity implementation that you want to launch when
    // an RSS item is clicked
    protected Class<?> getContentActivityIntentClass() {
        return RSSClassicContentActivity.class;
    }

    // return true if you want only synced items to be shown in the list
    protected boolean getOnlyShowItemsInFeed() {
        return false;
    }

    // return true if you want to remove items in the list which were removed from rss feed
    protected boolean getRemoveItemsNotInFeed() {
        return false;
    }

    @Override
    protected void setContentView() {
        // rss_main must contain swipe_container for pull-to-refresh to work.
        setContentView(R.layout.rss_main);
    }

    @Override
    protected void onProgressStart() {
        // Progress callbacks do nothing when the layout has no refresh container.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected void onProgressStop() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        super.onSaveInstanceState(savedInstanceState);
    }

    // get layout style
    protected int getLayoutStyle() { return 0; }

    // get number of layout columns
    protected int getLayoutColumns() { return 4;}

    // override for matching span size with natural RSS image size
    protected boolean getLayoutMatchNaturalSpanSize() { return true; }

    // get maximum span size
    protected float getLayoutMaxSpanSize() {
        // Minimum spans and portrait maximum are both 4; keep the minimum at or below each maximum
        // when changing either.
        return 0.0F;
    }

    // get minimum span size
    protected float getLayoutMinSpanSize() { return 180.0F; }

    // get minimum number of columns
    protected int getLayoutMinSpans() { return 4; }

    // override for maximum span count in portrait orientation
    protected int getLayoutMaxSpansPortrait() { return 4; }

    // override for maximum span count in landscape orientation
    protected int getLayoutMaxSpansLandscape() { return 5; }

    // get decoration space size between images
    protected float getDecorationSize() {
        return 4.0F;
    }

    // get decoration type
    protected int getDecorationType() {
        return 1;
    }
}
