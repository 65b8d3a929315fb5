package com.jalnotia.toolbox;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid adapter that pairs each of the labels with the drawable at the same index in imageIds.
 */
public class CustomGrid extends BaseAdapter{
    private Context mContext;
    private final String[] labels;
    private final int[] imageIds ;
    /**
     * Both arrays are indexed by position. imageIds must be at least as long as labels, or getView
     * throws.
     */
    public CustomGrid(Context c,String[] labels,int[] imageIds ) {
        mContext = c;
        this.imageIds = imageIds;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is exposed. Callers identify cells by position only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View grid = convertView;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled cell keeps its inflated layout, and only its text and image are rebound.
        if(convertView==null){
            grid = inflater.inflate(R.layout.grid_single, null);

        }else{
            Log.e("In Else Block","else");
        }

        TextView textView = (TextView) grid.findViewById(R.id.grid_text);
        ImageView imageView = (ImageView)grid.findViewById(R.id.grid_image);
        textView.setText(labels[position]);
        imageView.setImageResource(imageIds[position]);
        return grid;

    }
}
