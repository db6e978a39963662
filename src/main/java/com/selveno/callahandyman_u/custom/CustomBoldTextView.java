/*
 * A text view that always draws its text bold. Each constructor lets the superclass read the XML
 * attributes and style first, then makes the resulting typeface bold, so the font family from the
 * layout is kept.
 */
package com.selveno.callahandyman_u.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** The app's bold text view. */
public class CustomBoldTextView extends AppCompatTextView {

    public CustomBoldTextView(Context context) {
        super(context);
        // Runs after super so that the typeface chosen from attributes exists; when it is null
        // Android falls back to its default typeface in the bold style.
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
