package com.selveno.callahandyman_u.custom;

/** Declared as a field type only. */
public class OnInfoWindowElemTouchListener {
}
