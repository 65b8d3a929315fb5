/*
 * Applies one typeface to a whole view tree by walking it depth first.
 */
package com.fenteno.meter.speedometer.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils {

    /** Sets the font on every TextView under the group, at any depth. */
    public static void setTypeface(Typeface typeface, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Subclasses of TextView, such as buttons and edit fields, match here and get the
            // font; only other groups are searched further.
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                setTypeface(typeface, (ViewGroup) child);
            }
        }
    }
}
