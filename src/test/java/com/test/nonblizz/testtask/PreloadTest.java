/*
 * Tests the first-run download done by the background service. With an empty table it fills Place
 * rows from the served files, and the list shows them. With a row already stored it downloads
 * nothing. With a server that holds no files it stores nothing. Every path must still end with the
 * ACTION_FINISHED broadcast, read from Robolectric's record of sent broadcasts.
 */
package com.test.nonblizz.testtask;

import android.content.Intent;
import android.support.v4.app.ListFragment;

import com.sun.net.httpserver.HttpServer;
import com.test.nonblizz.testtask.model.Place;
import com.test.nonblizz.testtask.service.BackgroundService;
import com.test.nonblizz.testtask.service.BackgroundService_;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreloadTest {

    private static List<Intent> broadcasts() {
        // Intents broadcast so far, oldest first; each test starts with a fresh application, so
        // index 0 is this test's first.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void emptyTableIsFilledFromServerAndListShowsIt() throws Exception {
        HttpServer server = AppDriver.startServer(AppDriver.SERVED_FILES);
        try {
            MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
            // Set from setup on, while the preload has not finished.
            assertTrue(AppDriver.keepsScreenOn(activity));
            // Runs the service the activity started, synchronously, so the table is filled when it
            // returns.
            AppDriver.runStartedService(activity);

            assertEquals(4, Place.count(Place.class));
            assertEquals(BackgroundService.ACTION_FINISHED, broadcasts().get(0).getAction());
            ListFragment list = (ListFragment) AppDriver.shown(activity);
            // The four rows and the cleared flag must both appear, in either order.
            AppDriver.idleUntil(() -> AppDriver.rows(list).size() == 4 && !AppDriver.keepsScreenOn(activity));
            assertEquals(Arrays.asList("Khreshchatyk St, 22, Kyiv", "Rynok Square, 1, Lviv",
                    "Primorsky Blvd, Odesa", "Freedom Square, Kharkiv"), AppDriver.rows(list));
        } finally {
            // stop(0) closes at once, freeing the proxy port for the next test.
            server.stop(0);
        }
    }

    @Test
    public void storedPlacesAreNotDownloadedAgain() {
        // No server runs: a download would fail.
        Place place = new Place();
        place.setText("Stored");
        place.save();
        // Same action and class as the intent the activity starts at launch.
        AppDriver.runService(BackgroundService_.intent(RuntimeEnvironment.getApplication()).checkAndLoadData().get());

        // The stored row is left alone and nothing is added.
        assertEquals(1, Place.count(Place.class));
        assertEquals(BackgroundService.ACTION_FINISHED, broadcasts().get(0).getAction());
    }

    @Test
    public void failedDownloadStoresNothingAndStillSendsFinished() throws Exception {
        // An empty temporary folder makes every request a 404.
        HttpServer server = AppDriver.startServer(Files.createTempDirectory("empty"));
        try {
            AppDriver.runService(BackgroundService_.intent(RuntimeEnvironment.getApplication()).checkAndLoadData().get());
            assertEquals(0, Place.count(Place.class));
            assertEquals(BackgroundService.ACTION_FINISHED, broadcasts().get(0).getAction());
        } finally {
            server.stop(0);
        }
    }
}
