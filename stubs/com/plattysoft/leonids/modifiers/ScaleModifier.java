/*
 * Part of a small replacement for the Leonids particle library, which no registry reached here
 * serves: scales a particle from one size to another between two times of its life.
 */
package com.plattysoft.leonids.modifiers;

import android.view.View;

public class ScaleModifier implements ParticleModifier {

	private final float initialValue;
	private final float finalValue;
	private final long startMillis;
	private final long endMillis;

	public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
		this.initialValue = initialValue;
		this.finalValue = finalValue;
		this.startMillis = startMillis;
		this.endMillis = endMillis;
	}

	@Override
	public void apply(View particle, long millis) {
		float f = millis <= startMillis ? 0 : millis >= endMillis ? 1
				: (millis - startMillis) / (float) (endMillis - startMillis);
		float scale = initialValue + (finalValue - initialValue) * f;
		particle.setScaleX(scale);
		particle.setScaleY(scale);
	}
}
