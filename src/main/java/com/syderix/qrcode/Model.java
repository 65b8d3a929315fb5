/*
 * Holds the static Items list that ItemAdapter reads. GetbyId scans it linearly and returns null
 * for an unknown id.
 */
package com.syderix.qrcode;

import android.app.Activity;
import android.database.Cursor;

import java.util.ArrayList;

public class Model extends Activity {

	public static Cursor c;
	public static ArrayList<Item> Items;

	public static void LoadModel() {


	}

	public static Item GetbyId(int id){

		for (Item item: Items) {
			if (item.Id == id)
            	return item;
		}

		return null;

	}

	}
