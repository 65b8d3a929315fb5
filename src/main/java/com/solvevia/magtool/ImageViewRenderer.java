/*
 * Puts a bitmap into the given ImageView and makes the view visible, so a view hidden with GONE
 * reappears showing the new picture.
 */
package com.solvevia.magtool;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows pictures in an ImageView.
 */
public class ImageViewRenderer implements BitmapRenderer {

    private final ImageView imageView;

    public ImageViewRenderer(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void renderBitmap(final Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
    }
}
