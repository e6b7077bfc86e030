package com.example.fakesneaking;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Wires the mod into the game: registers the toggle key, drives the toggle on
 * the Shift->Z combo, and forces sneak at drop edges while enabled.
 */
public final class FakeSneakingClient {

	/**
	 * The player that input state was last seen for, used to detect worlds being
	 * joined and left so state does not carry across them.
	 */
	private static LocalPlayer trackedPlayer;

	private FakeSneakingClient() {
	}

	/**
	 * Registers the mod's event listeners on the mod and game event buses.
	 */
	public static void init(final IEventBus modEventBus, final ModContainer modContainer) {
		modEventBus.addListener(FakeSneakingClient::registerKeyMappings);
		modContainer.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

		NeoForge.EVENT_BUS.addListener(FakeSneakingClient::onClientTick);
		NeoForge.EVENT_BUS.addListener(FakeSneakingClient::onMovementInputUpdate);
	}

	private static void registerKeyMappings(final RegisterKeyMappingsEvent event) {
		event.register(KeyBindings.COMBO_SECOND);
	}

	/**
	 * Flips the FakeSneaking state when the configured keys are pressed.
	 */
	private static void onClientTick(final ClientTickEvent.Pre event) {
		// Key state is sampled every tick, even when no toggle can happen.
		final boolean requested = KeyBindings.consumeToggleRequest();

		final Minecraft minecraft = Minecraft.getInstance();
		// A request is dropped while there is no player or a screen is open.
		if (!requested || minecraft.player == null || minecraft.screen != null) {
			return;
		}

		final boolean nowEnabled = !ClientConfig.isEnabled();
		ClientConfig.setEnabled(nowEnabled);
		if (!nowEnabled) {
			// Clearing here ends a forced sneak at once instead of waiting for the next input
			// update.
			AutoSneak.reset();
		}

		// Passing true shows the message in the action bar rather than in chat.
		minecraft.player.displayClientMessage(
			Component.translatable(nowEnabled ? "fakesneaking.state.on" :
				"fakesneaking.state.off"), true);
	}

	/**
	 * Forces the sneak key when enabled and at a drop edge.
	 */
	private static void onMovementInputUpdate(final MovementInputUpdateEvent event) {
		if (!(event.getEntity() instanceof final LocalPlayer player)) {
			return;
		}

		// Reset on joining/leaving a world so sneak or combo state cannot leak
		// between them.
		if (trackedPlayer != player) {
			// The check is by identity, so any new LocalPlayer instance resets the state, not just
			// a world change.
			trackedPlayer = player;
			AutoSneak.reset();
			KeyBindings.reset();
		}

		final Minecraft minecraft = Minecraft.getInstance();
		final boolean enabled = ClientConfig.isEnabled();
		final boolean manualSneak = minecraft.options.keyShift.isDown();
		// Edge detection is skipped when disabled. tick then clears any forcing.
		final boolean atEdge = enabled && EdgeDetection.isAtDropEdge(player);

		// This runs after the reset above, so a new player starts from cleared state.
		AutoSneak.tick(enabled, atEdge, manualSneak);

		if (AutoSneak.isAutoSneaking()) {
			// Shift is only ever set, never cleared, so a manual sneak is left alone when nothing
			// is forced.
			event.getInput().shiftKeyDown = true;
		}
	}
}
