/*
 * Runs one image command at a time on a single background thread and passes each result to the
 * listener on the main thread. process calls onProcessStart at once on the caller's thread. The
 * command then waits in the worker's queue, and its result is posted to the main looper as
 * onProcessEnd.
 */
package com.solvevia.magtool;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs image commands off the UI thread and reports to its listener on the UI thread.
 */
public class ImageProcessor {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageProcessorListener listener;

    public ImageProcessor(ImageProcessorListener listener) {
        this.listener = listener;
    }

    public void process(final ImageProcessingCommand command, final Bitmap source) {
        listener.onProcessStart();
        executor.execute(() -> {
            final Bitmap result = command.process(source);
            handler.post(() -> listener.onProcessEnd(result));
        });
    }

    public void shutdown() {
        // Queued commands are dropped without running, so their onProcessEnd never comes; a
        // command already running may still finish and post.
        executor.shutdownNow();
    }
}
