/*
 * Binds a list of ViewModel items into inflated item_recycler rows and routes every row click
 * through one listener, the adapter itself. Each bound row carries its item as its tag, and
 * onClick casts the tag back and passes it to the OnItemClickListener.
 */
package com.jalnotia.toolbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Tool tiles in a RecyclerView; a click on a tile is handed to the OnItemClickListener.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, ViewModel viewModel);
    }

    private final List<ViewModel> items;
    private final OnItemClickListener onItemClickListener;

    public RecyclerViewAdapter(List<ViewModel> items, OnItemClickListener onItemClickListener) {
        this.items = items;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler, parent, false);
        // One listener object serves all rows; the row's tag, not its position, tells which item
        // was clicked.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewModel item = items.get(position);
        holder.text.setText(item.getText());
        holder.image.setImageResource(item.getImage());
        // Set on every bind because rows are reused, so the tag always names the item currently
        // shown.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // The cast relies on onBindViewHolder having tagged the row with a ViewModel.
        onItemClickListener.onItemClick(v, (ViewModel) v.getTag());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }
    }
}
