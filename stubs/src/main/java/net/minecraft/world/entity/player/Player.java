// Stand-in for Minecraft's Player: a 0.6 x 1.8 box with its feet at the position, moved with the sneak-edge rule.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Player {

	public float fallDistance;
	private final Level level;
	private final Abilities abilities = new Abilities();
	private Vec3 position;
	private Vec3 deltaMovement = new Vec3(0.0, 0.0, 0.0);

	protected Player(Level level, double x, double y, double z) {
		this.level = level;
		position = new Vec3(x, y, z);
	}

	public abstract boolean isShiftKeyDown();

	public Level level() {
		return level;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public Vec3 position() {
		return position;
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 deltaMovement) {
		this.deltaMovement = deltaMovement;
	}

	public float maxUpStep() {
		return 0.6F;
	}

	public float getBbWidth() {
		return 0.6F;
	}

	public AABB getBoundingBox() {
		return new AABB(position.x - 0.3, position.y, position.z - 0.3,
				position.x + 0.3, position.y + 1.8, position.z + 0.3);
	}

	public boolean onGround() {
		// Computed from the blocks below, unlike Minecraft's flag, which is set by the last move.
		return !level.noCollision(this, below(0.0, 0.0, 1.0e-7));
	}

	public void move(MoverType type, Vec3 movement) {
		Vec3 moved = maybeBackOffFromEdge(movement, type);
		position = new Vec3(position.x + moved.x, position.y + moved.y, position.z + moved.z);
	}

	/** Cancels a sneaking player's own horizontal move after which no block lies within the step height below. */
	protected Vec3 maybeBackOffFromEdge(Vec3 movement, MoverType type) {
		if (isShiftKeyDown() && onGround() && (type == MoverType.SELF || type == MoverType.PLAYER)
				&& level.noCollision(this, below(movement.x, movement.z, maxUpStep()))) {
			// Cancels the whole horizontal move; Minecraft instead trims each axis in 0.05 steps,
			// stopping the player at the rim.
			return new Vec3(0.0, movement.y, 0.0);
		}
		return movement;
	}

	private AABB below(double dx, double dz, double depth) {
		AABB box = getBoundingBox();
		return new AABB(box.minX + dx, box.minY - depth, box.minZ + dz, box.maxX + dx, box.minY, box.maxZ + dz);
	}
}
