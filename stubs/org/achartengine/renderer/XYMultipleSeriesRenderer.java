/*
 * Stand-in for the AChartEngine chart library's chart renderer (org.achartengine.renderer.XYMultipleSeriesRenderer):
 * keeps what GraphicalView draws with (axis maxima, x and y text labels, margins, label size and
 * colour, chart title, x panning, and one XYSeriesRenderer per series); the other setters are
 * accepted and do nothing. The axes start at 0.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {

	private double mXAxisMax = 10;
	private double mYAxisMax = 100;
	private final Map<Double, String> mXTextLabels = new HashMap<Double, String>();
	private final Map<Double, String> mYTextLabels = new HashMap<Double, String>();
	private int[] mMargins = { 20, 30, 10, 20 };
	private float mLabelsTextSize = 10;
	private int mLabelsColor = Color.LTGRAY;
	private String mChartTitle = "";
	private boolean mPanXEnabled;
	private final List<XYSeriesRenderer> mSeriesRenderers = new ArrayList<XYSeriesRenderer>();

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public double getXAxisMax() {
		return mXAxisMax;
	}

	public void setYAxisMax(double max) {
		mYAxisMax = max;
	}

	public double getYAxisMax() {
		return mYAxisMax;
	}

	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return mXTextLabels;
	}

	public void addYTextLabel(double y, String text) {
		mYTextLabels.put(y, text);
	}

	public Map<Double, String> getYTextLabels() {
		return mYTextLabels;
	}

	/** Top, left, bottom, right, in pixels. */
	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public int[] getMargins() {
		return mMargins;
	}

	public void setLabelsTextSize(float size) {
		mLabelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	/** Labels and axes are drawn in this colour. */
	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mSeriesRenderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mSeriesRenderers.get(index);
	}

	public void setXLabels(int count) {
	}

	public void setYLabels(int count) {
	}

	public void setShowGrid(boolean show) {
	}

	public void setShowGridX(boolean show) {
	}

	public void setShowGridY(boolean show) {
	}

	public void setAxesColor(int color) {
	}

	public void setXLabelsColor(int color) {
	}

	public void setYLabelsColor(int scale, int color) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setBarSpacing(double spacing) {
	}

	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public String getChartTitle() {
		return mChartTitle;
	}

	/** Only x panning is kept: a horizontal drag on the chart moves the x range shown. */
	public void setPanEnabled(boolean x, boolean y) {
		mPanXEnabled = x;
	}

	public boolean isPanXEnabled() {
		return mPanXEnabled;
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setZoomButtonsVisible(boolean visible) {
	}

	public void setXLabelsAlign(Paint.Align align) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}
}
