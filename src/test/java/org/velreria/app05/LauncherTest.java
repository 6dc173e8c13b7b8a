/*
 * Starts the manifest's launcher activity through AppHost and checks that its toolbar shows the
 * Rss44783 screen's title.
 */
package org.velreria.app05;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherActivityFromManifestStartsAndShowsItsToolbarTitle() throws Exception {
        Activity activity = AppHost.startLauncher();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.Rss44783_activity_title), toolbar.getTitle().toString());
    }
}
