/*
 * Runs the mod inside the stub server. It writes a 40-tick config, runs 79 ticks, then sends the
 * now, reload and status commands. Standard output is captured, so the test can count the saves
 * and check the replies.
 */
package com.example.autosave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.junit.Test;

public class AutoSaveModTest {
	@Test
	public void savesOnTimeAndAnswersCommands() throws Exception {
		Path file = Path.of("config/autosavemod.json");
		Files.createDirectories(file.getParent());
		Files.writeString(file, "{\"saveIntervalTicks\": 40}");
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// UTF-8 keeps the Cyrillic replies intact for the text checks below.
		System.setOut(new PrintStream(output, true, "UTF-8"));
		MinecraftServer server = new MinecraftServer(new AutoSaveMod());
		for (int tick = 0; tick < 79; tick++) {
			server.tick();
		}
		assertEquals(1, server.runCommand("autosave now"));
		Files.writeString(file, "{\"saveIntervalTicks\": 100}");
		server.runCommand("autosave reload");
		server.runCommand("autosave status");
		String text = output.toString("UTF-8");
		// Three parts means exactly two saves: one expected from the ticks and one from autosave
		// now.
		assertEquals(3, text.split("Saved the game").length);
		assertTrue(text.contains("перезагружена"));
		// After the reload, 100 ticks should show as 5 seconds.
		assertTrue(text.contains("§f5 сек."));
	}
}
