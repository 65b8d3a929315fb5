package com.cyveria.decible.levelmeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal level bar: it fills the given share (0 to 1) of its width, green, then yellow above
 * 0.7 and red above 0.9.
 */
public class BarLevelDrawable extends View {
    private double mLevel = 0;
    private final Paint mPaint = new Paint();

    public BarLevelDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the level, 0 (empty) to 1 (full), and redraws. */
    public void setLevel(double level) {
        mLevel = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double level = Math.max(0, Math.min(1, mLevel));
        mPaint.setColor(level > 0.9 ? Color.RED : level > 0.7 ? Color.YELLOW : Color.GREEN);
        canvas.drawRect(0, 0, (float) (getWidth() * level), getHeight(), mPaint);
    }
}
