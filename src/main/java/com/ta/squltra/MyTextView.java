/*
 * A text view that loads a font from the app's assets and applies it while it is being
 * constructed. Every instance inflated from layout XML therefore shows that typeface.
 */
package com.ta.squltra;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    private void applyCustomFont() {
        // The font file is read again for each new view, because nothing here caches the Typeface.
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Filmcryptic.ttf");
        setTypeface(customFont);
    }
}
