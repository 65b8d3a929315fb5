package com.jalnotia.toolbox;

/**
 * One tool tile: its label and its image resource.
 */
public class ViewModel {

    private final String text;
    private final int image;

    public ViewModel(String text, int image) {
        this.text = text;
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public int getImage() {
        return image;
    }
}
