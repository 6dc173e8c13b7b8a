package org.velreria.app05;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Base of every screen: the toolbar from the layout's app_bar stub, the navigation drawer over the
 * activity_000 arrays, the Up button, the About item and the analytics start and stop calls.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    private static final String TAG = "AndromoActivity";

    protected Toolbar mToolbar;

    private DrawerLayout mDrawerLayout;

    private ActionBarDrawerToggle mDrawerToggle;

    /** Sets the screen's layout; called from onCreate before the toolbar and drawer are set up. */
    protected abstract void setContentView();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    /** True when the screen colours its window itself. */
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /** Called once the screen is laid out, so that ads held back during start-up can load. */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A content screen is opened with the theme of the feed screen that started it.
        int themeResourceId = getIntent().getIntExtra("ThemeResourceId", 0);
        if (themeResourceId != 0) {
            setTheme(themeResourceId);
        }
        super.onCreate(savedInstanceState);
        AnalyticsUtils.setContext(getApplicationContext());
        AnalyticsUtils.initializeAnalytics(this);

        setContentView();
        setupToolbar();
        setupDrawer();

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    private void setupToolbar() {
        if (!isToolbarEnabled()) {
            return;
        }
        View appBar = findViewById(R.id.app_bar);
        if (appBar instanceof ViewStub) {
            ((ViewStub) appBar).inflate();
        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * Lists the activity_000 titles; the entry of this screen is marked, and choosing another opens
     * the class named at the same index.
     */
    private void setupDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        if (mDrawerLayout != null && drawerList != null) {
            final String[] classNames = getResources().getStringArray(R.array.activity_000_classes);
            final int currentIndex =
                    ActionBarUtils.getActivityIndexFromClassNamesArray(this, R.array.activity_000_classes);
            drawerList.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_activated_1,
                    getResources().getStringArray(R.array.activity_000_titles)));
            if (currentIndex >= 0) {
                drawerList.setItemChecked(currentIndex, true);
            }
            drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mDrawerLayout.closeDrawers();
                    if (position != currentIndex) {
                        AndromoUtils.startActivityWithInterstitial(AndromoActivity.this,
                                new Intent().setClassName(AndromoActivity.this, classNames[position]));
                    }
                }
            });
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        else if (mToolbar != null && mDrawerLayout != null && !isDetailActivity()) {
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                    R.string.drawer_open, R.string.drawer_close);
            mDrawerLayout.addDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setToolbarTitle(getString(titleResId));
    }

    protected void setToolbarTitle(String title) {
        setTitle(title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.about, Menu.CATEGORY_SECONDARY,
                getString(R.string.about_dialog_title, getString(R.string.app_name)));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up returns to the first screen of the parent list, or just closes this one.
                String[] parents = getParentClassNamesArray();
                if (parents.length > 0) {
                    startActivity(new Intent().setClassName(this, parents[0])
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                finish();
                return true;
            case R.id.about:
                startActivity(new Intent(this, AndromoAboutActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.activityStart(this, getActivityTitleForAnalytics());
        AnalyticsUtils.sendView(getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsUtils.activityStop(this);
    }

    /**
     * With the drawer ("material") navigation, the screens the drawer lists are top level and have
     * no Up button; any other screen has a parent to go up to.
     */
    static class ParentCheck {

        boolean isParentReachable(Activity activity, String navigationStyle) {
            return !"material".equals(navigationStyle)
                    || ActionBarUtils.getActivityIndexFromClassNamesArray(activity,
                            R.array.activity_000_classes) < 0;
        }
    }
}
