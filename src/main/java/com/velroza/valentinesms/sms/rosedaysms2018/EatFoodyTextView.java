/*
 * A TextView that loads the Lobster-Regular font from the app's assets and applies it in every
 * constructor.
 */
package com.velroza.valentinesms.sms.rosedaysms2018;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EatFoodyTextView extends TextView {

    public EatFoodyTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public EatFoodyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public EatFoodyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Builds a new Typeface from the asset file on every call, so each view created loads the font
     * again.
     */
    private void applyFont(Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lobster-Regular.ttf");
        setTypeface(typeface);
    }
}
