/*
 * Maps each pixel to grey from a weighted sum of its red, green and blue, keeping its alpha.
 */
package com.solvevia.magtool;

import android.graphics.Color;

/**
 * Keeps only the brightness of each pixel.
 */
public class GreyscaleCommand extends PixelCommand {

    @Override
    public String getId() {
        return "greyscale";
    }

    @Override
    protected int filter(int color) {
        // The weights sum to 1000, so white stays 255 and pure red 255 gives 299*255/1000 = 76.
        int grey = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
        return Color.argb(Color.alpha(color), grey, grey, grey);
    }
}
