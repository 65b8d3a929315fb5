/*
 * An EditText that draws a horizontal rule under each line of text. It keeps drawing rules until
 * they fill the view's height, even past the end of the text. Line spacing and top offset are
 * adjusted for the font named in the "pref5" preference. Each draw writes the line count, line
 * height and top offset into C's static fields for other code to read. After the text is drawn,
 * the registered listener is notified.
 */
package com.jaltator.checklist;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jalnotia.toolbox.R;

public class LinedEditText extends EditText {
    private Paint mPaint;
    private Rect mRect;
    Context context;
    OnDrawFinishedListener drawListener;

    public interface OnDrawFinishedListener {
        void OnDrawFinished();
    }

    public void setOnDrawFinishedListener(OnDrawFinishedListener listener) {
        drawListener = listener;
    }

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The rule colour starts from a color resource and can be changed later with setLineColor.
        mPaint.setColor(getResources().getColor(R.color.holo_blue_div));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Rect r = mRect;
        Paint paint = mPaint;

        Rect bounds = new Rect();
        paint.getTextBounds("a", 0, 1, bounds);

        // Line spacing and top offset depend on the selected font
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The defaults are an offset of 34 and a spacing factor of 1. They are used when "pref5"
        // is empty or names none of the fonts below, and each matching branch overrides them.
        C.topOfset = 34;
        float coef = 1;

        if (prefs.getString("pref5", "").equals("JuraRegular.otf")) {
            coef = 0.92f;
            C.log("COEF"+coef);
        }
        else if (prefs.getString("pref5", "").equals("Metro.otf")) {
            C.topOfset = 30;
            coef = 0.99f;
            C.topOfset = 30;
            C.log("COEF"+coef);
        }

        else if (prefs.getString("pref5", "").equals("Resagokr.otf")) {
            C.topOfset = 35;
            coef = 0.95f;
            C.log("COEF"+coef);
        }

        else if (prefs.getString("pref5", "").equals("ZnikomitNo24.otf")) {
            C.topOfset = 28;
            coef = 0.9f;
            C.log("COEF"+coef);
        }

        else if (prefs.getString("pref5", "").equals("OldStandardBold.ttf")) {
            C.topOfset = 31;
            coef = 0.85f;
            C.log("COEF"+coef);
        }

        else if (prefs.getString("pref5", "").equals("MarckScriptRegular.ttf")) {
            // This font keeps the default spacing factor of 1 and changes only the offset.
            C.topOfset = 32;
            C.log("COEF"+1f);
        }

        // Reset here so the count reflects only the lines drawn in this pass.
        C.textLines = 0;
        int height = this.getHeight();
        float line_height = getLineHeight()*coef;

        if (line_height > 0) {

            C.line_height = line_height;
            // Example: a height of 600 with a 40-pixel line height scaled by 0.9 gives 36, and 600
            // / 36 yields 16 rules. If the text holds 20 lines, 20 rules are drawn instead.
            int lineCount = height / (int) line_height;
            if (this.getLineCount() > lineCount)
                lineCount = this.getLineCount();
            // getLineBounds returns the first line's baseline and fills r with the left and right
            // edges used for every rule.
            int baseline = getLineBounds(0, r);
            for (int i = 0; i < lineCount; i++) {
                C.textLines = C.textLines+1;

                canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1,paint);
                // baseline is an int, so the compound assignment drops the fraction at each step.
                // A line height of 37.6 moves it by 37.
                baseline +=  line_height;

            }
        }

        // The text is drawn after the rules so that it appears on top of them.
        super.onDraw(canvas);

        // The listener is called after every completed draw, not just the first.
        if (drawListener != null) {
            drawListener.OnDrawFinished();
        }
    }

    protected void setLineColor(int color) {
        mPaint.setColor(color);
    }
}
