/*
 * Lists every category row with rename and delete controls, writing each change straight to the
 * database and then reloading the list. onCreate loads a cursor from DatabaseConnection and hands
 * it to the inner CursorAdapter, which binds every row and its edit and delete buttons. Tapping a
 * row or its edit button stores the category text in the shared field str and opens the managed
 * dialog. onCreateDialog builds that dialog once and onPrepareDialog fills it from str on every
 * showing, so str must be set before showDialog. Deletion asks for confirmation in a separate
 * AlertDialog and also reads str.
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

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.jalnotia.toolbox.R;
import com.example.connection.DatabaseConnection;

public class Edit_Category extends Activity {

	DatabaseConnection connection;
	/**
	 * Holds the category cursor from onCreate until the rename handler overwrites it with its
	 * row-id lookup cursor.
	 */
	Cursor c;
	CursorAdapter simpleCursor;
	MyAdater cursorAdapter;
	/**
	 * Text of the category last chosen for rename or delete; the click handlers write it, and the
	 * dialog and the SQL statements read it.
	 */
	String str;
	ArrayAdapter<String> adapter;
	String cats[];
	/**
	 * Id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	protected final static int CATEGORY_DIALOG = 1;
	Typeface tf;
	TextView txtLabel; 
	ListView listAllCat;
	Button back, home;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit__category);
		
		tf = Typeface
				.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
		
		txtLabel = (TextView)findViewById(R.id.txtLabel);
		txtLabel.setTypeface(tf);
		
		// Applies the font only to direct TextView children of the title bar; nested views are not
		// reached.
		LinearLayout layout = (LinearLayout)findViewById(R.id.editform_title);
		for(int i=0;i<layout.getChildCount();i++){
			View v = layout.getChildAt(i);
			if(v instanceof TextView)
				((TextView)v).setTypeface(tf);
		}

		listAllCat = (ListView) findViewById(R.id.listCategory);

		connection = new DatabaseConnection(this);
		c = connection.getAllCategories();

		simpleCursor = new SimpleCursorAdapter(this,
				R.layout.edit_category_item, c,
				new String[] { "category" }, new int[] { R.id.txtCat });
		
		// The list uses this adapter, which binds the same cursor c and also sets up the row
		// buttons.
		cursorAdapter = new MyAdater(this, c);

		listAllCat.setAdapter(cursorAdapter);
		
		simpleCursor.notifyDataSetChanged();
		cursorAdapter.notifyDataSetChanged();
		
		listAllCat.setOnItemClickListener(onItemClick);

		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		home = (Button)findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Edit_Category.this, Home.class);
				startActivity(i);
			}
		});
	}

	/**
	 * A row tap opens the same rename dialog as the edit button, taking the name from the row's
	 * txtCat view.
	 */
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView txt = (TextView) view.findViewById(R.id.txtCat);
			str = txt.getText().toString();

			showDialog(Edit_Category.CATEGORY_DIALOG);
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == Edit_Category.CATEGORY_DIALOG) {
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.category_dialog,
					null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(textEntryView);
			dialog = builder.create();

		}

		return dialog;
	}

	@Override
	@Deprecated
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == Edit_Category.CATEGORY_DIALOG) {
			final AlertDialog alertDialog = (AlertDialog) dialog;
			alertDialog.setContentView(R.layout.category_dialog);
			
			TextView txtLabel = (TextView)alertDialog.findViewById(R.id.txtLabel);
			txtLabel.setTypeface(tf);
			
			final EditText cate = (EditText) alertDialog
					.findViewById(R.id.txtCategory);
			cate.setTypeface(tf);
			Button add_category = (Button) alertDialog.findViewById(R.id.btnAdd);
			add_category.setBackgroundResource(R.drawable.save);
			cate.setText(str);
			Button cancel = (Button) alertDialog.findViewById(R.id.btnCancel);

			add_category.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// The new name is lowercased and trimmed, while the old name in str is matched
					// exactly; for example, " Food " is saved as "food".
					String name = cate.getText().toString().toLowerCase().trim();
					// Finds the rowid of the first row whose category equals str; moveToFirst
					// expects at least one such row.
					c = connection.getReadableDatabase().rawQuery("select rowid as id from category where category=?", new String[] { str });
					c.moveToFirst();
					int id = c.getInt(c.getColumnIndex("id"));
					
					String query = "update category set category=? where rowid=?";
					connection.getWritableDatabase().execSQL(query, new Object[] { name, id });
					
					// changeCursor closes the list's previous cursor and rebinds the rows to the
					// updated table.
					cursorAdapter.changeCursor(connection.getAllCategories());
					
					c.close();
					alertDialog.dismiss();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();				
				}
			});
		}
	}
	
	/**
	 * Inflates edit_category_item for each row and binds the category column, attaching edit and
	 * delete handlers that capture that row's TextView.
	 */
	class MyAdater extends CursorAdapter {

		final LayoutInflater inflater;
		
		public MyAdater(Context context, Cursor c) {
			super(context, c);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			
			return inflater.inflate(R.layout.edit_category_item, parent, false);
		}		

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			
			final TextView cat = (TextView)view.findViewById(R.id.txtCat);
			cat.setTypeface(tf);
			ImageButton btnEdit = (ImageButton)view.findViewById(R.id.btnEdit);
			ImageButton btnDel = (ImageButton)view.findViewById(R.id.btnDel);
						
			cat.setText(cursor.getString(cursor.getColumnIndex("category")));
			
			btnEdit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The name is read from the view at click time because recycled rows are
					// rebound to other data.
					str = cat.getText().toString();
					showDialog(Edit_Category.CATEGORY_DIALOG);
				} 
			});

			btnDel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					// The delete matches on the name, so every row with exactly this category text
					// is removed.
					str = cat.getText().toString();
					
					AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Category.this);
					builder.setTitle("Delete");
					builder.setMessage("Are you sure?");
					
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) { 
							
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							String query = "delete from category where category=?";
							connection.getWritableDatabase().execSQL(query, new Object[] { str });
							dialog.dismiss();
							// Reloading after the delete removes the deleted row from the list and
							// closes the old cursor.
							cursorAdapter.changeCursor(connection.getAllCategories());
							
						}
					});
					
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();							
						}
					});
					
					AlertDialog dialog = builder.create();
					dialog.show();					
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor the list shows now; c may be a lookup cursor closed already.
		cursorAdapter.changeCursor(null);
		
		if (c != null)
			c.close();
		
		// The connection is closed last, after the cursors it produced have been released.
		if (connection != null)
			connection.close();
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (c != null)
			c.close();
		if (connection != null)
			connection.close();
	}
	
}
