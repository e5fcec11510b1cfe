// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class BlockBreakEvent extends BlockEvent implements Cancellable {
	private final Player player;
	private boolean dropItems = true;

	public BlockBreakEvent(Block block, Player player) {
		super(block);
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public void setDropItems(boolean dropItems) {
		this.dropItems = dropItems;
	}

	public boolean isDropItems() {
		return dropItems;
	}
}
