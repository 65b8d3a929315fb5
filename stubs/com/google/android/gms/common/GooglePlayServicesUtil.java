/*
 * Stand-in for Google Play services' availability check (play-services-base). Location here is handed on
 * to android.location.LocationManager, so the services count as available when the device has one.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return context.getSystemService(Context.LOCATION_SERVICE) != null
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
