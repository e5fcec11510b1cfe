/*
 * Keeps a copy of a player's inventory keyed by slot index and can write it back.
 */
package fr.obbevan.UHCPlugin.game;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class InventorySave {

	private final HashMap<Integer, ItemStack> contents = new HashMap<>();

	public HashMap<Integer, ItemStack> getContent() {
		return contents;
	}

	/**
	 * Clears first, so slots missing from the map end up empty.
	 */
	public void restore(Player player) {
		player.getInventory().clear();
		for (Map.Entry<Integer, ItemStack> entry : contents.entrySet()) {
			player.getInventory().setItem(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Drops the previous snapshot, skips empty slots and clones each stack, so later changes to
	 * the player's items leave the snapshot unchanged.
	 */
	public void save(Player player) {
		contents.clear();
		for (int i = 0; i < player.getInventory().getContents().length; i++) {
			ItemStack itemStack = player.getInventory().getContents()[i];
			if (itemStack != null) {
				contents.put(i,itemStack.clone());
			}
		}
	}

}
