/*
 * Replacement for the SeekArc widget library (com.triggertrap.seekarc.SeekArc): a View that draws an
 * arc and, over it, the sweep of its progress from 0 to 100. A touch and drag sets the progress from
 * the touch's angle around the centre (start angle, rotation, sweep and direction as set; touches in
 * the gap of a partial arc are ignored). setProgress reports the change with fromUser false. No XML
 * attributes are read: the defaults are set here.
 */
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View {

	public interface OnSeekArcChangeListener {

		void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekArc seekArc);

		void onStopTrackingTouch(SeekArc seekArc);
	}

	private static final int MAX = 100;

	private int mProgress;
	private int mArcWidth = 4;
	private int mProgressWidth = 4;
	private int mStartAngle = 30;
	private int mSweepAngle = 300;
	private int mRotation = 180;
	private boolean mClockwise = true;
	private OnSeekArcChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SeekArc(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeekArc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
		mListener = listener;
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(MAX, progress));
		if (mListener != null) {
			mListener.onProgressChanged(this, mProgress, false);
		}
		invalidate();
	}

	public void setArcWidth(int width) {
		mArcWidth = width;
	}

	public void setProgressWidth(int width) {
		mProgressWidth = width;
	}

	/** Degrees, measured from the top of the arc's rotation. */
	public void setStartAngle(int angle) {
		mStartAngle = angle;
	}

	public void setSweepAngle(int angle) {
		mSweepAngle = angle;
	}

	/** Degrees clockwise; 0 puts angle 0 at the top. */
	public void setArcRotation(int rotation) {
		mRotation = rotation;
	}

	public void setClockwise(boolean clockwise) {
		mClockwise = clockwise;
	}

	/** The start of the arc in Canvas degrees (0 at three o'clock, clockwise). */
	private float start() {
		return mStartAngle + mRotation - 90;
	}

	private float centerX() {
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
	}

	private float centerY() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = (Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) - Math.max(mArcWidth, mProgressWidth)) / 2f;
		mRect.set(centerX() - radius, centerY() - radius, centerX() + radius, centerY() + radius);
		float direction = mClockwise ? 1 : -1;
		mPaint.setColor(Color.LTGRAY);
		mPaint.setStrokeWidth(mArcWidth);
		canvas.drawArc(mRect, start(), direction * mSweepAngle, false, mPaint);
		mPaint.setColor(Color.parseColor("#00a7e5"));
		mPaint.setStrokeWidth(mProgressWidth);
		canvas.drawArc(mRect, start(), direction * mSweepAngle * mProgress / MAX, false, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			updateOnTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			updateOnTouch(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}

	private void updateOnTouch(MotionEvent event) {
		double angle = Math.toDegrees(Math.atan2(event.getY() - centerY(), event.getX() - centerX()));
		double fromStart = mClockwise ? angle - start() : start() - angle;
		fromStart = (fromStart % 360 + 360) % 360;
		if (fromStart > mSweepAngle) {
			return;
		}
		int progress = (int) Math.round(fromStart * MAX / mSweepAngle);
		if (progress != mProgress) {
			mProgress = progress;
			if (mListener != null) {
				mListener.onProgressChanged(this, progress, true);
			}
			invalidate();
		}
	}
}
