// Stand-in for Minecraft's Commands and Brigadier: a command tree node.
package net.minecraft.commands;

import java.util.HashMap;
import java.util.function.ToIntFunction;

public class Commands extends HashMap<String, Commands> {
	private final String word;
	private ToIntFunction<Context> command;

	private Commands(String word) {
		this.word = word;
	}

	public static Commands literal(String word) {
		return new Commands(word);
	}

	public Commands then(Commands node) {
		put(node.word, node);
		return this;
	}

	public Commands executes(ToIntFunction<Context> command) {
		this.command = command;
		return this;
	}

	public Commands register(Commands node) {
		return then(node);
	}

	public int execute(String line, CommandSourceStack source) {
		Commands node = this;
		for (String word : line.trim().split(" +")) {
			node = node.getOrDefault(word, literal(word));
		}
		// An unknown command returns 0 here, whereas Brigadier throws a syntax exception.
		return node.command == null ? 0 : node.command.applyAsInt(new Context(source));
	}

	public record Context(CommandSourceStack getSource) {
	}
}
