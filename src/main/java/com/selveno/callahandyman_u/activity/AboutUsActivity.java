package com.selveno.callahandyman_u.activity;

import android.support.v7.app.AppCompatActivity;

/** Opened from the dashboard; titled by its manifest label. */
public class AboutUsActivity extends AppCompatActivity {
}
