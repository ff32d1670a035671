package com.test.nonblizz.testtask;

import android.support.v4.app.ListFragment;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;
import com.test.nonblizz.testtask.model.Place;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in Robolectric, its host here, on a phone: MainActivity_ is launched, the service
 * it starts runs against the places server stand-in, and the rows of the list screen are printed.
 * Run by the README's start command only; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = AppDriver.startServer(AppDriver.SERVED_FILES);
        try {
            final MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
            AppDriver.runStartedService(activity);
            final ListFragment list = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
            AppDriver.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0
                            && AppDriver.rows(list).size() == Place.count(Place.class);
                }
            });
            System.out.println("List screen, " + AppDriver.rows(list).size() + " places:");
            for (String row : AppDriver.rows(list)) {
                System.out.println("  " + row);
            }
        } finally {
            server.stop(0);
        }
    }
}
