package com.example.fakesneaking;

import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Decides whether holding sneak should apply at the current position. Built on
 * the vanilla sneak-edge rule: sneaking is forced when the player is close
 * enough to a drop that sneaking would stop them from falling off.
 *
 * <p>
 * {@link #isAtDropEdge} evaluates the position directly. {@link #wouldBackOff}
 * evaluates the player's intended movement so sneak can be forced before the
 * vanilla back-off runs.
 */
public final class EdgeDetection {

	/**
	 * Extra depth added below the checked region.
	 */
	private static final double SHAPE_EPSILON = 1.0e-5;

	/**
	 * Distance beyond the edge of the player's bounding box that is checked for
	 * a drop.
	 */
	private static final double EDGE_BAND = 0.125;

	private EdgeDetection() {
	}

	/**
	 * Whether the player's current horizontal movement would make vanilla sneaking
	 * back the player off an edge this tick. This mirrors the predicate used by
	 * {@code maybeBackOffFromEdge}/{@code isAboveGround}, evaluated on the supplied
	 * movement vector.
	 */
	public static boolean wouldBackOff(final Player player, final Vec3 movement, final MoverType type) {
		// Upward movement never backs off, so no sneak is forced while moving up.
		if (player.getAbilities().flying || movement.y > 0.0) {
			return false;
		}
		// Only self-movement is subject to the back-off.
		if (type != MoverType.SELF && type != MoverType.PLAYER) {
			return false;
		}

		final float stepHeight = player.maxUpStep();
		if (!isAboveGround(player, stepHeight)) {
			return false;
		}

		final double dx = movement.x;
		final double dz = movement.z;
		// Each axis is tried alone first. A diagonal move along an edge then counts if either
		// component alone would leave support. The combined offset is tried only when both
		// components are nonzero.
		return dx != 0.0 && canFallAtLeast(player, dx, 0.0, stepHeight)
				|| dz != 0.0 && canFallAtLeast(player, 0.0, dz, stepHeight)
				|| dx != 0.0 && dz != 0.0 && canFallAtLeast(player, dx, dz, stepHeight);
	}

	/**
	 * Whether a drop deeper than the step height lies just beyond the player's
	 * bounding box, in any of the four axis directions or the four diagonals.
	 */
	public static boolean isAtDropEdge(final Player player) {
		if (player.getAbilities().flying) {
			return false;
		}
		// Never force sneak while moving upwards.
		if (player.getDeltaMovement().y > 0.0) {
			return false;
		}

		final float stepHeight = player.maxUpStep();
		if (!isAboveGround(player, stepHeight)) {
			return false;
		}

		// Offset the box by half its width plus the band, along each axis and
		// each diagonal.
		final double offset = player.getBbWidth() / 2.0 + EDGE_BAND;
		// For a width of 0.6 the offset is 0.3 + 0.125 = 0.425, so the shifted box spans 0.125 to
		// 0.725 from the centre. Every probe needs its whole region free, so a gap narrower than
		// the box is not a drop.
		return canFallAtLeast(player, offset, 0.0, stepHeight)
				|| canFallAtLeast(player, -offset, 0.0, stepHeight)
				|| canFallAtLeast(player, 0.0, offset, stepHeight)
				|| canFallAtLeast(player, 0.0, -offset, stepHeight)
				|| canFallAtLeast(player, offset, offset, stepHeight)
				|| canFallAtLeast(player, offset, -offset, stepHeight)
				|| canFallAtLeast(player, -offset, offset, stepHeight)
				|| canFallAtLeast(player, -offset, -offset, stepHeight);
	}

	/**
	 * Whether the player is on the ground, or has fallen less than the step
	 * height and has ground within the remaining step height below.
	 */
	private static boolean isAboveGround(final Player player, final float stepHeight) {
		// For example, with a step height of 0.6 and 0.2 already fallen, ground must lie within
		// the remaining 0.4 below.
		return player.onGround()
				|| player.fallDistance < stepHeight && !canFallAtLeast(player, 0.0, 0.0, stepHeight - player.fallDistance);
	}

	/**
	 * Whether the region below the player's bounding box, shifted by (dx, dz) and
	 * reaching (height + epsilon) down, has no collision.
	 */
	private static boolean canFallAtLeast(final Player player, final double dx, final double dz, final float height) {
		final AABB footprint = player.getBoundingBox();
		// The region's top is the feet level. The epsilon makes ground exactly `height` below
		// overlap the box, so that ground counts as support.
		final AABB box = new AABB(
				footprint.minX + dx, footprint.minY - height - SHAPE_EPSILON, footprint.minZ + dz,
				footprint.maxX + dx, footprint.minY, footprint.maxZ + dz);
		return player.level().noCollision(player, box);
	}
}
