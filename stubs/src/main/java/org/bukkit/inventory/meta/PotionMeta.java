// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {
	boolean addCustomEffect(PotionEffect effect, boolean overwrite);

	@Override
	PotionMeta clone();
}
