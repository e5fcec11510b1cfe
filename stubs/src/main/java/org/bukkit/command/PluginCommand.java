// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String name, Plugin owner) {
		super(name);
	}

	/** Runs the executor; when it returns false the sender gets the usage, with its label in place of <command>. */
	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		boolean done = executor != null && executor.onCommand(sender, this, commandLabel, args);
		if (!done && !getUsage().isEmpty())
			for (String line : getUsage().replace("<command>", commandLabel).split("\n"))
				sender.sendMessage(line);
		return done;
	}

	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		return completer == null ? null : completer.onTabComplete(sender, this, alias, args);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}
}
