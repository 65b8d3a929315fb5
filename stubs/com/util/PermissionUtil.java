/* Stand-in for the outside permission helper com.util.PermissionUtil (not served): checks a permission request's results. */
package com.util;

import android.content.pm.PackageManager;

public class PermissionUtil {

    /** True when there are results and every one of them is granted. */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
