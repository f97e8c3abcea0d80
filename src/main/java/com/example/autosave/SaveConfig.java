/*
 * Holds the autosave interval and the start and end chat messages, read by Gson from
 * config/autosavemod.json relative to the working directory, with the field values below as
 * defaults whenever the file cannot be read.
 */
package com.example.autosave;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;

public class SaveConfig {
	/**
	 * At 20 ticks per second, 6000 ticks is five minutes.
	 */
	public int saveIntervalTicks = 6000;
	public String startMessage = "§e[AutoSave] Сохранение мира...";
	public String endMessage = "§a[AutoSave] Мир сохранён.";

	public static SaveConfig load() {
		try (Reader reader = Files.newBufferedReader(Path.of("config", "autosavemod.json"))) {
			return new Gson().getAdapter(SaveConfig.class).fromJson(reader);
		} catch (Exception exception) {
			AutoSaveMod.LOGGER.warn("Settings not read, using defaults: {}", exception.toString());
			return new SaveConfig();
		}
	}
}
