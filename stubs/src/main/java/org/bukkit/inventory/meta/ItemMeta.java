// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta extends Cloneable {
	String getDisplayName();

	void setDisplayName(String name);

	void setLore(List<String> lore);

	void addItemFlags(ItemFlag... flags);

	boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

	ItemMeta clone();
}
