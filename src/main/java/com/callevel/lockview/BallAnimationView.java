/*
 * Draws a half-size bitmap hanging from a vertical red line and drops it down the view with a
 * bouncing animation. A single BallHolder carries the current y. The animator built in
 * createAnimation writes its "y" property, each update calls invalidate, and onDraw reads the y
 * back to place the line end and the bitmap. Callers supply the image through initShowBitmap
 * before anything is drawn, call startAnimation once the view has a height, and call release to
 * recycle the bitmap.
 */
package com.callevel.lockview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class BallAnimationView extends View implements ValueAnimator.AnimatorUpdateListener {

	AnimatorSet animation = null;
	Animator bounceAnim = null;
	private Bitmap bitmap;
	/**
	 * Static, so raising it to 150 on a wide screen affects every instance; it sets how far above
	 * the bottom edge the fall ends.
	 */
	private static float BALL_SIZE = 100;
	private BallHolder ball = null;
	private Paint linePaint = new Paint();

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BallAnimationView(Context context) {
		super(context);
		initView(context);
	}

	public BallAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BallAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		linePaint.setStrokeWidth(3);
		linePaint.setColor(context.getResources().getColor(R.color.red));
		if (TTApplication.getPhoneUtils().getPhoneScreen().widthPixels >= 1080) {
			BALL_SIZE = 150;
		}
		addBall(50, 0);
	}

	public void initShowBitmap(Bitmap bmp) {
		bitmap = bmp;
		// Replaces the caller's bitmap reference with a copy scaled by half in both axes, e.g.
		// 200x200 becomes 100x100.
		bitmap = zoom(bitmap, 0.5f, 0.5f);
	}

	public Bitmap zoom(Bitmap bitmap, float wf, float hf) {
		// 设置缩放比例
		Matrix matrix = new Matrix();
		matrix.postScale(wf, hf);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true); // 得到缩放后的图形对象，并返回
	}

	private void createAnimation() {
		// Built only once, so the end value (height minus BALL_SIZE) comes from getHeight() on the
		// first call and a later resize doesn't move it; a view 800 high with size 150 ends the
		// fall at y 650.
		if (bounceAnim == null) {
			ObjectAnimator yBouncer = ObjectAnimator.ofFloat(ball, "y",
					ball.getY(), this.getHeight() - BALL_SIZE).setDuration(1500);
			yBouncer.setInterpolator(new BounceInterpolator());
			yBouncer.addUpdateListener(this);
			bounceAnim = new AnimatorSet();
			((AnimatorSet) bounceAnim).playTogether(yBouncer);
		}
	}

	public void startAnimation() {
		createAnimation();
		bounceAnim.start();
	}

	private BallHolder addBall(float x, float y) {
		BallHolder ballHolder = new BallHolder(x, y);

		ball = ballHolder;

		return ballHolder;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (null != bitmap) {
			// 画线
			float lineStartX = bitmap.getWidth() / 2;
			float lineEndX = bitmap.getWidth() / 2;
			float y = ball.getY();
			// The line runs at the bitmap's horizontal centre from the top edge to just below the
			// ball's top, so the bitmap drawn next at the same y appears to hang from it.
			canvas.drawLine(lineStartX, 0, lineEndX, y + getScale(3), linePaint);
			// 画球

			canvas.drawBitmap(bitmap, 0, ball.getY(), mPaint);
		}

	}

	public void release() {
		// The null and recycled checks make a second call harmless; once bitmap is null, onDraw
		// draws nothing.
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

		System.gc();
	}

	public int getScale(int size) {
		// The result is truncated to int, so a factor of 1.5 turns 3 into 4.
		return (int) (size * TTApplication.getPhoneUtils().getWScale(720));
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		invalidate();
	}
}
