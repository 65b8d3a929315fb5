/*
 * A screen with no UI that posts a "New Transaction" notification for the reminder id passed as
 * "NotifID" and then finishes at once. Tapping the notification opens TransactionNotification with
 * the same id. That id is also used as the notification id and as the PendingIntent request code.
 */
package com.fendeno.dailyexpensemanager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jalnotia.toolbox.R;
import com.example.connection.DatabaseConnection;

public class MySimpleNotification extends Activity {
	DatabaseConnection connection;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		connection=new DatabaseConnection(this);
		// The intent must carry extras, because getExtras() returns null otherwise. A missing
		// "NotifID" key reads as 0.
		int notifID=getIntent().getExtras().getInt("NotifID");
		 String ns = Context.NOTIFICATION_SERVICE;
		 Intent i=new Intent(this,TransactionNotification.class);
		 i.putExtra("NotifID", notifID);
		
		 NotificationManager mNotificationManager = (NotificationManager)getSystemService(ns);
		 Notification note = new Notification(R.drawable.icon, "New Transaction", System.currentTimeMillis());
		 // Tapping the notification opens the reminder; the request code keeps one PendingIntent per reminder.
		 note.contentIntent=PendingIntent.getActivity(this, notifID,i, 0);
		 // The first value is the wait before vibrating, then on and off times alternate in ms:
		 // wait 100, vibrate 250, pause 100, vibrate 500.
		 long[] pattern={100,250,100,500};
		 note.vibrate=pattern;
		 // Posting again with the same id replaces the earlier notification rather than adding
		 // another.
		 mNotificationManager.notify(notifID, note);
		 finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
