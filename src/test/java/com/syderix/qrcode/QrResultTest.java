/*
 * Tests how QR scans are handled. CustomParser sorts scan text into types 1 to 10 and fills its
 * static fields. CustomListPreview turns action rows into intents and supports copy and share.
 * MainActivity handles scanner results and history rows in DataBaseAdapter, and CustomList lists,
 * filters, opens and clears the history. Much of this state sits in static fields of MainActivity
 * and CustomParser, so setUp resets the settings and flags before each test.
 */
package com.syderix.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.dm.zbar.android.scanner.ZBarConstants;
import com.jalnotia.toolbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QrResultTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // settingsAr must match settings, because code reads the fields by index; index 5 is
        // changed in historyKeepsOneRowPerCodeUnlessSetToAdd.
        MainActivity.settings = "1:0:1:0:1:0:0:0:1:0:1:0:1:0:1"; // field 1 "0": no auto-open
        MainActivity.settingsAr = MainActivity.settings.split(":");
        // Both flags start false; the preview helper sets justnow itself.
        MainActivity.justnow = false;
        MainActivity.juststarted = false;
    }

    /**
     * getReady takes no scan text, so it must run after detectType; the static fields asserted
     * after each call depend on that order.
     */
    private static int parse(String scan) {
        int type = CustomParser.detectType(scan);
        new CustomParser().getReady(RuntimeEnvironment.getApplication());
        return type;
    }

    @Test
    public void parserReadsEachType() {
        // Plain text is type 1, with the search URL built from the raw text without URL encoding.
        assertEquals(1, parse("hello world"));
        assertEquals("http://www.google.com/search?q=hello world", CustomParser.actionweb);
        assertEquals(2, parse("WWW.example.com/awwwards"));
        assertEquals("http://www.example.com/awwwards", CustomParser.action1);
        assertEquals(3, parse("tel:+123456"));
        assertEquals("+123456", CustomParser.tel);
        // SMSTO:number:body; an empty body gives action2 as "", and the number also fills tel.
        assertEquals(4, parse("SMSTO:555123:"));
        assertEquals("555123", CustomParser.action1);
        assertEquals("", CustomParser.action2);
        assertEquals("555123", CustomParser.tel);
        // With a body, data_in is the address and the body on two lines; without one, it is the
        // address alone.
        assertEquals(5, parse("mailto:a@b.c?body=Hi"));
        assertEquals("a@b.c\nHi", CustomParser.data_in);
        assertEquals(5, parse("mailto:x@y.z"));
        assertEquals("x@y.z", CustomParser.data_in);
        assertTrue(CustomParser.actionweb.endsWith("=x@y.z"));
        // MATMSG's TO, SUB and BODY fields become a mailto URL with subject and body, and three
        // text lines.
        assertEquals(6, parse("MATMSG:TO:a@b.c;SUB:Hello;BODY:Some text;;"));
        assertEquals("mailto:a@b.c?subject=Hello&body=Some text", CustomParser.actionemail);
        assertEquals("a@b.c\nHello\nSome text", CustomParser.data_in);
        assertEquals(7, parse("geo:52.5,13.4"));
        assertEquals("Latitude: 52.5\nLongitude: 13.4", CustomParser.data_in);
        // The vCard name is taken from the FN line ("John Doe"), not from N.
        assertEquals(8, parse("BEGIN:VCARD\nVERSION:3.0\nN:Doe;John\nFN:John Doe\nTEL:12345\nEMAIL:j@d.org\nEND:VCARD"));
        assertEquals("John Doe\n12345\nj@d.org", CustomParser.data_in);
        // The MECARD name "Doe,John" is shown with the comma turned into a space.
        assertEquals(9, parse("MECARD:N:Doe,John;TEL:555;EMAIL:j@d.org;;"));
        assertEquals("Doe John\n555\nj@d.org", CustomParser.data_in);
        // WIFI shows the type, network and password on three lines.
        assertEquals(10, parse("WIFI:T:WPA;S:home;P:secret;;"));
        assertEquals("WPA\nNetwork: home\nPassword: secret", CustomParser.data_in);
    }

    /**
     * justnow is set before the build; the extras carry the scan and a time.
     */
    private CustomListPreview preview(String scan) {
        MainActivity.justnow = true;
        Intent intent = new Intent(app, CustomListPreview.class).putExtra("scan_data", scan).putExtra("time", "now");
        return Robolectric.buildActivity(CustomListPreview.class, intent).setup().get();
    }

    /** Taps the action row named key and returns what it started. */
    private static Intent act(CustomListPreview preview, String key) {
        // actionsArr is static and describes the rows of the most recently built preview, so the
        // index of key is the row position to click.
        int i = Arrays.asList(CustomParser.actionsArr).indexOf(key);
        ((ListView) preview.findViewById(R.id.actionsTable)).performItemClick(null, i, i);
        // The intent that the row click started.
        return shadowOf(preview).getNextStartedActivity();
    }

    @Test
    public void actionsStartTheirIntents() {
        // Each scan type's action row starts an intent whose data holds that type's target.
        assertEquals("tel:+123456", act(preview("tel:+123456"), "call_make").getDataString());
        Intent sms = act(preview("SMSTO:555123:Hi there"), "sms_send");
        assertEquals("smsto:555123", sms.getDataString());
        assertEquals("Hi there", sms.getStringExtra("sms_body"));
        assertEquals("mailto:a@b.c", act(preview("mailto:a@b.c"), "email_send").getDataString());
        assertEquals("geo:52.5,13.4", act(preview("geo:52.5,13.4"), "geo_find").getDataString());
        assertEquals("http://example.com", act(preview("http://example.com"), "link_open").getDataString());
        assertEquals("com.android.contacts.action.SHOW_OR_CREATE_CONTACT",
                act(preview("MECARD:N:Doe;TEL:555;;"), "contact_add").getAction());
        // a phone code's contact holds only its number, not the earlier vCard's name and e-mail
        preview("BEGIN:VCARD\nN:Novak;Eva\nEMAIL:eva@novak.org\nEND:VCARD");
        // The vCard preview just built leaves its static name and e-mail behind.
        Intent contact = act(preview("tel:+4930123456"), "contact_add");
        assertEquals("tel:+4930123456", contact.getDataString());
        // Concatenating two nulls would give "nullnull", so both the name and email extras must be
        // present and empty.
        assertEquals("", contact.getStringExtra("name") + contact.getStringExtra("email"));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, act(preview("WIFI:S:home;P:pw;;"), "wifi_settings").getAction());

        // Plain text offers both a search and a copy action.
        CustomListPreview text = preview("hello world");
        assertEquals("http://www.google.com/search?q=hello world", act(text, "google_search").getDataString());
        act(text, "text_copy");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // raw output shows the scan as it came
        Intent raw = act(preview("  geo:1,2"), "raw");
        // The expected raw text lacks the scan's two leading spaces.
        RawOutput output = Robolectric.buildActivity(RawOutput.class, raw).setup().get();
        assertEquals("geo:1,2", ((TextView) output.findViewById(R.id.rawoutput)).getText().toString());
    }

    /**
     * The camera feature and the permissions are granted before the build, so the home screen is
     * created with scanning available.
     */
    private MainActivity home() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void copyAndShareCarryTheScan() {
        CustomListPreview preview = preview("Box 17");
        // copy and share are called directly as click handlers with a null View.
        preview.copy(null);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Box 17", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        preview.share(null);
        // share starts a chooser; the send intent is inside it as EXTRA_INTENT.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Box 17", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void scannerEndingWithoutReplyAndRecordsReopened() {
        MainActivity home = home();
        // A cancelled result with null data starts nothing.
        home.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        // The second Records instance must open the existing table and still accept a row.
        new Records(app).close(); // an earlier launch made the table
        Records records = new Records(app);
        records.createRow("kept", 1);
        assertEquals(1, records.GetAllRows().getCount());
    }

    /**
     * Counts every history row through an adapter of its own, using an empty filter, and closes it
     * again.
     */
    private static int rows(Context context) {
        DataBaseAdapter db = new DataBaseAdapter(context).open();
        int n = db.GetAllRows("").getCount();
        db.close();
        return n;
    }

    @Test
    public void historyKeepsOneRowPerCodeUnlessSetToAdd() {
        MainActivity home = home();
        Intent result = new Intent().putExtra(ZBarConstants.SCAN_RESULT, "same code");
        // The same code scanned twice leaves one row; once settings field 5 is "1", the duplicate
        // is added as a second row.
        home.onActivityResult(0, Activity.RESULT_OK, result);
        home.onActivityResult(0, Activity.RESULT_OK, result);
        assertEquals(1, rows(home));
        MainActivity.settingsAr[5] = "1";
        home.onActivityResult(0, Activity.RESULT_OK, result);
        assertEquals(2, rows(home));
    }

    @Test
    public void lastResultShowsTheLastScanWithoutAutoOpen() {
        MainActivity home = home();
        home.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(ZBarConstants.SCAN_RESULT, "Box 17 returned"));
        // The preview started by the scan is set up; launchDiscount then opens the last result
        // again.
        Robolectric.buildActivity(CustomListPreview.class, shadowOf(home).getNextStartedActivity()).setup();
        home.launchDiscount(null);
        CustomListPreview last = Robolectric.buildActivity(CustomListPreview.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Box 17 returned", ((TextView) last.findViewById(R.id.textView11)).getText().toString());
        // With settings field 1 at "0", the reopened preview starts no action by itself.
        assertEquals(null, shadowOf(last).getNextStartedActivity());
    }

    @Test
    public void historyListsFiltersOpensAndClears() {
        DataBaseAdapter db = new DataBaseAdapter(app).open();
        // The rows have times 100, 200 and 300; the list must show "alpha two", the one with the
        // largest time and the last inserted, at position 0.
        db.createRow("alpha one", 100L, "alpha one", 1);
        db.createRow("beta", 200L, "beta", 1);
        db.createRow("alpha two", 300L, "alpha two", 1);
        db.close();
        CustomList list = Robolectric.buildActivity(CustomList.class).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        assertEquals(3, listView.getAdapter().getCount());
        assertEquals("alpha two", rowText(listView, 0));

        SearchView search = (SearchView) shadowOf(list).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        // setQuery without submitting filters the list; the ListView is looked up again
        // afterwards.
        search.setQuery("alpha", false);
        listView = list.findViewById(R.id.listView);
        assertEquals(2, listView.getAdapter().getCount());
        // The filtered list is [alpha two, alpha one], so position 1 opens "alpha one".
        listView.performItemClick(null, 1, 1);
        CustomListPreview preview = Robolectric.buildActivity(CustomListPreview.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("alpha one", ((TextView) preview.findViewById(R.id.textView11)).getText().toString());

        // Clearing asks for confirmation. The positive button deletes the rows, and idling the
        // looper runs posted work before both the table and the adapter must be empty.
        shadowOf(list).clickMenuItem(R.id.remove_history);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, rows(list));
        assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
    }

    private static String rowText(ListView listView, int position) {
        // Builds the row view through the adapter's getView with no view to reuse.
        return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(R.id.textView)).getText().toString();
    }
}
