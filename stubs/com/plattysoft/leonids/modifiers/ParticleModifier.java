/*
 * Part of a small replacement for the Leonids particle library, which no registry reached here
 * serves: a change to a particle's look between two times of its life.
 */
package com.plattysoft.leonids.modifiers;

import android.view.View;

public abstract class ParticleModifier {

	private final long startMillis;
	private final long endMillis;

	protected ParticleModifier(long startMillis, long endMillis) {
		this.startMillis = startMillis;
		this.endMillis = endMillis;
	}

	/** How far the change has gone: 0 up to startMillis, 1 from endMillis on. */
	protected float progress(long millis) {
		return millis <= startMillis ? 0 : millis >= endMillis ? 1
				: (millis - startMillis) / (float) (endMillis - startMillis);
	}

	/** Sets the particle's look for the given milliseconds since it was launched. */
	public abstract void apply(View particle, long millis);
}
