/*
 * Tests the premium screens under Robolectric. Tapping buy ends with an error toast, no ISPREMIUM
 * flag stored in the SETTINGS preferences, and the activity finishing. The status check toasts
 * that the free version is in use.
 */
package com.selravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Test
    public void purchaseEndsUnpaid() {
        Premium activity = Robolectric.buildActivity(Premium.class).setup().get();
        activity.findViewById(R.id.bok).performClick();
        // Runs posted main-thread work, so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Error in purchasing", ShadowToast.getTextOfLatestToast());
        // The default is false, so the check passes whether the key is absent or stored as false.
        assertFalse(activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("ISPREMIUM", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusCheckReportsFreeVersion() {
        Activity activity = Robolectric.buildActivity(PremiumStatusCheck.class).setup().get();
        // The status screen uses the same button id as the purchase screen.
        activity.findViewById(R.id.bok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("You have Free version of Daily Smart Tools.", ShadowToast.getTextOfLatestToast());
    }
}
