/*
 * Captures mono 16-bit microphone audio on a background thread and passes it to a listener in 20
 * ms frames. start launches the thread once, and run opens an AudioRecord with the current sample
 * rate and source. It reads frames until the running flag is cleared, then stops and releases the
 * recorder. stop clears the flag and blocks until run has finished. Sample rate and source changes
 * take effect at the next start.
 */
package com.cyveria.decible.levelmeter;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.Arrays;

/**
 * Records mono 16-bit PCM from the microphone with AudioRecord on its own thread and hands each
 * 20 ms frame to the listener, from start() until stop().
 */
public class MicrophoneInput implements Runnable {
    private static final String TAG = "MicrophoneInput";
    /**
     * The default of 8000 Hz gives 160-sample frames.
     */
    int mSampleRate = 8000;
    int mAudioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
    private final MicrophoneInputListener mListener;
    private Thread mThread;
    /**
     * volatile so the recording thread sees the write made by stop().
     */
    private volatile boolean mRunning;

    public MicrophoneInput(MicrophoneInputListener listener) {
        mListener = listener;
    }

    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    public void setAudioSource(int audioSource) {
        mAudioSource = audioSource;
    }

    public void start() {
        // A second start while a thread exists is ignored.
        if (mThread != null) {
            return;
        }
        mRunning = true;
        mThread = new Thread(this, TAG);
        mThread.start();
    }

    /** Ends the recording and waits for its thread; does nothing when not started. */
    public void stop() {
        mRunning = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Cleared so a later start can launch a new thread.
            mThread = null;
        }
    }

    @Override
    public void run() {
        // One fiftieth of a second, e.g. 44100 / 50 = 882 samples.
        int frameSize = mSampleRate / 50;
        // The buffer is at least four times the frame size, even when the reported minimum is
        // smaller.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4 * frameSize);
        AudioRecord recorder = new AudioRecord(mAudioSource, mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // When the recorder cannot be set up, the thread ends without ever calling the listener.
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "AudioRecord could not be initialised");
            recorder.release();
            return;
        }
        recorder.startRecording();
        short[] frame = new short[frameSize];
        while (mRunning) {
            // A negative result is an error code and ends the loop; zero reads are skipped.
            int read = recorder.read(frame, 0, frameSize);
            if (read < 0) {
                Log.e(TAG, "AudioRecord read error " + read);
                break;
            }
            if (read > 0) {
                // A full frame passes the same array, which the next read refills, so a listener
                // that keeps samples must copy them; a short read gets a trimmed copy.
                mListener.processAudioFrame(read == frameSize ? frame : Arrays.copyOf(frame, read));
            }
        }
        recorder.stop();
        recorder.release();
    }
}
