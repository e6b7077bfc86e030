package com.example.fakesneaking.mixin;

import com.example.fakesneaking.AutoSneak;
import com.example.fakesneaking.ClientConfig;
import com.example.fakesneaking.EdgeDetection;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Observes the player's own edge-of-block back-off.
 *
 * <p>
 * When enabled and the intended movement would back off an edge (evaluated
 * via {@link EdgeDetection#wouldBackOff}), this records the blocked state and
 * forces sneak through the player's input, so the vanilla back-off applies.
 */
@Mixin(Player.class)
public abstract class PlayerEdgeSneakMixin {

	/**
	 * This runs at HEAD, so the input change below happens before any of the vanilla back-off
	 * logic in this call.
	 */
	@Inject(method = "maybeBackOffFromEdge", at = @At("HEAD"))
	private void fakesneaking$forceSneakAtEdge(
		final Vec3 delta,
		final MoverType moverType,
		final CallbackInfoReturnable<Vec3> cir) {
		// Player also covers other players. Only the LocalPlayer owns the input changed here.
		if (!((Object) this instanceof final LocalPlayer player)) {
			return;
		}

		final boolean blockMovement = ClientConfig.isEnabled()
				&& EdgeDetection.wouldBackOff(player, delta, moverType);
		// This is written on every call, so false clears the flag that keeps AutoSneak.tick
		// forcing.
		AutoSneak.setMovementBlocked(blockMovement);
		if (blockMovement) {
			// Setting it here takes effect within this movement call instead of at the next input
			// update.
			player.input.shiftKeyDown = true;
		}
	}
}
