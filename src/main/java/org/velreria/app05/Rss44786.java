/*
 * Sets up one RSS feed list screen by overriding the hooks of RSSActivityBase with fixed values:
 * the feed URL and title from string resources, the theme, adapter settings, grid span limits and
 * navigation targets. onCreate runs the base setup and then makes pull-to-refresh call
 * startRSSService(true). onProgressStart and onProgressStop turn that same layout's spinner on and
 * off. The binding helper and the parent checker are static, so every instance of this class
 * shares them.
 */
package org.velreria.app05;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss44786 extends RSSActivityBase 
{
	private static final String TAG = "RSSActivity";
	
	/**
	 * getRSSMediaSupport returns this value, and createAdapter passes that result to the adapter,
	 * so changing it here changes both.
	 */
	private boolean bRSSMediaSupport = true;

	/**
	 * This field is neither final nor private, so other code in the package can change what
	 * getItemClickAction reports.
	 */
	ItemClickAction mItemClickAction = ItemClickAction.OPEN_LINK_IN_APP;
	
	/**
	 * getItemBindingUtils creates this on first use. Because it is static, one object then serves
	 * every Rss44786 instance.
	 */
	private static ListTitleDescDate01Utils itemBindingUtils = null;
	
	private static ParentCheck mParentCheck = new ParentCheck();
	
	/**
	 * This stays null when the content view has no swipe_container view, which is why each use
	 * below checks for null first.
	 */
	private SwipeRefreshLayout mRefreshLayout;
	
	@Override
	protected int getCategoryTitlesResId()
	{
		return R.array.activity_000_titles;
	}		

	@Override
	protected int getCategoryClassNamesResId()
	{
		return R.array.activity_000_classes;
	}
	 
	@Override
	protected String getAnalyticsName()
	{
		return "RSS";
	}
	
	@Override 
	protected int getThemeResourceId() 
	{ 
	   return R.style.ActivityTheme_Rss44786; 
	} 

	@Override
	protected int getDecorationType() 
	{
		return 1;
	}
	
	@Override
	protected float getDecorationSize() 
	{
		return 4;
	}

	@Override
	protected String getAnalyticsTitle()
	{
		return this.getString(R.string.Rss44786_activity_title);
	}

  	@Override
  	protected String getURL() 
  	{
		// The feed address comes from a string resource named for this class, so pointing this
		// screen at another feed only needs a resource change.
		return this.getString(R.string.Rss44786_rss_feed_url);
  	}

	@Override
	protected boolean getSuppressAdMob() {
		return false;
	}
 	
	@Override
	protected boolean getSuppressAds() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
 	@Override
	protected boolean getRSSMediaSupport() 
 	{
		return bRSSMediaSupport;
	}
 	
 	@Override
	public ItemBindingUtils getItemBindingUtils() 
 	{
		// Only the first call creates the helper; every later call returns that same shared
		// object.
		if (itemBindingUtils == null)
		{
			itemBindingUtils = new ListTitleDescDate01Utils();
		}
		
		return itemBindingUtils;
	}

	@Override
	protected RSSCursorAdapter createAdapter()
	{
		boolean bShowAuthor = false;
		
		// The media flag and the fallback drawable come from the overridable getters rather than
		// literals, so changes there reach the adapter. Author display is turned off.
		return new RSSCursorAdapter(this, null, this, this, bShowAuthor, 
					R.layout.list_title_desc_date_01, 0, false, getRSSMediaSupport(), getItemFallback(),
					"16:9");
	}

	@Override
	protected int getItemFallback() 
	{
		return R.drawable.ic_rss_feed_black_48dp;
	}

	@Override
	protected void setContentView() 
	{
		setContentView(R.layout.rss_main);
	}

	@Override
	protected Class<?> getContentActivityIntentClass() 
	{
		return RSSClassicContentActivity.class;
	}

	@Override
	protected boolean getOnlyShowItemsInFeed()
	{

		return false;
	}
	
	@Override
	protected boolean getRemoveItemsNotInFeed()
	{

		return false;
	}
	
	@Override
	protected ItemClickAction getItemClickAction() 
	{
		return mItemClickAction;
	}

	@Override
	protected boolean getLayoutMatchNaturalSpanSize()
	{
		return true;
	}

	@Override
	protected int getLayoutStyle()
	{
		return 0;
	}

	@Override
	protected float getLayoutMaxSpanSize()
	{
		return 0.0F;
	}

	@Override
	protected int getLayoutColumns() 
	{
		return 4;
	}
	
	@Override
	protected float getLayoutMinSpanSize()
	{
		return 180.0F;
	}

	/**
	 * The minimum and the portrait maximum are both 4 spans, while landscape may go up to 5.
	 */
	@Override
	protected int getLayoutMinSpans()
	{
		return 4;
	}

	@Override
	protected int getLayoutMaxSpansPortrait()
	{
		return 4;
	}

	@Override
	protected int getLayoutMaxSpansLandscape()
	{
		return 5;
	}

	@Override
	protected void addExtrasToIntent(Intent intent)
	{
		
	}

 	@Override
 	protected boolean isHidden()
 	{
 		return false;
 	}

 	@Override
 	protected boolean isParentReachable()
 	{    	
 		return mParentCheck.isParentReachable(this, "material"); 
 	}

 	@Override
 	protected Intent getUpIntent()
 	{
 		return ActionBarUtils.getUpIntentForContentActivity(this, Rss44786.class);
 		
 	}

	@Override
	public String[] getParentClassNamesArray() 
	{
		// This reads the same array that getCategoryClassNamesResId names, so keep the two in step
		// when changing either one.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
		// super.onCreate must be called, or Android throws. It runs before the lookup below, which
		// needs the content view to be in place.
		super.onCreate(savedInstanceState);				
		
		setToolbarTitle(R.string.Rss44786_activity_title);
 
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		if (mRefreshLayout != null)
		{
		 	// Pull-to-refresh forces a reload of the feed
		 	mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		 	{
	            @Override
	            public void onRefresh() 
	            {
	            	boolean bForceRefresh = true;
	            	
	            	// Passing true makes this a forced reload. Within this class, only
	            	// onProgressStop turns the gesture's spinner off again.
	            	startRSSService(bForceRefresh);
	            }
	        });
		}

    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		
		// This class's own items are inflated before super runs, and super's return value decides
		// whether the menu is shown.
		inflater.inflate(R.menu.rss_list_options_menu, menu);
		
		return super.onCreateOptionsMenu(menu);
	} 
  
    /**
     * These three lifecycle overrides only delegate. Nothing is stored in the bundle because
     * mRefreshLayout is looked up again in each onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) 
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
    } 
    
	@Override
	protected void onProgressStart()
	{
		// The null check covers layouts without swipe_container, and any call made before onCreate
		// assigns the field, such as from inside super.onCreate.
		if (mRefreshLayout != null) mRefreshLayout.setRefreshing(true);
	}

	@Override
	protected void onProgressStop()
	{
		if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
	}

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
           super.onSaveInstanceState(savedInstanceState);
    }
}
