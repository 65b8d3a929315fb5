/*
 * List adapter that builds one row per position. Each row gets an icon and a text taken from
 * CustomParser's parallel arrays at that same position. The objects passed to the constructor only
 * set how many rows exist. Their values are never shown.
 */
package com.syderix.qrcode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

public class ActionAdapter extends ArrayAdapter<String> {

	private final Context context;
	private final int rowResourceId;


	public ActionAdapter(Context context, int textViewResourceId, String[] objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.rowResourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused. Passing false
		// attaches the row when the list adds it, not here.
		View rowView = inflater.inflate(rowResourceId, parent, false);
		ImageView actionimg = (ImageView) rowView.findViewById(R.id.actionimg);
		TextView action = (TextView) rowView.findViewById(R.id.action);

		// The position must be valid in both CustomParser arrays. The text entry is an Integer
		// unboxed to call the resource-id overload of setText.
		actionimg.setImageResource(CustomParser.actionsimgArr[position]);
		action.setText(CustomParser.actionsadArr[position].intValue());
		return rowView;
	}



}
