// Stand-in for Google Maps (a renderer that needs Google Play services on a device): see README.md.
package com.google.android.gms.maps.model;

/** A marker icon: a drawable resource. */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
