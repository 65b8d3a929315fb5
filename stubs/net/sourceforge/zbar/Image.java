/* Stand-in for ZBar's Java binding (net.sourceforge.zbar, a native library that cannot load on a JVM): a frame of the given size and format ("Y800": one grey byte a pixel, read from the start of the data). */
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
