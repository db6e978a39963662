package com.selveno.callahandyman_u.activity;

import android.support.v7.app.AppCompatActivity;

import org.androidannotations.annotations.EActivity;

/** Opened from the dashboard; titled by its manifest label. */
@EActivity
public class AllProviderListing extends AppCompatActivity {
}
