/*
 * Renders the ruler and sketch views into bitmaps with native graphics and checks single pixels.
 * render lays a view out at a fixed size over a white background, and dark treats a pixel as drawn
 * when its red channel falls below 200. The ruler test fixes the display density, so the tick
 * positions and lengths in pixels are known exactly. The sketch test feeds synthetic drags, then
 * presses the clear button.
 */
package com.example.multifunctional;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulerAndSketchTest {

    /**
     * Both measure specs are EXACTLY, so the view gets precisely width × height, and it is laid
     * out at the origin so its coordinates match bitmap pixels.
     */
    private static Bitmap render(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A white background leaves undrawn pixels at red 255, so dark only reports real strokes.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether a line crosses the pixel (x, y) or a row next to it. */
    private static boolean dark(Bitmap bitmap, int x, int y) {
        // Checks rows y-1 through y+1 to allow one pixel of rounding. The lower row is clamped at
        // 0, but the upper row is not, so y must stay below the bitmap height minus 1.
        for (int row = Math.max(0, y - 1); row <= y + 1; row++) {
            if (Color.red(bitmap.getPixel(x, row)) < 200) return true;
        }
        return false;
    }

    @Test
    public void rulerTicksAreSpacedByTheDisplayDensity() {
        NewRuler activity = Robolectric.setupActivity(NewRuler.class);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.ydpi = 254; // 10 px a millimetre, 100 px a centimetre, 254 px an inch
        metrics.xdpi = 254; // tick lengths: 60 px a centimetre, 40 px half, 25 px a millimetre
        // The ruler is the first child of the content view, drawn at 400 × 600 so 58 millimetre
        // ticks (580 px) fit.
        Bitmap ruler = render(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), 400, 600);
        for (int mm = 1; mm < 59; mm++) {
            // At x = 2 every millimetre tick shows. At x = 50 only centimetre ticks (60 px) reach,
            // not half-centimetre (40 px) or millimetre (25 px) ones; mm 30, for example, is dark
            // there and mm 25 is not.
            assertTrue("mm " + mm, dark(ruler, 2, mm * 10));
            assertFalse("between " + mm, dark(ruler, 2, mm * 10 + 5));
            assertTrue("cm tick longer " + mm, dark(ruler, 50, mm * 10) == (mm % 10 == 0));
        }
        for (int eighth = 1; eighth < 18; eighth++) {
            // An eighth of an inch is 254 / 8 = 31.75 px, so eighth 3 sits at round(95.25) = 95.
            // The inch scale runs down the right edge, which is why x = 398 is used.
            int y = Math.round(eighth * 31.75f);
            assertTrue("eighth " + eighth, dark(ruler, 398, y));
            // y + 15 is about half the 31.75 px spacing, so it falls between ticks. At x = 350, 50
            // px in from the right, only the full-inch ticks at eighths 8 and 16 reach.
            assertFalse("between " + eighth, dark(ruler, 398, y + 15));
            assertTrue("inch tick longer " + eighth, dark(ruler, 350, y) == (eighth % 8 == 0));
        }
    }

    /**
     * Sends one down event, four moves that split the path into equal quarters, then the up event,
     * with timestamps 1 ms apart so the events arrive in order.
     */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * step / 4, y1 + (y2 - y1) * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void dragsDrawStrokesAndClearBlanks() {
        Sketch activity = Robolectric.setupActivity(Sketch.class);
        View sketch = activity.findViewById(R.id.sketch);
        // The canvas starts blank where the first stroke will go.
        assertFalse(dark(render(sketch, 300, 400), 150, 100));
        // A horizontal stroke at y = 100 crosses (150, 100) and must leave (150, 250) untouched.
        drag(sketch, 20, 100, 280, 100);
        Bitmap once = render(sketch, 300, 400);
        assertTrue(dark(once, 150, 100));
        assertFalse(dark(once, 150, 250));
        // The vertical stroke from y 200 to 300 crosses (150, 250), and the first stroke must
        // still be drawn afterwards.
        drag(sketch, 150, 200, 150, 300);
        Bitmap twice = render(sketch, 300, 400);
        assertTrue(dark(twice, 150, 100) && dark(twice, 150, 250));
        ((ViewGroup) sketch.getParent()).getChildAt(1).performClick();
        // The clear button is child 1 of the sketch's parent. After the click, neither stroke may
        // remain.
        Bitmap cleared = render(sketch, 300, 400);
        assertFalse(dark(cleared, 150, 100) || dark(cleared, 150, 250));
    }
}
