// Stand-in for Minecraft's KeyMapping: a named key, down while the stand-in client holds it.
package net.minecraft.client;

import java.util.HashSet;
import java.util.Set;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {

	/** The keys the stand-in client holds down. */
	public static final Set<Integer> HELD_KEYS = new HashSet<>();

	public final String name;
	public final int key;
	public final String category;

	public KeyMapping(String name, InputConstants.Type type, int key, String category) {
		this.name = name;
		this.key = key;
		this.category = category;
	}

	public boolean isDown() {
		return HELD_KEYS.contains(key);
	}

	public boolean isUnbound() {
		return key == InputConstants.UNKNOWN;
	}
}
