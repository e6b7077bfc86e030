/*
 * Calls the mod's rule classes directly, without launching the client: chord detection, the
 * auto-sneak state, the config before loading and the edge checks, on players built over a floor
 * of blocks. AutoSneak keeps static state, so it is reset first.
 */
package com.example.fakesneaking;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class RulesTest {

	@Test
	void comboFiresOncePerChordWhenShiftLeadsAndTheKeyIsBound() {
		final ComboDetector combo = new ComboDetector();
		// The first all-true call fires; holding it does not, and clearing only the second flag
		// rearms it.
		assertTrue(combo.update(true, true, true));
		assertFalse(combo.update(true, true, true));
		assertFalse(combo.update(true, false, true));
		assertTrue(combo.update(true, true, true));

		final ComboDetector zFirst = new ComboDetector();
		// If the second flag is set before the third, adding the third later never fires.
		assertFalse(zFirst.update(true, true, false));
		assertFalse(zFirst.update(true, true, true));

		assertFalse(new ComboDetector().update(false, true, true));
	}

	@Test
	void autoSneakSparesAManualSneakAndEndsWithBothConditionsOrWhenDisabled() {
		AutoSneak.reset();
		AutoSneak.tick(true, true, true);
		assertFalse(AutoSneak.isAutoSneaking());
		AutoSneak.setMovementBlocked(true);
		assertTrue(AutoSneak.isAutoSneaking());
		AutoSneak.tick(false, true, false);
		// A false first argument ends it; with the second false, the blocked flag alone keeps it
		// on.
		assertFalse(AutoSneak.isAutoSneaking());
		AutoSneak.tick(true, false, false);
		assertTrue(AutoSneak.isAutoSneaking());
		AutoSneak.setMovementBlocked(false);
		AutoSneak.tick(true, false, false);
		assertFalse(AutoSneak.isAutoSneaking());
	}

	@Test
	void configReadsOffAndDropsTogglesBeforeItsFileIsLoaded() {
		ClientConfig.setEnabled(true);
		// Only Launcher's runs, in their own class loaders, load config files, so nothing here
		// loads this copy's.
		assertFalse(ClientConfig.isEnabled());
	}

	/** A player with its feet at y = 1 on a floor of blocks at y = 0 in the cells given as x, z pairs. */
	private static LocalPlayer player(final double x, final double y, final double z, final int... cells) {
		final Level level = new Level();
		for (int i = 0; i < cells.length; i += 2) {
			level.setBlock(cells[i], 0, cells[i + 1]);
		}
		return new LocalPlayer(level, x, y, z);
	}

	@Test
	void dropEdgeIsFoundAtTheRimOrDiagonallyButNotWhereEveryProbeTouchesSupportNorWhileFlyingOrRising() {
		assertFalse(EdgeDetection.isAtDropEdge(player(1.5, 1, 0.5, 0, 0, 1, 0, 2, 0)));
		// The cells span x 0 to 3; at 2.9 the box reaches 3.2, past the floor.
		assertTrue(EdgeDetection.isAtDropEdge(player(2.9, 1, 0.5, 0, 0, 1, 0, 2, 0)));
		// At (0.9, 0.9) the box's corner beyond 1.0 on both axes hangs over the missing cell (1,
		// 1).
		assertTrue(EdgeDetection.isAtDropEdge(player(0.9, 1, 0.9, 0, 0, 1, 0, 0, 1)));

		final LocalPlayer flying = player(2.9, 1, 0.5, 0, 0, 1, 0, 2, 0);
		flying.getAbilities().flying = true;
		assertFalse(EdgeDetection.isAtDropEdge(flying));
		final LocalPlayer rising = player(2.9, 1, 0.5, 0, 0, 1, 0, 2, 0);
		rising.setDeltaMovement(new Vec3(0, 0.1, 0));
		assertFalse(EdgeDetection.isAtDropEdge(rising));
	}

	@Test
	void aPlayerThatFellLessThanTheStepCountsAsGroundedOnlyWithGroundCloseBelow() {
		final LocalPlayer close = player(0.9, 1.3, 0.5, 0, 0);
		close.fallDistance = 0.2F;
		// Feet 0.3 above the floor count, 0.5 do not, after the same 0.2 fall.
		assertTrue(EdgeDetection.isAtDropEdge(close));
		final LocalPlayer far = player(0.9, 1.5, 0.5, 0, 0);
		far.fallDistance = 0.2F;
		assertFalse(EdgeDetection.isAtDropEdge(far));
	}

	@Test
	void ownMoveBacksOffOnlyWhenItWouldLeaveSupportAndIsNotUpward() {
		final LocalPlayer player = player(0.5, 1, 0.5, 0, 0, 1, 0, 0, 1);
		// A move of +0.5 puts the box at x 0.7 to 1.3, over cell (1, 0); a move of -1 puts it over
		// nothing.
		assertFalse(EdgeDetection.wouldBackOff(player, new Vec3(0.5, 0, 0), MoverType.SELF));
		assertTrue(EdgeDetection.wouldBackOff(player, new Vec3(-1, 0, 0), MoverType.SELF));
		// At 1.0 to 1.6 on both axes, the box only touches cells (1, 0) and (0, 1).
		assertTrue(EdgeDetection.wouldBackOff(player, new Vec3(0.8, 0, 0.8), MoverType.PLAYER));
		assertFalse(EdgeDetection.wouldBackOff(player, new Vec3(0, 0.1, 1), MoverType.SELF));
	}
}
