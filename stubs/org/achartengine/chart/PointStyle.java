/*
 * Stand-in for the AChartEngine chart library's point styles (org.achartengine.chart.PointStyle):
 * the styles the charts name; the stand-in's GraphicalView marks every point with a dot.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, TRIANGLE
}
