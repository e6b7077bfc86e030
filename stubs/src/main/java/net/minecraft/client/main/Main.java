// Stand-in for the game client: constructs the mods as NeoForge does, then runs a script of ticks.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {

	@SuppressWarnings("unchecked")
	public static void run(Path gameDir, List<String> modClasses, BufferedReader script) throws Exception {
		Path configDir = Files.createDirectories(gameDir.resolve("config"));
		for (String name : modClasses) {
			Class<?> modClass = Class.forName(name);
			String modId = modClass.getAnnotation(Mod.class).value();
			IEventBus modBus = BusBuilder.builder().build();
			ModContainer container = new ModContainer();
			modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
			container.configs.forEach((type, spec) -> spec.load(
					configDir.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml")));
			Component.LANGUAGE.putAll(new Gson().fromJson(new String(Main.class.getResourceAsStream(
					"/assets/" + modId + "/lang/en_us.json").readAllBytes(), StandardCharsets.UTF_8), Map.class));
			for (KeyMapping mapping : modBus.post(new RegisterKeyMappingsEvent()).mappings) {
				System.out.println("[controls] " + Component.translatable(mapping.category).getString() + ": "
						+ Component.translatable(mapping.name).getString() + " = " + (char) mapping.key);
			}
		}

		Minecraft minecraft = Minecraft.getInstance();
		Level level = new Level();
		Vec3 walk = new Vec3(0.0, 0.0, 0.0);
		int tick = 0;
		for (String line; (line = script.readLine()) != null;) {
			String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
			double[] numbers = Arrays.stream(words).skip(1)
				.mapToDouble(word -> word.matches("[-.\\d]+") ? Double.parseDouble(word) : 0.0).toArray();
			switch (words[0]) {
				case "" -> {
				}
				case "block" -> level.setBlock((int) numbers[0], (int) numbers[1], (int) numbers[2]);
				case "join" -> minecraft.player = new LocalPlayer(level, numbers[0], numbers[1], numbers[2]);
				case "keys" -> {
					KeyMapping.HELD_KEYS.clear();
					for (int i = 1; i < words.length; i++) {
						KeyMapping.HELD_KEYS.add(words[i].equals("shift") ? InputConstants.KEY_LSHIFT
								: (int) Character.toUpperCase(words[i].charAt(0)));
					}
				}
				// Opening a screen changes no held key here, unlike Minecraft, which releases all
				// key mappings when a screen opens.
				case "screen" -> minecraft.screen = words[1].equals("open") ? new Object() : null;
				case "walk" -> walk = new Vec3(numbers[0], 0.0, numbers[1]);
				case "tick" -> {
					for (int n = numbers.length > 0 ? (int) numbers[0] : 1; n > 0; n--) {
						tick(minecraft, ++tick, walk);
					}
				}
				default -> throw new IllegalArgumentException("Unknown command: " + line);
			}
		}
	}

	private static void tick(Minecraft minecraft, int tick, Vec3 walk) {
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
		LocalPlayer player = minecraft.player;
		if (player == null) {
			System.out.println("tick " + tick + ": no player");
			return;
		}
		player.input.shiftKeyDown = minecraft.options.keyShift.isDown();
		NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, player.input));
		// The walk is applied unchanged each tick, with no gravity or friction, unlike Minecraft's
		// movement.
		player.setDeltaMovement(walk);
		player.move(MoverType.SELF, walk);
		Vec3 at = player.position();
		System.out.printf(Locale.ROOT, "tick %d: %.3f %.3f %.3f%s%n", tick, at.x, at.y, at.z,
				player.input.shiftKeyDown ? " sneaking" : "");
	}
}
