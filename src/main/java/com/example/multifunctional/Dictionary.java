/*
 * Looks up the entered word in WordNet through extJWNL and lists every sense of every matching
 * part of speech with its gloss. The senses carry one running number. The dictionary is loaded on
 * the first lookup and kept in a static field, so later lookups and later instances of the
 * activity reuse it. A library error replaces the results with its message.
 */
package com.example.multifunctional;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.toolbox.R;

import net.sf.extjwnl.JWNLException;
import net.sf.extjwnl.data.IndexWord;
import net.sf.extjwnl.data.Synset;

/** Looks a word up in WordNet (extJWNL with the WordNet 3.1 data) and lists its meanings. */
public class Dictionary extends AppCompatActivity {

    /**
     * Static so the loaded data outlives this activity instance.
     */
    private static net.sf.extjwnl.dictionary.Dictionary wordNet;
    private EditText word;
    private TextView meanings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        setTitle(R.string.dictionary_title);
        word = findViewById(R.id.word);
        meanings = findViewById(R.id.meanings);
    }

    public void lookUp(View view) {
        String text = word.getText().toString().trim();
        // Blank input only shows a toast and leaves the earlier meanings on screen.
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.dictionary_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder out = new StringBuilder();
        try {
            if (wordNet == null) {
                wordNet = net.sf.extjwnl.dictionary.Dictionary.getDefaultResourceInstance();
            }
            int n = 0;
            for (IndexWord indexWord : wordNet.lookupAllIndexWords(text).getIndexWordArray()) {
                for (Synset sense : indexWord.getSenses()) {
                    // Numbering runs on across parts of speech, e.g. "1. (noun) …" then "2. (verb)
                    // …".
                    out.append(++n).append(". (").append(indexWord.getPOS().getLabel()).append(") ")
                            .append(sense.getGloss()).append("\n\n");
                }
            }
        } catch (JWNLException e) {
            meanings.setText(e.getMessage());
            return;
        }
        // trim drops the final blank line; when no sense was found the not-found text names the
        // word.
        meanings.setText(out.length() > 0 ? out.toString().trim() : getString(R.string.dictionary_not_found, text));
    }
}
