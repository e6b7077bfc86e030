// Stand-in for Minecraft's Input: the player's movement input of this tick.
package net.minecraft.client.player;

public class Input {

	public boolean shiftKeyDown;
}
