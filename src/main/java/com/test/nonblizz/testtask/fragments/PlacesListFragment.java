/*
 * Lists the saved places. On first creation it starts BackgroundService's checkAndLoadData and
 * keeps the screen on. When the service broadcasts ACTION_FINISHED, loader 0 re-reads the places
 * and the flag is cleared. ListLoader reads all Place rows off the main thread and onLoadFinished
 * hands them to the adapter. Row clicks go to the host as OnPlaceListener, and the add menu opens
 * the editor with a fresh Place.
 */
package com.test.nonblizz.testtask.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.WindowManager;

import com.test.nonblizz.testtask.MainActivity;
import com.test.nonblizz.testtask.R;
import com.test.nonblizz.testtask.adapters.PlacesListAdapter;
import com.test.nonblizz.testtask.model.Place;
import com.test.nonblizz.testtask.service.BackgroundService;
import com.test.nonblizz.testtask.service.BackgroundService_;
import com.test.nonblizz.testtask.utils.Utils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.Receiver;

@EFragment
@OptionsMenu(R.menu.menu_list)
public class PlacesListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<Place>> {

    public static final String TAG = "PlacesListFragment";
    private PlacesListAdapter adapter;
    private OnPlaceListener listener;

    public interface OnPlaceListener {
        void onPlaceSelected(Place item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is accepted, rather than any host that implements
        // OnPlaceListener.
        if (!(context instanceof MainActivity)) {
            throw new ClassCastException("Can't attach listener, activity must implements OnPlaceListener!");
        } else {
            listener = (OnPlaceListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restricted to first creation, so a rotation neither restarts the service nor sets the
        // flag again.
        if (savedInstanceState == null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            BackgroundService_.intent(getContext()).checkAndLoadData().start();
        }

        // The adapter is rebuilt on every onCreate and filled later by onLoadFinished.
        adapter = new PlacesListAdapter(getContext());
        super.onCreate(savedInstanceState);
    }

    @Receiver(actions = BackgroundService.ACTION_FINISHED)
    void onServiceFinished() {
        // initLoader returns the existing loader 0 if there is one; forceLoad makes it query again
        // so the service's new data appears.
        getLoaderManager().initLoader(0, Bundle.EMPTY, this).forceLoad();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @ItemClick(android.R.id.list)
    void clicked(int pos) {
        listener.onPlaceSelected(adapter.getItem(pos));
        // On tablets the clicked row stays selected beside the editor.
        if (Utils.isItTablet(getContext()))
            setSelection(pos);
    }

    @OptionsItem(R.id.action_add_item)
    void onAddItemClick() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The editor is added without EditPlaceFragment.TAG, so MainActivity's tablet lookup will
        // not find this one.
        transaction.replace(R.id.container, EditPlaceFragment_.builder().selectedPlace(new Place()).build());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @AfterViews
    void init() {
        // The first time, the loader is created and forced to load. When it already exists, for
        // example after returning from the editor, it is restarted so that saved or deleted places
        // show up.
        Loader<List<Place>> placesLoader = getLoaderManager().getLoader(0);
        if (placesLoader == null) {
            getLoaderManager().initLoader(0, Bundle.EMPTY, this).forceLoad();
        } else {
            getLoaderManager().restartLoader(0, Bundle.EMPTY, this);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new ListLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<List<Place>> loader, List<Place> data) {
        adapter.setData(data);
        setListAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    private static class ListLoader extends AsyncTaskLoader<List<Place>> {

        /**
         * Caches the last delivered result so it can be handed out again on restart without a
         * query.
         */
        private List<Place> items;

        public ListLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStopLoading() {
            // Stopping cancels any load in progress.
            cancelLoad();
        }

        @Override
        public List<Place> loadInBackground() {
            return Place.listAll(Place.class);
        }

        @Override
        public void deliverResult(List<Place> data) {
            // Results arriving after a reset are dropped. Otherwise they are cached, but passed on
            // only while the loader is started.
            if (!isReset()) {
                items = data;
                if (isStarted()) super.deliverResult(data);
            }
        }

        @Override
        protected void onStartLoading() {
            // The loader queries when content changed or nothing is cached. Any cached list is
            // delivered at once, possibly followed by fresh data.
            if (takeContentChanged() || items == null)
                forceLoad();
            if (items != null) {
                deliverResult(items);
            }
        }

        @Override
        protected void onReset() {
            // After a reset the cache is cleared, so the next start queries again.
            super.onReset();
            onStopLoading();
            if (items != null) items = null;
        }

        @Override
        public void onCanceled(List<Place> items) {
            super.onCanceled(items);
        }
    }
}
