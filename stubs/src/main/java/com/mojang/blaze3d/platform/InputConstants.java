// Stand-in for Minecraft's InputConstants: key codes (GLFW's numbers) and key types.
package com.mojang.blaze3d.platform;

public final class InputConstants {

	public static final int UNKNOWN = -1;
	public static final int KEY_Z = 90;
	public static final int KEY_LSHIFT = 340;

	private InputConstants() {
	}

	public enum Type {
		KEYSYM
	}
}
