// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A click on one slot of the inventory the player has open. */
public class InventoryClickEvent extends InventoryEvent implements Cancellable {
	private final HumanEntity whoClicked;
	private final int slot;

	public InventoryClickEvent(Inventory clicked, HumanEntity whoClicked, int slot) {
		super(clicked);
		this.whoClicked = whoClicked;
		this.slot = slot;
	}

	public Inventory getClickedInventory() {
		return inventory;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public ItemStack getCurrentItem() {
		return inventory.getItem(slot);
	}

	public void setCurrentItem(ItemStack item) {
		inventory.setItem(slot, item);
	}
}
