/*
 * Runs as a started service that checks the database once a minute for due reminders, then posts a
 * notification and plays a sound for each one. onStartCommand sets the static db, pref and context
 * that the other methods read. It then starts a self-repeating chain: getNotifications posts a
 * runnable, and that runnable reposts itself through getNotifications when it ends. Each run
 * clears a due row's data3 before buildNotification shows it. buildNotification replaces
 * MainActivity's shared notification manager and posts under id 0, so each new reminder takes the
 * place of the last. playSound keeps one static MediaPlayer between calls.
 */
package com.jaltator.checklist;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.jalnotia.toolbox.R;
import com.jaltator.db.DataBaseAdapter;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class NotesService extends Service {

	/**
	 * The three statics are assigned on each onStartCommand; buildNotification reads context and
	 * pref, and the poll reads db.
	 */
	static Context context;
	static DataBaseAdapter db;
	static SharedPreferences pref;

	static ScheduledFuture<?> blockBroadcast, startOffline, stopFatal;
	/**
	 * One-thread scheduler that the receiver uses to run its delayed type-1 task.
	 */
	private static final ScheduledExecutorService existQueuePool = Executors.newScheduledThreadPool(1);
	private static MediaPlayer mMediaPlayer;
	/**
	 * Becomes true once a sound has started; from then on, each playSound releases the old player
	 * before it builds a new one.
	 */
	private static boolean playing;
	IntentFilter filter = new IntentFilter();
	Handler handler = new Handler();
	String currentMsg = "";

	static ScheduledFuture<?> checker = null;
	protected static boolean fatalError = false;
	protected static int deadCounter = 0;
	protected static Long lastActivity = (long) 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Each start builds a new adapter; the poll still opens and closes it on every run.
		db = new DataBaseAdapter(this);
		pref = PreferenceManager.getDefaultSharedPreferences(this);

		context = this;

		C.log("Service started");

		// A start command replaces the running self-repeating chain, so one chain polls.
		handler.removeCallbacksAndMessages(null);
		getNotifications();

		return START_STICKY; // run until explicitly stopped.
	}

	/**
	 * Each call queues exactly one run 60 s ahead, and that run calls this method again at its
	 * end. Runs therefore follow every 60 s plus the time each run takes, until onDestroy or a new
	 * start removes the queued callback.
	 */
	public void getNotifications() {

		// Covers a call made before onStartCommand has set the static adapter.
		if (db == null) {
			db = new DataBaseAdapter(this);
		}

		handler.postDelayed(new Runnable() {
			public void run() {

				try {

					db.open();

					// The query returns at most one due row, so three reminders that fall due
					// together are shown on three successive polls, one minute apart.
					Cursor NotificationsData = db.getNotifications();
					while (NotificationsData.moveToNext()) {
						Integer _id = NotificationsData.getInt(NotificationsData.getColumnIndexOrThrow("_id"));
						String bt = NotificationsData.getString(NotificationsData.getColumnIndexOrThrow("bt"));

						C.log("bt:" + bt);

						// Only the notification text is cut; a 100-character body shows its first
						// 64 characters.
						if (bt.length() > 64) {
							bt = bt.substring(0, 64);
						}
						// Clearing data3 first stops the same entry from being picked up on the
						// next poll, even when announcing it fails.
						db.resetNotification(_id);
						buildNotification(_id, bt);
					}

					NotificationsData.close();
					db.close();

				} catch (Exception te) {
					// The failure is logged and the database closed; the rescheduling call below
					// lies outside the try, so polling keeps going.
					Log.e("NotesService", "reminder poll failed", te);
					db.close();
				}

				getNotifications();

			}

		}, 60 * 1000);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}

	private void buildNotification(Integer _id, String msg) {

		// Records which note the latest reminder belongs to, for MainActivity to read.
		MainActivity.openNote = _id;

		// Cancels every notification posted through the old manager before the new one is fetched.
		if (MainActivity.mNotificationManager != null) {
			MainActivity.mNotificationManager.cancelAll();
			MainActivity.mNotificationManager = null;
		}

		MainActivity.mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(context, MainActivity.class);		
		notificationIntent.putExtra("MainActivity", "1");		
		notificationIntent.putExtra("_id", _id);		

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContentTitle("Color Checklist")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg);

		mBuilder.setTicker(msg);

		// Intents that differ only in extras match an existing PendingIntent; the update flag
		// gives it this note's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// The LED colour comes from the "ledcolor" preference, white by default, blinking 5 s
			// on and 5 s off; a value parseColor cannot read throws into the poll's catch, after
			// data3 has already been cleared.
			mBuilder.setLights(Color.parseColor(pref.getString("ledcolor","#ffffff")), 5000, 5000);
			mBuilder.setContentIntent(contentIntent);
			// The fixed id 0 makes each reminder replace the one before it.
			MainActivity.mNotificationManager.notify(0, mBuilder.build());

			Uri ringtone = Uri.parse(pref.getString("notification_sound1", "default ringtone"));
			playSound(context, ringtone);
	

	}

	/**
	 * Plays only when the alarm stream volume is not zero, and then plays on the alarm stream. At
	 * zero volume the player is created and given its source but never started.
	 */
	private static void playSound(Context context, Uri alert) {
		if (playing)
			mMediaPlayer.release();
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(context, alert);
			final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
				playing = true;
			}
		} catch (Exception e) {
			// a sound that cannot be played must not keep the reminder from being cleared
		}
	}

	/**
	 * Logs when the screen turns off; for a broadcast with int extra "type" equal to 1 it
	 * schedules an empty task 5 s later. blockBroadcast stays set afterwards, so only the first
	 * such broadcast schedules it.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_SCREEN_ON)) {

			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				Log.e("Screen", "OFF");
			} else if (extras.getInt("type") == 1) {
				if (blockBroadcast == null) {
					blockBroadcast = existQueuePool.schedule(new Runnable() {
						public void run() {

						}
					}, 5000, TimeUnit.MILLISECONDS);
				}
			} else if (extras.getInt("type") == 2) {

			}
		}
	};

}
