/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms:play-services-base), whose
 * client works only beside the Play services app: the result codes the speedometer's service checks.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
