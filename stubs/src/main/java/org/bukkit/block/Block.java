// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.block;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public interface Block {
	Material getType();

	void setType(Material type);

	@Deprecated
	void setData(byte data);

	Collection<ItemStack> getDrops();

	World getWorld();

	Location getLocation();
}
