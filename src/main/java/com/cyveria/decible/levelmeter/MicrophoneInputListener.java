package com.cyveria.decible.levelmeter;

/**
 * Receives the microphone's audio, one frame of 16-bit PCM samples at a time, on the recording
 * thread.
 */
public interface MicrophoneInputListener {
    void processAudioFrame(short[] audioFrame);
}
