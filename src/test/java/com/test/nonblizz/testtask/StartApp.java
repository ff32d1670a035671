/*
 * Prints instead of asserting. After the service has filled the table, it waits until the
 * keep-screen-on flag is cleared and the list holds one row per stored place. It then writes the
 * device kind and each row to standard output. On the tablet layout the list is its own fragment
 * in R.id.placesList; on a phone it is whatever R.id.container holds.
 */
package com.test.nonblizz.testtask;

import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;

import com.sun.net.httpserver.HttpServer;
import com.test.nonblizz.testtask.model.Place;
import com.test.nonblizz.testtask.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in Robolectric, its host here: MainActivity_ is launched on a phone (or with the
 * qualifiers of -Dqualifiers, such as sw600dp for a tablet), the service it starts runs against the
 * places server stand-in, and the rows of the list screen are printed. Run by the README's start
 * command only; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (System.getProperty("qualifiers") != null) {
            // Must come before buildActivity, so the given qualifiers choose the layouts the
            // activity inflates.
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        HttpServer server = AppDriver.startServer(AppDriver.SERVED_FILES);
        try {
            MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
            AppDriver.runStartedService(activity);
            // Only the tablet layout has R.id.placesList, so null here means the phone layout.
            Fragment tabletList = activity.getSupportFragmentManager().findFragmentById(R.id.placesList);
            ListFragment list = (ListFragment) (tabletList != null ? tabletList : AppDriver.shown(activity));
            // Comparing with Place.count rather than a fixed number fits whatever stubs/data
            // serves; an empty table with the flag cleared ends the wait at once.
            AppDriver.idleUntil(() -> !AppDriver.keepsScreenOn(activity) && AppDriver.rows(list).size() == Place.count(Place.class));
            System.out.println("List screen on a " + (Utils.isItTablet(activity) ? "tablet" : "phone") + ", "
                    + AppDriver.rows(list).size() + " places:");
            for (String row : AppDriver.rows(list)) {
                System.out.println("  " + row);
            }
        } finally {
            // Runs even when the wait fails, so the port is free for the next start.
            server.stop(0);
        }
    }
}
