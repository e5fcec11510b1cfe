// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
	protected Block block;

	public BlockEvent(Block block) {
		this.block = block;
	}

	public final Block getBlock() {
		return block;
	}
}
