/*
 * Exercises the expense manager's screens end to end under Robolectric. Rows go into the database
 * either directly through DatabaseConnection or by typing into the screens, and results are
 * checked in the views and by SQL read back with one. Any action that may post work is followed by
 * idle, so dialogs, list refreshes and started activities exist before assertions look at them.
 * List dialogs shown with showDialog are re-prepared with prepared before their buttons are
 * pressed, and confirmations go through ok on the latest alert dialog. Robolectric does not launch
 * started activities, so each next screen is built from the recorded intent.
 */
package com.fendeno.dailyexpensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.connection.DatabaseConnection;
import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {
    /**
     * Computed once in the same yyyy-MM-dd form the assertions expect in the tdate column.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume. The intent may be null for
     * screens that need no extras.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs everything posted to the main looper, so dialogs, list updates and activity starts have
     * happened before the caller asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Confirms whichever alert dialog opened last, so it must be called right after the action
     * that raised the confirmation.
     */
    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Opens a separate connection so it reads what the activities wrote. Returns the first column
     * of the first row, or null when the query has no rows; the cursor is closed before returning.
     */
    static String one(String sql) {
        Cursor c = new DatabaseConnection(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return s;
    }

    /**
     * Every row gets the time "10:00 AM" and the description category + amount, for example
     * "Auto300", which later assertions compare against.
     */
    static void save(int amount, String category, String date, String mode, String type) {
        new DatabaseConnection(RuntimeEnvironment.getApplication())
                .saveTransaction(amount, category, date, "10:00 AM", category + amount, mode, type);
    }

    /**
     * The list is never laid out, so the row view is built from the adapter directly. It is
     * returned so callers can read the row's own fields.
     */
    static View tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);
        idle();
        return row;
    }

    // Robolectric's showDialog creates a managed dialog after preparing it (the framework does it
    // before), which drops the layout onPrepareDialog set: prepare the shown dialog again.
    static View prepared(Activity a, int id) throws Exception {
        // getDeclaredMethod searches only the activity's own class, so each activity passed here
        // must override onPrepareDialog itself. The dialog id must match the one the activity used
        // in showDialog.
        Method m = a.getClass().getDeclaredMethod("onPrepareDialog", int.class, Dialog.class);
        m.setAccessible(true);
        m.invoke(a, id, ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void press(View dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void homeShowsBalanceAndLastAmounts() {
        // Income is 500 + 300 = 800 and expense is 900 + 200 = 1100, so the balance is -300. The
        // last income and last expense are the second row saved of each type.
        save(500, "Gift", TODAY, "Cash", "income");
        save(300, "Gift", TODAY, "Cash", "income");
        save(900, "Food", TODAY, "Cash", "expense");
        save(200, "Food", TODAY, "Cash", "expense");
        ViewGroup flipper = start(Home.class, null).findViewById(R.id.details);
        String[] shown = {"Total Balance:-300", "Last Income:300", "Last Expense:200"};
        for (int i = 0; i < shown.length; i++)
            assertEquals(shown[i], ((TextView) flipper.getChildAt(i)).getText().toString());
    }

    @Test
    public void addExpenseAndIncomeWithTheEmptyFieldCheck() {
        Add_Expences add = start(Add_Expences.class, null);
        click(add, R.id.save);
        type(add, R.id.price, "120");
        click(add, R.id.save);
        assertEquals("0", one("select count(*) from TRANS"));
        type(add, R.id.desc, "lunch");
        click(add, R.id.btn_expence);
        // Category position 1 and pay mode position 2 are expected to be Food and Debit Card. The
        // assertion reads every column of the single row as one string.
        add.category.setSelection(1);
        add.paymode.setSelection(2);
        click(add, R.id.save);
        assertEquals("120FoodDebit Cardlunchexpense" + TODAY, one("select amount||category||pay_mode||desc||type||tdate from TRANS"));
        // After switching to income, the next save is the second row, so it is read by rowid 2.
        click(add, R.id.btn_income);
        type(add, R.id.price, "700");
        type(add, R.id.desc, "salary");
        click(add, R.id.save);
        assertEquals("700income", one("select amount||type from TRANS where rowid=2"));
    }

    @Test
    public void futureDateIsRefusedAndNotSaved() {
        Add_Expences add = start(Add_Expences.class, null);
        Calendar c = Calendar.getInstance();
        // The calendar moves cumulatively: first to two days ahead, then five back, ending three
        // days before today. The future date raises an alert, the date stays at today, and the
        // first save stores TODAY; the second save stores the past date.
        for (int days : new int[]{2, -5}) {
            c.add(Calendar.DAY_OF_MONTH, days);
            click(add, R.id.datePick);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
            idle();
            if (days > 0)
                assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("future"));
            type(add, R.id.price, "5");
            type(add, R.id.desc, "tea");
            click(add, R.id.save);
        }
        assertEquals(TODAY + " " + new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()),
                one("select group_concat(tdate, ' ') from TRANS"));
    }

    @Test
    public void cameraPictureIsSavedWithTheTransaction() {
        Add_Expences add = start(Add_Expences.class, null);
        click(add, R.id.btnPicture);
        // The first press only asks for the camera permission; the capture intent is checked after
        // permissions are granted and the button is pressed again.
        assertEquals(Manifest.permission.CAMERA, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(add, R.id.btnPicture);
        Intent capture = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap thumb = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // Returns an 8 × 6 bitmap in the "data" extra as a capture result. The save is then
        // expected to write it as DailyExpense/image1.png in external storage.
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        type(add, R.id.price, "40");
        type(add, R.id.desc, "shirt");
        click(add, R.id.save);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DailyExpense/image1.png").length() > 0);
    }

    @Test
    public void cameraDeniedBeforeIsAskedForAgain() {
        Add_Expences add = start(Add_Expences.class, null);
        // With a rationale due for both permissions, the press must still start the system
        // permission request and start nothing after it, so no capture intent follows.
        for (String p : new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
            shadowOf(add.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        click(add, R.id.btnPicture);
        // the permission request, and no capture
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(add).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(add).getNextStartedActivityForResult());
    }

    @Test
    public void tooLongPriceIsRefused() {
        // The one pre-saved row (amount 5, rowid 1) is the target of the Edit_Expense attempt.
        // 12345678901 is larger than the Java int maximum of 2147483647.
        save(5, "Food", TODAY, "Cash", "expense");
        ReminderActivity r = start(ReminderActivity.class, null);
        type(r, R.id.title, "Rent");
        type(r, R.id.price, "12345678901");
        type(r, R.id.desc, "monthly");
        click(r, R.id.btnAdd);
        Add_Expences add = start(Add_Expences.class, null);
        type(add, R.id.price, "12345678901");
        type(add, R.id.desc, "tea");
        click(add, R.id.save);
        Edit_Expense edit = start(Edit_Expense.class, new Intent().putExtra("transID", "1"));
        type(edit, R.id.price, "12345678901");
        click(edit, R.id.save);
        // "0 5" means the reminder was not added, the new expense was not saved and row 1 still
        // has amount 5.
        assertEquals("0 5", one("select count(*) from REMINDERLIST") + " " + one("select group_concat(amount) from TRANS"));
    }

    @Test
    public void homeMonthIncomeCountsTheFirst() {
        // The first day of the current month must be counted in the month figure shown in the
        // flipper's fourth child.
        save(40, "Gift", TODAY.substring(0, 8) + "01", "Cash", "income");
        ViewGroup flipper = start(Home.class, null).findViewById(R.id.details);
        assertEquals("Last month income:40", ((TextView) flipper.getChildAt(3)).getText().toString());
    }

    @Test
    public void groupTotalsShowAndFootersFollowADelete() throws Exception {
        save(500, "Gift", TODAY, "Cash", "income");
        save(300, "Auto", TODAY, "Cash", "income");
        History h = start(History.class, new Intent().putExtra("filter", "Category"));
        // The first card belongs to the Auto group. Its child 1 is the row list and child 2 the
        // footer, whose child 1 holds the group total.
        ViewGroup card = (ViewGroup) ((ViewGroup) h.findViewById(R.id.rootView)).getChildAt(0);
        assertEquals("Rs.300", ((TextView) ((ViewGroup) card.getChildAt(2)).getChildAt(1)).getText().toString());
        tap((ListView) card.getChildAt(1), 0);
        // Deleting Auto's only row makes the screen's footer total show the remaining 500.
        press(prepared(h, 1), R.id.delBtn);
        ok();
        assertEquals("Rs. 500", text(h, R.id.footerLabel1));
        History_All all = start(History_All.class, new Intent().putExtra("filter", "All"));
        // History_All then lists just the Gift row, and deleting it brings the total to 0.
        tap(all.findViewById(R.id.listTrans), 0);
        press(prepared(all, 1), R.id.delBtn);
        ok();
        assertEquals("Rs. 0", text(all, R.id.footerLabel1));
    }

    @Test
    public void reminderAlarmNotificationAndSave() {
        ReminderActivity r = start(ReminderActivity.class, null);
        for (String title : new String[]{"Rent", "Power"}) {
            type(r, R.id.title, title);
            type(r, R.id.price, "900");
            type(r, R.id.desc, "monthly");
            click(r, R.id.btnAdd);
        }
        List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // Sorting by the NotifID extra makes the order independent of the order the shadow kept
        // them in; index 1 is then expected to be the reminder shown as "Power".
        alarms.sort(Comparator.comparingInt(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("NotifID", 0)));
        assertEquals(2, alarms.size());
        Calendar now = Calendar.getInstance();
        // The expected trigger time is the current minute with seconds zeroed, within a one-minute
        // tolerance.
        now.set(Calendar.SECOND, 0);
        assertTrue(Math.abs(alarms.get(1).triggerAtTime - now.getTimeInMillis()) < 60000);
        Intent fired = shadowOf(alarms.get(1).operation).getSavedIntent();
        int id = fired.getIntExtra("NotifID", 0);
        // Creating MySimpleNotification from the alarm's saved intent stands in for the alarm
        // firing. The notification is then looked up by the same NotifID.
        Robolectric.buildActivity(MySimpleNotification.class, fired).create();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Intent open = shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent();
        TransactionNotification tn = start(TransactionNotification.class, open);
        assertEquals("Power", text(tn, R.id.txtLabel));
        click(tn, R.id.editBtn);
        // The edit button is expected to have inserted the reminder as an income row before ok
        // confirms, and confirming then starts Edit_Expense for transID 1.
        assertEquals("900monthlyincome", one("select amount||desc||type from TRANS"));
        ok();
        assertEquals("1", shadowOf(tn).getNextStartedActivity().getStringExtra("transID"));

        // A fresh notification screen from the same intent is used for deleting. After
        // confirmation only the "Rent" reminder remains.
        click(start(TransactionNotification.class, open), R.id.delBtn);
        ok();
        assertEquals("Rent", one("select group_concat(title) from REMINDERLIST"));
    }

    @Test
    public void bannersHideForPremium() {
        for (boolean premium : new boolean[]{false, true}) {
            // commit() writes synchronously, so each activity started next reads the new flag
            // during setup.
            app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("ISPREMIUM", premium).commit();
            for (Class<? extends Activity> type : List.of(Add_Expences.class, Settings.class, History_List.class))
                assertEquals(premium ? View.GONE : View.VISIBLE, start(type, null).findViewById(R.id.adView).getVisibility());
        }
    }

    @Test
    public void allTransactionsTotalEditAndDelete() throws Exception {
        save(500, "Gift", TODAY, "Cash", "income");
        save(300, "Auto", "2001-01-05", "Cheque", "income");
        save(200, "Food", TODAY, "Cash", "expense");
        History_All h = start(History_All.class, new Intent().putExtra("filter", "All"));
        ListView list = h.findViewById(R.id.listTrans);
        // Only the two income rows are listed, and their total is 500 + 300 = 800.
        assertEquals(2, list.getCount());
        assertEquals("Rs. 800", text(h, R.id.footerLabel1));
        tap(list, 0);
        View dialog = prepared(h, 1);
        // Row 0 is expected to be the 300 Auto row dated 2001, rowid 2.
        assertEquals("300", text(dialog, R.id.txtPrice));
        press(dialog, R.id.editBtn);
        Edit_Expense edit = start(Edit_Expense.class, shadowOf(h).getNextStartedActivity());
        type(edit, R.id.price, "350");
        click(edit, R.id.save);
        // Only the amount changes to 350, and every other column keeps what save stored. The
        // appended 'true' is matched against isFinishing(), so the edit screen must close after
        // saving.
        assertEquals("350Auto2001-01-0510:00 AMAuto300Chequeincome" + edit.isFinishing(),
                one("select amount||category||tdate||ttime||desc||pay_mode||type||'true' from TRANS where rowid=2"));
        tap(list, 1);
        press(prepared(h, 1), R.id.delBtn);
        ok();
        // Deleting row 1 (the Gift income, rowid 1) leaves one listed row, and rowid 2 is the only
        // income left.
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
        // filter, groups, first group's heading, its rows
        String[][] expected = {{"Date", "3", TODAY, "1"}, {"Category", "3", "Auto", "1"}, {"Mode", "2", "Cash", "3"}};
        for (String[] e : expected) {
            History h = start(History.class, new Intent().putExtra("filter", e[0]));
            ViewGroup groups = h.findViewById(R.id.rootView);
            ViewGroup card = (ViewGroup) groups.getChildAt(0);
            // The heading text is the first child of the first child of the card's header view.
            ViewGroup heading = (ViewGroup) ((ViewGroup) card.getChildAt(0)).getChildAt(0);
            assertEquals(e[1] + e[2] + e[3], groups.getChildCount() + "" + ((TextView) heading.getChildAt(0)).getText() + ((ListView) card.getChildAt(1)).getCount());
            click(h, R.id.btn_expence);
            // Switching to expenses leaves a single group, and the footer shows the one 200
            // expense.
            assertEquals(1 + "Rs. 200", groups.getChildCount() + text(h, R.id.footerLabel1));
        }
    }

    @Test
    public void monthTotalsAndTheMonthsRows() throws Exception {
        // The same month and day a year earlier, built by lowering the year part of TODAY.
        String lastYear = (Integer.parseInt(TODAY.substring(0, 4)) - 1) + TODAY.substring(4);
        save(500, "Gift", TODAY, "Cash", "income");
        save(200, "Food", TODAY, "Cash", "expense");
        save(70, "Food", TODAY, "Cash", "expense");
        save(90, "Food", lastYear, "Cash", "expense");
        HistoryByMonth m = start(HistoryByMonth.class, null);
        View row = tap(m.findViewById(R.id.listMonth), 0);
        // Row 0 is the current month. Its expected income is Rs. 500, and its expected expense Rs.
        // 360 is 200 + 70 + 90.
        assertEquals("Rs. 500 Rs. 360", text(row, R.id.txtIncome) + " " + text(row, R.id.txtExpense));
        HistoryMonthView v = start(HistoryMonthView.class, shadowOf(m).getNextStartedActivity());
        click(v, R.id.btn_expence);
        ListView rows = v.findViewById(R.id.listMonth);
        // The month view's expense list is expected to hold the two expenses dated TODAY, dropping
        // to one after a delete.
        assertEquals(2, rows.getCount());
        tap(rows, 0);
        press(prepared(v, 1), R.id.delBtn);
        ok();
        assertEquals(1, rows.getCount());
    }

    @Test
    public void settingsAddRefuseDuplicatesRenameAndDelete() throws Exception {
        Settings s = start(Settings.class, null);
        // Each row holds the add button, the name field, the SQL that lists the names, the edit
        // screen, its list, the add dialog id and a first name to try.
        Object[][] parts = {{R.id.addCat, R.id.txtCategory, "select group_concat(category) from category", Edit_Category.class, R.id.listCategory, 1, "food"},
                {R.id.addPM, R.id.txtPaymode, "select group_concat(pay_mode) from paymode", Edit_Paymode.class, R.id.listPaymodes, 2, "CASH"}};
        for (Object[] p : parts) {
            int field = (Integer) p[1];
            // Three adds per part. " Pets " is expected to be stored trimmed and in lower case,
            // and the later "pets" adds no second row, so the table ends up holding just "pets".
            for (String name : new String[]{(String) p[6], " Pets ", "pets"}) {
                click(s, (Integer) p[0]);
                View dialog = prepared(s, (Integer) p[5]);
                ((EditText) dialog.findViewById(field)).setText(name);
                press(dialog, R.id.btnAdd);
            }
            String names = (String) p[2];
            assertEquals("pets", one(names));
            @SuppressWarnings("unchecked")
            Activity edit = start((Class<? extends Activity>) p[3], null);
            ListView list = edit.findViewById((Integer) p[4]);
            tap(list, 0);
            View dialog = prepared(edit, 1);
            // The edit dialog opens with the tapped row's current name filled in.
            assertEquals("pets", text(dialog, field));
            ((EditText) dialog.findViewById(field)).setText("Dogs");
            press(dialog, R.id.btnAdd);
            // Renaming to "Dogs" is stored in lower case.
            assertEquals("dogs", one(names));
            // The delete button lives inside the row, so it is pressed on a row view built from
            // the adapter and then confirmed.
            list.getAdapter().getView(0, null, list).findViewById(R.id.btnDel).performClick();
            ok();
            assertNull(one(names));
            assertEquals(0, list.getCount());
        }
    }
}
