/*
 * Tests the calculator in two ways: by pressing its on-screen buttons by label and reading the
 * display, and by calling Evaluator directly. The direct checks cover precedence, associativity,
 * unary minus, functions in degrees, and the inputs rejected with ArithmeticException.
 */
package com.scientificcalculator.scientificcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScientificActivityTest {

    /**
     * Set by the test that calls press; evaluatorRules does not need an activity.
     */
    private ScientificActivity activity;

    /** Presses the keys named in order, separated by spaces, and returns the display. */
    private String press(String keys) {
        // Labels are split on single spaces, so "1 0" presses 1 and then 0, and no label can
        // contain a space.
        for (String key : keys.split(" ")) {
            click(activity.getWindow().getDecorView(), key);
        }
        return ((TextView) activity.findViewById(R.id.display)).getText().toString();
    }

    /**
     * Depth-first search from the decor view that clicks the first Button whose text equals key.
     * The search goes on only while performClick returns false, which it does for a button with no
     * click listener. A key that matches nothing is silently skipped.
     */
    private boolean click(View view, String key) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(key)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), key)) return true;
            }
        }
        return false;
    }

    @Test
    public void keysEvaluateEditAndShowErrors() {
        activity = Robolectric.setupActivity(ScientificActivity.class);
        // × binds tighter than +: 2 + 12 = 14.
        assertEquals("14", press("2 + 3 × 4 ="));
        assertEquals("20", press("C ( 2 + 3 ) × 4 ="));
        assertEquals("1024", press("C 2 ^ 1 0 ="));
        assertEquals("4", press("C √ 1 6 ="));
        // Trigonometry works in degrees: sin 30 = 0.5.
        assertEquals("0.5", press("C sin 3 0 ="));
        assertEquals("3", press("C log 1 0 0 0 ="));
        assertEquals("1", press("C ln e ="));
        // π is shown rounded to 11 decimal places.
        assertEquals("3.14159265359", press("C π ="));
        // Division by zero and an unclosed parenthesis both show Error.
        assertEquals("Error", press("C 1 ÷ 0 ="));
        assertEquals("Error", press("C ( 2 + 3 ="));
        assertEquals("7", press("C 7"));
        // Function keys append their label; the display keeps earlier input after a result-free
        // entry.
        assertEquals("7×cos", press("× cos"));
        // DEL removes the whole "cos" token at once, and then the "×".
        assertEquals("7×", press("DEL"));
        assertEquals("7", press("DEL"));
        assertEquals("", press("C"));
    }

    @Test
    public void evaluatorRules() {
        // Minus and divide are left-associative: (2−3)−4 = −5 and (8÷4)÷2 = 1.
        assertEquals(-5, Evaluator.evaluate("2−3−4"), 1e-12);
        assertEquals(1, Evaluator.evaluate("8÷4÷2"), 1e-12);
        // Power is right-associative, 2^(3^2) = 512, and unary minus binds looser than power,
        // −(2^2) = −4.
        assertEquals(512, Evaluator.evaluate("2^3^2"), 1e-12);
        assertEquals(-4, Evaluator.evaluate("−2^2"), 1e-12);
        // The square root applies before the power: 1 + (√4)^2 × 2.5 = 1 + 4 × 2.5 = 11.
        assertEquals(11, Evaluator.evaluate("1+√(4)^2×2.5"), 1e-12);
        assertEquals(0.5, Evaluator.evaluate("cos60"), 1e-12);
        assertEquals(1, Evaluator.evaluate("tan45"), 1e-12);
        assertEquals(2, Evaluator.evaluate("ln(e^2)"), 1e-12);
        // The rejected inputs are: logs of negative or zero, a negative square root, a trailing
        // operator, an unmatched ")", empty parentheses, a second decimal point, division by a
        // zero expression, and empty input.
        for (String bad : new String[]{"log−1", "√−4", "log0", "2+", "2)", "()", "1.2.3", "5÷(2−2)", ""}) {
            try {
                Evaluator.evaluate(bad);
                fail(bad);
            } catch (ArithmeticException expected) {
                // shown as Error
            }
        }
    }
}
