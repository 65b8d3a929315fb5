/*
 * Contract for a named image step that maps a source bitmap to another bitmap.
 */
package com.solvevia.magtool;

import android.graphics.Bitmap;

public interface ImageProcessingCommand {
    public String getId();

    public Bitmap process(Bitmap source);
}
