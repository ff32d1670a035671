// Stand-in for Google Maps (play-services-maps), which draws only through the Google Play
// services app: see the README.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A fragment whose view is a plain vertical layout, where the map shows each marker as a label.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        map = new GoogleMap(view);
        return view;
    }

    /**
     * Like the real map, the callback comes later on the main thread, never within this call.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // map is whatever onCreateView has set by then, null if the view is not made yet;
                // the real fragment waits and never hands over null.
                callback.onMapReady(map);
            }
        });
    }
}
