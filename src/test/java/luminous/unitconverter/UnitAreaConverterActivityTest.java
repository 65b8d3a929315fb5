/*
 * Checks the area converter two ways: through the activity's views under Robolectric, where a new
 * value or unit updates the result text, and through the static convert method. Whole results
 * print with no decimal part, and clearing the value clears the result.
 */
package luminous.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitAreaConverterActivityTest {
    /**
     * Positions in both unit spinners, also passed to convert as unit indexes.
     */
    private static final int M2 = 2, KM2 = 3, FT2 = 5, ACRE = 8, HECTARE = 9;

    @Test
    public void convertsAsTheValueAndUnitsChange() {
        UnitAreaConverterActivity activity = Robolectric.buildActivity(UnitAreaConverterActivity.class).setup().get();
        EditText value = activity.findViewById(R.id.area_value);
        Spinner from = activity.findViewById(R.id.area_from), to = activity.findViewById(R.id.area_to);
        TextView result = activity.findViewById(R.id.area_result);

        from.setSelection(HECTARE);
        to.setSelection(M2);
        value.setText("1");
        assertEquals("10000", result.getText().toString());

        from.setSelection(ACRE);
        to.setSelection(FT2);
        // Runs whatever the new spinner selections queued on the main looper, so the result is
        // read after those callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("43560", result.getText().toString());

        value.setText("");
        assertEquals("", result.getText().toString());
    }

    @Test
    public void convertsThroughSquareMetres() {
        assertEquals(250, UnitAreaConverterActivity.convert(2.5, KM2, HECTARE), 1e-9);
        assertEquals(43560, UnitAreaConverterActivity.convert(1, ACRE, FT2), 1e-6);
        // One of unit 0 gives 1e-12 km², which is 1e-6 m². The tolerance is scaled down to match
        // so tiny a value.
        assertEquals(1e-12, UnitAreaConverterActivity.convert(1, 0, KM2), 1e-24);
    }
}
