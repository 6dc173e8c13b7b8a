/*
 * Checks that the ad calls leave the content ad layout empty, and that choosing drawer entry 7
 * starts Website174433 as the only started activity.
 */
package org.velreria.app05;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Banner and interstitial calls go through AdManager to the ad services' stand-ins, which show nothing. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void noAdIsInsertedAndTheNextScreenStartsDirectly() {
        AndromoActivity website = Robolectric.buildActivity(Website174408.class).setup().get();
        AppHost.idle();
        // Called directly to run the delayed ad load at once instead of waiting for it.
        website.onDelayedAdLoad();
        assertEquals(0, ((LinearLayout) website.findViewById(R.id.contentAdLayout)).getChildCount());

        shadowOf((ListView) website.findViewById(R.id.drawer_list)).performItemClick(7);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Website174433.class.getName(), next.getComponent().getClassName());
        // A second recorded start would mean something else opened along with the next screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
