// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityDamageByBlockEvent extends EntityDamageEvent {
	private final Block damager;

	public EntityDamageByBlockEvent(Block damager, Entity damagee, DamageCause cause, double damage) {
		super(damagee, cause, damage);
		this.damager = damager;
	}

	public Block getDamager() {
		return damager;
	}
}
