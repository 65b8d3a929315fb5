/*
 * Stand-in for AChartEngine's org.achartengine.GraphicalView (the library is not served by Maven
 * Central): a view that draws a line chart of the dataset's series, with the renderer's titles,
 * colours, text sizes and axis minimums, and tick labels on both axes.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws no legend and ignores touch, where AChartEngine's view shows the series titles in a legend
 * and lets the user pan and zoom by default.
 */
public class GraphicalView extends View {
    private static final int TICKS = 5;
    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
    }

    /** Redraws the chart with the series' current points; callable from any thread. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = mRenderer;
        int w = getWidth();
        int h = getHeight();
        float left = r.getLabelsTextSize() * 3 + r.getAxisTitleTextSize() * 1.5f;
        float top = r.getChartTitleTextSize() * 2;
        float right = w - 10;
        float bottom = h - r.getLabelsTextSize() * 1.5f - r.getAxisTitleTextSize() * 1.5f;
        if (right <= left || bottom <= top) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(r.getMarginsColor());
        canvas.drawRect(0, 0, w, h, mPaint);
        if (r.isApplyBackgroundColor()) {
            mPaint.setColor(r.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        // Value ranges: the renderer's minimums where set, else the data's; the maximums follow the data.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                if (Double.isInfinite(series.getY(i)) || Double.isNaN(series.getY(i))) {
                    continue;
                }
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (!Double.isNaN(r.getXAxisMin())) {
            minX = r.getXAxisMin();
        }
        if (!Double.isNaN(r.getYAxisMin())) {
            minY = r.getYAxisMin();
        }
        if (minX == Double.MAX_VALUE) {
            minX = 0;
        }
        if (minY == Double.MAX_VALUE) {
            minY = 0;
        }
        // Only minimums come from the renderer here; AChartEngine also honours axis maximums set
        // on its renderer.
        if (!(maxX > minX)) {
            maxX = minX + 1;
        }
        if (!(maxY > minY)) {
            maxY = minY + 1;
        }
        double scaleX = (right - left) / (maxX - minX);
        double scaleY = (bottom - top) / (maxY - minY);

        // Axes and tick labels.
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(1);
        canvas.drawLine(left, bottom, right, bottom, mPaint);
        canvas.drawLine(left, top, left, bottom, mPaint);
        mPaint.setTextSize(r.getLabelsTextSize());
        for (int t = 0; t <= TICKS; t++) {
            double x = minX + (maxX - minX) * t / TICKS;
            double y = minY + (maxY - minY) * t / TICKS;
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(r.getXLabelsColor());
            canvas.drawText(label(x), (float) (left + (x - minX) * scaleX), bottom + r.getLabelsTextSize() * 1.2f, mPaint);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setColor(r.getYLabelsColor());
            canvas.drawText(label(y), left - 4, (float) (bottom - (y - minY) * scaleY) + r.getLabelsTextSize() / 3, mPaint);
        }

        // Titles.
        mPaint.setColor(r.getLabelsColor());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(r.getChartTitleTextSize());
        canvas.drawText(r.getChartTitle(), w / 2f, r.getChartTitleTextSize() * 1.3f, mPaint);
        mPaint.setTextSize(r.getAxisTitleTextSize());
        canvas.drawText(r.getXTitle(), (left + right) / 2, h - r.getAxisTitleTextSize() * 0.4f, mPaint);
        canvas.save();
        canvas.rotate(-90, r.getAxisTitleTextSize(), (top + bottom) / 2);
        canvas.drawText(r.getYTitle(), r.getAxisTitleTextSize(), (top + bottom) / 2, mPaint);
        canvas.restore();

        // One line a series, in its renderer's colour and width, clipped to the plot area.
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        mPaint.setStyle(Paint.Style.STROKE);
        for (int s = 0; s < mDataset.getSeriesCount() && r.getSeriesRendererCount() > 0; s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            XYSeriesRenderer sr = r.getSeriesRendererAt(s % r.getSeriesRendererCount());
            Path path = new Path();
            boolean start = true;
            for (int i = 0; i < series.getItemCount(); i++) {
                if (Double.isInfinite(series.getY(i)) || Double.isNaN(series.getY(i))) {
                    start = true; // a point with no value breaks the line
                    continue;
                }
                float px = (float) (left + (series.getX(i) - minX) * scaleX);
                float py = (float) (bottom - (series.getY(i) - minY) * scaleY);
                if (start) {
                    start = false;
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            mPaint.setColor(sr.getColor());
            mPaint.setStrokeWidth(sr.getLineWidth());
            canvas.drawPath(path, mPaint);
        }
        canvas.restore();
        mPaint.setStyle(Paint.Style.FILL);
    }

    private static String label(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
