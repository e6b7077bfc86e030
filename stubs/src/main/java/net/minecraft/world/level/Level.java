// Stand-in for Minecraft's Level: a set of solid full blocks.
package net.minecraft.world.level;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class Level {

	private final Set<List<Integer>> blocks = new HashSet<>();

	public void setBlock(int x, int y, int z) {
		blocks.add(List.of(x, y, z));
	}

	/** Whether no block's cube overlaps the box. */
	public boolean noCollision(Player entity, AABB box) {
		return blocks.stream().noneMatch(block -> box.intersects(new AABB(
				block.get(0), block.get(1), block.get(2), block.get(0) + 1, block.get(1) + 1, block.get(2) + 1)));
	}
}
