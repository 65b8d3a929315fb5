/*
 * Builds one list row per note id. The header, body, type and data3 values for that id come from
 * MainActivity's static maps. When MainActivity.searchBody is non-empty, the row also shows a
 * short snippet of the body around the first case-insensitive match, with the match highlighted.
 * The record's type picks the row's colours from three palettes. When data3 is positive, an icon
 * is shown, and tapping it passes the note id to the registered listener.
 */
package com.jaltator.checklist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import java.util.ArrayList;

public class ItemAdapter extends ArrayAdapter<Integer> {
    private final Context context;
    private final int rowResourceId;
    private final ArrayList<Integer> recordsArr;
    private OnRowClickedListener rowListener;

    /**
     * All three palettes are indexed by the record's type. The type must therefore be 0 to 8, or
     * the lookup throws ArrayIndexOutOfBoundsException.
     */
    private static Integer[] textColors = new Integer[]{
            0xFF001A33, 0xFF003300, 0xFF660000, 0xFF4C331A, 0xFF5C005C, 0xFF005C45, 0xFF525200, 0xFF804C00, 0xFF181818
    };
    private static Integer[] layoutColors = new Integer[]{
            0xFF003366, 0xFF006600, 0xFFCC0000, 0xFF996633, 0xFFB800B8, 0xFF00B88A, 0xFFA3A300, 0xFFFF9900, 0xFF303030
    };
    private static Integer[] rowColors = new Integer[]{
            0xFFEBEFF3, 0xFFEBF3EB, 0xFFFBEBEB, 0xFFF5F0EB, 0xFFF7F3EF, 0xFFE6F8F3, 0xFFEBF9F5, 0xFFFFF7EB, 0xFFEEEEEE
    };

    /**
     * Number of body characters kept on each side of the match in the search snippet.
     */
    private final int highlightOfset = 15;

    /**
     * Receives the note id taken from the icon's tag when a row's icon is tapped.
     */
    public interface OnRowClickedListener {
        void onRowClicked(Integer noteId);
    }

    public void setOnRowClickedListener(OnRowClickedListener listener) {
        rowListener = listener;
    }

    /**
     * The list is held by reference, so position n always maps to the id currently stored at index
     * n.
     */
    public ItemAdapter(Context context, int resourceId, ArrayList<Integer> items) {
        super(context, resourceId, items);
        this.context = context;
        recordsArr = items;
        rowResourceId = resourceId;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is never reused, which is why the
        // ViewHolder lint warning is suppressed.
        final View rowView = inflater.inflate(rowResourceId, parent, false);

        RelativeLayout llLayout = (RelativeLayout) rowView.findViewById(R.id.noteLine);
        TextView tvHeader = (TextView) rowView.findViewById(R.id.noteHeader);
        TextView tvText = (TextView) rowView.findViewById(R.id.noteSubText);
        ImageView ivIcon = (ImageView) rowView.findViewById(R.id.notifyIcon);

        tvHeader.setText(MainActivity.recordsHt.get(recordsArr.get(position)));

        if (MainActivity.searchBody.length() > 0) {

            tvText.setVisibility(View.VISIBLE);
            String hlText = MainActivity.recordsBt.get(recordsArr.get(position));
            // The first match is found case-insensitively by lowercasing both the body and the
            // search string.
            int matchStart = hlText.toLowerCase().indexOf(MainActivity.searchBody.toLowerCase(), 0);
            if (matchStart > -1) {
                String prefix = "";
                String sufix = "";

                // Example: a match at 40 with a 5-character search gives the range 25 to 60. In a
                // 50-character body, end is clipped to 50 and no suffix is added. Because start is
                // above 0, the ".." prefix is added.
                int start = matchStart - highlightOfset;
                int end = matchStart + MainActivity.searchBody.length() + highlightOfset;

                if (start < 0) start = 0;
                else prefix = "..";

                if (end > hlText.length()) end = hlText.length();
                else sufix = "..";

                hlText = prefix + hlText.substring(start, end) + sufix;

                // The match is searched for again because the ".." prefix shifts every offset in
                // the snippet by two.
                matchStart = hlText.toLowerCase().indexOf(MainActivity.searchBody.toLowerCase(), 0);

                int endPosition = matchStart + MainActivity.searchBody.length();

                Spannable spans = Spannable.Factory.getInstance().newSpannable(hlText);
                // Text and colour are set only inside this branch. Otherwise tvText keeps whatever
                // text the inflated layout gives it.
                if (matchStart < endPosition) {
                    spans.setSpan(new BackgroundColorSpan(0xFFFFFFCC), matchStart, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvText.setText(spans);
                    tvText.setTextColor(textColors[MainActivity.recordsType.get(recordsArr.get(position))]);
                }
            } else {
                tvText.setVisibility(View.GONE);
            }

        } else {
            tvText.setVisibility(View.GONE);
        }

        tvHeader.setTextColor(textColors[MainActivity.recordsType.get(MainActivity.recordsArr.get(position))]);

        rowView.setBackgroundColor(rowColors[MainActivity.recordsType.get(recordsArr.get(position))]);
        llLayout.setBackgroundColor(layoutColors[MainActivity.recordsType.get(recordsArr.get(position))]);

        // A positive data3 shows the icon. Both text views then get 55 pixels of right padding so
        // their text does not run under the icon.
        if (MainActivity.data3.get(recordsArr.get(position)) > 0) {
            ivIcon.setVisibility(View.VISIBLE);
            tvText.setPadding(15,0,55,0);
            tvHeader.setPadding(15,0,55,0);

            // The tag carries the note id to the click handler, which reads it back through
            // toString and Integer.valueOf.
            ivIcon.setTag(MainActivity.recordsArr.get(position));
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    C.log("Row click");
                    if (rowListener != null) {
                        rowListener.onRowClicked(Integer.valueOf(view.getTag().toString()));
                    }
                }
            });

        } else {
            ivIcon.setVisibility(View.GONE);
            tvText.setPadding(15,0,5,0);
            tvHeader.setPadding(15,0,5,0);
        }

        // A fontsize of 0 leaves the header at the size set in the layout.
        if (MainActivity.fontsize != 0) {
            tvHeader.setTextSize(MainActivity.fontsize);
        }

        return rowView;
    }

}
