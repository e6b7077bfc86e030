/*
 * Runs the client end to end through Launcher.main and checks what it prints and the config it
 * saves. run captures System.out around the launch, and runEnabled first writes a config that
 * fixes the enabled flag. The config file outlives each run, so a second run in the same test
 * starts from the state the first one saved.
 */
package com.example.fakesneaking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Launcher;

/** Runs the stand-in client as the README's start command does and reads what it printed and saved. */
class ClientTest {

	@TempDir
	Path gameDir;

	private String run(final String... script) throws Exception {
		final Path file = Files.write(this.gameDir.resolve("script.txt"), List.of(script));
		final PrintStream console = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Launcher.main(new String[] {"--gameDir", this.gameDir.toString(), file.toString()});
		} finally {
			System.setOut(console);
		}
		return printed.toString();
	}

	private String config() throws Exception {
		return Files.readString(this.gameDir.resolve("config/fakesneaking-client.toml"));
	}

	private String runEnabled(final boolean enabled, final String... script) throws Exception {
		Files.createDirectories(this.gameDir.resolve("config"));
		Files.writeString(this.gameDir.resolve("config/fakesneaking-client.toml"),
				"[general]\nenabled = " + enabled + "\n");
		return run(script);
	}

	@Test
	void startLoadsTheModListsItsKeyAndCreatesTheConfig() throws Exception {
		final String printed = run("tick");
		assertTrue(printed.contains("[controls] FakeSneaking: Toggle (with Shift) = Z\n"), printed);
		assertTrue(printed.contains("tick 1: no player\n"), printed);
		assertTrue(config().contains("enabled = false"));
	}

	@Test
	void shiftThenZTogglesOncePerChordAndSavesTheState() throws Exception {
		// The chord held before join must not count; after join, shift comes alone, then z is
		// added and held for three ticks, and that must toggle exactly once.
		String printed = run("keys shift z", "tick", "keys", "block 0 0 0", "join 0.5 1 0.5",
				"keys shift", "tick", "keys shift z", "tick 3");
		// With limit -1, the number of pieces minus one is the match count: one message gives two
		// pieces.
		assertEquals(1, printed.split("\\[action bar] FakeSneaking: on\n", -1).length - 1, printed);
		assertTrue(config().contains("enabled = true"));

		// Starts enabled from the saved file; the chord made while a screen is open is ignored, so
		// only the later one prints.
		printed = run("block 0 0 0", "join 0.5 1 0.5", "screen open", "keys shift z", "tick", "screen close",
				"keys shift", "tick", "keys shift z", "tick");
		assertEquals(1, printed.split("\\[action bar]", -1).length - 1, printed);
		assertTrue(printed.contains("[action bar] FakeSneaking: off\n"), printed);
		assertTrue(config().contains("enabled = false"));
	}

	@Test
	void whileEnabledSneakIsForcedNearTheEdgeAndKeepsThePlayerOn() throws Exception {
		// Unchecked, x grows 0.1 a tick from 1.5 to 4.0; sneaking holds it at 3.2, where the box's
		// left edge of 2.9 plus 0.1 only touches the last block's face.
		final String[] script = {"block 0 0 0", "block 1 0 0", "block 2 0 0", "join 1.5 1 0.5", "walk 0.1 0",
			"tick 25"};
		String printed = runEnabled(true, script);
		assertTrue(printed.contains("tick 14: 2.900 1.000 0.500\n"), printed);
		assertTrue(printed.contains("tick 15: 3.000 1.000 0.500 sneaking\n"), printed);
		assertTrue(printed.contains("tick 25: 3.200 1.000 0.500 sneaking\n"), printed);

		printed = runEnabled(false, script);
		assertFalse(printed.contains("sneaking"), printed);
		assertTrue(printed.contains("tick 25: 4.000 1.000 0.500\n"), printed);
	}

	@Test
	void whileEnabledTheMixinForcesSneakWithinAMoveOffTheBlock() throws Exception {
		// At 0.5 the player is wholly over its block, so the sneak must come during the move,
		// which ends over air at 1.5 and so is cancelled.
		final String[] script = {"block 0 0 0", "join 0.5 1 0.5", "walk 1 0", "tick"};
		assertTrue(runEnabled(true, script).contains("tick 1: 0.500 1.000 0.500 sneaking\n"));
		assertTrue(runEnabled(false, script).contains("tick 1: 1.500 1.000 0.500\n"));
	}
}
