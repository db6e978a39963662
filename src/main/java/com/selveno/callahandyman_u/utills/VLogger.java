/*
 * Writes info-level messages to the Android log, all under one tag.
 */
package com.selveno.callahandyman_u.utills;

import android.util.Log;

public class VLogger {

    private static final String TAG = "VLogger";

    public static void infoLog(String message) {
        Log.i(TAG, message);
    }
}
