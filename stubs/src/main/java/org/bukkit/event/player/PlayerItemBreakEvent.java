// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerItemBreakEvent extends PlayerEvent {
	private final ItemStack brokenItem;

	public PlayerItemBreakEvent(Player player, ItemStack brokenItem) {
		super(player);
		this.brokenItem = brokenItem;
	}

	public ItemStack getBrokenItem() {
		return brokenItem;
	}
}
