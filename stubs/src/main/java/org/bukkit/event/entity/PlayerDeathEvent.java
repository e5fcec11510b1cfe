// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
	private String deathMessage;
	private boolean keepInventory;
	private boolean keepLevel;

	/**
	 * The droppedExp argument is ignored in this stub, while Bukkit keeps it for getDroppedExp.
	 */
	public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
		super(player, drops);
		this.deathMessage = deathMessage;
	}

	@Override
	public Player getEntity() {
		return (Player) entity;
	}

	public String getDeathMessage() {
		return deathMessage;
	}

	public void setDeathMessage(String deathMessage) {
		this.deathMessage = deathMessage;
	}

	public boolean getKeepInventory() {
		return keepInventory;
	}

	public void setKeepInventory(boolean keepInventory) {
		this.keepInventory = keepInventory;
	}

	public boolean getKeepLevel() {
		return keepLevel;
	}

	public void setKeepLevel(boolean keepLevel) {
		this.keepLevel = keepLevel;
	}
}
