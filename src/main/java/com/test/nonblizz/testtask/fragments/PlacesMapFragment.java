/*
 * Shows every saved place as a marker on a map centred on selectedPlace. init reads all places on
 * the calling thread and requests the map only when a place was passed in. onMapReady adds the
 * markers, records each marker's image string in items for ImageInfoWindow, and sets two
 * listeners. A long press creates a new Place at the pressed point and opens the editor. A marker
 * tap looks up the matching stored place into selectedPlace, which the edit menu item then opens.
 */
package com.test.nonblizz.testtask.fragments;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.test.nonblizz.testtask.R;
import com.test.nonblizz.testtask.adapters.ImageInfoWindow;
import com.test.nonblizz.testtask.model.Place;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;

@EFragment
@OptionsMenu(R.menu.map_menu)
public class PlacesMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    @FragmentArg
    Place selectedPlace;

    /**
     * Zoom level passed to newLatLngZoom when centring on selectedPlace.
     */
    private static final float ZOOM_FACTOR = 10;
    private List<Place> places;
    private String newItemTitle;
    /**
     * Maps each marker to its place's image string for the info window adapter.
     */
    private ArrayMap<Marker, String> items;

    @AfterViews
    void init() {
        // places must be filled before onMapReady iterates it; the query runs on the calling
        // thread.
        getMapMarkers();
        if (selectedPlace != null) {
            // Without a selectedPlace no map callback is requested, so no markers or listeners are
            // set up.
            getMapAsync(this);
        }
        newItemTitle = getString(R.string.map_new_item_title_placeholder);
        items = new ArrayMap<>();
    }

    @OptionsItem(R.id.action_edit_map)
    void onEditItemClick() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, EditPlaceFragment_.builder().selectedPlace(selectedPlace).build());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng pos;
        for (Place p : places) {
            pos = new LatLng(p.getLatitude(), p.getLongtitude());
            Marker marker = googleMap.addMarker(new MarkerOptions().position(pos).title(p.getText()));
            items.put(marker, p.getImage());
        }
        googleMap.setInfoWindowAdapter(new ImageInfoWindow(getContext(), items));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(selectedPlace.getLatitude(),
                        selectedPlace.getLongtitude()), ZOOM_FACTOR));
        googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // The new place carries the placeholder title and the pressed coordinates. It is
                // not stored here; it exists in the database only if saved from the editor.
                Place newPlace = new Place();
                newPlace.setText(newItemTitle);
                newPlace.setLatitude(latLng.latitude);
                newPlace.setLongtitude(latLng.longitude);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.container, EditPlaceFragment_.builder().selectedPlace(newPlace).build());
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The query matches the marker's position against the LATITUDE and LONGITUDE
                // columns as strings. If no row matches, get(0) throws, the exception is
                // swallowed, and selectedPlace is left unchanged.
                try {
                    selectedPlace = Place
                            .find(Place.class, "LATITUDE = ? AND LONGITUDE = ?",
                                    String.valueOf(marker.getPosition().latitude),
                                    String.valueOf(marker.getPosition().longitude)).get(0);
                } catch (Exception e) {

                }
                // Returning false lets the map's default marker handling run, which shows the
                // marker's info window.
                return false;
            }
        });
    }

    private void getMapMarkers() {
        // Reads every stored place in one query.
        places = Place.listAll(Place.class);
    }

}
