/*
 * Drives the phone layout's edit screen through the real activity. Each test seeds two places,
 * waits for the list to show them, then taps rows, types into fields and picks menu items. Results
 * are checked both in the views and in the Sugar table. Saves and deletes are judged by waiting
 * for the rows to change, since the list reloads off the main thread, and then by reading the
 * place back by id.
 */
package com.test.nonblizz.testtask;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.test.nonblizz.testtask.fragments.EditPlaceFragment;
import com.test.nonblizz.testtask.model.Place;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    private MainActivity_ activity;
    /**
     * Its id is used to read the stored row back after each action.
     */
    private Place first;

    @Before
    public void startOnList() throws Exception {
        first = AppDriver.place("First", 10, 20);
        first.setLastVisited("Sat Jun 13 12:00:00 +0300 2015");
        // place() has already saved once, so the last-visit string needs this second save to reach
        // the table.
        first.save();
        AppDriver.place("Second", 30, 40);
        // setup runs create, start, resume and visible, so the list fragment and its loader are
        // running.
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        waitForRows("First", "Second");
    }

    /**
     * Equality of the two lists makes both the order and the count of the rows matter.
     */
    private void waitForRows(String... rows) throws Exception {
        AppDriver.idleUntil(() -> AppDriver.shown(activity) instanceof ListFragment
                && AppDriver.rows((ListFragment) AppDriver.shown(activity)).equals(Arrays.asList(rows)));
    }

    private void tap(int position) {
        AppDriver.tap((ListFragment) AppDriver.shown(activity), position);
        // On a phone a tap replaces the list in R.id.container with the edit fragment.
        assertTrue(AppDriver.shown(activity) instanceof EditPlaceFragment);
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static Place stored(long id) {
        // Gives null for a deleted id, which deleteRemovesPlace expects.
        return Place.findById(Place.class, id);
    }

    @Test
    public void tapOpensFilledEditScreenAndBackUnwinds() throws Exception {
        tap(0);
        // The coordinates appear in double's toString form, so the stored 10 shows as "10.0".
        assertEquals(Arrays.asList("First", "10.0", "20.0"), Arrays.asList(
                AppDriver.text(activity, R.id.addressEditText), AppDriver.text(activity, R.id.latEditText),
                AppDriver.text(activity, R.id.lngEditText)));
        DatePicker datePicker = (DatePicker) activity.findViewById(R.id.datePicker);
        // DatePicker months are zero-based: the June of the stored string reads as 5.
        assertEquals(Arrays.asList(2015, 5, 13), Arrays.asList(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth()));

        // The first back pops the edit screen back to the list; the second, with nothing left to
        // pop, finishes the activity.
        activity.onBackPressed();
        waitForRows("First", "Second");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typedFieldsAndDateAreSavedAndShownAgain() throws Exception {
        tap(0);
        type(R.id.addressEditText, "Changed");
        // A bare minus sign is not a number, and the test expects the stored latitude to stay 10
        // while the other fields save.
        type(R.id.latEditText, "-");
        type(R.id.lngEditText, "25.5");
        ((DatePicker) activity.findViewById(R.id.datePicker)).updateDate(2020, 4, 17);
        AppDriver.choose(activity, R.id.action_save);

        waitForRows("Changed", "Second");
        Place saved = stored(first.getId());
        assertEquals(10, saved.getLatitude(), 0);
        assertEquals(25.5, saved.getLongtitude(), 0);
        // The stored string is the failure message, so a mismatch shows what was written.
        assertTrue(saved.getLastVisited(), saved.getLastVisited().matches("Sun May 17 .* 2020"));
        tap(0);
        // Reopening the place reads the date back from the saved string.
        assertEquals(17, ((DatePicker) activity.findViewById(R.id.datePicker)).getDayOfMonth());
    }

    @Test
    public void saveRefusesZeroCoordinate() {
        tap(0);
        type(R.id.latEditText, "0");
        // A latitude of 0 must be refused: an error toast is shown, the screen stays on the edit
        // pane and the table keeps 10.
        AppDriver.choose(activity, R.id.action_save);

        assertEquals(activity.getString(R.string.error_data_save), ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.shown(activity) instanceof EditPlaceFragment);
        assertEquals(10, stored(first.getId()).getLatitude(), 0);
    }

    @Test
    public void deleteRemovesPlace() throws Exception {
        tap(0);
        AppDriver.choose(activity, R.id.action_delete);

        // The list must drop the deleted row once it reloads.
        waitForRows("Second");
        assertNull(stored(first.getId()));
    }

    @Test
    public void addOpensNewPlaceThatSaveLists() throws Exception {
        AppDriver.choose(activity, R.id.action_add_item);
        // A new place opens with empty fields; once saved, it comes last in the list.
        assertEquals("", AppDriver.text(activity, R.id.addressEditText));
        type(R.id.addressEditText, "Third");
        type(R.id.latEditText, "1.5");
        type(R.id.lngEditText, "2.5");
        AppDriver.choose(activity, R.id.action_save);

        waitForRows("First", "Second", "Third");
    }

    @Test
    public void pickedImageIsStoredAndCancelledPickChangesNothing() throws Exception {
        tap(0);
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Cancel first, then OK, on the same place: after the cancelled round the image must still
        // be null, then the accepted pick stores the Uri's string.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            activity.findViewById(R.id.pickImageButton).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
            // receiveResult finds the request code through this same intent; a cancelled pick
            // carries no data intent.
            shadowOf(activity).receiveResult(pick, result, result == Activity.RESULT_OK ? new Intent().setData(image) : null);
            AppDriver.choose(activity, R.id.action_save);
            waitForRows("First", "Second");
            assertEquals(result == Activity.RESULT_OK ? image.toString() : null, stored(first.getId()).getImage());
            // Save returned to the list, so the place is reopened for the next round.
            tap(0);
        }
    }
}
