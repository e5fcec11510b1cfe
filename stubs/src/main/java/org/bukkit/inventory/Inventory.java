// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public interface Inventory {
	String getName();

	InventoryHolder getHolder();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	ItemStack[] getContents();

	boolean contains(Material material);

	boolean containsAtLeast(ItemStack item, int amount);

	void remove(Material material);

	void remove(ItemStack item);

	void clear();
}
