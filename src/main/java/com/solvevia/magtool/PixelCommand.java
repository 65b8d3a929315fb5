/*
 * Base for filters that change each pixel on its own. process copies the source's pixels into an
 * array and passes each colour through filter. It writes the results into a new ARGB_8888 bitmap
 * of the same size and only reads the source.
 */
package com.solvevia.magtool;

import android.graphics.Bitmap;

/**
 * A filter that maps each pixel's colour on its own.
 */
public abstract class PixelCommand implements ImageProcessingCommand {

    /**
     * Takes and returns one packed ARGB colour.
     */
    protected abstract int filter(int color);

    @Override
    public Bitmap process(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = filter(pixels[i]);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
