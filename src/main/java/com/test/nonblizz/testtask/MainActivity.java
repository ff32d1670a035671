/*
 * Hosts the places screens in one container. On first creation of a non-tablet layout it places
 * the list fragment. Selections from that list arrive through onPlaceSelected and open the edit
 * fragment. On tablets an edit fragment that already exists is updated in place instead. Back
 * presses unwind the fragment back stack before the activity's default handling runs.
 */
package com.test.nonblizz.testtask;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.test.nonblizz.testtask.fragments.EditPlaceFragment;
import com.test.nonblizz.testtask.fragments.EditPlaceFragment_;
import com.test.nonblizz.testtask.fragments.PlacesListFragment;
import com.test.nonblizz.testtask.fragments.PlacesListFragment_;
import com.test.nonblizz.testtask.model.Place;
import com.test.nonblizz.testtask.utils.Utils;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity implements PlacesListFragment.OnPlaceListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager restores the fragments it already holds, so adding the
        // list again would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // When Utils.isItTablet returns true the transaction is committed with no fragment in
            // it.
            if (!Utils.isItTablet(this)) {
                transaction.replace(R.id.container, PlacesListFragment_.builder().build(), PlacesListFragment.TAG);
            }
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }


    }

    @Override
    public void onPlaceSelected(Place item) {
        if (!Utils.isItTablet(this)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, EditPlaceFragment_.builder().selectedPlace(item).build(),
                    EditPlaceFragment.TAG);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The list screen is kept on the back stack so that Back returns to it from the
            // editor.
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            // The editor is looked up by TAG, so repeated selections refresh one editor through
            // setPlace rather than stacking a new editor for each tap.
            EditPlaceFragment editPlaceFragment =
                    (EditPlaceFragment) getSupportFragmentManager().findFragmentByTag(EditPlaceFragment.TAG);
            if (editPlaceFragment == null) {
                editPlaceFragment = EditPlaceFragment_.builder().selectedPlace(item).build();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, editPlaceFragment,
                        EditPlaceFragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                editPlaceFragment.setPlace(item);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each press pops one fragment transaction; the activity's default handling runs only once
        // the stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else
            super.onBackPressed();
    }
}
