package com.example.fakesneaking;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

/**
 * Main mod entry point, loaded on the client only.
 */
@Mod(value = FakeSneaking.MOD_ID, dist = Dist.CLIENT)
public final class FakeSneaking {

	public static final String MOD_ID = "fakesneaking";

	public FakeSneaking(final IEventBus modEventBus, final ModContainer modContainer) {
		// All registration is delegated to FakeSneakingClient. The @Mod dist limits this
		// constructor to the client.
		FakeSneakingClient.init(modEventBus, modContainer);
	}
}
