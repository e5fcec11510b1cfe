// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;

public class InventoryOpenEvent extends InventoryEvent implements Cancellable {
	private final HumanEntity player;

	public InventoryOpenEvent(Inventory inventory, HumanEntity player) {
		super(inventory);
		this.player = player;
	}

	public HumanEntity getPlayer() {
		return player;
	}
}
