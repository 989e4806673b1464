/*
 * A button that loads a font asset into a static field shared by all instances. The font is loaded
 * once and then applied in each constructor call. Only the two-argument constructor used for XML
 * inflation exists.
 */
package com.ta.squltra;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class MyButton extends androidx.appcompat.widget.AppCompatButton {

    public static Typeface typeface;

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    private void applyTypeface() {
        // Lazy load: the first instance pays the asset read, and later instances reuse the same
        // Typeface.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Filmcryptic.ttf");
        }
        // applied every time, even when the shared typeface already exists
        setTypeface(typeface);
    }
}
