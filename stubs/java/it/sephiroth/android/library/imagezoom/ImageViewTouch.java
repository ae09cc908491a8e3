/* Stand-in for the image zoom library's ImageViewTouch: an ImageView whose image fits the view at
 * scale 1 and is zoomed and panned through its matrix by the gesture events its owner forwards
 * (double tap, scroll, pinch). */
package it.sephiroth.android.library.imagezoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

public class ImageViewTouch extends ImageView {
	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 3f;
	private static final float DOUBLE_TAP_ZOOM = 2f;
	/** A pinch may shrink the image a little below the minimum; releasing snaps it back. */
	private static final float PINCH_UNDERSHOOT = 0.75f;
	private static final long DOUBLE_TAP_DURATION = 200;

	/** The user's zoom and pan, applied after the matrix that fits the image into the view. */
	private final Matrix suppMatrix = new Matrix();
	private final float[] values = new float[9];

	public ImageViewTouch(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/** Shows the bitmap as a FastBitmapDrawable, fitted to the view and not zoomed. */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		suppMatrix.reset();
		setImageDrawable(bitmap == null ? null : new FastBitmapDrawable(bitmap));
		applyMatrix();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		applyMatrix();
	}

	/** The zoom relative to the fitted image: 1 shows the whole image. */
	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public float getMinZoom() {
		return MIN_ZOOM;
	}

	/** Zooms about the view's centre over durationMs. */
	public void zoomTo(float scale, long durationMs) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
	}

	private void zoomTo(float scale, final float centerX, final float centerY, long durationMs) {
		ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
		animator.setDuration(durationMs);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				zoomAt((Float) animation.getAnimatedValue(), centerX, centerY);
			}
		});
		animator.start();
	}

	private void zoomAt(float scale, float centerX, float centerY) {
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, centerX, centerY);
		applyMatrix();
	}

	/** Zooms in at the tap when the image is fitted, and back out to fit otherwise. */
	public boolean onDoubleTapEvent(MotionEvent e) {
		float target = getScale() > MIN_ZOOM ? MIN_ZOOM : DOUBLE_TAP_ZOOM;
		zoomTo(target, e.getX(), e.getY(), DOUBLE_TAP_DURATION);
		return true;
	}

	/** Pans the zoomed image with the finger; a fitted image does not move. */
	public boolean onScrollEvent(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (getScale() <= MIN_ZOOM)
			return false;
		suppMatrix.postTranslate(-distanceX, -distanceY);
		applyMatrix();
		return true;
	}

	/** Scales about the pinch's focus, between a little under the minimum and the maximum. */
	public boolean onScaleEvent(ScaleGestureDetector detector) {
		float scale = Math.max(MIN_ZOOM * PINCH_UNDERSHOOT,
				Math.min(MAX_ZOOM, getScale() * detector.getScaleFactor()));
		zoomAt(scale, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	/**
	 * Sets the image matrix to fit-centre then the user's zoom, first moving the zoom so that the
	 * image is centred on an axis where it is smaller than the view and covers the view where it
	 * is larger.
	 */
	private void applyMatrix() {
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0)
			return;
		RectF image = new RectF(0, 0, getDrawable().getIntrinsicWidth(),
				getDrawable().getIntrinsicHeight());
		RectF view = new RectF(0, 0, getWidth(), getHeight());
		Matrix matrix = new Matrix();
		matrix.setRectToRect(image, view, Matrix.ScaleToFit.CENTER);
		matrix.postConcat(suppMatrix);
		matrix.mapRect(image);
		float dx = image.width() <= view.width() ? view.centerX() - image.centerX()
				: Math.max(Math.min(0, -image.left), view.right - image.right);
		float dy = image.height() <= view.height() ? view.centerY() - image.centerY()
				: Math.max(Math.min(0, -image.top), view.bottom - image.bottom);
		suppMatrix.postTranslate(dx, dy);
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}
}
