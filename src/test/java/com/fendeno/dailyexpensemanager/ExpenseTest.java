package com.fendeno.dailyexpensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;


import com.example.connection.DatabaseConnection;
import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    final Context app = RuntimeEnvironment.getApplication();
    final DatabaseConnection db = new DatabaseConnection(app);

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    static String one(String sql) {
        Cursor c = new DatabaseConnection(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return s;
    }

    static View tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);
        idle();
        return row;
    }

    @Test
    public void homeShowsBalanceAndLastAmounts() {
        db.saveTransaction(500, "Gift", TODAY, "10:00 AM", "a", "Cash", "income");
        db.saveTransaction(300, "Gift", TODAY, "10:00 AM", "b", "Cash", "income");
        db.saveTransaction(900, "Food", TODAY, "10:00 AM", "c", "Cash", "expense");
        db.saveTransaction(200, "Food", TODAY, "10:00 AM", "d", "Cash", "expense");
        Home home = start(Home.class, null);
        ViewFlipper flipper = home.findViewById(R.id.details);
        assertEquals("Total Balance:-300", ((TextView) flipper.getChildAt(0)).getText().toString());
        assertEquals("Last Income:300", ((TextView) flipper.getChildAt(1)).getText().toString());
        assertEquals("Last Expense:200", ((TextView) flipper.getChildAt(2)).getText().toString());
        click(home, R.id.transaction);
        assertEquals(Add_Expences.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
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
        add.category.setSelection(1);
        add.paymode.setSelection(2);
        click(add, R.id.save);
        assertEquals("120|Food|Debit Card|lunch|expense|" + TODAY,
                one("select amount||'|'||category||'|'||pay_mode||'|'||desc||'|'||type||'|'||tdate from TRANS"));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Home.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        click(add, R.id.btn_income);
        type(add, R.id.price, "700");
        type(add, R.id.desc, "salary");
        click(add, R.id.save);
        assertEquals("700 income", one("select amount||' '||type from TRANS where rowid=2"));
    }

    @Test
    public void futureDateIsRefusedAndNotSaved() {
        Add_Expences add = start(Add_Expences.class, null);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        pickDate(add, c);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("future date"));
        type(add, R.id.price, "5");
        type(add, R.id.desc, "tea");
        click(add, R.id.save);
        assertEquals(TODAY, one("select tdate from TRANS"));
        c.add(Calendar.DAY_OF_MONTH, -5);
        pickDate(add, c);
        type(add, R.id.price, "6");
        type(add, R.id.desc, "tea");
        click(add, R.id.save);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), one("select tdate from TRANS where rowid=2"));
    }

    static void pickDate(Add_Expences add, Calendar c) {
        click(add, R.id.datePick);
        DatePickerDialog picker = (DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void cameraPictureIsSavedWithTheTransaction() {
        Add_Expences add = start(Add_Expences.class, null);
        click(add, R.id.btnPicture);
        assertNotNull(shadowOf(add).getLastRequestedPermission());
        shadowOf(add.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(add, R.id.btnPicture);
        Intent capture = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap thumb = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        type(add, R.id.price, "40");
        type(add, R.id.desc, "shirt");
        click(add, R.id.save);
        File png = new File(Environment.getExternalStorageDirectory(), "DailyExpense/image" + one("select max(rowid) from TRANS") + ".png");
        assertTrue(png.length() > 0);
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
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        assertTrue(Math.abs(alarms.get(1).triggerAtTime - now.getTimeInMillis()) < 60000);
        Intent fired = shadowOf(alarms.get(1).operation).getSavedIntent();
        assertEquals(MySimpleNotification.class.getName(), fired.getComponent().getClassName());
        int second = fired.getIntExtra("NotifID", 0);
        assertEquals("Power", one("select title from REMINDERLIST where rowid=" + second));

        Robolectric.buildActivity(MySimpleNotification.class, fired).create();
        Notification note = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(second);
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(second, open.getIntExtra("NotifID", 0));
        TransactionNotification tn = start(TransactionNotification.class, open);
        assertEquals("Power", text(tn, R.id.txtLabel));
        click(tn, R.id.editBtn);
        assertEquals("900|monthly|income", one("select amount||'|'||desc||'|'||type from TRANS"));
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent edit = shadowOf(tn).getNextStartedActivity();
        assertEquals(Edit_Expense.class.getName(), edit.getComponent().getClassName());
        assertEquals(one("select rowid from TRANS"), edit.getStringExtra("transID"));

        tn = start(TransactionNotification.class, open);
        click(tn, R.id.delBtn);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Rent", one("select group_concat(title) from REMINDERLIST"));
    }

    @Test
    public void bannersHideForPremium() {
        for (boolean premium : new boolean[]{false, true}) {
            app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("ISPREMIUM", premium).commit();
            int shown = premium ? View.GONE : View.VISIBLE;
            for (Class<? extends Activity> type : List.of(Add_Expences.class, Settings.class, History_List.class)) {
                assertEquals(type + " " + premium, shown, start(type, null).findViewById(R.id.adView).getVisibility());
            }
        }
    }
}
