// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {
	private final ItemStack itemInHand;
	private final Player player;

	public BlockPlaceEvent(Block placedBlock, ItemStack itemInHand, Player player) {
		super(placedBlock);
		this.itemInHand = itemInHand;
		this.player = player;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public Player getPlayer() {
		return player;
	}
}
