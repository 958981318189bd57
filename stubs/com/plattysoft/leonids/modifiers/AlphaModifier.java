/*
 * Part of a small replacement for the Leonids particle library, which no registry reached here
 * serves: fades a particle from one alpha (0 to 255) to another between two times of its life.
 */
package com.plattysoft.leonids.modifiers;

import android.view.View;

public class AlphaModifier extends ParticleModifier {

	public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
		super(initialValue, finalValue, startMillis, endMillis);
	}

	@Override
	public void apply(View particle, long millis) {
		particle.setAlpha(value(millis) / 255f);
	}
}
