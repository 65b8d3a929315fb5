/*
 * Drives the checklist app's reminder, backup and restore, sharing and text-import flows end to
 * end under Robolectric, through its activities, service, boot receiver and database. Helpers
 * insert notes and read a note's stored reminder straight from the database. Other helpers click
 * through the real dialogs and menus, and the main looper is advanced by hand so the service's
 * delayed polls and posted UI work actually run. Every test starts from reset, which clears static
 * activity state and the backup directory so earlier values and files cannot affect the counts and
 * lists checked.
 */
package com.jaltator.checklist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.TextView;

import com.jalnotia.toolbox.R;
import com.jaltator.db.DBExportImport;
import com.jaltator.db.DataBaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RemindersBackupTest {
    /**
     * Shared by all helpers; the adapter is opened and closed around each use rather than held
     * open while an activity or the service uses the database.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DataBaseAdapter db = new DataBaseAdapter(app);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void reset() {
        MainActivity.searchTitle = "";
        MainActivity.searchBody = "";
        MainActivity.mNotificationManager = null;
        C.textLines = 0;
        // Backups and shared files need mounted external storage and both storage permissions, so
        // the shadows provide them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // listFiles returns null when the directory does not exist yet, which the loop condition
        // guards against; emptying it lets later tests count and list backups from zero.
        File[] old = DBExportImport.DATABASE_DIRECTORY.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }

    private int note(String title, String body) {
        db.open();
        // Returns the new row id, which the reminder queries and the assertions key on.
        int id = db.insertNote(title, body, 1, 0, "", 100L);
        db.close();
        return id;
    }

    private long reminder(int id) {
        db.open();
        Cursor c = db.getNotification(id);
        // Reads column data3 of the note's notification row, in seconds since the tests multiply
        // it by 1000; -1 means there is no row, and the tests treat 0 as a cleared reminder.
        long at = c.moveToFirst() ? c.getLong(c.getColumnIndexOrThrow("data3")) : -1;
        c.close();
        db.close();
        return at;
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward and runs each task that falls due, which is
        // how delayed service polls and posted dialog work run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void button(int which) {
        // Idles 400 ms after the click so work the click posts, such as opening the next dialog,
        // has run before the caller looks for it.
        dialog().getButton(which).performClick();
        idle(400);
    }

    private static void contextItem(MainActivity main, int item, int position) {
        RoboMenuItem menuItem = new RoboMenuItem(item);
        // The list row is handed over as the menu item's group id, and onContextItemSelected
        // receives it there instead of a real context-menu position.
        menuItem.setGroupId(position);
        main.onContextItemSelected(menuItem);
    }

    private String toast(int res) {
        return app.getString(res);
    }

    private void pick(MainActivity main, int day, int hour, int minute) {
        // Item 1 on row 0 opens the reminder dialog; the tests show that day value 1 means
        // tomorrow and 0 means today.
        contextItem(main, 1, 0);
        ((NumberPicker) dialog().findViewById(R.id.when_picker)).setValue(day);
        TimePicker time = dialog().findViewById(R.id.time_picker);
        time.setHour(hour);
        time.setMinute(minute);
        dialog().findViewById(R.id.date_time_set).performClick();
    }

    private void backup(MainActivity main, String name) {
        // The positive button of the first dialog leads to the backup-name dialog, and the
        // negative one leads to restore, as the restore test uses.
        shadowOf(main).clickMenuItem(R.id.restore);
        button(AlertDialog.BUTTON_POSITIVE);
        ((EditText) dialog().findViewById(R.id.backup_name)).setText(name);
        dialog().findViewById(R.id.backup_set).performClick();
    }

    @Test
    public void reminderPickerStoresRefusesPastTimeAndTrashClears() {
        int id = note("Dentist", "call the dentist");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tomorrow at 09:30; the stored seconds are multiplied by 1000 before the calendar fields
        // are compared, and 9 × 60 + 30 gives 570 minutes past midnight.
        pick(main, 1, 9, 30);
        assertEquals(toast(R.string.reSet), ShadowToast.getTextOfLatestToast());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder(id) * 1000);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(9 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

        // Reopening the same dialog and pressing its trash view sets the reminder back to 0.
        contextItem(main, 1, 0);
        dialog().findViewById(R.id.trash_notif).performClick();
        assertEquals(toast(R.string.reRem), ShadowToast.getTextOfLatestToast());
        assertEquals(0, reminder(id));

        // Today at 00:00 has already passed, so the picker refuses it and the reminder stays 0.
        pick(main, 0, 0, 0);
        assertEquals(toast(R.string.reNo), ShadowToast.getTextOfLatestToast());
        assertEquals(0, reminder(id));
    }

    @Test
    public void serviceNotifiesPlaysSoundClearsReminderAndListOpensTheNote() throws Exception {
        int water = note("Water", "water the plants");
        int id = note("Pills", "take the pills");
        db.open();
        // One second in the past makes the reminder due at the service's next poll.
        db.saveNotification(water, System.currentTimeMillis() / 1000 - 1);
        db.close();
        Robolectric.buildService(NotesService.class).create().startCommand(0, 1);
        // 61 seconds of looper time lets the service's poll run at least once.
        idle(61000);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("water the plants", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, reminder(water));

        db.open();
        db.saveNotification(id, System.currentTimeMillis() / 1000 - 1);
        db.close();
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // The player can only start if it can open the sound, so the shadow media player gets a
        // 60-second clip for this URI and the alarm stream gets a nonzero volume.
        prefs.edit().putString("notification_sound1", sound.toString()).commit();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        idle(60000);
        assertEquals("take the pills", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's tap intent carries the note id under _id.
        assertEquals(id, shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent().getIntExtra("_id", 0));
        // mMediaPlayer is a static field, so it is read with a null target.
        Field player = NotesService.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(null)).isPlaying());
        assertEquals(0, reminder(id));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the list right after the reminder fired goes straight to NoteActivity and
        // records the fired note as currentNoteId.
        assertEquals(NoteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(id, prefs.getInt("currentNoteId", 0));
    }

    @Test
    public void serviceRunsOnePollChainWhichStopsOnDestroy() {
        long due = System.currentTimeMillis() / 1000 - 1;
        int a = note("A", "a"), b = note("B", "b");
        db.open();
        db.saveNotification(a, due);
        db.saveNotification(b, due);
        db.close();
        // Two start commands on one service must still give a single poll chain, and each poll
        // handles one due reminder.
        ServiceController<NotesService> s = Robolectric.buildService(NotesService.class).create().startCommand(0, 1).startCommand(0, 2);
        idle(61000);
        // After one poll exactly one of the two is cleared: a = due and b = 0 sum to due, whereas
        // two chains would clear both and give 0.
        assertEquals(due, reminder(a) + reminder(b));
        // No poll runs after destroy, so another 61 seconds leaves the same sum.
        s.destroy();
        idle(61000);
        assertEquals(due, reminder(a) + reminder(b));
    }

    @Test
    public void aReminderThatFailsIsClearedNotRepeated() {
        int id = note("Bad", "bad light");
        // This colour preference is what makes firing this reminder fail.
        prefs.edit().putString("ledcolor", "orange").commit();
        db.open();
        db.saveNotification(id, System.currentTimeMillis() / 1000 - 1);
        db.close();
        Robolectric.buildService(NotesService.class).create().startCommand(0, 1);
        idle(61000);
        // The failed reminder is reset to 0 rather than left due, so it is not retried on every
        // poll.
        assertEquals(0, reminder(id));
    }

    @Test
    public void bootStartsTheService() {
        // Delivering the boot broadcast directly must start NotesService.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(NotesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backupByNameCopiesTheDatabaseAndSavingBacksUpWhenDue() throws Exception {
        note("A", "a");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The colon in the name is stored as an underscore, giving my_notes.db, and the copy must
        // match the live database byte for byte.
        backup(main, "my:notes");
        assertEquals(toast(R.string.backupSaved), ShadowToast.getTextOfLatestToast());
        File copy = new File(DBExportImport.DATABASE_DIRECTORY, "my_notes.db");
        assertArrayEquals(Files.readAllBytes(app.getDatabasePath(C.dbName).toPath()), Files.readAllBytes(copy.toPath()));
        // An empty name is refused with its own message.
        backup(main, "");
        assertEquals(toast(R.string.backupNo), ShadowToast.getTextOfLatestToast());

        long now = System.currentTimeMillis() / 1000;
        // On the first pass the last backup was just now, so none is due; on the second it is 10 s
        // older than the auto-backup interval, so saving the note triggers a backup.
        for (long last : new long[]{now, now - C.autoBackup - 10}) {
            // currentNoteId 0 makes NoteActivity open a fresh note on each pass.
            prefs.edit().putLong("lastBackup", last).putInt("currentNoteId", 0).commit();
            ActivityController<NoteActivity> c = Robolectric.buildActivity(NoteActivity.class).setup();
            ((TextView) c.get().findViewById(R.id.noteText)).setText("note " + last);
            // Pausing saves the note, and the due check runs at that point.
            c.pause();
        }
        // The directory holds my_notes.db plus the one automatic backup from the second pass.
        assertEquals(2, DBExportImport.DATABASE_DIRECTORY.listFiles().length);
        // The automatic backup stores a new last-backup time no earlier than now.
        assertTrue(prefs.getLong("lastBackup", 0) >= now);
    }

    @Test
    public void restoreBringsNotesBackTrashDeletesAndNoneIsReported() {
        int keep = note("Keep", "keep me");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The backup is taken while only Keep exists; Keep is then deleted and Other added, so a
        // successful restore shows exactly Keep.
        backup(main, "snap");
        db.open();
        db.deleteRecord(keep);
        db.close();
        note("Other", "other");

        shadowOf(main).clickMenuItem(R.id.restore);
        // The negative button opens the restore picker, which lists backups by name without the
        // .db suffix.
        button(AlertDialog.BUTTON_NEGATIVE);
        NumberPicker picker = dialog().findViewById(R.id.restore_picker);
        assertEquals("snap", picker.getDisplayedValues()[picker.getValue()]);
        dialog().findViewById(R.id.restore_set).performClick();
        // Confirms the restore in the follow-up dialog.
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(toast(R.string.restoreSuc), ShadowToast.getTextOfLatestToast());
        assertEquals(1, MainActivity.recordsArr.size());
        assertEquals("Keep", MainActivity.recordsHt.get(MainActivity.recordsArr.get(0)));

        shadowOf(main).clickMenuItem(R.id.restore);
        button(AlertDialog.BUTTON_NEGATIVE);
        // The trash view deletes the selected backup file after the same confirmation.
        dialog().findViewById(R.id.restore_trash).performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(toast(R.string.restoreRemoved), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(DBExportImport.DATABASE_DIRECTORY, "snap.db").exists());

        shadowOf(main).clickMenuItem(R.id.restore);
        button(AlertDialog.BUTTON_NEGATIVE);
        // With no backups left, opening restore only shows the nothing-to-restore message.
        assertEquals(toast(R.string.restoreNo), ShadowToast.getTextOfLatestToast());
    }

    private void assertShared(Intent chooser, String body) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent, whose stream is a content URI for
        // note.txt.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", file.getScheme());
        // The receiving app can only open the URI with this read grant.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals("note.txt", file.getLastPathSegment());
        // Reads the shared file back through the content resolver to prove it holds the note body.
        assertEquals(body, new String(app.getContentResolver().openInputStream(file).readAllBytes()));
    }

    @Test
    public void shareFromListAndNoteSendsTheBody() throws Exception {
        int id = note("S", "share this body");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 3 on row 0 shares that note.
        contextItem(main, 3, 0);
        assertShared(shadowOf(main).getNextStartedActivity(), "share this body");
        prefs.edit().putInt("currentNoteId", id).commit();
        NoteActivity n = Robolectric.buildActivity(NoteActivity.class).setup().get();
        shadowOf(n).clickMenuItem(R.id.shareNote);
        assertShared(shadowOf(n).getNextStartedActivity(), "share this body");

        // Putting a directory where note.txt would go, in both locations, makes writing the share
        // file fail, and the shares below must then start no chooser.
        for (String dir : new String[]{"ListKeeper", "ExampleNotes"}) {
            File f = new File(Environment.getExternalStorageDirectory(), dir + "/note.txt");
            f.delete();
            f.mkdir();
        }
        contextItem(main, 3, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(n).clickMenuItem(R.id.shareNote);
        assertNull(shadowOf(n).getNextStartedActivity());
    }

    @Test
    public void importedTextBecomesANewNote() {
        // The URI only needs to be readable; the shadow resolver serves these bytes for it.
        Uri uri = Uri.parse("content://com.example.files/shopping.txt");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("eggs\nmilk".getBytes()));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain");
        // The manifest must route plain-text VIEW intents to NoteActivity.
        assertEquals(NoteActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ActivityController<NoteActivity> c = Robolectric.buildActivity(NoteActivity.class, view).setup();
        // The imported text gains one trailing newline.
        assertEquals("eggs\nmilk\n", ((TextView) c.get().findViewById(R.id.noteText)).getText().toString());
        // Pausing saves the import as a new note whose id becomes currentNoteId.
        c.pause();
        db.open();
        Cursor saved = db.getRecord(prefs.getInt("currentNoteId", 0));
        assertTrue(saved.moveToFirst());
        // Columns 1 and 2 hold title and body, and the title is the imported-note string.
        assertEquals(toast(R.string.edImported) + "|eggs\nmilk\n", saved.getString(1) + "|" + saved.getString(2));
        saved.close();
        db.close();
    }
}
