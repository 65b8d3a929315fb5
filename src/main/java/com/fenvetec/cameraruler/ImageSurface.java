/*
 * Decodes an image file once at construction and, when the surface is created, paints it scaled to
 * the surface height with its aspect ratio kept, centred on black. surfaceCreated locks the
 * canvas, calls onDraw directly and posts the frame; the other callbacks are empty, so no redraw
 * follows a size change.
 */
package com.fenvetec.cameraruler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;

@SuppressWarnings("deprecation")
public class ImageSurface extends SurfaceView implements SurfaceHolder.Callback {

    private Paint paint;
    private Bitmap icon;

    public ImageSurface(Context context, File filePath) {
        super(context);
        getHolder().addCallback(this);
        icon = BitmapFactory.decodeFile(filePath.getAbsolutePath());
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width for full canvas height at the same aspect ratio, with integer division: a 400x800
        // image on a 1000-pixel-high canvas gives 1000*400/800 = 500.
        int newWidth = (canvas.getHeight() * icon.getWidth()) / icon.getHeight();
        icon = Bitmap.createScaledBitmap(icon, newWidth, canvas.getHeight(), false);
        canvas.drawColor(Color.BLACK);//empty old frame
        // If the scaled width exceeds the canvas width, x goes negative and both sides are cropped
        // equally.
        int x = (canvas.getWidth() - icon.getWidth()) / 2;
        int y = (canvas.getHeight() - icon.getHeight()) / 2;
        canvas.drawBitmap(icon, x, y, paint);
    }

    @Override
    @SuppressLint("WrongCall")
    public void surfaceCreated(SurfaceHolder holder) {
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas(null);
            synchronized (holder) {
                onDraw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // lockCanvas can return null, and only a locked canvas may be unlocked and posted.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
