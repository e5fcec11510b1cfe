// Stand-in for a Minecraft server's player (the Bukkit 1.12.2 Player), held in memory.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	final StandInInventory inventory = new StandInInventory("container.inventory", 36, this);
	final List<PotionEffect> effects = new ArrayList<>();
	Location location;
	GameMode gameMode = GameMode.SURVIVAL;
	double health = 20;
	int food = 20;
	float saturation = 5;
	int level;
	float exp;
	Inventory open;
	Scoreboard scoreboard;
	Player killer;

	StandInPlayer(StandInServer server, String name, Location location, Scoreboard scoreboard) {
		this.server = server;
		this.name = name;
		this.location = location;
		this.scoreboard = scoreboard;
	}

	String describe() {
		return name + ": " + gameMode + ", health " + health + ", food " + food + ", level " + level + ", at " + location
				+ "\neffects: " + effects + "\n" + inventory.describe("")
				+ (open == null ? "" : "open: " + StandInServer.plain(open.getName()) + "\n" + ((StandInInventory) open).describe("  "));
	}

	@Override
	public EntityType getType() {
		return EntityType.PLAYER;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] ", message);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public boolean teleport(Location to) {
		// No PlayerTeleportEvent is fired and the move never fails, while Bukkit fires that event
		// and returns false when it is cancelled.
		location = to.clone();
		return true;
	}

	@Override
	public Player getKiller() {
		return killer;
	}

	@Override
	public double getMaxHealth() {
		return 20;
	}

	@Override
	public void setHealth(double health) {
		// Any value is stored here, while Bukkit throws IllegalArgumentException for health below
		// 0 or above the maximum.
		this.health = health;
	}

	@Override
	public void setFoodLevel(int value) {
		food = value;
	}

	@Override
	public void setSaturation(float value) {
		saturation = value;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public void setExp(float exp) {
		this.exp = exp;
	}

	@Override
	public void giveExpLevels(int amount) {
		level += amount;
	}

	/** Takes the place of an effect of the same type. */
	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		// The old effect is always replaced here, while Bukkit's one-argument addPotionEffect
		// keeps an effect of the same type and returns false.
		effects.removeIf(e -> e.getType() == effect.getType());
		return effects.add(effect);
	}

	@Override
	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	/** Fires InventoryOpenEvent; the inventory opens unless it is cancelled. */
	@Override
	public InventoryView openInventory(Inventory inventory) {
		InventoryOpenEvent event = new InventoryOpenEvent(inventory, this);
		server.call(event);
		if (event.isCancelled())
			return null;
		open = inventory;
		return new InventoryView() {
		};
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	@Override
	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}
}
