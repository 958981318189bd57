package com.beldeto.matchinggame;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a cell about its vertical axis: half-way, when the cell stands edge on, fromView is hidden
 * and toView shown, and the second half turns toView into sight.
 */
public class FlipAnimator extends Animation {

	private final View fromView;
	private final View toView;
	private final float centerX;
	private final float centerY;
	private final Camera camera = new Camera();
	private boolean swapped = false;

	public FlipAnimator(View fromView, View toView, int centerX, int centerY) {
		this.fromView = fromView;
		this.toView = toView;
		this.centerX = centerX;
		this.centerY = centerY;
		setDuration(500);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = 180 * interpolatedTime;
		if (interpolatedTime >= 0.5f) {
			degrees -= 180;
			if (!swapped) {
				fromView.setVisibility(View.INVISIBLE);
				toView.setVisibility(View.VISIBLE);
				swapped = true;
			}
		}

		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
