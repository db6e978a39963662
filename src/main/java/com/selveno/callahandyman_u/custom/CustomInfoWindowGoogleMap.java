package com.selveno.callahandyman_u.custom;

/** Declared as a field type only; the dashboard builds its info windows with its own adapter. */
public class CustomInfoWindowGoogleMap {
}
