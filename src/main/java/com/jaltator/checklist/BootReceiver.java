/*
 * Starts NotesService once the device finishes booting, but only if no running service has
 * NotesService's class name. Any other broadcast action is ignored.
 */
package com.jaltator.checklist;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            C.log("BOOT");

            if(!isNotesServiceRunning(context)) {
                Intent sIntent = new Intent(context, NotesService.class);
                sIntent.putExtra("type", 1);
                context.startService(sIntent);
            }
        }
    }


    private boolean isNotesServiceRunning(Context context) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE puts no practical cap on how many running services are
        // returned. Each one is matched on its fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotesService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
