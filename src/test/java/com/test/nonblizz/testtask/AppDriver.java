/*
 * Static helpers shared by the Robolectric tests. They seed places through Sugar, start the file
 * server and run the service the activity asked for. They also pump the main looper and read or
 * drive the list, menu and text views. idleUntil is the wait the tests use whenever a result is
 * produced off the main thread. choose and tap idle after acting, so posted fragment changes are
 * done before the test looks.
 */
package com.test.nonblizz.testtask;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.test.nonblizz.testtask.model.Place;
import com.test.nonblizz.testtask.service.BackgroundService_;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import server.PlacesServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part around the app in Robolectric: the places server stand-in, the service the
 * app starts, and the main thread while the list's loader works on a thread of its own.
 */
final class AppDriver {

    /**
     * Relative path, resolved against the folder the tests run in.
     */
    static final Path SERVED_FILES = Paths.get("stubs/data");

    private AppDriver() {
    }

    static HttpServer startServer(Path root) throws IOException {
        // The port is the JVM's http.proxyPort, so the app's proxied requests arrive here; when
        // the property is unset, getInteger gives null and unboxing it into start's int throws
        // NullPointerException.
        return PlacesServer.start(root, Integer.getInteger("http.proxyPort"));
    }

    /**
     * Runs the intent that the activity handed to startService, as Android would.
     */
    static void runStartedService(Activity activity) {
        // getNextStartedService removes the oldest recorded intent, so two calls run two different
        // requests.
        runService(shadowOf(activity).getNextStartedService());
    }

    static void runService(Intent intent) {
        // onHandleIntent is called directly on this thread, so when this returns the service's
        // downloads, stores and broadcasts are complete.
        Robolectric.buildService(BackgroundService_.class, intent).create().get().onHandleIntent(intent);
    }

    static void idle() {
        // Runs what is queued on the main looper now; tasks another thread posts afterwards wait
        // for the next call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idling plus a 10 ms sleep, about 5 seconds, because the awaited
        // state may come from a background thread.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Checked once more, so a condition that never held fails the test instead of passing.
        assertTrue("waited in vain", condition.call());
    }

    static void choose(Activity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        idle();
    }

    static Place place(String text, double latitude, double longitude) {
        Place place = new Place();
        place.setText(text);
        place.setLatitude(latitude);
        place.setLongtitude(longitude);
        // Saved at once, so the row is in the table before an activity's loader reads it, and the
        // returned place has its id.
        place.save();
        return place;
    }

    static boolean keepsScreenOn(Activity activity) {
        // Tests read this flag to know when loading is over: it is set at start and cleared when
        // loading ends.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Fragment shown(FragmentActivity activity) {
        // R.id.container holds the phone's single pane, or the edit pane beside the list on a
        // tablet.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static List<String> rows(ListFragment list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getListAdapter();
        // A list with no adapter yet yields no rows instead of failing, so idleUntil can poll it
        // before loading ends; a null convertView builds a fresh row each time.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list.getListView())).getText().toString());
        }
        return rows;
    }

    static void tap(ListFragment list, int position) {
        // The position doubles as the row id; idling afterwards runs the fragment change the click
        // posts.
        list.getListView().performItemClick(null, position, position);
        idle();
    }
}
