/*
 * Runs the app the way a device would show its first screen, without asserting anything. It builds
 * the launcher activity, runs the services it started and waits for its list if it has one. It
 * then prints the title and the visible rows and renders the window to a PNG under native
 * graphics.
 */
package org.velreria.app05;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command, not a test (the normal test run excludes it): creates the manifest's
 * launcher activity under Robolectric, does the host's part (started services run, the main looper
 * runs), prints the screen's title and what it lists, and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.startLauncher();

        AppHost.runStartedServices(RuntimeEnvironment.getApplication());
        final RecyclerView list = activity.findViewById(R.id.list);
        // Waits up to 10 s for the list to fill; the result is not checked, so a slow or empty
        // feed still prints whatever is there.
        AppHost.idleUntil(() -> list == null || list.getAdapter().getItemCount() > 0);

        System.out.println("Screen: " + activity.getTitle());
        if (list != null) {
            System.out.println("Lists " + list.getAdapter().getItemCount() + " entries:");
            // Only rows laid out as children are printed, which can be fewer than the item count
            // printed above.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println("  " + text(row, R.id.item_title) + "  [" + text(row, R.id.item_date)
                        + "]  " + text(row, R.id.item_description));
            }
        }

        View screen = activity.getWindow().getDecorView();
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // The bitmap takes the decor view's laid-out size, so it matches the screen as drawn.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("Saved target/screen.png");
        }
        catch (Throwable e) {
            System.out.println("No PNG: native graphics did not run here (" + e + ")");
        }
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Gives blank text for a row without the view or with it hidden, so each printed line
        // keeps its three slots.
        return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
    }
}
