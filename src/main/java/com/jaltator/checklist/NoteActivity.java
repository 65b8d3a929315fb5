/*
 * Shows one note as lined text with a column of checkboxes beside it, and lets the user read,
 * edit, recolour, rename, delete, revert, share and save it. onCreate fills the shared static
 * state (note id, title, colour index, tick string, editing and changes flags) from one of three
 * sources: an incoming content URI, a stored note id, or nothing for a new note. The text view
 * calls OnDrawFinished after drawing, which rebuilds the checkbox column from data4. User actions
 * flip the editing and changes flags. onPause and back presses call saveNote, which writes the
 * ticks and text to the database only when changes is set.
 */
package com.jaltator.checklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalnotia.toolbox.R;
import com.jaltator.db.DBExportImport;
import com.jaltator.db.DataBaseAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class NoteActivity extends Activity implements LinedEditText.OnDrawFinishedListener{

    /**
     * Menu item for the colour picker, whose icon is a square of the current hint colour; it is
     * set in onCreateOptionsMenu and must exist before setQubicColor runs.
     */
    static private MenuItem qubic;
    Context context;
    RelativeLayout noteCont;
    /**
     * The four palettes run in parallel: currentColor indexes all of them at once, so each needs
     * the same nine entries and valid indexes are 0 to 8, with 8 the default grey.
     */
    static private Integer[] hintColors = {0xFF003366, 0xFF006600, 0xFFCC0000, 0xFF996633, 0xFFB800B8, 0xFF00B88A, 0xFFA3A300, 0xFFFF9900, 0xFF303030};
    static private Integer[] lineColors = {0xFFB2C2D1, 0xFFB2D1B2, 0xFFF0B2B2, 0xFFE0D1C2, 0xFFEAB2EA, 0xFFB2EADC, 0xFFE3E3B2, 0xFFFFE0B2, 0xFFC1C1C1};
    static private Integer[] backgroundColors = {0xFFEBEFF3, 0xFFEBF3EB, 0xFFFBEBEB, 0xFFF5F0EB, 0xFFF7F3EF, 0xFFE6F8F3, 0xFFEBF9F5, 0xFFFFF7EB, 0xFFEEEEEE};
    static private Integer[] textColors = {0xFF001A33, 0xFF003300, 0xFF660000, 0xFF4C331A, 0xFF5C005C, 0xFF005C45, 0xFF525200, 0xFF804C00, 0xFF181818};
    /**
     * Icon scale factor from screen density, e.g. 1.5 on a high-density screen makes the 32 px
     * icon 48 px; densities not in the switch keep the previous value.
     */
    static private double proportion = 1.0;
    static private int currentColor = 0;
    ActionMode.Callback mActionMode = null;
    /**
     * Time of the last accepted tap, used by myDoubleClickDetector to measure the gap to the next
     * one.
     */
    public long startTime1 = System.currentTimeMillis();
    public long elapsedTime1 = 0;
    static private int currentNoteId = 0;
    static private int currentTime = 0;
    static private String noteTitle = "";
    /**
     * One character per text line, '1' ticked and '0' not, e.g. "010" ticks only the second line's
     * box.
     */
    static private String data4 = "";
    /**
     * Static state outlives the activity instance, so onCreate sets each of these in every branch
     * before use.
     */
    static private boolean editing = false;
    static private boolean changes = false;
    static private boolean renamed = false;
    static private boolean oneAction = false;
    DataBaseAdapter db;
    EditText input;
    Integer fsize = 24;
    TextView noteHint;
    LinearLayout checkboxGroup;
    LinedEditText noteText;
    KeyListener noteKeyListenet;
    /**
     * Inserting the record stores the returned id here, so later saves update that record instead
     * of inserting again.
     */
    public static Map<String,String> chatTimeArr = new HashMap<String,String>();
    Point size;
    Dialog dialog;
    public static String fontName = "";
    boolean firstDraw = true;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        getActionBar().setDisplayShowHomeEnabled(false);
        this.context = this;
        db = new DataBaseAdapter(this);
        noteText = (LinedEditText) findViewById(R.id.noteText);
        checkboxGroup = (LinearLayout) findViewById(R.id.checkboxGroup);
        noteHint = (TextView) findViewById(R.id.noteHint);
        noteCont = (RelativeLayout) findViewById(R.id.noteCont);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored id of 0 means no note is selected, which sends onCreate to the new-note branch
        // unless a URI is supplied.
        currentNoteId = prefs.getInt("currentNoteId", 0);
        oneAction = prefs.getBoolean("pref1", false);
        // The font size is kept as a string preference; a stored "0" falls back to 24.
        fsize = Integer.valueOf(prefs.getString("fontsize", "24"));
        if (fsize == 0) fsize = 24;
        noteText.setTextSize(fsize);
        noteText.setOnDrawFinishedListener(this);

        // Imported text opens read-only, but changes is set so the first pause saves it as a new
        // note with id 0.
        if (getIntent().getData() != null) {
            currentNoteId = 0;
            noteTitle = getResources().getString(R.string.edImported);
            setTitle(noteTitle);
            currentColor = 8;
            currentTime = 0;
            data4 = "";
            // The key listener is kept before it is cleared, so startEditing can put it back on a
            // double tap.
            noteKeyListenet = noteText.getKeyListener();
            noteText.setKeyListener(null);
            noteText.setCursorVisible(false);
            editing = false;
            changes = true;

            try {
                InputStream inputStream = this.getContentResolver().openInputStream(getIntent().getData());

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a separator, so the text always ends with one, e.g. "a" and
                    // "b" become "a\nb\n".
                    stringBuilder.append(line).append(System.getProperty("line.separator"));
                }

                noteText.setText(stringBuilder.toString());
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),context.getResources().getString(R.string.edImportFail), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),context.getResources().getString(R.string.edImportFail), Toast.LENGTH_LONG).show();
            }
        }else if (prefs.getInt("currentNoteId", 0) != 0) {
            noteHint.setText(R.string.edTap);
            db.open();
            // The record's ht, bt, data2, data4 and time columns become the title, body, colour
            // index, tick string and time; if no row matches, the earlier values stay.
            Cursor cursor = db.getRecord(currentNoteId);
            if (cursor.moveToNext()) {
                noteTitle = cursor.getString(cursor.getColumnIndexOrThrow("ht"));
                setTitle(noteTitle);
                noteText.setText(cursor.getString(cursor.getColumnIndexOrThrow("bt")));
                currentColor = cursor.getInt(cursor.getColumnIndexOrThrow("data2"));
                data4 = cursor.getString(cursor.getColumnIndexOrThrow("data4"));
                currentTime = cursor.getInt(cursor.getColumnIndexOrThrow("time"));
            }
            cursor.close();
            db.close();
            noteKeyListenet = noteText.getKeyListener();
            noteText.setKeyListener(null);
            noteText.setCursorVisible(false);
            editing = false;
            changes = false;
        } else {
            noteHint.setText(R.string.edType);
            noteTitle = "";
            setTitle(noteTitle);
            currentColor = 8;
            currentTime = 0;
            data4 = "";
            // A new note starts editable, so the key listener is still attached and stopEditing
            // captures it later.
            editing = true;
            changes = false;
        }

        Integer rateCounter = prefs.getInt("rateCounter", 0);
        SharedPreferences.Editor editor2 = prefs.edit();
        // The text as loaded is stored here so the revert option can restore it.
        editor2.putString("currentNote", noteText.getText().toString());
        // The counter is read before it is incremented, so a stored value of 100 shows the prompt
        // and writes 101.
        editor2.putInt("rateCounter", rateCounter+1);
        editor2.commit();
        C.log("rateCounter"+rateCounter);

        if(rateCounter == 100 || rateCounter == 1000 || rateCounter == 10000  ){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.set17);
            builder.setMessage(R.string.set18);

            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the market details page for this app's package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + C.PACKAGE_NAME)));
                }});

            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing
                }
            });

            builder.show();

        }


        switch(getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                proportion = 0.75;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                proportion = 1;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                proportion = 1.5;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                proportion = 2;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                proportion = 3;
                break;
        }

        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);

        setActivityColors();

        noteText.setOnTouchListener(new myDoubleClickDetector());
        noteText.setTextIsSelectable(true);
        noteText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                noteHint.setText(R.string.edCopyMode);
                // Returning false leaves the long press to the view's own text-selection handling.
                return false;
            }
        });

        noteText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // A new, not yet renamed note takes its title from the first 64 characters
                if (currentNoteId == 0&&!renamed) {
                    // Example: a 100-character first line gives a title of its first 64
                    // characters.
                    if (noteText.getText().toString().length()>64){
                        noteTitle = noteText.getText().toString().substring(0,64);
                    }else{
                        noteTitle = noteText.getText().toString();
                    }
                    // Only in editing mode does the title get its first letter capitalised, e.g.
                    // "buy milk" becomes "Buy milk"; otherwise it is blanked.
                    if(editing&&noteText.getText().toString().length()>0){
                        noteTitle = noteTitle.substring(0, 1).toUpperCase() + noteTitle.substring(1);
                        setTitle(noteTitle);
                    }else{

                        setTitle("");
                    }
                }
                // Any text change, including setText from loading or reverting, marks the note
                // dirty.
                changes = true;
                noteHint.setText(R.string.edBack);


            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The hint fades from full to half opacity over three seconds; the end listener keeps it
        // at 0.5, since the animation alone does not hold its last frame.
        Animation existingAlphaAnimation = new AlphaAnimation( 1, 0.5f);
        existingAlphaAnimation.setDuration(3000);
        existingAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                noteHint.setAlpha(0.5f);
            }
        });

        noteHint.setAnimation(existingAlphaAnimation);
    }

    @Override
    protected void onResume(){
        // A value of -1 differs from any C.textLines value OnDrawFinished sees, so the first draw
        // after resuming always rebuilds the checkboxes.
        C.textLinesPrev = -1;
        firstDraw = true;
        C.log("LIST CHECKBOXES" + data4);
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Saving on every pause covers leaving by back, home, menu or finish; saveNote does
        // nothing unless changes is set.
        saveNote();
        super.onPause();
    }

    @Override
    public void OnDrawFinished(){
        // The column is rebuilt only when C.textLines differs from the value recorded after the
        // last draw.
        if(C.textLinesPrev!=C.textLines){
            // The negative top padding follows the text's scroll offset, so the boxes move with
            // their lines.
            checkboxGroup.setPadding(10, noteText.getScrollY() * -1 + 0, 0, 0);
            firstDraw = false;
            C.log("Lines" + C.line_height);
            int height = (int)C.line_height;

            // pad the stored checkbox states with unchecked entries up to the line count
            while (data4.length() < C.textLines) {
                data4 += "0";
            }

            // Each box is a square whose side is C.line_height cut to an int.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
            // the column is rebuilt from scratch, so the previous set of boxes goes first
            checkboxGroup.removeAllViews();

            for (int i = 0; i < C.textLines; i++) {

                CheckBox cb = new CheckBox(this);
                cb.setTag("cb" + i);
                cb.setTextSize(fsize);
                cb.setChecked(false);
                // An index past the end of data4 stays unticked.
                if(data4.length()>i&&Character.valueOf(data4.charAt(i)).toString().equals("1")) cb.setChecked(true);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        changes = true;
                        // Kept in data4 too, so a rebuilt column shows the tick.
                        int line = Integer.parseInt(buttonView.getTag().toString().substring(2));
                        data4 = data4.substring(0, line) + (isChecked ? "1" : "0") + data4.substring(line + 1);
                    }
                });

                checkboxGroup.addView(cb, params);
            }
        }
        // Recorded after every draw, so an unchanged C.textLines skips the rebuild next time.
        C.textLinesPrev = C.textLines;



    }



    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Applies the palette entries at currentColor to the text, its lines, the hint, the container
     * and the action bar.
     */
    private void setActivityColors(){
        noteText.setBackgroundColor(backgroundColors[currentColor]);
        noteText.setTextColor(textColors[currentColor]);
        noteText.setLineColor(lineColors[currentColor]);
        noteText.invalidate();
        noteHint.setTextColor(hintColors[currentColor]);
        noteCont.setBackgroundColor(backgroundColors[currentColor]);
        getActionBar().setBackgroundDrawable(new ColorDrawable(lineColors[currentColor]));
    }
    private void setQubicColor(){
        int icoSize = (int)(32*proportion);
        // Builds a square bitmap of the hint colour to use as the icon.
        Bitmap bitmap = Bitmap.createBitmap(icoSize, icoSize, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(hintColors[currentColor]);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        qubic.setIcon(drawable);
    }

    private void showColorPicker(){
        onCreateDialog();
    }

    /**
     * The shorter screen side divided by five sets the swatch size, e.g. 1080 by 1920 gives 216
     * px. The dialog is kept in a field so the swatch click handler can dismiss it.
     */
    private Dialog onCreateDialog() {
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.color_dialog,(ViewGroup)findViewById(R.id.layout_root));

        GridView gridview = (GridView) layout.findViewById(R.id.gridview);
        Integer colorWidth = (size.x < size.y ? size.x : size.y);
        gridview.setAdapter(new ImageAdapter(this, colorWidth/5,hintColors));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The grid position is the palette index, since the adapter gets hintColors in the
                // same order.
                currentColor = position;
                dialog.dismiss();
                setActivityColors();
                setQubicColor();
                changes = true;
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        dialog = builder.create();
        dialog.show();

        return dialog;
    }

    /**
     * The current key listener is stored before it is removed, so startEditing can restore it;
     * save is false when editing ends only to enter copy mode.
     */
    private void stopEditing(Boolean save){
        editing = false;
        noteKeyListenet = noteText.getKeyListener();
        noteText.setKeyListener(null);
        noteText.setCursorVisible(false);
        if(save)
            saveNote();
    }

    private void startEditing(){
        editing = true;
        noteText.setKeyListener(noteKeyListenet);
        noteText.setCursorVisible(true);
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so typing can start right after the double tap.
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void saveNote(){


        if(changes){
            db.open();
            String checkBoxArray = "";
            // Ticks are read from the checkbox views tagged "cb0" up to C.textLines, not from
            // data4.
            for(int i = 0;i<C.textLines;i++ ){
                CheckBox checkbox = (CheckBox) checkboxGroup.findViewWithTag("cb"+i);
                if(checkbox.isChecked()){
                    checkBoxArray+="1";
                }else{
                    checkBoxArray+="0";
                }
            }

            C.log("CHECKBOXES" + checkBoxArray);

            // A new note with empty text is not inserted and keeps id 0; times are stored in whole
            // seconds.
            if(currentNoteId == 0) {
                if(noteText.getText().toString().length()>0)
                    currentNoteId = db.insertNote(noteTitle, noteText.getText().toString(), 1, currentColor,checkBoxArray,System.currentTimeMillis()/1000L);
            }else{
                db.saveNote(currentNoteId,noteTitle, noteText.getText().toString(), 1, currentColor,checkBoxArray,System.currentTimeMillis()/1000L);
            }

            db.close();
            Toast.makeText(getApplicationContext(),context.getResources().getString(R.string.edSaved), Toast.LENGTH_SHORT).show();
            changes = false;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            // Storing the id makes the next onCreate reopen this note; the "changes" flag is set
            // for other screens to read.
            editor.putInt("currentNoteId", currentNoteId);
            editor.putBoolean("changes", true);

            // A backup runs when the last one is older than the current time in seconds minus
            // C.autoBackup.
            if(prefs.getLong("lastBackup",0) < (System.currentTimeMillis()/1000L - C.autoBackup)){
                C.log("Backing up");
                editor.putLong("lastBackup", System.currentTimeMillis()/1000L);
                (new DBExportImport()).exportDb("");
            }
            editor.commit();
        }
        // Cleared on every save, so a new note that has not been renamed again takes its title
        // from its text.
        renamed = false;
    }

    private void renameNote()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.edTitle);

        // The field holds the input so the OK handler can read it.
        input = new EditText(NoteActivity.this);
        // Input starts with the current title selected, so typing replaces it.
        input.setText(getTitle());
        input.setSelectAllOnFocus(true);
        input.setSelection(input.getText().length());
        input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Setting renamed stops the text watcher from overwriting the chosen title.
                renamed = true;
                noteTitle = input.getText().toString();
                setTitle(noteTitle);
                changes = true;
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        int height = (int)(32*proportion);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.note, menu);

        Bitmap bitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(hintColors[currentColor]);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        // The first menu item is the colour picker; it is kept in qubic so setQubicColor can
        // recolour it later.
        menu.getItem(0).setIcon(drawable);
        qubic = menu.getItem(0);
        return true;
    }

    @Override
    public void onBackPressed(){
        // A back press while editing ends editing and saves; it leaves the screen only if pref1 is
        // set, otherwise a second press does.
        if(editing){
            stopEditing(true);
            noteHint.setText(R.string.edTap);
            if(oneAction) finish();
        }else{
            finish();
        }
    }

    public void simulateLongTap() {
        // Sends a single ACTION_DOWN at the view's top-left corner, with the event time set 200 ms
        // after the down time; the event is recycled once dispatched.
        MotionEvent motionDown = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 200, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0);
        noteText.dispatchTouchEvent(motionDown);
        motionDown.recycle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.colorPicker:
                showColorPicker();
                return true;
            case R.id.copyNote:
                // Editing ends without saving, so copy mode reads the text without the key
                // listener.
                if(editing) stopEditing(false);
                noteHint.setText(R.string.edCopyMode);
                simulateLongTap();
                return true;
            case R.id.renameNote:
                renameNote();

                // The keyboard is toggled 500 ms later, once the rename dialog is on screen.
                final Runnable r = new Runnable()
                {
                    public void run()
                    {
                        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                };
                handler.postDelayed(r, 500);
                return true;
            case R.id.deleteNote:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.removeRec)
                        .setIcon(R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean("changes", true);
                                editor.commit();
                                db.open();
                                db.deleteRecord(currentNoteId);
                                db.close();
                                // Clearing changes stops the pause after finish from saving the
                                // deleted note again.
                                changes = false;
                                finish();

                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
                return true;
            case R.id.revertNote:
                if(changes){
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.warning)
                            .setMessage(R.string.edRevertMsg)
                            .setIcon(R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                    // Only the text is restored, from the copy onCreate stored;
                                    // the colour and ticks stay as they are.
                                    noteText.setText(prefs.getString("currentNote",""));
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }else{
                    Toast.makeText(context,getResources().getString(R.string.edNothRevertMsg), Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.search:
                return true;
            case R.id.settings:
                startActivity(new Intent(getApplicationContext(), Settings.class));
                return true;
            case R.id.shareNote:

                // The text is written to a fixed file in external storage and shared through a
                // FileProvider URI with read permission granted; a write failure returns without
                // sharing.
                File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleNotes/");
                if(!path.exists()) path.mkdir();
                String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleNotes/note.txt";

                try {
                    BufferedWriter bw = new BufferedWriter(new FileWriter(filename));
                    bw.write(noteText.getText().toString());
                    bw.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return true;
                }

                Uri uri = FileProvider.getUriForFile(this, C.PACKAGE_NAME + ".fileprovider", new File(filename));
                Intent Email = new Intent();
                Email.setAction(Intent.ACTION_SEND);
                Email.putExtra(Intent.EXTRA_STREAM, uri);
                Email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Email.setType("text/txt");
                startActivity(Intent.createChooser(Email, getResources().getString(R.string.share)));

                new File(filename).exists();
                return true;

            default:
                // Any other item, such as the home button, closes the screen and then passes the
                // item to the superclass.
                finish();
                return super.onOptionsItemSelected(item);
        }
    }

    // Two taps between 50 and 500 ms apart switch the note into editing mode.
    public class myDoubleClickDetector implements View.OnTouchListener {

        /**
         * Every touch realigns the checkbox column with the scroll. Only a down event can switch
         * modes: after a gap over 500 ms it just restarts the timer; a gap of 51 to 500 ms starts
         * editing if needed and consumes the event. A gap of 50 ms or less returns false and keeps
         * the old start time, e.g. taps at 0, 30 and 300 ms enter editing on the third.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            checkboxGroup.setPadding(10, v.getScrollY() * -1 + 0, 0, 0);

            if (event.getAction() == MotionEvent.ACTION_DOWN){
                elapsedTime1 = (System.currentTimeMillis() - startTime1);
                if(elapsedTime1 > 500){
                    startTime1 = System.currentTimeMillis();
                    return false;
                }
                if (elapsedTime1 > 50){
                    if(!editing){
                        Toast.makeText(getApplicationContext(),context.getResources().getString(R.string.edStarted), Toast.LENGTH_SHORT).show();
                        startEditing();
                        noteHint.setText(R.string.edType);
                    }
                    startTime1 = System.currentTimeMillis();
                    return true;
                }
            }
            return false;
        }
    }
}
