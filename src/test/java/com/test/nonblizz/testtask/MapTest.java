/*
 * Checks the map screen against the GoogleMap under stubs, where each marker is a TextView label
 * in the fragment's view and a clicked marker's info window is appended after the labels. The
 * setup opens the first place's edit screen and picks action_edit, which must show the map. The
 * tests then read the labels, long-press the view or click a label, and check the edit screen that
 * follows.
 */
package com.test.nonblizz.testtask;

import android.support.v4.app.ListFragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.nonblizz.testtask.fragments.EditPlaceFragment;
import com.test.nonblizz.testtask.fragments.PlacesMapFragment;
import com.test.nonblizz.testtask.model.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private MainActivity_ activity;
    private ViewGroup map;

    /**
     * Opens the map from the edit screen of the first place.
     */
    @Before
    public void openMap() throws Exception {
        AppDriver.place("First", 10, 20);
        AppDriver.place("Second", 30, 40);
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The loader fills the list off the main thread, so both rows are awaited before tapping.
        AppDriver.idleUntil(() -> AppDriver.rows((ListFragment) AppDriver.shown(activity)).size() == 2);
        AppDriver.tap((ListFragment) AppDriver.shown(activity), 0);
        AppDriver.choose(activity, R.id.action_edit);
        assertTrue(AppDriver.shown(activity) instanceof PlacesMapFragment);
        // That view is the vertical layout holding the marker labels and any info window.
        map = (ViewGroup) AppDriver.shown(activity).getView();
    }

    private String address() {
        assertTrue(AppDriver.shown(activity) instanceof EditPlaceFragment);
        return AppDriver.text(activity, R.id.addressEditText);
    }

    @Test
    public void mapShowsMarkerForEachPlace() {
        List<String> markers = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            markers.add(((TextView) map.getChildAt(i)).getText().toString());
        }
        // Labels come in the order the markers were added.
        assertEquals(Arrays.asList("First", "Second"), markers);
    }

    @Test
    public void longPressAddsPlaceAtPressedPoint() {
        // The stand-in presses the map at the camera's target, which the map put on the first place.
        map.performLongClick();
        AppDriver.idle();
        // The long press must open an edit screen for a new place titled with the placeholder
        // string.
        assertEquals(activity.getString(R.string.map_new_item_title_placeholder), address());
        AppDriver.choose(activity, R.id.action_save);

        // Sugar query on the TEXT column; get(0) throws if the save stored nothing.
        Place added = Place.find(Place.class, "TEXT = ?", activity.getString(R.string.map_new_item_title_placeholder)).get(0);
        // The new place must carry the pressed point, which here is the first place's 10 and 20.
        assertEquals(Arrays.asList(10.0, 20.0), Arrays.asList(added.getLatitude(), added.getLongtitude()));
    }

    @Test
    public void tappedMarkerShowsItsImageAndEditOpensItsPlace() {
        // Child 1 is the second label; the info window the click opens is appended as child 2, and
        // ImageInfoWindow's content is an ImageView.
        map.getChildAt(1).performClick();
        assertTrue(map.getChildAt(2) instanceof ImageView);
        // action_edit_map must open the place of the marker clicked last, here the second.
        AppDriver.choose(activity, R.id.action_edit_map);
        assertEquals("Second", address());
    }
}
