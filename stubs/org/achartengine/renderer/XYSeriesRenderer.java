/*
 * Stand-in for the AChartEngine chart library's series renderer (org.achartengine.renderer.XYSeriesRenderer):
 * keeps the colour, line width and fill below the line that GraphicalView draws with; the other
 * setters are accepted and do nothing.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

	private int mColor = Color.BLUE;
	private float mLineWidth = 1;
	private boolean mFillBelowLine;
	private int mFillBelowLineColor = Color.TRANSPARENT;

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setFillBelowLine(boolean fill) {
		mFillBelowLine = fill;
	}

	public boolean isFillBelowLine() {
		return mFillBelowLine;
	}

	public void setFillBelowLineColor(int color) {
		mFillBelowLineColor = color;
	}

	public int getFillBelowLineColor() {
		return mFillBelowLineColor;
	}

	public void setPointStyle(PointStyle style) {
	}

	public void setFillPoints(boolean fill) {
	}

	public void setDisplayChartValues(boolean display) {
	}
}
