/*
 * Hosts the finger-drawing view and empties it on Clear.
 */
package com.example.multifunctional;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.toolbox.R;

/** Finger drawing: strokes on a canvas, and a Clear button. */
public class Sketch extends AppCompatActivity {

    private SketchView sketch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sketch);
        setTitle(R.string.sketch_title);
        sketch = findViewById(R.id.sketch);
    }

    public void clear(View view) {
        // Removes every stroke at once, because the view keeps them all in one path.
        sketch.clear();
    }
}
