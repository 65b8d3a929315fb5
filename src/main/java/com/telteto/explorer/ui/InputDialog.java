package com.telteto.explorer.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.jalnotia.toolbox.R;

/**
 * A dialog to input custom text.
 */
public abstract class InputDialog extends AlertDialog.Builder {
    private final EditText editText;

    protected InputDialog(final Context context, final String actionText, final String title) {
        super(context);

        View view = View.inflate(context, R.layout.dialog_edit_text, null);
        editText = view.findViewById(R.id.dialog_edit_text);

        setView(view);
        setNegativeButton("Cancel", null);

        // Empty input is ignored
        // The builder's positive button still closes the dialog on empty input; only the callback
        // is skipped. Whitespace-only input is not empty and is passed on.
        setPositiveButton(actionText, (d, which) -> {
            if (editText.length() == 0) {
                return;
            }

            onActionClick(editText.getText().toString());
        });

        setTitle(title);
    }

    /**
     * Called when the positive button is clicked.
     *
     * @param input The input provided by the user.
     */
    public abstract void onActionClick(final String input);

    /**
     * Sets the text in edit view.
     * @param text The text to be displayed.
     */
    public void setDefault(final String text) {
        editText.setText(text);
        // Puts the cursor after the default text so typing extends it.
        editText.setSelection(editText.getText().length());
    }
}
