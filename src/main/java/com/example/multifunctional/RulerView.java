package com.example.multifunctional;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * A ruler along the screen's height, spaced by the display's real density: centimetre and millimetre ticks
 * on the left edge, inch ticks (to the eighth) on the right, numbered. Tick lengths are real millimetres too.
 */
public class RulerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float mm = metrics.ydpi / 25.4f, across = metrics.xdpi / 25.4f, eighth = metrics.ydpi / 8;
        float shift = paint.getTextSize() / 3;
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i * mm <= getHeight(); i++) {
            float length = across * (i % 10 == 0 ? 6 : i % 5 == 0 ? 4 : 2.5f);
            canvas.drawLine(0, i * mm, length, i * mm, paint);
            if (i > 0 && i % 10 == 0) canvas.drawText(String.valueOf(i / 10), length + 4, i * mm + shift, paint);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i * eighth <= getHeight(); i++) {
            float length = across * (i % 8 == 0 ? 6 : i % 4 == 0 ? 4.5f : i % 2 == 0 ? 3.5f : 2);
            canvas.drawLine(getWidth() - length, i * eighth, getWidth(), i * eighth, paint);
            if (i > 0 && i % 8 == 0) canvas.drawText(String.valueOf(i / 8), getWidth() - length - 4, i * eighth + shift, paint);
        }
    }
}
