/*
 * Draws three filled circles in a row whose shared alpha pulses between 0 and 85, reversing every
 * 300 ms without end, as an "is typing" indicator. The animator starts in the constructor,
 * restarts on attach if it is not running, and is canceled on detach. Each update sets the paint's
 * alpha and invalidates, so onDraw repaints all three circles with it. The view's height is
 * derived from its measured width.
 */
package com.pelsarix.sdk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class IsTypingView extends View {

	private static final float PERCENT_60 = 0.6f;
	private static final float PERCENT_90 = 0.9f;

	private static final int FROM = 0;
	private static final int TO = 85;
	private static final int DURATION = 300;

	private final Paint paint = new Paint();
	private final ValueAnimator anim;

	public IsTypingView(Context context) {
		this(context, null);
	}

	public IsTypingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);

		// Alpha runs on the 0–255 scale, so the dots never get more than about a third opaque.
		anim = ValueAnimator.ofInt(FROM, TO);
		anim.addUpdateListener(animation -> {
			int value = (int) animation.getAnimatedValue();
			paint.setAlpha(value);
			invalidate();
		});
		anim.setDuration(DURATION);
		anim.setRepeatMode(ValueAnimator.REVERSE);
		anim.setRepeatCount(ValueAnimator.INFINITE);

		setBackgroundColor(Color.TRANSPARENT);

		anim.start();
	}

	private float centerX(int position) {
		// getHeight() / 2 is integer division. A height of 20 gives radius 9, margin 5.4 and
		// diameter 18, so the centers fall at 9, 32.4 and 55.8.
		float radius = ((getHeight() / 2) * PERCENT_90);
		float margin = (radius * PERCENT_60);
		float space = (radius * 2);
		return ((space + margin) * position) + radius;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!anim.isStarted()) {
			anim.start();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Once detached, the animation stops until the view is attached again.
		anim.cancel();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = ((getHeight() / 2) * PERCENT_90);
		float centerY = (getHeight() / 2);

		canvas.drawCircle(centerX(0), centerY, radius, paint);
		canvas.drawCircle(centerX(1), centerY, radius, paint);
		canvas.drawCircle(centerX(2), centerY, radius, paint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth();
		// The height is 3% of the width and the height spec is ignored; a width of 600 gives a
		// height of 18.
		int h = (int) (w * 0.03);
		setMeasuredDimension(w, h);
	}
}
