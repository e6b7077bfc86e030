// Stand-in for Minecraft's Options: the vanilla sneak key binding.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {

	public final KeyMapping keyShift = new KeyMapping("key.sneak", InputConstants.Type.KEYSYM,
		InputConstants.KEY_LSHIFT, "key.categories.movement");
}
