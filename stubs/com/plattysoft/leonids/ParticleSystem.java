/*
 * A small replacement for the Leonids particle library, which no registry reached here serves,
 * written from the game's calls: oneShot lays up to maxParticles images of the drawable over the
 * activity at the emitter's centre, moves, spins, scales and fades them as the setters say, and
 * removes them after timeToLive milliseconds. Speeds are in pixels per millisecond, accelerations
 * in pixels per millisecond squared, angles in degrees and rotation speeds in degrees per second.
 */
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lays each particle as its own ImageView child of the activity's content view and animates it
 * with a ValueAnimator, unlike Leonids, which draws its particles on a single ParticleField view
 * it adds to the parent.
 */
public class ParticleSystem {

	private final Activity activity;
	private final int maxParticles;
	private final int drawableResId;
	private final long timeToLive;
	private final Random random = new Random();
	private final List<ParticleModifier> modifiers = new ArrayList<ParticleModifier>();
	private boolean speedByComponents = false;
	private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY;
	private float minSpeed, maxSpeed;
	private float acceleration, accelerationAngle;
	private float minRotation, maxRotation;
	private float minRotationSpeed, maxRotationSpeed;
	private float minScale = 1, maxScale = 1;
	private long fadeOutMillis = 0;
	private Interpolator fadeOutInterpolator;

	public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
		this.activity = activity;
		this.maxParticles = maxParticles;
		this.drawableResId = drawableResId;
		this.timeToLive = timeToLive;
	}

	/** Each particle takes a speed in the range, in a random direction. */
	public ParticleSystem setSpeedRange(float min, float max) {
		speedByComponents = false;
		minSpeed = min;
		maxSpeed = max;
		return this;
	}

	public ParticleSystem setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
		speedByComponents = true;
		minSpeedX = minX;
		maxSpeedX = maxX;
		minSpeedY = minY;
		maxSpeedY = maxY;
		return this;
	}

	/** An angle of 0 accelerates to the right, 90 downwards. */
	public ParticleSystem setAcceleration(float acceleration, int angle) {
		this.acceleration = acceleration;
		accelerationAngle = angle;
		return this;
	}

	public ParticleSystem setInitialRotationRange(int min, int max) {
		minRotation = min;
		maxRotation = max;
		return this;
	}

	public ParticleSystem setRotationSpeedRange(float min, float max) {
		minRotationSpeed = min;
		maxRotationSpeed = max;
		return this;
	}

	public ParticleSystem setScaleRange(float min, float max) {
		minScale = min;
		maxScale = max;
		return this;
	}

	/** The particles fade to nothing over their last millis milliseconds. */
	public ParticleSystem setFadeOut(long millis, Interpolator interpolator) {
		fadeOutMillis = millis;
		fadeOutInterpolator = interpolator;
		return this;
	}

	public ParticleSystem addModifier(ParticleModifier modifier) {
		modifiers.add(modifier);
		return this;
	}

	public void oneShot(View emitter, int numParticles) {
		ViewGroup parent = activity.findViewById(android.R.id.content);
		int[] parentAt = new int[2];
		int[] emitterAt = new int[2];
		parent.getLocationInWindow(parentAt);
		emitter.getLocationInWindow(emitterAt);
		float x = emitterAt[0] - parentAt[0] + emitter.getWidth() / 2f;
		float y = emitterAt[1] - parentAt[1] + emitter.getHeight() / 2f;
		for (int i = 0; i < Math.min(numParticles, maxParticles); i++)
			launch(parent, x, y);
	}

	private float between(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}

	private void launch(final ViewGroup parent, float x, float y) {
		final ImageView particle = new ImageView(activity);
		particle.setImageResource(drawableResId);
		parent.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		final float x0 = x - particle.getDrawable().getIntrinsicWidth() / 2f;
		final float y0 = y - particle.getDrawable().getIntrinsicHeight() / 2f;
		final float speedX, speedY;
		if (speedByComponents) {
			speedX = between(minSpeedX, maxSpeedX);
			speedY = between(minSpeedY, maxSpeedY);
		} else {
			double speed = between(minSpeed, maxSpeed);
			double direction = random.nextDouble() * 2 * Math.PI;
			speedX = (float) (speed * Math.cos(direction));
			speedY = (float) (speed * Math.sin(direction));
		}
		final float accelerationX = (float) (acceleration * Math.cos(Math.toRadians(accelerationAngle)));
		final float accelerationY = (float) (acceleration * Math.sin(Math.toRadians(accelerationAngle)));
		final float rotation = between(minRotation, maxRotation);
		final float rotationSpeed = between(minRotationSpeed, maxRotationSpeed);
		final float scale = between(minScale, maxScale);

		ValueAnimator life = ValueAnimator.ofFloat(0, timeToLive);
		life.setDuration(timeToLive);
		life.setInterpolator(new LinearInterpolator());
		life.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float t = (Float) animation.getAnimatedValue();
				particle.setTranslationX(x0 + speedX * t + accelerationX * t * t / 2);
				particle.setTranslationY(y0 + speedY * t + accelerationY * t * t / 2);
				particle.setRotation(rotation + rotationSpeed * t / 1000);
				particle.setScaleX(scale);
				particle.setScaleY(scale);
				particle.setAlpha(1);
				for (ParticleModifier modifier : modifiers)
					modifier.apply(particle, (long) t);
				float fadeFrom = timeToLive - fadeOutMillis;
				if (fadeOutMillis > 0 && t > fadeFrom)
					particle.setAlpha(particle.getAlpha()
							* (1 - fadeOutInterpolator.getInterpolation((t - fadeFrom) / fadeOutMillis)));
			}
		});
		life.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				parent.removeView(particle);
			}
		});
		life.start();
	}
}
