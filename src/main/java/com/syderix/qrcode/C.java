/*
 * Static helper that logs a message at error level under the tag "QRScanner".
 */
package com.syderix.qrcode;

import android.util.Log;

public class C {
	public static void log(String data){
		Log.e("QRScanner", data);
	}
}
