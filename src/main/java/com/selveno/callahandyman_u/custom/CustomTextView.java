/*
 * A text view with no behaviour of its own; each constructor hands its arguments straight to
 * AppCompatTextView.
 */
package com.selveno.callahandyman_u.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** The app's text view. */
public class CustomTextView extends AppCompatTextView {

    /**
     * Only passes the context on; text views built from layouts use the attribute-taking
     * constructors below.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
