/*
 * Drives the Dictionary screen through Robolectric and checks what one search shows. lookUp types
 * a word, presses the search button and reads back the meanings text, so each assertion covers one
 * search. The test expects a numbered entry for a plain word, a verb sense for "ran", a "not
 * found" line for an unknown word, and a toast instead of a search for blank input.
 */
package com.example.multifunctional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * Finds the search button by position: it must be the child at index 1 of the word field's
     * parent layout, so reordering that layout makes this click the wrong view.
     */
    private String lookUp(Dictionary activity, String word) {
        EditText field = activity.findViewById(R.id.word);
        field.setText(word);
        ((ViewGroup) field.getParent()).getChildAt(1).performClick();
        return ((TextView) activity.findViewById(R.id.meanings)).getText().toString();
    }

    @Test
    public void wordsFoundUnknownWordNotFoundEmptyRefused() {
        Dictionary activity = Robolectric.setupActivity(Dictionary.class);
        String apple = lookUp(activity, "apple");
        // The whole result is passed as the assertion message, so a failure prints what was
        // actually found.
        assertTrue(apple, apple.startsWith("1. (noun) fruit with red or yellow or green skin"));
        String ran = lookUp(activity, "ran");
        assertTrue(ran, ran.contains("(verb) move fast by using one's feet"));
        assertEquals("\"blorptastic\" was not found", lookUp(activity, "blorptastic"));
        // Two spaces count as blank input, so the expected answer is a toast; the text returned by
        // lookUp is ignored.
        lookUp(activity, "  ");
        assertEquals("Please enter a word", ShadowToast.getTextOfLatestToast());
    }
}
