/*
 * Stand-in for the AChartEngine chart library's chart view (org.achartengine.GraphicalView): a View
 * that draws each series of the dataset as a line (with its fill below, if set) or as bars, on axes
 * from 0 to the renderer's x and y maxima, inside the renderer's margins, with the renderer's x and
 * y text labels beside the axes and its chart title above them. Where x panning is enabled, a
 * horizontal drag moves the x range shown.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {

	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final boolean mBars;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mLeft, mTop, mRight, mBottom;
	/** The x value at the left axis, moved by panning; the range shown is this plus the x maximum. */
	private double mXStart;
	private float mLastTouchX;

	/**
	 * The library's GraphicalView is built from a chart object that does the drawing; this stub
	 * takes the dataset and renderer itself, draws them in onDraw, and picks bars or lines from
	 * the flag.
	 */
	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			boolean bars) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mBars = bars;
	}

	private float x(double x) {
		return (float) (mLeft + (mRight - mLeft) * (x - mXStart) / mRenderer.getXAxisMax());
	}

	/**
	 * Y always runs from 0 to the y maximum here, while the library's renderer also has a y axis
	 * minimum, which this stub does not have.
	 */
	private float y(double y) {
		return (float) (mBottom - (mBottom - mTop) * y / mRenderer.getYAxisMax());
	}

	private void layoutAxes() {
		int[] margins = mRenderer.getMargins();
		float textSize = mRenderer.getLabelsTextSize();
		mLeft = margins[1];
		mTop = margins[0] + textSize;
		if (mRenderer.getChartTitle().trim().length() > 0) {
			mTop += textSize;
		}
		mRight = getWidth() - margins[3] - textSize;
		mBottom = getHeight() - margins[2] - 2 * textSize;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mRenderer.isPanXEnabled()) {
			return super.onTouchEvent(event);
		}
		layoutAxes();
		if (event.getAction() == MotionEvent.ACTION_MOVE && mRight > mLeft) {
			mXStart -= (event.getX() - mLastTouchX) * mRenderer.getXAxisMax() / (mRight - mLeft);
			invalidate();
		}
		mLastTouchX = event.getX();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		layoutAxes();
		float textSize = mRenderer.getLabelsTextSize();

		mPaint.setColor(mRenderer.getLabelsColor());
		mPaint.setStrokeWidth(1);
		mPaint.setTextSize(textSize);
		mPaint.setTextAlign(Paint.Align.CENTER);
		drawLabel(canvas, mRenderer.getChartTitle(), getWidth() / 2f, mTop - 1.5f * textSize);
		canvas.drawLine(mLeft, mTop, mLeft, mBottom, mPaint);
		canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
		for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
			float x = x(label.getKey());
			if (x >= mLeft - 1 && x <= mRight + 1) {
				drawLabel(canvas, label.getValue(), x, mBottom + 1.5f * textSize);
			}
		}
		mPaint.setTextAlign(Paint.Align.RIGHT);
		for (Map.Entry<Double, String> label : mRenderer.getYTextLabels().entrySet()) {
			drawLabel(canvas, label.getValue(), mLeft - 2, y(label.getKey()) + textSize / 3);
		}

		canvas.save();
		canvas.clipRect(mLeft, mTop - textSize, mRight + textSize, mBottom);
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			drawSeries(canvas, mDataset.getSeriesAt(s), mRenderer.getSeriesRendererAt(s));
		}
		canvas.restore();
	}

	private void drawLabel(Canvas canvas, String text, float x, float y) {
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], x, y + i * mPaint.getTextSize(), mPaint);
		}
	}

	private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer renderer) {
		int count = series.getItemCount();
		if (mBars) {
			float half = (x(1) - x(0)) / 4;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(renderer.getColor());
			for (int i = 0; i < count; i++) {
				float x = x(series.getX(i));
				canvas.drawRect(x - half, y(series.getY(i)), x + half, mBottom, mPaint);
			}
			return;
		}
		Path line = new Path();
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				line.moveTo(x(series.getX(i)), y(series.getY(i)));
			} else {
				line.lineTo(x(series.getX(i)), y(series.getY(i)));
			}
		}
		if (renderer.isFillBelowLine() && count > 0) {
			Path fill = new Path(line);
			fill.lineTo(x(series.getX(count - 1)), mBottom);
			fill.lineTo(x(series.getX(0)), mBottom);
			fill.close();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(renderer.getFillBelowLineColor());
			canvas.drawPath(fill, mPaint);
		}
		mPaint.setColor(renderer.getColor());
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x(series.getX(i)), y(series.getY(i)), renderer.getLineWidth() + 2, mPaint);
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(renderer.getLineWidth());
		canvas.drawPath(line, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
	}
}
