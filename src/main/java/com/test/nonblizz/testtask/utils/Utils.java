/*
 * Reports whether the device is a tablet from the boolean resource isTablet.
 */
package com.test.nonblizz.testtask.utils;

import android.content.Context;

import com.test.nonblizz.testtask.R;

public class Utils {

    public static boolean isItTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }
}
