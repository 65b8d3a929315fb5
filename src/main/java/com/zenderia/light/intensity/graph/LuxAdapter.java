/*
 * Supplies list rows for an array of Office items: a recycled row is reused, otherwise the given
 * layout is inflated through the hosting Activity, and the row's icon and title views are then
 * filled from the item at that position.
 */
package com.zenderia.light.intensity.graph;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

/**
 * Binds Office rows (icon and title) into the given row layout.
 */
public class LuxAdapter extends ArrayAdapter<Office> {
	private final Context context;
	private final int layoutResourceId;

	public LuxAdapter(Context context, int layoutResourceId, Office[] data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// The context must be an Activity or this cast throws.
			row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
		}
		Office office = getItem(position);
		((ImageView) row.findViewById(R.id.imgIcon)).setImageResource(office.icon);
		((TextView) row.findViewById(R.id.txtTitle)).setText(office.title);
		return row;
	}
}
