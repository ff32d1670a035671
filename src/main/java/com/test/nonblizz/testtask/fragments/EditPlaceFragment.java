/*
 * Edits one Place held in selectedPlace. Text changes and date picker changes are written straight
 * into that object as the user types or picks. Menu items save it (after a validity check), delete
 * it, or open the map fragment for it. A gallery pick stores the chosen image URI on it. setPlace
 * copies the model into the views and is called both from init and by the host activity on
 * tablets.
 */
package com.test.nonblizz.testtask.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.test.nonblizz.testtask.R;
import com.test.nonblizz.testtask.model.Place;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.edit_place_fragment)
@OptionsMenu(R.menu.edit_menu)
public class EditPlaceFragment extends Fragment implements DatePicker.OnDateChangedListener {

    /**
     * Tag the host activity uses to find an existing editor.
     */
    public static final String TAG = "EditPlaceFragment";
    private static final int GALLERY_CODE = 1;

    /**
     * Shared by setPlace for parsing and onDateChanged for formatting, so a lastVisited string
     * written here can be parsed back by the same pattern.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.UK);
    @ViewById
    TextInputEditText addressEditText,
            latEditText,
            lngEditText;
    @ViewById
    DatePicker datePicker;
    @ViewById
    ImageButton pickImageButton;
    @ViewById
    ImageView selectedImageView;
    @FragmentArg
    Place selectedPlace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object survives activity recreation, so edits held in selectedPlace are not
        // lost on rotation.
        setRetainInstance(true);
    }

    @AfterViews
    void init() {
        // Passing null makes setPlace keep the current selectedPlace and only refresh the views;
        // with no argument the views are left empty.
        if (selectedPlace != null) {
            setPlace(null);
        }
        // Re-initialising with the picker's own current values only registers this fragment as the
        // date listener. Because this runs after setPlace, the first date shown does not write
        // back to the model.
        datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), this);
    }

    @OptionsItem(R.id.action_edit)
    void onItemEdit() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, PlacesMapFragment_.builder().selectedPlace(selectedPlace).build());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @OptionsItem(R.id.action_save)
    void onItemSave() {
        // A coordinate equal to 0 counts as unset, so save is refused and a toast is shown instead
        // when either coordinate is 0 or the text is null.
        if (selectedPlace.getLongtitude() != 0 &&
                selectedPlace.getLatitude() != 0 &&
                selectedPlace.getText() != null) {
            selectedPlace.save();
            // After a save, the previous screen is restored from the back stack.
            getFragmentManager().popBackStack();
        } else
            Toast.makeText(getContext(), R.string.error_data_save, Toast.LENGTH_SHORT).show();
    }

    @OptionsItem(R.id.action_delete)
    void onItemDelete() {
        selectedPlace.delete();
        getFragmentManager().popBackStack();
    }

    /**
     * Runs on every edit, so the model always holds the field's current text.
     */
    @AfterTextChange(R.id.addressEditText)
    void onAddressTextChanged(Editable text) {
        selectedPlace.setText(text.toString());
    }

    @AfterTextChange({R.id.latEditText, R.id.lngEditText})
    void onLatLngTextChanged(TextView tv, Editable text) {
        // An empty field is ignored, so clearing a field keeps the last parsed value. Text that
        // does not parse is also ignored: typing "-12.5" fails at "-", then stores -1.0 and -12.0,
        // and finally -12.5.
        if (text.length() != 0)
            try {
                switch (tv.getId()) {
                    case R.id.latEditText:
                        selectedPlace.setLatitude(Float.parseFloat(text.toString()));
                        break;
                    case R.id.lngEditText:
                        selectedPlace.setLongtitude(Float.parseFloat(text.toString()));
                        break;
                }
            } catch (NumberFormatException nume) {
            }
    }

    @Click(R.id.pickImageButton)
    void pickImageClicked() {
        // The chosen image comes back through onActivityResult under GALLERY_CODE.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, GALLERY_CODE);
    }

    /**
     * setText on the three fields fires the text-change handlers above, which parse the same
     * values back into selectedPlace.
     */
    public void setPlace(Place item) {
        if (item != null) {
            selectedPlace = item;
        }
        addressEditText.setText(selectedPlace.getText());
        latEditText.setText(String.valueOf(selectedPlace.getLatitude()));
        lngEditText.setText(String.valueOf(selectedPlace.getLongtitude()));
        // getDimension returns pixels as a float; the cast truncates, and the result is used for
        // both width and height.
        int size = (int) getResources().getDimension(R.dimen.map_image_preview_size);
        Picasso.with(getContext())
                .load(selectedPlace.getImage())
                .resize(size, size)
                .into(selectedImageView);
        // A lastVisited that is missing (null) or does not match sdf is swallowed here, and the
        // picker keeps the date it already shows.
        try {
            GregorianCalendar c = new GregorianCalendar();
            c.setTime(sdf.parse(selectedPlace.getLastVisited()));
            // Once init has registered the listener, this update can trigger onDateChanged, which
            // rewrites lastVisited in the sdf format.
            datePicker.updateDate(c.get(GregorianCalendar.YEAR), c.get(GregorianCalendar.MONTH),
                    c.get(GregorianCalendar.DAY_OF_MONTH));
        } catch (ParseException | NullPointerException pe) {
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields are set, so the stored string carries the current time of day.
        GregorianCalendar c = new GregorianCalendar();
        c.set(year, monthOfYear, dayOfMonth);
        selectedPlace.setLastVisited(sdf.format(c.getTime()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case GALLERY_CODE:
                // A cancelled pick or a result without data leaves the image unchanged.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    Uri selectedImage = intent.getData();
                    // The URI is stored as a string, which setPlace later hands to Picasso.
                    selectedPlace.setImage(selectedImage.toString());
                    Picasso.with(getContext())
                            .load(selectedImage)
                            .fit()
                            .centerInside()
                            .into(selectedImageView);
                }
                break;
        }
    }
}
