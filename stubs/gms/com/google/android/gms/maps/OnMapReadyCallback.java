// Stand-in for Google Maps (a renderer that needs Google Play services on a device): see README.md.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
