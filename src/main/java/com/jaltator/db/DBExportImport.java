/*
 * Copies the app's SQLite database file to and from a backup folder on external storage. exportDb
 * names the copy after the given name or the current Unix seconds. Before copying, it deletes old
 * timestamp-named backups anywhere under the folder. restoreDb overwrites the live database file
 * with a chosen backup file. Both return false when storage is not mounted or copying fails, and
 * both need DBHelper to have set DATA_DIRECTORY_DATABASE beforehand.
 */
package com.jaltator.db;

import android.os.Environment;

import com.jaltator.checklist.C;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class DBExportImport {
	public static final String TAG = DBExportImport.class.getName();
	/**
	 * Computed once, when the class loads, under the external storage root.
	 */
	public static final File DATABASE_DIRECTORY = new File(Environment.getExternalStorageDirectory(), C.backupFolder);
	/**
	 * Live database file that export copies from and restore overwrites; DBHelper sets it from
	 * the app's context before any database use.
	 */
	static File DATA_DIRECTORY_DATABASE;

	public boolean exportDb(String sFileName) {

		if (!SdIsPresent())
			return false;

		File currentDB = null;
		File currentDBPath = DATA_DIRECTORY_DATABASE;

		if (sFileName.equals("")) {
			// An empty name uses whole seconds, e.g. a clock of 5,000,000,000 ms gives
			// "5000000.db", which later cleanups can recognise by age.
			sFileName = String.valueOf(System.currentTimeMillis() / 1000L) + ".db";
		} else {
			sFileName += ".db";
		}

		currentDB = new File(DATABASE_DIRECTORY, sFileName);

		C.log("BBBB");
		C.log(DATA_DIRECTORY_DATABASE.toString());

		if (!DATABASE_DIRECTORY.exists()) {
			DATABASE_DIRECTORY.mkdirs();
		}

		// clean up

		List<File> cleanUProot = cleanUP(DATABASE_DIRECTORY);

		for (Integer i = 0; i < cleanUProot.size(); i++) {

			String f = String.valueOf(cleanUProot.get(i));
			// Turns a path such as ".../5000000.db" into "5000000"; every listed file ends in
			// ".db", so lastIndexOf('.') always finds a dot.
			String name = f.substring(f.lastIndexOf('/') + 1, f.length());
			String fn = name.substring(0, name.lastIndexOf('.'));

			// Deletes only all-digit names longer than two characters that are older than
			// C.autoCleanup seconds. A digit string too long for a long is no backup time and
			// stays.
			if (fn.matches("[0-9]{1,18}") && (fn.length() > 2) && (Long.valueOf(fn) < ((System.currentTimeMillis() / 1000L) - C.autoCleanup))) {

				C.log("CLEANUP:" + f);
				cleanUProot.get(i).delete();

			}
		}

		try {
			currentDB.createNewFile();
			// FileOutputStream truncates the target first, so a longer file already at that name
			// leaves no trailing bytes.
			copyFile(currentDBPath, currentDB);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Returns an empty list when the folder is missing or cannot be listed, because listFiles then
	 * gives null.
	 */
	private List<File> cleanUP(File f) {

		List<File> finalFiles = new ArrayList<File>();

		if (f.listFiles() != null) {
			for (File g : f.listFiles()) {
				if (g.isDirectory()) {
					finalFiles.addAll(cleanUP(g));
				} else {
					if (g.getName().endsWith(".db")) {
						finalFiles.add(g);
					}
				}
			}
		}
		return finalFiles;
	}

	public static boolean restoreDb(String databasePath) {

		if (!SdIsPresent())
			return false;

		File currentDB = DATA_DIRECTORY_DATABASE;
		File backupFile = new File(databasePath);

		C.log("AAAA");
		C.log(DATA_DIRECTORY_DATABASE.toString());
		C.log(databasePath);

		// A missing backup returns false and leaves the live database untouched.
		if (backupFile.exists()) {
			try {
				currentDB.createNewFile();
				copyFile(backupFile, currentDB);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		} else
			return false;

		return true;
	}

	private static void copyFile(File src, File dst) throws IOException {
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try {
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}

	/**
	 * True only when external storage is mounted for reading and writing.
	 */
	public static boolean SdIsPresent() {

		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

}
