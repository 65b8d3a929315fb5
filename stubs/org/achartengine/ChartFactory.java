/*
 * Stand-in for AChartEngine's org.achartengine.ChartFactory (the library is not served by Maven
 * Central): makes the line chart view that draws the dataset's series with their renderers.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    private ChartFactory() {
    }

    /** A view that draws each series of the dataset as a line, with the matching series renderer. */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, dataset, renderer);
    }
}
