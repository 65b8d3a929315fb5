/*
 * A RelativeLayout that can mirror all of its children left to right for head-up display.
 * setHUDMode stores the flag and invalidates, so the next draw uses it; dispatchDraw flips the
 * canvas about the vertical centre line, and dispatchTouchEvent flips touch x the same way so taps
 * land on the child drawn under the finger.
 */
package com.fenteno.meter.speedometer.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class HUDRelativeLayout extends RelativeLayout {

    private boolean isHUDMode;

    public void setHUDMode(boolean hudmode) {
        isHUDMode = hudmode;
        invalidate();
    }

    public boolean isInHUDMode() {
        return isHUDMode;
    }

    public HUDRelativeLayout(Context context) {
        super(context);
        // Clears the will-not-draw flag that ViewGroups set by default; every constructor does
        // this.
        setWillNotDraw(false);
    }

    public HUDRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public HUDRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isHUDMode) {
            // mirror the content horizontally for head-up display
            canvas.save();
            // Maps x to width minus x; with width 400, content at x=100 is drawn at x=300.
            canvas.scale(-1, 1, getWidth() / 2, getHeight() / 2);
            super.dispatchDraw(canvas);
            // Restoring pops the mirror transform, so drawing after this layout's children is not
            // flipped.
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isHUDMode) {
            // Same mapping as the draw: on width 400, a touch at x=300 is delivered at x=100,
            // where the child sits unmirrored.
            ev.setLocation(getWidth() - ev.getX(), ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }
}
