/*
 * Intent service that fills local storage with places. When Place.count reports none, it downloads
 * the list through RestClient and saves each entry in turn, then broadcasts ACTION_FINISHED. A
 * RestClientException is caught and the broadcast still goes out, so listeners learn the step has
 * ended whether or not data arrived.
 */
package com.test.nonblizz.testtask.service;

import android.content.Intent;

import com.test.nonblizz.testtask.model.Place;
import com.test.nonblizz.testtask.network.RestClient;

import java.util.List;

import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.support.app.AbstractIntentService;
import org.springframework.web.client.RestClientException;

@EIntentService
public class BackgroundService extends AbstractIntentService {

    public static final String ACTION_FINISHED = "com.test.nonblizz.testtask.ACTION_FINISHED";

    @RestService
    RestClient client;

    public BackgroundService() {
        super(BackgroundService.class.getSimpleName());
    }

    @ServiceAction
    void checkAndLoadData() {
        // Any nonzero count skips the download and goes straight to the broadcast.
        if (Place.count(Place.class) == 0) {
            // A failed request stores nothing. A null response or list throws here, and then the
            // finished broadcast is not sent.
            try {
                List<Place> places = client.preloadPlaces().getPlaces();
                for (Place p : places) {
                    p.save();
                }
            } catch (RestClientException e) {
            }
        }
        // Receivers listen for ACTION_FINISHED to learn that loading has ended; the intent carries
        // no extras.
        Intent finishedIntent = new Intent();
        finishedIntent.setAction(ACTION_FINISHED);
        sendBroadcast(finishedIntent);
    }

}
