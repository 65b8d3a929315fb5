/*
 * Lists the stored pay modes and lets the user rename one through a dialog or delete one after a
 * Yes/No confirmation, reloading the list after each change. Tapping a row or its edit button
 * stores that row's displayed name in str and shows the PAYMODE_DIALOG dialog. That dialog is
 * created once in onCreateDialog and rebuilt before every showing in onPrepareDialog. The delete
 * button also sets str before its confirmation runs. The field c first holds the list cursor and
 * is later replaced by each rename lookup cursor.
 */
package com.fendeno.dailyexpensemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.jalnotia.toolbox.R;
import com.example.connection.DatabaseConnection;

public class Edit_Paymode extends Activity {
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	protected static final int PAYMODE_DIALOG = 1;

	Cursor c;
	/**
	 * Name of the pay mode the user picked last; rename and delete find rows by this old name, not
	 * by row id.
	 */
	String str;
	MyAdater cursorAdapter;
	SimpleCursorAdapter simpleCursor;
	ArrayAdapter<String> adapter;

	DatabaseConnection connection;
	ListView listAllPaymodes;

	Button back, home;
	String[] cats;
	TextView txtLabel;
	Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this call
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit__paymode);
		tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");

		txtLabel = (TextView) findViewById(R.id.txtLabel);

		txtLabel.setTypeface(tf);

		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.editform_title);
		// Only direct children get the font; TextViews nested deeper keep the default typeface.
		for (int ii = 0; ii < rootLayout.getChildCount(); ii++) {
			View child = rootLayout.getChildAt(ii);
			if (child instanceof TextView) {
				((TextView) child).setTypeface(tf);
			}
		}

		listAllPaymodes = (ListView) findViewById(R.id.listPaymodes);

		connection = new DatabaseConnection(this);
		c = connection.getAllPaymodes();
		cursorAdapter = new MyAdater(this, c);
		listAllPaymodes.setAdapter(cursorAdapter);
		cursorAdapter.notifyDataSetChanged();
		listAllPaymodes.setOnItemClickListener(onItemClick);

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}

		});
		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Edit_Paymode.this, Home.class);
				startActivity(i);

			}
		});

	}

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The name is read from the bound row view rather than the cursor, so str matches the
			// shown text.
			str = ((TextView) view.findViewById(R.id.txtCat)).getText()
					.toString();
			showDialog(PAYMODE_DIALOG);

		}

	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Any other id returns null.
		if (id == PAYMODE_DIALOG) {
			LayoutInflater factory = LayoutInflater.from(this);

			final View paymodeView = factory.inflate(R.layout.paymode_dialog,
					null);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(paymodeView);

			dialog = builder.create();
		}
		return dialog;
	}

	@Deprecated
	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {
		if (id == PAYMODE_DIALOG) {
			final AlertDialog alertDialog = (AlertDialog) dialog;

			alertDialog.setContentView(R.layout.paymode_dialog);

			TextView title = (TextView) alertDialog.findViewById(R.id.txtLabel);
			title.setTypeface(tf);

			final EditText txtPaymode = (EditText) alertDialog
					.findViewById(R.id.txtPaymode);

			Button done = (Button) alertDialog.findViewById(R.id.btnAdd);
			done.setBackgroundResource(R.drawable.save);
			txtPaymode.setText(str);
			txtPaymode.setTypeface(tf);

			Button cancel = (Button) alertDialog.findViewById(R.id.btnCancel);

			done.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The new name is trimmed and lowercased, so "  Cash " is stored as "cash";
					// the lookup below still uses str unchanged.
					String new_paymode = txtPaymode.getText().toString().toLowerCase()
							.trim();
					// Only the first row matching the old name gives its rowid, so if several rows
					// share that name, just one is renamed.
					c = connection.getReadableDatabase().rawQuery(
							"select rowid as id from paymode where pay_mode=?",
							new String[] { str });
					c.moveToFirst();
					String query = "update paymode set pay_mode=? where rowid=?";
					connection.getWritableDatabase().execSQL(query,
							new Object[] { new_paymode,
									c.getInt(c.getColumnIndex("id")) });
					// changeCursor closes the list's previous cursor and shows a fresh query that
					// includes the rename.
					cursorAdapter.changeCursor(connection.getAllPaymodes());
					// c here is the lookup cursor; it is closed only after its id has been read.
					c.close();
					alertDialog.dismiss();
				}
			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor the list shows now; c may be a lookup cursor closed already.
		cursorAdapter.changeCursor(null);
		if (c != null) {
			c.close();
		}

		// Close database connection.
		if (connection != null) {
			connection.close();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (c != null) {
			c.close();
		}

		// Close database connection.
		if (connection != null) {
			connection.close();
		}
	}

	/**
	 * Binds each pay_mode row to a row view with the name and edit and delete buttons; its
	 * callbacks share str with the activity.
	 */
	class MyAdater extends ResourceCursorAdapter {

		public MyAdater(Context context, Cursor cursor) {
			super(context, R.layout.edit_category_item, cursor);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return inflater.inflate(R.layout.edit_category_item, parent,
					false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView paymode = (TextView) view.findViewById(R.id.txtCat);
			paymode.setTypeface(tf);
			ImageButton btnEdit, btnDel;
			btnEdit = (ImageButton) view.findViewById(R.id.btnEdit);
			btnDel = (ImageButton) view.findViewById(R.id.btnDel);
			paymode.setText(cursor.getString(cursor.getColumnIndex("pay_mode")));

			// Listeners are set again on every bind because row views are recycled; each one
			// captures its own row's TextView.
			btnEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					str = paymode.getText().toString();
					showDialog(PAYMODE_DIALOG);

				}
			});

			btnDel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					str = paymode.getText().toString();
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							Edit_Paymode.this);
					alertDialog.setTitle("Delete");
					alertDialog.setMessage("Are you sure?");
					alertDialog.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										// Blocks the calling thread for 500 ms before the delete
										// runs.
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									// Deletes every row with this name, while a rename changes
									// only one rowid.
									String query = "delete from paymode where pay_mode=?";
									connection.getWritableDatabase().execSQL(
											query, new Object[] { str });
									dialog.dismiss();
									cursorAdapter
											.changeCursor(connection
													.getAllPaymodes());
								}
							});

					alertDialog.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					alertDialog.create().show();
				}
			});

		}

	}

}
