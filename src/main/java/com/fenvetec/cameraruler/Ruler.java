package com.fenvetec.cameraruler;

import android.graphics.Point;

import java.util.List;

public class Ruler {

    private Ruler() {
    }

    /**
     * Compute the distance from the two first points, then compute the distance from the two last points.
     *
     * @param points        List of points dragged by the user. The two first are the guide and the two last the actually measured object.
     * @param inputDistance Distance in the input unit form the first points.
     * @param inputUnit     Unit of the input distance.
     * @param outputUnit    Desired output unit.
     * @return - The computed distance in the output units or negative if insufficient points (less than 4).
     */
    public static double compute(List<Point> points, double inputDistance, int inputUnit, int outputUnit) {
        // -1 signals fewer than four points. convertUnits returns the same value for an unknown
        // unit.
        if (points.size() < 4) {
            return -1;
        }
        Point a = points.get(0);
        Point b = points.get(1);
        Point c = points.get(2);
        Point d = points.get(3);

        double firstDistance = getDistance(a, b);
        // The a-b segment sets the scale. If it spans 200 px and stands for 10 units, a 50 px c-d
        // segment gives 50 * 10 / 200 = 2.5. If a and b coincide, this divides by zero and gives
        // infinity or NaN rather than an exception.
        double secondDistance = getDistance(c, d) * inputDistance / firstDistance;
        return convertUnits(inputUnit, firstDistance, outputUnit, secondDistance);
    }

    private static double getDistance(Point a, Point b) {
        return Math.sqrt(Math.pow(b.x - a.x, 2) + Math.pow(b.y - a.y, 2));
    }

    // Units: 0 meters, 1 centimeters, 2 millimeters, 3 inches, 4 feet, 5 yards
    private static double convertUnits(int inputUnit, double referencePixels, int outputUnit, double distance) {
        // Matching units skip the round trip through meters.
        if (inputUnit == outputUnit) {
            return distance;
        }
        // Every conversion passes through meters, so each unit needs only a to-meters and a
        // from-meters step.
        double meters = toMeters(distance, inputUnit);
        switch (outputUnit) {
            case 0:
                return meters;
            case 1:
                return Utils.metersToCentimeters(meters);
            case 2:
                return Utils.metersToMillimeters(meters);
            case 3:
                return Utils.metersToInch(meters);
            case 4:
                return Utils.metersToFeet(meters);
            case 5:
                return Utils.metersToYards(meters);
        }
        return -1;
    }

    private static double toMeters(double distance, int unit) {
        switch (unit) {
            case 0:
                return distance;
            case 1:
                return Utils.centimetersToMeters(distance);
            case 2:
                return Utils.millimetersToMeters(distance);
            case 3:
                return Utils.inchesToMeters(distance);
            case 4:
                // one foot is 0.3048 meters
                return distance * 0.3048;
            case 5:
                return Utils.yardsToMeters(distance);
        }
        return -1;
    }
}
