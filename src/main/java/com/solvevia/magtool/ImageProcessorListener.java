/*
 * Callbacks that mark the start of image processing and its end, when a bitmap is delivered.
 */
package com.solvevia.magtool;

import android.graphics.Bitmap;

public interface ImageProcessorListener {
    void onProcessStart();

    void onProcessEnd(Bitmap bitmap);
}
