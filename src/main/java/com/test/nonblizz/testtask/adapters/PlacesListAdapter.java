/*
 * Feeds a list view with places, one android simple_list_item_1 row per place showing the place's
 * text. setData replaces the whole content at once.
 */
package com.test.nonblizz.testtask.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.test.nonblizz.testtask.model.Place;

import java.util.List;

/**
 * Rows of the places list, one text line each.
 */
public class PlacesListAdapter extends ArrayAdapter<Place> {

    public PlacesListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setData(List<Place> data) {
        // Clearing first makes setData a full swap rather than an append, so the same place never
        // appears twice after a reload.
        clear();
        addAll(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super builds or reuses the row TextView and fills it from the item's toString; the text
        // is then overwritten with the place's own text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getText());
        return view;
    }
}
