// Stand-in for the Places API of Google Play services (not served): see README.md.
package com.google.android.gms.location.places;

/** The app holds one; it calls nothing on it. */
public class GeoDataClient {
}
