/*
 * Each key press edits the display text, and = passes the whole text to Evaluator.evaluate and
 * replaces it with the formatted value or "Error".
 */
package com.scientificcalculator.scientificcalc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.toolbox.R;

import java.math.BigDecimal;
import java.math.MathContext;

/** Scientific calculator: the keys write the expression on the display, = shows its value or "Error". */
public class ScientificActivity extends AppCompatActivity {

    private TextView display;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scientific);
        setTitle(R.string.scientific_title);
        display = findViewById(R.id.display);
    }

    public void onKey(View view) {
        String key = ((Button) view).getText().toString();
        String shown = display.getText().toString();
        if (key.equals("C")) {
            shown = "";
        } else if (key.equals("DEL")) {
            // Removes a trailing function name in one step, and otherwise one character: "2+sin"
            // becomes "2+".
            shown = shown.replaceAll("(sin|cos|tan|log|ln|.)$", "");
        } else if (key.equals("=")) {
            try {
                // Rounds to 12 significant digits and drops trailing zeros, so 0.1+0.2 shows 0.3,
                // and large values print without an exponent.
                shown = new BigDecimal(Evaluator.evaluate(shown)).round(new MathContext(12)).stripTrailingZeros().toPlainString();
            } catch (ArithmeticException e) {
                shown = "Error";
            }
        } else {
            // Typing after "Error" starts a fresh expression.
            shown = (shown.equals("Error") ? "" : shown) + key;
        }
        display.setText(shown);
    }
}
