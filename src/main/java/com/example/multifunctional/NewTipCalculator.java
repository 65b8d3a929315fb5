/*
 * Calculates the tip, the total and each person's share from the bill, tip percent and head count.
 * Any field that does not parse, a bill not above zero, or fewer than one person shows a refusal
 * toast and leaves the previous results.
 */
package com.example.multifunctional;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.toolbox.R;

/** Bill, tip percent and number of people give the tip, the total and each person's share. */
public class NewTipCalculator extends AppCompatActivity {

    private EditText bill, tipPercent, people;
    private TextView tipAmount, totalAmount, perPerson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_calculator);
        setTitle(R.string.tip_title);
        bill = findViewById(R.id.bill);
        tipPercent = findViewById(R.id.tip_percent);
        people = findViewById(R.id.people);
        tipAmount = findViewById(R.id.tip_amount);
        totalAmount = findViewById(R.id.total_amount);
        perPerson = findViewById(R.id.per_person);
    }

    public void calculate(View view) {
        double amount, percent;
        int count;
        try {
            amount = Double.parseDouble(bill.getText().toString());
            percent = Double.parseDouble(tipPercent.getText().toString());
            count = Integer.parseInt(people.getText().toString());
        } catch (NumberFormatException e) {
            // Zeroing the amount sends any unparseable field to the refusal below.
            amount = count = 0;
            percent = 0;
        }
        // Only the bill and head count are checked; the percent may be any parsed number,
        // including 0.
        if (amount <= 0 || count < 1) {
            Toast.makeText(this, R.string.tip_refused, Toast.LENGTH_SHORT).show();
            return;
        }
        // E.g. 80 at 15% for 3 people gives tip 12, total 92 and about 30.67 each.
        double tip = amount * percent / 100;
        tipAmount.setText(getString(R.string.tip_amount, tip));
        totalAmount.setText(getString(R.string.total_amount, amount + tip));
        perPerson.setText(getString(R.string.per_person, (amount + tip) / count));
    }
}
