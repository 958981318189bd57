/*
 * Part of a small replacement for the Leonids particle library, which no registry reached here
 * serves: what a modifier does to a particle over its life.
 */
package com.plattysoft.leonids.modifiers;

import android.view.View;

public interface ParticleModifier {

	/** Sets the particle's look for the given milliseconds since it was launched. */
	void apply(View particle, long millis);
}
