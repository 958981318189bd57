/*
 * Part of a small replacement for the Leonids particle library, which no registry reached here
 * serves: scales a particle from one size to another between two times of its life.
 */
package com.plattysoft.leonids.modifiers;

import android.view.View;

public class ScaleModifier extends ParticleModifier {

	public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
		super(initialValue, finalValue, startMillis, endMillis);
	}

	@Override
	public void apply(View particle, long millis) {
		float scale = value(millis);
		particle.setScaleX(scale);
		particle.setScaleY(scale);
	}
}
