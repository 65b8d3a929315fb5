/*
 * Callback contract for a component that can display a given bitmap.
 */
package com.solvevia.magtool;

import android.graphics.Bitmap;

public interface BitmapRenderer {
    void renderBitmap(final Bitmap bitmap);
}
