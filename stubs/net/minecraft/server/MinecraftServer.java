// Stand-in for Minecraft's dedicated server, and the start.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class MinecraftServer {
	private final Commands commands = Commands.literal("");

	public MinecraftServer(DedicatedServerModInitializer mod) {
		mod.onInitializeServer();
		CommandRegistrationCallback.EVENT.forEach(callback -> callback.register(commands, null, null));
	}

	// No players: the server stands in for its list.
	public MinecraftServer getPlayerList() {
		return this;
	}

	public void broadcastSystemMessage(Component message, boolean overlay) {
		System.out.println(message.getString());
	}

	/**
	 * Only prints and returns true, while Minecraft writes worlds and player data to disk.
	 */
	public boolean saveEverything(boolean suppressLogs, boolean flush, boolean force) {
		System.out.println("Saved the game");
		return true;
	}

	/**
	 * Fires only the end-tick listeners, while Minecraft also advances every world.
	 */
	public void tick() {
		ServerTickEvents.END_SERVER_TICK.forEach(listener -> listener.onEndTick(this));
	}

	public int runCommand(String line) {
		return commands.execute(line, new CommandSourceStack(this));
	}

	public static void main(String[] args) throws Exception {
		MinecraftServer server = new MinecraftServer((DedicatedServerModInitializer) Class.forName(args[0]).getDeclaredConstructor().newInstance());
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		while (true) {
			while (console.ready()) {
				server.runCommand(console.readLine());
			}
			server.tick();
			Thread.sleep(50);
		}
	}
}
