/*
 * Pages through a channel's feed entries full screen in a WebViewPager, with one
 * RSSContentFragment per cursor row. RSSPagerCursorAdapter builds each fragment from the row's
 * title, link, description and a relative publication time. getMenuID reads the row under the
 * pager's current page to choose between the two options menus.
 */
package org.velreria.app05;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {

    private static final String TAG = "RSSClassicContentActivity";

    @Override
    protected String getActivityTypeForAnalytics() {
        return "RSS Content";
    }

    @Override
    protected CursorFragmentPagerAdapter getCursorAdapter() {
        return new RSSPagerCursorAdapter(this, getSupportFragmentManager(), null);
    }

    @Override
    protected int getMenuID() {
        // The link stays "" when there is no cursor or pager yet, which always selects the menu
        // without refresh.
        String link = "";
        Cursor cursor = mAdapter.getCursor();

        if ( cursor != null && mPager != null ) {
            // Moves the shared adapter cursor to the visible page before reading it, so the link
            // belongs to the entry on screen.
            cursor.moveToPosition(mPager.getCurrentItem());
            link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
        }

        // The refresh menu is offered only when the link opens in the app and the entry actually
        // has a link.
        if ( mOpenLinkInApp && !link.equals("") ) {
            return R.menu.rss_content_options_menu;
        }
        else {
            return R.menu.rss_content_options_menu_no_refresh;
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected ViewPager getViewPager() {
        return (WebViewPager) findViewById(R.id.pager);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void loadDataFromExtras(Bundle extras) {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_details_main);
    }

    public class RSSPagerCursorAdapter extends CursorFragmentPagerAdapter {

        public RSSPagerCursorAdapter(Context context, FragmentManager fragmentManager, Cursor c) {
            super(context, fragmentManager, c);
        }

        @Override
        public Fragment getItem(Context context, Cursor cursor) {
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String description = getDescription(cursor);
            String pubDateString = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
            // An empty, missing or unparseable pubdate leaves the date text as "". Otherwise it is
            // shown relative to the moment the page is built.
            String formattedDate = "";
            if ( pubDateString != null && !pubDateString.equals("") ) {
                Date pubDate = DateHelper.parseDate(pubDateString);
                Date now = new Date();
                if ( pubDate != null ) {
                    formattedDate = DateHelper.getPrettyTime(pubDate, now);
                }
            }
            // mOpenLinkInApp is passed along so each page knows whether to show the link or the
            // feed text.
            return RSSContentFragment.newInstance(title, link, description, formattedDate, mOpenLinkInApp);
        }
    }

}
