/*
 * Holds one folder's files in a SortedList whose ordering and change notices come from a Callback
 * built with this adapter. setFiles swaps the contents in one batch, and sort changes the
 * Callback's criteria and re-adds every file in the new order. Rows show the name and date, plus
 * the size for files, and taps pass the row's File to the OnFileListener.
 */
package com.telteto.explorer.recycler;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.jalnotia.toolbox.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files of one folder, kept in the order the Callback sets.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {

    /**
     * Receives taps on the rows.
     */
    public interface OnFileListener {
        void onFileClick(File file);

        void onFileLongClick(File file);
    }

    private final Context context;
    private final OnFileListener listener;
    private final Callback callback;
    /**
     * SortedList places each item by the callback's comparison when it is added.
     */
    private final SortedList<File> files;

    public FileAdapter(final Context context, final OnFileListener listener) {
        this.context = context;
        this.listener = listener;
        callback = new Callback(context, this);
        files = new SortedList<>(File.class, callback);
    }

    /**
     * Replaces the shown files.
     *
     * @param list The files, or null for none.
     */
    public void setFiles(final File[] list) {
        // Batching merges the clear and the add into fewer adapter updates.
        files.beginBatchedUpdates();
        files.clear();
        // A null array, as listFiles gives for an unreadable folder, leaves the list empty.
        if (list != null) {
            files.addAll(list);
        }
        files.endBatchedUpdates();
    }

    /**
     * Changes the sort criteria (0 name, 1 date, 2 size) and re-sorts the list.
     */
    public void sort(final int criteria) {
        // When update returns false the list is left as it is.
        if (!callback.update(criteria)) {
            return;
        }
        // Files are copied out first because clear empties the list, and re-adding places each one
        // by the new comparison, since SortedList does not reorder items already held.
        List<File> all = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            all.add(files.get(i));
        }
        files.beginBatchedUpdates();
        files.clear();
        files.addAll(all);
        files.endBatchedUpdates();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.explorer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        File file = files.get(position);
        holder.name.setText(file.getName());
        // The last-modified time in milliseconds is formatted with the user's date format.
        String date = DateFormat.getDateFormat(context).format(file.lastModified());
        // Folders show only the date; files show a short size such as 1.2 MB, two spaces, then the
        // date.
        holder.info.setText(file.isDirectory() ? date
                : Formatter.formatShortFileSize(context, file.length()) + "  " + date);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * An inner class so that its click handlers can reach files and listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView info;

        ViewHolder(final View view) {
            super(view);
            name = view.findViewById(R.id.explorer_file_name);
            info = view.findViewById(R.id.explorer_file_info);
            // The position is read at tap time, since SortedList updates can move the holder's
            // item.
            view.setOnClickListener(v -> listener.onFileClick(files.get(getAdapterPosition())));
            view.setOnLongClickListener(v -> {
                listener.onFileLongClick(files.get(getAdapterPosition()));
                return true;
            });
        }
    }
}
