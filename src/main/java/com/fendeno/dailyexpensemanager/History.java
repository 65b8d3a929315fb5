/*
 * Shows transactions of one type, income or expense, grouped by the column chosen in the launching
 * Intent's "filter" extra. addFilterViews empties the rootView container and adds one block per
 * group value: a header, a ListView of that group's transactions from MyAdater, and a group total.
 * The Income and Expense buttons rerun it for the other type and swap the footer total. Tapping a
 * transaction stores its row id in transID and shows a dialog with its details, an edit action
 * that opens Edit_Expense, and a delete action. After a delete, the totals are reloaded and the
 * groups are rebuilt.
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.jalnotia.toolbox.R;
import com.button.segmented.SegmentedButton;
import com.example.connection.DatabaseConnection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class History extends Activity {
	/**
	 * Dialog id used by showDialog, onCreateDialog and onPrepareDialog.
	 */
	private static final int SHOW_DIALOG = 1;
	/**
	 * Type values passed to the database queries and compared with each row's "type" column.
	 */
	private static String INCOME = "income", EXPENSE = "expense";

	private SegmentedButton buttons;

	/**
	 * Row id, as text, of the transaction tapped last; it is set just before showDialog and read
	 * by the dialog's edit and delete actions.
	 */
	String transID;
	Button btnIncome, btnExpense, back, home;
	ListView listAll;
	Cursor c;
	int totalBal;
	MyAdater adapter;
	DatabaseConnection connection;
	TextView txtTitle, bal, footerTitle, footerResult;

	int year, month, day;
	Typeface tf;
	int credit, debit;
	/**
	 * Grouping choice from the Intent ("Date", "Category", "Mode" or "Month"); it is also handed
	 * to each adapter.
	 */
	String filterBy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		tf = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Semibold.ttf");
		txtTitle = (TextView) findViewById(R.id.txtLabel);

		connection = new DatabaseConnection(this);

		// Footer totals are read here and again after a delete.
		credit = connection.getCredit();
		debit = connection.getDebit();
		footerTitle = (TextView) findViewById(R.id.footerLabel);
		footerResult = (TextView) findViewById(R.id.footerLabel1);

		footerTitle.setText("Total Income :");
		footerResult.setText("Rs. " + credit);
		footerTitle.setTypeface(tf);
		footerResult.setTypeface(tf);

		// The launching Intent must carry extras with a "filter" string; otherwise this line or
		// the equals call below throws.
		filterBy = getIntent().getExtras().getString("filter");
		// The screen opens on income, which matches the footer text set above.
		addFilterViews(filterBy, INCOME);
		if (filterBy.equals("Date")) {
			txtTitle.setText("Date wise transactions");
		} else if (filterBy.equals("Category")) {
			txtTitle.setText("Category wise transactions");
		} else if (filterBy.equals("Mode")) {
			txtTitle.setText("Pay Mode wise transactions");
		} else if (filterBy.equals("Month")) {
			txtTitle.setText("Month wise transactions");
		}
		txtTitle.setTypeface(tf);
		btnIncome = (Button) findViewById(R.id.btn_income);
		btnExpense = (Button) findViewById(R.id.btn_expence);

		btnIncome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnIncome.setBackgroundResource(R.drawable.hs_income_on);
				btnExpense.setBackgroundResource(R.drawable.hs_expense_off);
				addFilterViews(filterBy, INCOME);
				footerTitle.setText("Total Income :");
				footerResult.setText("Rs. " + credit);
			}
		});
		btnExpense.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnIncome.setBackgroundResource(R.drawable.hs_income_off);
				btnExpense.setBackgroundResource(R.drawable.hs_expense_on);
				addFilterViews(filterBy, EXPENSE);
				footerTitle.setText("Total Expense :");
				footerResult.setText("Rs. " + debit);
			}
		});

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
				Intent i = new Intent(History.this, Home.class);
				startActivity(i);
				finish();
			}
		});

	}

	/**
	 * Rebuilds the grouped list from scratch. It maps filterBy to a column name, and any other
	 * value leaves it empty. It also replaces the connection field with a new DatabaseConnection
	 * on every call, which the dialog handlers then use.
	 */
	public void addFilterViews(String filterBy, String type) {
		LinearLayout ll = (LinearLayout) findViewById(R.id.rootView);
		ll.removeAllViews();
		ll.refreshDrawableState();
		connection = new DatabaseConnection(this);
		String columnName = "";
		if (filterBy.equals("Date")) {
			columnName = "tdate";
		} else if (filterBy.equals("Category")) {
			columnName = "category";
		}

		else if (filterBy.equals("Mode")) {
			columnName = "pay_mode";
		}

		else if (filterBy.equals("Month")) {
			columnName = "month";
		}
		c = connection.getFilterList(columnName, type);
		Log.d("Rows", "------> Total rows count::" + c.getCount());
		// One block is built per row of c; an empty result leaves rootView empty.
		if (c.moveToFirst()) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// These outer margins are shared by every group block.
			lp.setMargins(10, 5, 10, 5);
			do {

				LinearLayout l = new LinearLayout(this);
				l.setLayoutParams(lp);
				l.setOrientation(LinearLayout.VERTICAL);
				l.setBackgroundResource(R.drawable.form_background_full_rounded);

				TableLayout col0 = new TableLayout(this);

				LayoutParams lp1 = new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT,
						TableLayout.LayoutParams.MATCH_PARENT);
				lp1.setMargins(0, 0, 1, 0);
				col0.setLayoutParams(lp1);

				// THIS IS THE GROUP LABEL ROW
				TableRow r0 = new TableRow(this);
				TableRow.LayoutParams lp2 = new TableRow.LayoutParams(
						TableRow.LayoutParams.MATCH_PARENT,
						TableRow.LayoutParams.WRAP_CONTENT, 1);
				r0.setLayoutParams(lp2);
				r0.setBackgroundResource(R.drawable.table_heading);

				TextView txt = new TextView(this);
				txt.setText("Date");
				txt.setPadding(8, 2, 2, 2);
				txt.setTextAppearance(getApplicationContext(),
						R.style.headerText);
				txt.setTextSize(16);
				txt.setTextScaleX(1.5f);
				txt.setTypeface(tf);
				r0.addView(txt);

				col0.addView(r0);

				TableRow r1 = new TableRow(this);
				ListView lst1 = new ListView(this);
				r1.setLayoutParams(lp2);

				lst1.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The id comes from the rowID view that bindView fills, not from the
						// position.
						transID = ((TextView) view.findViewById(R.id.rowID))
								.getText().toString();
						showDialog(SHOW_DIALOG);
					}

				});
				// The distinct value for this group, such as a category name; it selects both the
				// group's transactions and its total.
				String val = c.getString(c.getColumnIndex(columnName));
				Log.d("Column", "------ month column string:" + val);
				// Each group keeps its own cursor inside its adapter; the adapter field ends up
				// pointing at the last group's adapter.
				Cursor cursor = connection
						.getFilteredTrasaction(columnName, val, type);
				adapter = new MyAdater(History.this, cursor, filterBy);
				txt.setText(val);
				lst1.setAdapter(adapter);
				lst1.setSelector(R.drawable.list_item_background);

				TableRow totlRow = new TableRow(this);
				totlRow.setPadding(5, 0, 5, 2);
				totlRow.setLayoutParams(lp2);
				// lp2 is one object shared by r0, r1, totlRow and col1, so this span also reaches
				// the views that already use it.
				lp2.span = 2;
				TextView col1 = new TextView(History.this);

				TextView col3 = new TextView(History.this);

				col1.setLayoutParams(lp2);
				col1.setTextAppearance(History.this, R.style.bodyText);
				col3.setTextAppearance(History.this, R.style.bodyText);
				col1.setTextColor(Color.parseColor("#228822"));
				col3.setTextColor(Color.parseColor("#228822"));
				// The type picks the total query and the colour: green for income, red for
				// expense.
				if (type.equals(INCOME)) {
					int creditBy = connection.getCreditByColumn(columnName, val);
					col1.setText("Total Income:");
					col3.setText("Rs." + creditBy);
					col1.setTextColor(Color.parseColor("#228822"));
					col3.setTextColor(Color.parseColor("#228822"));

				} else {
					int deditBy = connection.getDeditByColumn(columnName, val);
					col1.setText("Total Expense:");
					col3.setText("Rs." + deditBy);
					col1.setTextColor(Color.RED);
					col3.setTextColor(Color.RED);
				}

				totlRow.addView(col1);
				totlRow.addView(col3);

				l.addView(col0);
				l.addView(lst1);
				l.addView(totlRow);

				ll.addView(l);

			} while (c.moveToNext());
		}
		// Only the grouping cursor is closed here; the per-group cursors stay open for their
		// lists.
		if (!c.isClosed()) {
			c.close();
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		if (id == SHOW_DIALOG) {
			LayoutInflater factory = LayoutInflater.from(this);

			final View transView = factory.inflate(
					R.layout.show_transaction_dailog, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			dialog = builder.create();

		}
		return dialog;

	}

	@SuppressLint("SimpleDateFormat")
	@Deprecated
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		if (id == SHOW_DIALOG) {
			final AlertDialog alertDialog = (AlertDialog) dialog;
			alertDialog.setContentView(R.layout.show_transaction_dailog);
			LinearLayout rootLayout = (LinearLayout) alertDialog
					.findViewById(R.id.dialog_root);
			// Applies the font to TextViews up to two levels below dialog_root.
			for (int ii = 0; ii < rootLayout.getChildCount(); ii++) {
				View child = rootLayout.getChildAt(ii);
				if (child instanceof TextView) {
					((TextView) child).setTypeface(tf);
				}
				if (child instanceof LinearLayout) {
					LinearLayout ll = (LinearLayout) child;
					for (int cc = 0; cc < ll.getChildCount(); cc++) {
						View child1 = ll.getChildAt(cc);
						Log.d("View", "----->" + child1.getClass());
						if (child1 instanceof TextView) {
							((TextView) child1).setTypeface(tf);
						}
					}
				}
				Log.d("View", "----->" + child.getClass());
			}
			// transID must hold a decimal integer, or parseInt throws.
			int ID = Integer.parseInt(transID);
			// This local c hides the field and stays open so the delete action can read the row's
			// "type".
			final Cursor c = connection.getTransactionById(ID);

			// If no row is found, the fields keep their layout text but the buttons are still
			// wired.
			if (c.moveToFirst()) {

				TextView txtCat = (TextView) alertDialog
						.findViewById(R.id.txtCat);
				TextView txtDesc = (TextView) alertDialog
						.findViewById(R.id.txtDesc);
				TextView txtDate = (TextView) alertDialog
						.findViewById(R.id.txtDate);
				TextView txtTime = (TextView) alertDialog
						.findViewById(R.id.txtTime);
				TextView txtPrice = (TextView) alertDialog
						.findViewById(R.id.txtPrice);
				TextView txtMode = (TextView) alertDialog
						.findViewById(R.id.txtMode);

				txtCat.setText(c.getString(c.getColumnIndex("category")));
				txtDesc.setText(c.getString(c.getColumnIndex("desc")));

				txtCat.setTypeface(tf);
				txtDate.setTypeface(tf);
				txtTime.setTypeface(tf);
				txtPrice.setTypeface(tf);
				txtDesc.setTypeface(tf);
				txtMode.setTypeface(tf);

				String date = c.getString(c.getColumnIndex("tdate"));

				Log.d("date", "------------> " + date);

				// Dates are stored as yyyy-MM-dd and shown as dd-MMM-yyyy. Calendar.MONTH is
				// zero-based, so month holds 0 for January. On a parse failure the date field is
				// left unchanged.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				Date dt;
				try {
					dt = sdf.parse(date);
					Calendar cal = Calendar.getInstance();
					cal.setTime(dt);
					year = cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH);
					day = cal.get(Calendar.DAY_OF_MONTH);
					sdf = new SimpleDateFormat("dd-MMM-yyyy");

					txtDate.setText(sdf.format(dt));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				txtTime.setText(c.getString(c.getColumnIndex("ttime")));
				txtPrice.setText(String.valueOf(c.getInt(c
						.getColumnIndex("amount"))));
				txtMode.setText(c.getString(c.getColumnIndex("pay_mode")));
			}

			Button edit = (Button) alertDialog.findViewById(R.id.editBtn);
			Button del = (Button) alertDialog.findViewById(R.id.delBtn);
			Button cancel = (Button) alertDialog
					.findViewById(R.id.cancelBtn);

			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});

			edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(History.this, Edit_Expense.class);
					// Edit_Expense receives the id as a String extra named "transID".
					i.putExtra("transID", transID);
					startActivity(i);
					alertDialog.dismiss();
				}
			});

			del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							History.this);

					builder.setTitle("Delete Transation");
					builder.setMessage("Are you sure?");

					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// After deleting, both totals are reloaded. The footer shows
									// the total that matches the deleted row's type, and the
									// groups are rebuilt for that type.
									connection
											.deleteTransaction(Integer
													.parseInt(transID));
									credit = connection.getCredit();
									debit = connection.getDebit();
									footerResult.setText("Rs. "
											+ (INCOME.equals(c.getString(c.getColumnIndex("type"))) ? credit : debit));
									addFilterViews(
											filterBy,
											c.getString(c
													.getColumnIndex("type")));
									alertDialog.dismiss();
								}
							});
					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					builder.setIcon(R.drawable.delete_transaction);
					builder.show();
				}
			});

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		// Repeats the onDestroy cleanup when the object is garbage-collected.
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
	 * Fills transaction_item rows from a cursor that must supply the rowid, category, desc, tdate,
	 * type and amount columns.
	 */
	private class MyAdater extends ResourceCursorAdapter {

		String filter;

		public MyAdater(Context context, Cursor cursor, String _filter) {
			super(context, R.layout.transaction_item, cursor);
			filter = _filter;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return inflater.inflate(R.layout.transaction_item, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// Written into a TextView so the item click handler can read it back as transID.
			int rowID = cursor.getInt(cursor.getColumnIndex("rowid"));
			TextView cat = (TextView) view.findViewById(R.id.category);
			TextView desc = (TextView) view.findViewById(R.id.desc);
			cat.setTypeface(tf);
			cat.setText(cursor.getString(cursor.getColumnIndex("category")));
			desc.setText(cursor.getString(cursor.getColumnIndex("desc")));

			TextView rowiDview = (TextView) view.findViewById(R.id.rowID);
			rowiDview.setText(String.valueOf(rowID));

			LinearLayout lDesc = (LinearLayout) view.findViewById(R.id.descRow);
			// When grouping by category the header already names the category, so the row shows
			// the description in its place and hides the description line.
			if (filter.equals("Category")) {
				cat.setText(desc.getText());
				lDesc.setVisibility(View.GONE);
			}
			TextView date = (TextView) view.findViewById(R.id.date);
			TextView price = (TextView) view.findViewById(R.id.price);
			date.setTypeface(tf);
			price.setTypeface(tf);
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			// The same date conversion as the dialog; applyPattern reuses one formatter for both
			// parsing and formatting.
			String strDate = cursor.getString(cursor.getColumnIndex("tdate"));

			Log.d("date", "------------> " + strDate);
			Date dt;
			try {
				dt = sdf.parse(strDate);
				sdf.applyPattern("dd-MMM-yyyy");

				date.setText(sdf.format(dt));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			String type = cursor.getString(cursor.getColumnIndex("type"));
			if (type.equals("income")) {
				price.setText(String.valueOf(cursor.getInt(cursor
						.getColumnIndex("amount"))));

			} else {
				price.setText(String.valueOf(cursor.getInt(cursor
						.getColumnIndex("amount"))));

			}

		}

	}

}
