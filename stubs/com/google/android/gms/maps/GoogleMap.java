// Stand-in for Google Maps (play-services-maps), which draws only through the Google Play
// services app: see the README.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows each marker as a clickable label with its title in the map's view, and a clicked marker's
 * info window below the labels. A long press on that view presses the map at the camera's target.
 */
public final class GoogleMap {

    private final ViewGroup view;
    private LatLng target = new LatLng(0, 0);
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    GoogleMap(ViewGroup view) {
        this.view = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onMapLongClickListener != null) {
                    // Passes the camera target, (0, 0) until animateCamera; the real map passes
                    // the point that was pressed.
                    onMapLongClickListener.onMapLongClick(target);
                }
                return true;
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options.getPosition());
        TextView label = new TextView(view.getContext());
        label.setText(options.getTitle());
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default handling, unless the listener consumes the click: the marker's info
                // window, from the adapter, is added to the map's view.
                if ((onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker))
                        && infoWindowAdapter != null) {
                    View window = infoWindowAdapter.getInfoWindow(marker);
                    // Each click appends one more window, where the real map shows one at a time;
                    // with no adapter this shows nothing, while the real map shows a default
                    // window with the title.
                    view.addView(window != null ? window : infoWindowAdapter.getInfoContents(marker));
                }
            }
        });
        view.addView(label);
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        // Moves at once; the real map animates over time.
        target = update.target;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }
}
