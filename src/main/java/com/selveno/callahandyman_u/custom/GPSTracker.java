/*
 * Keeps the context it was built with; it has no methods yet.
 */
package com.selveno.callahandyman_u.custom;

import android.content.Context;

/** Holds the context that location look-ups run in; the screens only construct it. */
public class GPSTracker {

    private final Context context;

    public GPSTracker(Context context) {
        this.context = context;
    }
}
