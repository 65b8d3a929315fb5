/*
 * Renders one history row per id string. Each id is parsed to an int and looked up in the static
 * Model.Items through Model.GetbyId, so Model.Items must hold an Item for every id before the list
 * is drawn. The row shows the item's text, its time and an icon chosen by the item's type number.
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

public class ItemAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] Ids;
    private final int rowResourceId;
    public ItemAdapter(Context context, int rowResourceId, String[] Ids) {
        super(context, rowResourceId, Ids);
        this.context = context;
        this.Ids = Ids;
        this.rowResourceId = rowResourceId;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row from rowResourceId without attaching it to parent, and the
        // list adds the returned view itself.
        View rowView = inflater.inflate(rowResourceId, parent, false);
        // Set the TextView text and image for the current list item
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView);
        TextView textView = (TextView) rowView.findViewById(R.id.textView);
        TextView textView2 = (TextView) rowView.findViewById(R.id.textView2);

        String data1 = "";
        int id = (Integer.parseInt(Ids[position]));

        // Parsed text in data1 is shown first, and the raw scan_data is shown only when data1 is
        // empty.
        if(Model.GetbyId(id).data1.equals("")) {
            data1 = Model.GetbyId(id).scan_data;
        }else{
            data1 = Model.GetbyId(id).data1;
        }

        // Longer text is cut to 200 characters, so a 250-character scan shows characters 0 to 199.
        if(data1.length()>200) {
            data1 = data1.substring(0,200);
        }
        textView.setText(data1);
        String time = Model.GetbyId(id).time;


        textView2.setText(time);
        // data2 is used directly as an index into CustomParser.imagesArri, so it must lie within
        // that array's bounds.
        imageView.setImageResource(CustomParser.imagesArri[(Model.GetbyId(id).data2)]);

        // Return the updated rowView
        return rowView;
    }
}
