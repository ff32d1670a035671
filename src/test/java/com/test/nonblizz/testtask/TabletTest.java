/*
 * On the sw600dp layout the list has its own pane, and taps fill the edit pane beside it. The
 * first tap creates an EditPlaceFragment. The second must reuse that same instance, load the
 * second place into it and mark row 1 selected, while the list stays visible.
 */
package com.test.nonblizz.testtask;

import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;

import com.test.nonblizz.testtask.fragments.EditPlaceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class TabletTest {

    @Test
    public void listStaysBesideEditPaneThatShowsEachTappedPlace() throws Exception {
        AppDriver.place("First", 10, 20);
        AppDriver.place("Second", 30, 40);
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ListFragment list = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.placesList);
        // Rows arrive from the loader off the main thread.
        AppDriver.idleUntil(() -> AppDriver.rows(list).size() == 2);

        AppDriver.tap(list, 0);
        Fragment edit = AppDriver.shown(activity);
        assertTrue(edit instanceof EditPlaceFragment);
        AppDriver.tap(list, 1);

        // The edit pane is updated in place, not replaced by a new fragment.
        assertSame(edit, AppDriver.shown(activity));
        assertEquals("Second", AppDriver.text(activity, R.id.addressEditText));
        assertEquals(1, list.getSelectedItemPosition());
        assertTrue(list.isVisible());
    }
}
