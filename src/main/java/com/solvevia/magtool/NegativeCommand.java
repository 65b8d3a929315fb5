package com.solvevia.magtool;

/**
 * Inverts the colours: dark text on light paper becomes light on dark.
 */
public class NegativeCommand extends PixelCommand {

    @Override
    public String getId() {
        return "negative";
    }

    @Override
    protected int filter(int color) {
        return (color & 0xFF000000) | (~color & 0x00FFFFFF);
    }
}
