/*
 * Tests the notes and checklist screens by writing rows straight through DataBaseAdapter, building
 * MainActivity, NoteActivity or Settings over them, and reading rows back to see what the screens
 * saved. Test and screens share state in three places. The first is the static fields on
 * MainActivity and C, which reset() clears before each test. The second is the default
 * preferences, where currentNoteId picks the note NoteActivity opens and sorting picks the list
 * order. The third is the database. Work the screens post to the main looper runs only inside
 * idle(), and yes() confirms the latest dialog and idles so its effects land before the next
 * assertion.
 */
package com.jaltator.checklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.internal.view.menu.MenuBuilder;
import com.jalnotia.toolbox.R;
import com.jaltator.db.DataBaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {
    /**
     * Each helper opens and closes this adapter around its own query, so it stays closed between
     * steps.
     */
    private final DataBaseAdapter db = new DataBaseAdapter(RuntimeEnvironment.getApplication());
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void reset() {
        // Statics outlive any one activity, so without this a search, notification manager or line
        // count from one test would carry into the next.
        MainActivity.searchTitle = "";
        MainActivity.searchBody = "";
        MainActivity.mNotificationManager = null;
        C.textLines = 0;
    }

    private int note(String title, String body, int colour, long time) {
        db.open();
        // Returns the new row's id, which the tests later pass to record, openNote and saveNote.
        int id = db.insertNote(title, body, 1, colour, "", time);
        db.close();
        return id;
    }

    private String[] record(int id) {
        db.open();
        Cursor c = db.getRecord(id);
        // The tests read columns 1, 2, 4 and 5 as title, body, colour and tick string; an id with
        // no row gives null, which is how deletions and moves are checked.
        String[] r = c.moveToFirst() ? new String[]{c.getString(1), c.getString(2), c.getString(4), c.getString(5)} : null;
        c.close();
        db.close();
        return r;
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private NoteActivity openNote(int id) {
        prefs.edit().putInt("currentNoteId", id).commit();
        return Robolectric.buildActivity(NoteActivity.class).setup().get();
    }

    private static void yes() {
        // The 400 ms idle lets the work the button posts finish before the caller checks its
        // result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(400);
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent; whether it counts as a double tap depends on startTime1,
        // which the caller presets.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    @Test
    public void listShowsNotesInTheirColourWithBell() {
        note("Milk", "buy milk", 2, 100);
        int call = note("Call", "call mum", 0, 200);
        db.open();
        // The notification time is in seconds, an hour ahead, so Call gets the bell; Call was
        // inserted later with time 200 and is listed first.
        db.saveNotification(call, System.currentTimeMillis() / 1000 + 3600);
        db.close();
        ListView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.listView);
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Call", ((TextView) first.findViewById(R.id.noteHeader)).getText().toString());
        assertEquals(0xFF001A33, ((TextView) first.findViewById(R.id.noteHeader)).getCurrentTextColor());
        assertEquals(View.VISIBLE, first.findViewById(R.id.notifyIcon).getVisibility());
        assertEquals(0xFF660000, ((TextView) second.findViewById(R.id.noteHeader)).getCurrentTextColor());
        assertEquals(View.GONE, second.findViewById(R.id.notifyIcon).getVisibility());
    }

    @Test
    public void newNoteIsSavedOnLeavingWithTitleFromText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.newnote);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is passed on; after pause the new note's id is read back from
        // currentNoteId.
        ActivityController<NoteActivity> c = Robolectric.buildActivity(NoteActivity.class, started).setup();
        ((TextView) c.get().findViewById(R.id.noteText)).setText("shopping for saturday");
        // The title follows the text with its first letter raised, and pausing saves both, with
        // the text kept unchanged as the body.
        assertEquals("Shopping for saturday", c.get().getTitle().toString());
        c.pause();
        String[] saved = record(prefs.getInt("currentNoteId", 0));
        assertEquals("Shopping for saturday", saved[0]);
        assertEquals("shopping for saturday", saved[1]);
    }

    @Test
    public void openedNoteEditsAfterDoubleTapRenamesRecoloursAndReverts() {
        int id = note("Old", "old text", 8, 100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(NoteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        NoteActivity n = openNote(prefs.getInt("currentNoteId", 0));
        TextView text = n.findViewById(R.id.noteText);
        assertEquals("old text", text.getText().toString());
        assertNull(text.getKeyListener());
        // A previous tap 1000 ms back leaves the text read-only, while one 250 ms back counts as a
        // double tap and attaches a KeyListener, so the window lies between those two.
        n.startTime1 = System.currentTimeMillis() - 1000;
        tap(text);
        assertNull(text.getKeyListener());
        n.startTime1 = System.currentTimeMillis() - 250;
        tap(text);
        assertNotNull(text.getKeyListener());

        text.setText("new text");
        shadowOf(n).clickMenuItem(R.id.revertNote);
        // Reverting after confirmation brings back the saved text, not the edited one.
        yes();
        assertEquals("old text", text.getText().toString());
        text.setText("new text");

        shadowOf(n).clickMenuItem(R.id.renameNote);
        // input is the rename dialog's field, filled before the positive button saves the title.
        n.input.setText("Groceries");
        yes();
        shadowOf(n).clickMenuItem(R.id.colorPicker);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        assertEquals(9, grid.getAdapter().getCount());
        // The dialog offers 9 colours; position 3 becomes colour index 3, and the back press saves
        // title, text and colour in one row.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        n.onBackPressed();
        assertEquals("Groceries,new text,3", String.join(",", record(id)[0], record(id)[1], record(id)[2]));
    }

    @Test
    public void moveToTopAndDeleteFromListAndNote() {
        int a = note("A", "a", 0, 100);
        int b = note("B", "b", 0, 200);
        note("C", "c", 0, 300);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenuItem item = new RoboMenuItem(2);
        item.setGroupId(2);
        // The group id carries the list position and the item id the action: with C, B, A listed,
        // group 2 is A and item 2 moves it to the top under a new id, since its old row is gone.
        main.onContextItemSelected(item);
        idle(400);
        assertEquals("A", MainActivity.recordsHt.get(MainActivity.recordsArr.get(0)));
        assertNull(record(a));

        item = new RoboMenuItem(4);
        // Item 4 on position 0, now A, asks first and deletes once confirmed, leaving C and B.
        item.setGroupId(0);
        main.onContextItemSelected(item);
        yes();
        assertEquals(2, MainActivity.recordsArr.size());
        assertEquals("C", MainActivity.recordsHt.get(MainActivity.recordsArr.get(0)));

        NoteActivity n = openNote(b);
        // Deleting from inside the note also finishes the activity.
        shadowOf(n).clickMenuItem(R.id.deleteNote);
        yes();
        assertTrue(n.isFinishing());
        assertNull(record(b));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checklistTicksAreSavedAndComeBack() {
        int id = note("List", "eggs\nflour", 0, 100);
        db.open();
        // The tick string holds one character per line: "01" leaves eggs unticked and ticks flour.
        db.saveNote(id, "List", "eggs\nflour", 1, 0, "01", 100L);
        db.close();
        prefs.edit().putInt("currentNoteId", id).commit();
        ActivityController<NoteActivity> c = Robolectric.buildActivity(NoteActivity.class).setup();
        NoteActivity n = c.get();
        TextView text = n.findViewById(R.id.noteText);
        LinearLayout boxes = n.findViewById(R.id.checkboxGroup);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Drawing lays the text out under native graphics and sets C.textLines, which the checkbox
        // column must match with one box per line.
        text.draw(new Canvas(bitmap));
        int lines = C.textLines;
        assertTrue(lines >= 2);
        assertEquals(lines, boxes.getChildCount());
        assertFalse(((CheckBox) boxes.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) boxes.getChildAt(1)).isChecked());

        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        // Padding with lines + 3 blank lines forces more lines than before; the text view is
        // measured and laid out at 400 px wide so the next draw sees them.
        text.setText("eggs\nflour" + "\n".repeat(lines + 3));
        text.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(text.getHeight(), View.MeasureSpec.EXACTLY));
        text.layout(text.getLeft(), text.getTop(), text.getLeft() + 400, text.getBottom());
        text.draw(new Canvas(bitmap));
        assertTrue(C.textLines > lines);
        assertEquals(C.textLines.intValue(), boxes.getChildCount());
        assertTrue(((CheckBox) boxes.getChildAt(0)).isChecked());
        // the list is now longer than the screen; its last item is ticked too
        int longer = C.textLines;
        ((CheckBox) boxes.getChildAt(longer - 1)).setChecked(true);
        c.pause();
        // Pausing saves the ticks: the first two lines are ticked, and the string has one
        // character for each line, including the ticked last one.
        assertTrue(record(id)[3].startsWith("11"));
        assertEquals(longer, record(id)[3].length());
        // Reopening and drawing again rebuilds the boxes from the saved string.
        n = openNote(id);
        ((TextView) n.findViewById(R.id.noteText)).draw(new Canvas(bitmap));
        assertTrue(((CheckBox) ((LinearLayout) n.findViewById(R.id.checkboxGroup)).getChildAt(0)).isChecked());
        assertTrue(((CheckBox) ((LinearLayout) n.findViewById(R.id.checkboxGroup)).getChildAt(longer - 1)).isChecked());
    }

    @Test
    public void searchFiltersHighlightsAndRestoresOnClose() {
        note("Milk", "buy milk and bread at the corner shop today", 0, 100);
        note("Call", "call mum", 1, 200);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(400);
        // The test holds its own MenuBuilder filled by onCreateOptionsMenu, so it can expand the
        // search item and read the other items' visibility.
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        MenuItem search = menu.findItem(R.id.search);
        search.expandActionView();
        assertFalse(menu.findItem(R.id.newnote).isVisible());
        ((SearchView) search.getActionView()).setQuery("BREAD", false);
        ListView list = main.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        TextView snippet = list.getAdapter().getView(0, null, list).findViewById(R.id.noteSubText);
        // The body is cut off with ".." and "bread" is marked at offsets 13 to 18 although the
        // query was BREAD, so matching ignores case.
        assertEquals("buy milk and bread at the corner ..", snippet.getText().toString());
        Spanned spans = (Spanned) snippet.getText();
        BackgroundColorSpan mark = spans.getSpans(0, spans.length(), BackgroundColorSpan.class)[0];
        assertEquals(13, spans.getSpanStart(mark));
        assertEquals(18, spans.getSpanEnd(mark));
        ((SearchView) search.getActionView()).setQuery("mum", false);
        assertEquals("Call", MainActivity.recordsHt.get(MainActivity.recordsArr.get(0)));

        // Closing the search restores both notes, shows newnote again and hides the snippets.
        search.collapseActionView();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(menu.findItem(R.id.newnote).isVisible());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.noteSubText).getVisibility());
    }

    @Test
    public void sortOrdersByCreationColourModificationAndTime() {
        int n1 = note("one", "1", 3, 300);
        int n2 = note("two", "2", 5, 100);
        note("three", "3", 1, 200);
        db.open();
        db.saveNote(n1, "one", "1", 1, 3, "", 100L);
        db.saveNote(n2, "two", "2", 1, 5, "", 300L);
        db.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sort 0 lists the newest insert first; 1 orders by colour 5, 3, 1; 2 by the saveNote
        // time, with three keeping 200 from insertNote; 3 by the insertNote times 300, 200, 100.
        String[] expected = {"three two one", "two one three", "two three one", "one three two"};
        for (int i = 0; i < 4; i++) {
            main.getActionBar().setSelectedNavigationItem(i);
            idle(200);
            StringBuilder order = new StringBuilder();
            // recordsArr holds the listed ids in order, and recordsHt maps each id to its title.
            for (int k : MainActivity.recordsArr) order.append(order.length() > 0 ? " " : "").append(MainActivity.recordsHt.get(k));
            assertEquals("sorting " + i, expected[i], order.toString());
            // Picking a sort also stores its index under sorting.
            assertEquals(i, prefs.getInt("sorting", -1));
        }
    }

    @Test
    public void settingsStoreTheReadTypesAndApply() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Settings s = Robolectric.buildActivity(Settings.class).setup().get();
        ((ListPreference) s.findPreference("fontsize")).setValue("30");
        ((CheckBoxPreference) s.findPreference("pref1")).setChecked(true);
        ((ListPreference) s.findPreference("pref5")).setValue("Metro.otf");
        ((ListPreference) s.findPreference("ledcolor")).setValue("#ff0000");
        assertEquals("Metro.otf", prefs.getString("pref5", ""));
        assertEquals("#ff0000", prefs.getString("ledcolor", ""));
        // Each preference change sets changes; the home screen applies them on its next resume,
        // here fontsize 30, and then clears the flag.
        assertTrue(prefs.getBoolean("changes", false));
        main.pause().resume();
        idle(400);
        assertEquals(30, MainActivity.fontsize.intValue());
        assertFalse(prefs.getBoolean("changes", true));

        // With currentNoteId 0 the note screen still accepts text and finishes on back.
        prefs.edit().putInt("currentNoteId", 0).commit();
        NoteActivity n = Robolectric.buildActivity(NoteActivity.class).setup().get();
        ((TextView) n.findViewById(R.id.noteText)).setText("x");
        n.onBackPressed();
        assertTrue(n.isFinishing());
    }

    @Test
    public void reloadKeepsTheListWhereItWas() {
        for (int i = 0; i < 30; i++) note("n" + i, "b", 0, 100);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = c.get().findViewById(R.id.listView);
        idle(400);
        list.setSelection(4);
        idle(100);
        // Setting changes makes the resume reload the list, which must come back scrolled to
        // position 4.
        prefs.edit().putBoolean("changes", true).commit();
        c.pause().resume();
        idle(400);
        assertEquals(4, list.getFirstVisiblePosition());
    }

    @Test
    public void secondPageFollowsEverySortOrder() {
        // Sixty notes spread over nine colours and seven times give many equal keys, and paging
        // must still neither repeat nor drop a row among them.
        for (int i = 0; i < 60; i++) note("n" + i, "b", i % 9, 100 + i % 7);
        for (int sort = 0; sort < 4; sort++) {
            prefs.edit().putInt("sorting", sort).commit();
            Set<Integer> seen = new HashSet<>();
            int last = 0;
            db.open();
            for (int page = 0; page < 2; page++) {
                // Each page starts after the last id read; the two pages together must give all 60
                // ids with no repeat, which seen.add catches by returning false.
                Cursor c = db.GetLastRecords(last, "", "");
                while (c.moveToNext()) assertTrue("sorting " + sort, seen.add(last = c.getInt(0)));
                c.close();
            }
            db.close();
            assertEquals(60, seen.size());
        }
    }
}
