/*
 * A rating bar that adds nothing to AppCompatRatingBar; its three constructors only pass through,
 * so it behaves like the standard bar wherever it is used.
 */
package com.selveno.callahandyman_u.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

/** The app's rating bar. */
public class CustomRatingBar extends AppCompatRatingBar {

    public CustomRatingBar(Context context) {
        super(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
