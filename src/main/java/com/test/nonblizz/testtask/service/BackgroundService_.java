/*
 * Wires BackgroundService for use. onCreate assigns the RestClient_ before the base setup, and
 * onHandleIntent routes the "checkAndLoadData" action to the loader. IntentBuilder_ builds intents
 * aimed at this class with that action set, obtained through intent(context).checkAndLoadData().
 */
package com.test.nonblizz.testtask.service;

import android.content.Context;
import android.content.Intent;

import com.test.nonblizz.testtask.network.RestClient_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class BackgroundService_
    extends BackgroundService
{

    public static final String ACTION_CHECK_AND_LOAD_DATA = "checkAndLoadData";

    private void init_() {
        client = new RestClient_(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate() {
        // The client is assigned before super.onCreate, so it exists before any intent is handled.
        init_();
        super.onCreate();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        String action = intent.getAction();
        // The constant comes first, so an intent with a null action compares false instead of
        // throwing.
        if (ACTION_CHECK_AND_LOAD_DATA.equals(action)) {
            super.checkAndLoadData();
        }
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, BackgroundService_.class);
        }

        /**
         * Sets the action string that onHandleIntent matches.
         */
        public IntentBuilder_ checkAndLoadData() {
            return action(ACTION_CHECK_AND_LOAD_DATA);
        }
    }
}
