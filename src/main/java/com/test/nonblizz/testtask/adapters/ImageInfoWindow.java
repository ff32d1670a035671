/*
 * Builds the body of a map marker's info window. The map calls getInfoContents with the tapped
 * marker, which looks up that marker's image string in the table given at construction. It then
 * has Picasso load that image into a new square ImageView. The table is shared with whoever adds
 * the markers, so entries must be keyed by the very Marker objects that addMarker returned.
 */
package com.test.nonblizz.testtask.adapters;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;
import com.test.nonblizz.testtask.R;

/**
 * A marker's info window: the image stored for the marker's place.
 */
public class ImageInfoWindow implements GoogleMap.InfoWindowAdapter {

    private final Context context;
    /**
     * Looked up by the Marker itself, so a marker that was never put here passes null to Picasso's
     * load.
     */
    private final ArrayMap<Marker, String> images;

    public ImageInfoWindow(Context context, ArrayMap<Marker, String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // null keeps the default frame around getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        ImageView view = new ImageView(context);
        // getDimension gives pixels as a float, and the cast truncates them; the image is resized
        // to size by size pixels.
        int size = (int) context.getResources().getDimension(R.dimen.map_image_preview_size);
        Picasso.with(context)
                .load(images.get(marker))
                .resize(size, size)
                .into(view);
        return view;
    }
}
