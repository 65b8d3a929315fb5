/*
 * Converts an area typed into a text field between two units picked from spinners, recomputing on
 * every text edit and every selection change. Each unit is a factor in square metres: a value is
 * scaled into square metres and out again, then shown rounded to ten significant digits, or
 * blanked when the text does not parse.
 */
package luminous.unitconverter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.toolbox.R;

import java.math.BigDecimal;
import java.math.MathContext;

/** Area converter: a value in the "from" unit shown in the "to" unit. */
public class UnitAreaConverterActivity extends AppCompatActivity {
    /** Square metres in one of each unit, in the order of R.array.area_units. */
    static final double[] SQUARE_METRES = {1e-6, 1e-4, 1, 1e6, 0.00064516, 0.09290304, 0.83612736,
            2589988.110336, 4046.8564224, 10000};

    private EditText value;
    private Spinner from, to;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unit_area_converter);
        value = (EditText) findViewById(R.id.area_value);
        from = (Spinner) findViewById(R.id.area_from);
        to = (Spinner) findViewById(R.id.area_to);
        result = (TextView) findViewById(R.id.area_result);
        // One listener serves both spinners because either change needs the same recompute.
        AdapterView.OnItemSelectedListener selected = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                update();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        from.setOnItemSelectedListener(selected);
        to.setOnItemSelectedListener(selected);
        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update();
            }
        });
    }

    /**
     * Spinner positions index the factor table directly, so both must be below its length.
     * Example: 3 in the unit at index 3 (1e6 m²) to the unit at index 9 (10000 m²) gives 3 × 1e6 /
     * 10000 = 300.
     */
    static double convert(double value, int from, int to) {
        return value * SQUARE_METRES[from] / SQUARE_METRES[to];
    }

    private void update() {
        try {
            // Empty or non-numeric text throws NumberFormatException here, and so does the
            // BigDecimal constructor for a NaN or infinite result, so both end in a blank result.
            double converted = convert(Double.parseDouble(value.getText().toString()),
                    from.getSelectedItemPosition(), to.getSelectedItemPosition());
            // new BigDecimal(double) keeps the exact binary value, so 0.1 would carry a long tail;
            // rounding to ten digits and stripping zeros gives 0.1, and toPlainString avoids forms
            // such as 1E+6.
            result.setText(new BigDecimal(converted).round(new MathContext(10)).stripTrailingZeros().toPlainString());
        } catch (NumberFormatException e) {
            result.setText("");
        }
    }
}
