/*
 * Fills in the tip calculator's bill, percent and people fields, presses its button and reads the
 * three result labels as one joined string. Each test builds a fresh activity into the shared
 * field. One test traces two worked bills through tip, total and share. The other checks that an
 * empty or zero bill gives the same warning toast and leaves the labels empty.
 */
package com.example.multifunctional;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewTipCalculatorTest {

    private NewTipCalculator activity;

    /**
     * The button is found by position, as child 3 of the bill field's parent. The three label
     * texts are joined with " | " so one assertEquals covers all of them.
     */
    private String calculate(String bill, String percent, String people) {
        ((EditText) activity.findViewById(R.id.bill)).setText(bill);
        ((EditText) activity.findViewById(R.id.tip_percent)).setText(percent);
        ((EditText) activity.findViewById(R.id.people)).setText(people);
        ((android.view.ViewGroup) activity.findViewById(R.id.bill).getParent()).getChildAt(3).performClick();
        return text(R.id.tip_amount) + " | " + text(R.id.total_amount) + " | " + text(R.id.per_person);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tipTotalAndShares() {
        activity = Robolectric.setupActivity(NewTipCalculator.class);
        // 100 at 15% gives a tip of 15.00 and a total of 115.00, and 115 / 4 = 28.75 each.
        assertEquals("Tip: 15.00 | Total: 115.00 | Each person: 28.75", calculate("100", "15", "4"));
        // 54 × 0.15 = 8.10, so the total is 62.10 and 62.10 / 2 = 31.05.
        assertEquals("Tip: 8.10 | Total: 62.10 | Each person: 31.05", calculate("54", "15", "2"));
    }

    @Test
    public void emptyOrZeroBillRefused() {
        activity = Robolectric.setupActivity(NewTipCalculator.class);
        calculate("", "15", "4");
        assertEquals("Enter a bill above zero, the tip percent and at least one person", ShadowToast.getTextOfLatestToast());
        // Clearing the toast history means the next assertion passes only if the zero bill raises
        // its own toast, not the one left by the empty bill.
        ShadowToast.reset();
        calculate("0", "15", "4");
        assertEquals("Enter a bill above zero, the tip percent and at least one person", ShadowToast.getTextOfLatestToast());
        // " |  | " means all three labels are still empty. This holds only because no calculation
        // in this fresh activity has succeeded.
        assertEquals(" |  | ", calculate("0", "15", "4"));
    }
}
