/*
 * Saves a dedicated server on a timer and on demand. A tick listener counts server ticks and, once
 * the count reaches the configured interval, broadcasts the start message, saves, broadcasts the
 * end message and resets the count. The /autosave command reloads the config, saves now or reports
 * the time left, sharing the same config and counter. Saving goes through reflection: saveServer
 * tries each candidate name, and findSaveMethod searches the class hierarchy for a matching
 * method.
 */
package com.example.autosave;

import java.lang.reflect.Method;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoSaveMod implements DedicatedServerModInitializer {
	public static final String MOD_ID = "autosavemod";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private SaveConfig config;
	private int tickCounter = 0;

	@Override
	public void onInitializeServer() {
		config = SaveConfig.load();

		ServerTickEvents.END_SERVER_TICK.register(server -> {
			tickCounter++;
			// With an interval of 6000, the save fires on the 6000th tick after a reset, about
			// five minutes at 20 ticks per second; an interval of 0 or less saves on every tick.
			if (tickCounter < config.saveIntervalTicks) {
				return;
			}

			// The counter resets even if the save fails, so a failed automatic save is retried
			// only after a full interval.
			tickCounter = 0;
			server.getPlayerList().broadcastSystemMessage(Component.literal(config.startMessage), false);
			saveServer(server);
			server.getPlayerList().broadcastSystemMessage(Component.literal(config.endMessage), false);
		});

		CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) -> {
			dispatcher.register(Commands.literal("autosave")
				.then(Commands.literal("reload")
					.executes(context -> reloadConfig(context.getSource())))
				.then(Commands.literal("now")
					.executes(context -> saveNow(context.getSource())))
				.then(Commands.literal("status")
					.executes(context -> showStatus(context.getSource()))));
		});

		LOGGER.info("AutoSaveMod loaded. intervalTicks={}", config.saveIntervalTicks);
	}

	private int reloadConfig(CommandSourceStack source) {
		config = SaveConfig.load();
		// The countdown restarts so the new interval is measured from the reload.
		tickCounter = 0;
		source.sendSuccess(() -> Component.literal("§a[AutoSave] Конфигурация успешно перезагружена!"), true);
		return 1;
	}

	private int saveNow(CommandSourceStack source) {
		MinecraftServer server = source.getServer();
		server.getPlayerList().broadcastSystemMessage(Component.literal(config.startMessage), false);
		boolean saved = saveServer(server);
		server.getPlayerList().broadcastSystemMessage(Component.literal(config.endMessage), false);

		if (!saved) {
			source.sendFailure(Component.literal("§c[AutoSave] Не удалось вызвать сохранение сервера. Посмотри консоль."));
			return 0;
		}

		// Only a successful manual save restarts the countdown; a failed one leaves the timer
		// running.
		tickCounter = 0;
		return 1;
	}

	private int showStatus(CommandSourceStack source) {
		int ticksLeft = Math.max(0, config.saveIntervalTicks - tickCounter);
		// Integer division truncates, so 1990 ticks left shows as 99 seconds.
		int secondsLeft = ticksLeft / 20;
		source.sendSuccess(() -> Component.literal("§6[AutoSave] До следующего автосохранения: §f" + secondsLeft + " сек."), false);
		return 1;
	}

	// Tries the save method under each of its known names, since the name differs between mappings.
	private boolean saveServer(MinecraftServer server) {
		String[] methodNames = {"saveEverything", "saveAll", "saveAllChunks"};
		for (String methodName : methodNames) {
			Method method = findSaveMethod(server.getClass(), methodName);
			if (method == null) {
				continue;
			}

			try {
				// Needed because findSaveMethod can return a non-public method.
				method.setAccessible(true);
				method.invoke(server, true, true, true);
				LOGGER.info("AutoSave completed using MinecraftServer#{}.", methodName);
				return true;
			} catch (ReflectiveOperationException exception) {
				// A failure here falls through to the next candidate name.
				LOGGER.warn("Failed to invoke MinecraftServer#{} for autosave.", methodName, exception);
			}
		}

		LOGGER.error("AutoSave failed: compatible MinecraftServer save method was not found.");
		return false;
	}

	private Method findSaveMethod(Class<?> serverClass, String methodName) {
		Class<?> currentClass = serverClass;
		while (currentClass != null) {
			try {
				// getDeclaredMethod sees only methods declared on this exact class, so the search
				// walks up the superclasses from the runtime server class.
				return currentClass.getDeclaredMethod(methodName, boolean.class, boolean.class, boolean.class);
			} catch (NoSuchMethodException ignored) {
				currentClass = currentClass.getSuperclass();
			}
		}
		return null;
	}
}
