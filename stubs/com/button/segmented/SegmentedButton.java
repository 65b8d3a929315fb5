/*
 * Stand-in for com.button.segmented.SegmentedButton, a segmented-control view bundled with the
 * expense manager and not served anywhere: the code only declares fields of this type and calls no
 * member, so it is a plain horizontal LinearLayout.
 */
package com.button.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SegmentedButton extends LinearLayout {

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
