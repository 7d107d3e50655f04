/*
 * Stand-in for the AChartEngine chart library's factory (org.achartengine.ChartFactory): makes a
 * GraphicalView that draws the dataset as lines or as bars.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer, false);
	}

	/** The bar type is not used: callers pass null, and bars are drawn side by side. */
	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, Object type) {
		return new GraphicalView(context, dataset, renderer, true);
	}
}
