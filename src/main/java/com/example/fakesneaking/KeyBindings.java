package com.example.fakesneaking;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/**
 * The mod's key bindings. The main toggle is a combo: pressing the second key
 * while holding Shift toggles the FakeSneaking state.
 *
 * <p>
 * Shift is read from {@code Options#keyShift} directly and only the second key
 * is a mapping registered by this mod.
 */
public final class KeyBindings {

	/**
	 * This is the category under which COMBO_SECOND appears in the controls list.
	 */
	public static final String CATEGORY = "key.categories.fakesneaking";

	/**
	 * The second key of the toggle combo (the first, Shift, is vanilla sneak).
	 */
	public static final KeyMapping COMBO_SECOND = new KeyMapping(
		"key.fakesneaking.combo_second",
		InputConstants.Type.KEYSYM,
		InputConstants.KEY_Z,
		CATEGORY);

	/**
	 * There is one shared detector, so consumeToggleRequest must be called once per tick. Extra
	 * calls would split the rising edge between callers.
	 */
	private static final ComboDetector DETECTOR = new ComboDetector();

	private KeyBindings() {
	}

	/**
	 * Samples this tick's key state and reports whether the toggle combo just
	 * completed.
	 *
	 * @return whether the FakeSneaking state should be toggled this tick
	 */
	public static boolean consumeToggleRequest() {
		final Minecraft minecraft = Minecraft.getInstance();
		// When options is null no sample is taken, and the detector keeps its previous state.
		if (minecraft.options == null) {
			return false;
		}
		final boolean sneakHeld = minecraft.options.keyShift.isDown();
		// The first key is the vanilla sneak binding, so rebinding sneak also changes the combo.
		return DETECTOR.update(!COMBO_SECOND.isUnbound(), COMBO_SECOND.isDown(), sneakHeld);
	}

	/**
	 * Clears the detector, e.g. when leaving a world.
	 */
	public static void reset() {
		DETECTOR.reset();
	}
}
