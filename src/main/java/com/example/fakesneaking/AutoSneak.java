package com.example.fakesneaking;

/**
 * The sneak-forcing logic, kept free of Minecraft types. Minecraft reads the
 * "is sneaking" state from the shift key of the player's input, and that input
 * is rebuilt every tick, so this class is consulted from the
 * {@code MovementInputUpdateEvent} hook to keep that input in sync.
 */
public final class AutoSneak {

	/**
	 * Whether Auto Sneak is currently forcing the player to sneak.
	 */
	private static boolean autoSneaking;

	/**
	 * Whether the player's own movement would back off an edge. Set by the Mixin
	 * that intercepts {@code Player.maybeBackOffFromEdge}.
	 */
	private static boolean movementBlocked;

	private AutoSneak() {
	}

	/**
	 * Recomputes whether a sneak is being forced for the current tick.
	 *
	 * @param enabled     whether Auto Sneak is turned on
	 * @param atDropEdge  whether the player is close enough to a drop to sneak
	 * @param manualSneak whether the player is already holding the sneak key
	 */
	public static void tick(final boolean enabled, final boolean atDropEdge, final boolean manualSneak) {
		// Once forcing starts it stays on while either condition holds, even if the player lets go
		// of a manual sneak. Only disabling, or losing both the edge and the blocked movement,
		// clears it.
		if (enabled && (atDropEdge || movementBlocked)) {
			// A player who already held sneak when it started is left untouched.
			if (!autoSneaking && !manualSneak) {
				autoSneaking = true;
			}
		} else {
			// Only autoSneaking is cleared here. movementBlocked keeps its last value until the
			// Mixin writes it again.
			autoSneaking = false;
		}
	}

	/**
	 * Records whether the player's own movement is about to back off an edge.
	 * While blocked, sneak is forced so the vanilla sneak-edge behaviour applies.
	 */
	public static void setMovementBlocked(final boolean blocked) {
		movementBlocked = blocked;
		if (blocked) {
			// This skips the manual-sneak check that tick applies. The flag stays set until a tick
			// sees neither an edge nor blocked movement.
			autoSneaking = true;
		}
	}

	/**
	 * Whether the player should be sneaking due to Auto Sneak.
	 */
	public static boolean isAutoSneaking() {
		return autoSneaking;
	}

	/**
	 * Clears all state, e.g. when leaving a world.
	 */
	public static void reset() {
		autoSneaking = false;
		movementBlocked = false;
	}
}
