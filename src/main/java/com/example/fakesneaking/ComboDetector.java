package com.example.fakesneaking;

/**
 * Detects the {@code Shift->Z} toggle combo, kept free of Minecraft types.
 *
 * <p>
 * Detection is edge-triggered on the press of the second key while the first is
 * held, so the combo fires once per chord and does not retrigger while either
 * key stays down. The Shift state is supplied by the caller.
 */
public final class ComboDetector {

	/**
	 * Whether the second key was down on the most recently sampled tick.
	 */
	private boolean secondWasDown;

	/**
	 * Samples one tick of key state and reports whether the combo just completed.
	 *
	 * @param secondBound whether the second key has a binding (not set to none)
	 * @param secondDown  whether the second key is held this tick
	 * @param firstDown   whether the first key is held this tick
	 * @return {@code true} only on the tick the second key is first pressed while
	 *         the first is held
	 */
	public boolean update(final boolean secondBound, final boolean secondDown, final boolean firstDown) {
		// This is a rising edge only: holding the key over many ticks yields true once. An unbound
		// key never counts as down.
		final boolean justPressed = secondBound && secondDown && !this.secondWasDown;
		this.secondWasDown = secondBound && secondDown;
		// Shift is checked only on the press tick. Pressing the second key first and Shift
		// afterwards does not toggle.
		return justPressed && firstDown;
	}

	/**
	 * Clears the sampled key state, e.g. when leaving a world.
	 */
	public void reset() {
		this.secondWasDown = false;
	}
}
