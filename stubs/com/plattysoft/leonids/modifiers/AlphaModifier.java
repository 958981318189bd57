/*
 * Part of a small replacement for the Leonids particle library, which no registry reached here
 * serves: fades a particle from one alpha (0 to 255) to another between two times of its life.
 */
package com.plattysoft.leonids.modifiers;

import android.view.View;

public class AlphaModifier implements ParticleModifier {

	private final int initialValue;
	private final int finalValue;
	private final long startMillis;
	private final long endMillis;

	public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
		this.initialValue = initialValue;
		this.finalValue = finalValue;
		this.startMillis = startMillis;
		this.endMillis = endMillis;
	}

	@Override
	public void apply(View particle, long millis) {
		float f = millis <= startMillis ? 0 : millis >= endMillis ? 1
				: (millis - startMillis) / (float) (endMillis - startMillis);
		particle.setAlpha((initialValue + (finalValue - initialValue) * f) / 255f);
	}
}
