package com.fendeno.dailyexpensemanager;

import static com.fendeno.dailyexpensemanager.ExpenseTest.TODAY;
import static com.fendeno.dailyexpensemanager.ExpenseTest.answer;
import static com.fendeno.dailyexpensemanager.ExpenseTest.click;
import static com.fendeno.dailyexpensemanager.ExpenseTest.idle;
import static com.fendeno.dailyexpensemanager.ExpenseTest.one;
import static com.fendeno.dailyexpensemanager.ExpenseTest.start;
import static com.fendeno.dailyexpensemanager.ExpenseTest.tap;
import static com.fendeno.dailyexpensemanager.ExpenseTest.text;
import static com.fendeno.dailyexpensemanager.ExpenseTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.connection.DatabaseConnection;
import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ExpenseHistoryTest {
    final DatabaseConnection db = new DatabaseConnection(RuntimeEnvironment.getApplication());

    void save(int amount, String category, String date, String mode, String type) {
        db.saveTransaction(amount, category, date, "10:00 AM", category + amount, mode, type);
    }

    /**
     * The framework runs a managed dialog's onCreate before onPrepareDialog, so the layout that
     * onPrepareDialog sets is the one shown; Robolectric's showDialog runs onCreate after it (and
     * prepares only once), so the test prepares the shown dialog again, as the framework would.
     */
    static void prepare(Activity a, int id) throws Exception {
        Method m = a.getClass().getDeclaredMethod("onPrepareDialog", int.class, Dialog.class);
        m.setAccessible(true);
        m.invoke(a, id, ShadowDialog.getLatestDialog());
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    @Test
    public void allTransactionsTotalEditAndDelete() throws Exception {
        save(500, "Gift", TODAY, "Cash", "income");
        save(300, "Auto", "2001-01-05", "Cheque", "income");
        save(200, "Food", TODAY, "Cash", "expense");
        History_All h = start(History_All.class, new Intent().putExtra("filter", "All"));
        ListView list = h.findViewById(R.id.listTrans);
        assertEquals(2, list.getCount());
        assertEquals("Rs. 800", text(h, R.id.footerLabel1));
        tap(list, 0);
        prepare(h, 1);
        assertEquals("300", dialogText(R.id.txtPrice));
        dialogClick(R.id.editBtn);
        Edit_Expense edit = start(Edit_Expense.class, shadowOf(h).getNextStartedActivity());
        type(edit, R.id.price, "350");
        click(edit, R.id.save);
        assertEquals("350|Auto|2001-01-05|10:00 AM|Auto300|Cheque|income",
                one("select amount||'|'||category||'|'||tdate||'|'||ttime||'|'||desc||'|'||pay_mode||'|'||type from TRANS where rowid=2"));
        assertTrue(edit.isFinishing());
        tap(list, 1);
        prepare(h, 1);
        dialogClick(R.id.delBtn);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list.getCount());
        assertEquals("2", one("select group_concat(rowid) from TRANS where type='income'"));
    }

    @Test
    public void groupsByDateCategoryAndMode() {
        save(500, "Gift", TODAY, "Cash", "income");
        save(300, "Auto", "2001-01-05", "Cheque", "income");
        save(100, "Gift", "2001-01-05", "Cash", "income");
        save(50, "Food", "2002-02-02", "Cash", "income");
        save(200, "Food", TODAY, "Cash", "expense");
        String[][] expected = {{"Date", "3", TODAY, "1"}, {"Category", "3", "Auto", "1"}, {"Mode", "2", "Cash", "3"}};
        for (String[] e : expected) {
            History h = start(History.class, new Intent().putExtra("filter", e[0]));
            ViewGroup groups = h.findViewById(R.id.rootView);
            assertEquals(e[0], Integer.parseInt(e[1]), groups.getChildCount());
            ViewGroup card = (ViewGroup) groups.getChildAt(0);
            ViewGroup heading = (ViewGroup) ((ViewGroup) card.getChildAt(0)).getChildAt(0);
            assertEquals(e[2], ((TextView) heading.getChildAt(0)).getText().toString());
            assertEquals(Integer.parseInt(e[3]), ((ListView) card.getChildAt(1)).getCount());
            click(h, R.id.btn_expence);
            assertEquals(1, groups.getChildCount());
            assertEquals("Rs. 200", text(h, R.id.footerLabel1));
        }
    }

    @Test
    public void monthTotalsAndTheMonthsRows() throws Exception {
        String lastYear = (Integer.parseInt(TODAY.substring(0, 4)) - 1) + TODAY.substring(4);
        save(500, "Gift", TODAY, "Cash", "income");
        save(200, "Food", TODAY, "Cash", "expense");
        save(70, "Food", TODAY, "Cash", "expense");
        save(90, "Food", lastYear, "Cash", "expense");
        HistoryByMonth m = start(HistoryByMonth.class, null);
        View row = tap(m.findViewById(R.id.listMonth), 0);
        assertEquals("Rs. 500 Rs. 360", ((TextView) row.findViewById(R.id.txtIncome)).getText() + " "
                + ((TextView) row.findViewById(R.id.txtExpense)).getText());
        HistoryMonthView v = start(HistoryMonthView.class, shadowOf(m).getNextStartedActivity());
        click(v, R.id.btn_expence);
        ListView rows = v.findViewById(R.id.listMonth);
        assertEquals(2, rows.getCount());
        tap(rows, 0);
        prepare(v, 1);
        dialogClick(R.id.delBtn);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, rows.getCount());
    }

    @Test
    public void settingsAddRefuseDuplicatesRenameAndDelete() throws Exception {
        Settings s = start(Settings.class, null);
        Object[][] parts = {{R.id.addCat, R.id.txtCategory, "category", Edit_Category.class, R.id.listCategory, 1, "food"},
                {R.id.addPM, R.id.txtPaymode, "paymode", Edit_Paymode.class, R.id.listPaymodes, 2, "CASH"}};
        for (Object[] p : parts) {
            for (String name : new String[]{(String) p[6], " Pets ", "pets"}) {
                click(s, (Integer) p[0]);
                prepare(s, (Integer) p[5]);
                ((EditText) ShadowDialog.getLatestDialog().findViewById((Integer) p[1])).setText(name);
                dialogClick(R.id.btnAdd);
            }
            String list = "select group_concat(" + (p[2].equals("paymode") ? "pay_mode" : "category") + ") from " + p[2];
            assertEquals("pets", one(list));
            @SuppressWarnings("unchecked")
            Activity edit = start((Class<? extends Activity>) p[3], null);
            ListView names = edit.findViewById((Integer) p[4]);
            tap(names, 0);
            prepare(edit, 1);
            assertEquals("pets", dialogText((Integer) p[1]));
            ((EditText) ShadowDialog.getLatestDialog().findViewById((Integer) p[1])).setText("Dogs");
            dialogClick(R.id.btnAdd);
            assertEquals("dogs", one(list));
            names.getAdapter().getView(0, null, names).findViewById(R.id.btnDel).performClick();
            answer(AlertDialog.BUTTON_POSITIVE);
            assertEquals(null, one(list));
            assertEquals(0, names.getCount());
        }
    }
}
