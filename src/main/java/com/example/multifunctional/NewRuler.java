package com.example.multifunctional;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.toolbox.R;

/** The on-screen ruler: centimetres on the left edge, inches on the right. */
public class NewRuler extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ruler_title);
        setContentView(new RulerView(this));
    }
}
