/*
 * Part of a small replacement for the Leonids particle library, which no registry reached here
 * serves: a change to a particle's look from one value to another between two times of its life.
 */
package com.plattysoft.leonids.modifiers;

import android.view.View;

public abstract class ParticleModifier {

	private final float initialValue;
	private final float finalValue;
	private final long startMillis;
	private final long endMillis;

	protected ParticleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
		this.initialValue = initialValue;
		this.finalValue = finalValue;
		this.startMillis = startMillis;
		this.endMillis = endMillis;
	}

	/** initialValue up to startMillis, finalValue from endMillis on, and in a straight line between. */
	protected float value(long millis) {
		float progress = millis <= startMillis ? 0 : millis >= endMillis ? 1
				: (millis - startMillis) / (float) (endMillis - startMillis);
		return initialValue + (finalValue - initialValue) * progress;
	}

	/** Sets the particle's look for the given milliseconds since it was launched. */
	public abstract void apply(View particle, long millis);
}
