/*
 * Tests the drawer list, toolbar title and Up button of screens built on AndromoActivity. The
 * first test clicks a drawer row and builds the activity from the Intent that click started; the
 * second opens an entry from a feed list and follows Up to its parent. Intents taken from the
 * shadow application connect each step to the next.
 */
package org.velreria.app05;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, toolbar and Up of the screens built on AndromoActivity. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static boolean showsUp(AndromoActivity screen) {
        // True when DISPLAY_HOME_AS_UP is set in the action bar's display option bits.
        return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void drawerEntryOpensTheScreenNamedAtItsIndexWithItsTitle() {
        AndromoActivity launcher = Robolectric.buildActivity(Rss44783.class).setup().get();
        ListView drawer = launcher.findViewById(R.id.drawer_list);
        // Eight drawer rows, with the launcher's own row, index 0, checked.
        assertEquals(8, drawer.getCount());
        assertEquals(0, drawer.getCheckedItemPosition());
        assertEquals("Updates", drawer.getItemAtPosition(2));

        // Clicking row 2 must start Rss44785, so a drawer index maps to a screen class.
        shadowOf(drawer).performItemClick(2);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Rss44785.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent so the new screen receives whatever extras the drawer put
        // on it.
        AndromoActivity updates = Robolectric.buildActivity(Rss44785.class, next).setup().get();
        assertEquals("Updates", ((Toolbar) updates.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(2, ((ListView) updates.findViewById(R.id.drawer_list)).getCheckedItemPosition());
        // Screens reached from the drawer show no Up button.
        assertEquals(false, showsUp(updates));
    }

    @Test
    public void entryScreenNotInTheClassNamesArrayShowsUpAndGoesToItsUpIntent() throws Exception {
        // Rss44784 lists downloaded entries, so its feed must be reachable before it is opened.
        AppHost.startFeedServer();
        AndromoActivity blog = Robolectric.buildActivity(Rss44784.class).setup().get();
        AppHost.runStartedServices(app);
        RecyclerView list = blog.findViewById(R.id.list);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 0));
        list.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();

        AndromoActivity entry = Robolectric.buildActivity(RSSClassicContentActivity.class, open).setup().get();
        // -1 is ListView.INVALID_POSITION: an entry screen has no drawer row checked.
        assertEquals(-1, ((ListView) entry.findViewById(R.id.drawer_list)).getCheckedItemPosition());
        // The entry screen takes the title of the feed screen it was opened from.
        assertEquals("Blog", ((Toolbar) entry.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(showsUp(entry));

        // Cleared so the next started activity can only be the Up intent.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(shadowOf(entry).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(app).getNextStartedActivity();
        assertEquals(Rss44784.class.getName(), up.getComponent().getClassName());
        // The flags must be exactly these two, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, up.getFlags());
    }
}
