/*
 * Supplies square ImageViews for a grid, each filled with one colour from the array; the count,
 * the item and the id all come from the array index.
 */
package com.jaltator.checklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Colour picker grid: one square of the given size per colour; the position is the colour index.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final int size;
    private final Integer[] colors;

    public ImageAdapter(Context context, int size, Integer[] colors) {
        this.context = context;
        this.size = size;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view when given one; the cast expects the grid to hand back only views
        // made here.
        ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // The size is in pixels for both sides, and the layout parameters are set again on reused
        // views too.
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setBackgroundColor(colors[position]);
        return view;
    }
}
