package com.example.fakesneaking;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side configuration. The single value, the enabled state, is toggled in
 * game with {@link KeyBindings}.
 */
public final class ClientConfig {

	public static final ModConfigSpec SPEC;

	private static final ModConfigSpec.BooleanValue ENABLED;

	static {
		final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
		builder.comment("FakeSneaking client settings").push("general");

		ENABLED = builder.comment("Whether the FakeSneaking state is enabled.",
					"Toggled in game with the FakeSneaking key binding(s).")
			.define("enabled", false);

		builder.pop();
		SPEC = builder.build();
	}

	private ClientConfig() {
	}

	/**
	 * Whether the FakeSneaking state is enabled. Treated as off until the config
	 * has been loaded.
	 */
	public static boolean isEnabled() {
		// isLoaded is checked first, so a read before loading reports off instead of reaching
		// ENABLED.get().
		return SPEC.isLoaded() && ENABLED.get();
	}

	/**
	 * Updates and persists the FakeSneaking state.
	 */
	public static void setEnabled(final boolean enabled) {
		// Before loading, a toggle is dropped, so the value is neither changed nor saved.
		if (!SPEC.isLoaded()) {
			return;
		}
		ENABLED.set(enabled);
		SPEC.save();
	}
}
