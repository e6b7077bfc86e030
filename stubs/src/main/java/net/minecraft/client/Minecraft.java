// Stand-in for Minecraft's client singleton: the player, the open screen and the options.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

public class Minecraft {

	private static final Minecraft INSTANCE = new Minecraft();

	public LocalPlayer player;
	/** Any non-null value stands for an open screen. */
	public Object screen;
	public final Options options = new Options();

	public static Minecraft getInstance() {
		return INSTANCE;
	}
}
