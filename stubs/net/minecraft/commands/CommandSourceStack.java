// Stand-in for Minecraft: the console.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public record CommandSourceStack(MinecraftServer getServer) {
	/**
	 * Ignores broadcastToOps, which Minecraft uses to inform operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
		System.out.println(message.get().getString());
	}

	public void sendFailure(Component message) {
		System.out.println(message.getString());
	}
}
