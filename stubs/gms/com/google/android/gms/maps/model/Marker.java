// Stand-in for Google Maps (a renderer that needs Google Play services on a device): see README.md.
package com.google.android.gms.maps.model;

import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;

/** A pin on the map: its icon view on the map's surface, and its info window when open. */
public final class Marker {

    private final GoogleMap map;
    private final ImageView view;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private Object tag;
    private View infoWindow;

    /** Made by GoogleMap.addMarker, with the view that it put on its surface. */
    public Marker(GoogleMap map, MarkerOptions options, ImageView view) {
        this.map = map;
        this.view = view;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        view.setImageResource(options.icon.resourceId);
        view.setTag(this);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Where the icon's point sits, as fractions of its width and height. */
    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        place(map.getCameraPosition());
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        infoWindow = map.openInfoWindow(this);
        place(map.getCameraPosition());
    }

    /**
     * Puts the icon where the camera shows the marker's position (256 dp for the whole world at
     * zoom 0, doubled at each zoom level), and its open info window above it.
     */
    public void place(CameraPosition camera) {
        View surface = (View) view.getParent();
        if (surface == null) {
            return;
        }
        double scale = 256 * Math.pow(2, camera.zoom) / 360 * surface.getResources().getDisplayMetrics().density;
        float x = (float) (surface.getWidth() / 2.0 + (position.longitude - camera.target.longitude) * scale);
        float y = (float) (surface.getHeight() / 2.0 - (position.latitude - camera.target.latitude) * scale);
        view.setX(x - view.getDrawable().getIntrinsicWidth() * anchorU);
        view.setY(y - view.getDrawable().getIntrinsicHeight() * anchorV);
        if (infoWindow != null && infoWindow.getParent() == surface) {
            infoWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            infoWindow.setX(x - infoWindow.getMeasuredWidth() / 2f);
            infoWindow.setY(view.getY() - infoWindow.getMeasuredHeight());
        }
    }
}
