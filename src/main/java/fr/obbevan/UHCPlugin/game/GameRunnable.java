/*
 * Scheduled task; each run advances the game via GameManager.getInstance().update().
 */
package fr.obbevan.UHCPlugin.game;

import org.bukkit.scheduler.BukkitRunnable;

public class GameRunnable extends BukkitRunnable {

	public GameRunnable(){
		
	}
	
	@Override
	public void run() {
		GameManager.getInstance().update();
	}

}
