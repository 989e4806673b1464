/*
 * A radio button that applies the same font asset as MyButton. It creates a new Typeface from
 * assets on every construction instead of sharing a cached one.
 */
package com.ta.squltra;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class MyRadioButton extends androidx.appcompat.widget.AppCompatRadioButton {

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs);
    }

    private void applyTypeface(AttributeSet attrs) {
        String fontName = "fonts/Filmcryptic.ttf";
        Typeface filmCryptic = Typeface.createFromAsset(getContext().getAssets(), fontName);
        setTypeface(filmCryptic);
    }
}
