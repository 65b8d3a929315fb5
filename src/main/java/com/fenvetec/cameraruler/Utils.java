/*
 * Static conversions between meters and centimeters, millimeters, inches, feet and yards, each a
 * single multiply or divide by a fixed factor.
 */
package com.fenvetec.cameraruler;

/**
 * Length conversions to and from meters, as Ruler calls them.
 */
public class Utils {

    /**
     * These are the exact international definitions, so metersToInch(1) gives about 39.37 and
     * metersToFeet(0.3048) gives exactly 1.
     */
    private static final double METERS_PER_INCH = 0.0254;
    private static final double METERS_PER_FOOT = 0.3048;
    private static final double METERS_PER_YARD = 0.9144;

    /**
     * Private, so the class cannot be instantiated.
     */
    private Utils() {
    }

    public static double metersToCentimeters(double meters) {
        return meters * 100;
    }

    public static double metersToMillimeters(double meters) {
        return meters * 1000;
    }

    public static double metersToInch(double meters) {
        return meters / METERS_PER_INCH;
    }

    public static double metersToFeet(double meters) {
        return meters / METERS_PER_FOOT;
    }

    public static double metersToYards(double meters) {
        return meters / METERS_PER_YARD;
    }

    public static double centimetersToMeters(double centimeters) {
        return centimeters / 100;
    }

    public static double millimetersToMeters(double millimeters) {
        return millimeters / 1000;
    }

    public static double inchesToMeters(double inches) {
        return inches * METERS_PER_INCH;
    }

    public static double yardsToMeters(double yards) {
        return yards * METERS_PER_YARD;
    }
}
