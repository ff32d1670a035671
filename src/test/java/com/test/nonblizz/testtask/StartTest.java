/*
 * Checks the state right after launch, before any service runs. The list fragment must fill the
 * container, and the activity must have asked to start BackgroundService_ with the check-and-load
 * action.
 */
package com.test.nonblizz.testtask;

import android.content.Intent;

import com.test.nonblizz.testtask.fragments.PlacesListFragment;
import com.test.nonblizz.testtask.service.BackgroundService_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsListAndStartsPreload() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();

        assertTrue(AppDriver.shown(activity) instanceof PlacesListFragment);
        // Robolectric records startService without running it, so nothing is downloaded here.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(BackgroundService_.class.getName(), service.getComponent().getClassName());
        assertEquals(BackgroundService_.ACTION_CHECK_AND_LOAD_DATA, service.getAction());
    }
}
