/*
 * Part of a small replacement for the Leonids particle library, which no registry reached here
 * serves: scales a particle from one size to another between two times of its life.
 */
package com.plattysoft.leonids.modifiers;

import android.view.View;

public class ScaleModifier extends ParticleModifier {

	private final float initialValue;
	private final float finalValue;

	public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
		super(startMillis, endMillis);
		this.initialValue = initialValue;
		this.finalValue = finalValue;
	}

	@Override
	public void apply(View particle, long millis) {
		float scale = initialValue + (finalValue - initialValue) * progress(millis);
		particle.setScaleX(scale);
		particle.setScaleY(scale);
	}
}
