// Stand-in for a Minecraft server's world, its border and its blocks (the Bukkit 1.12.2 World, WorldBorder and Block).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Every setter here stores its argument as given, without a server's checks, so the fields show
 * exactly what callers asked for.
 */
class StandInWorld implements World, WorldBorder {
	private final Map<List<Integer>, StandInBlock> blocks = new HashMap<>();
	final Map<String, String> rules = new TreeMap<>();
	/** What was dropped on the ground since the server last cleared it. */
	final List<ItemStack> dropped = new ArrayList<>();
	Location spawn = new Location(this, 0.5, 64, 0.5);
	Difficulty difficulty = Difficulty.EASY;
	long time;
	boolean storm;
	boolean thundering;
	boolean pvp = true;
	private double centerX;
	private double centerZ;
	private double size = 60000000;

	StandInWorld() {
		rules.put("doDaylightCycle", "true");
		rules.put("naturalRegeneration", "true");
		rules.put("randomTickSpeed", "3");
	}

	/** One game tick: the clock moves while doDaylightCycle is on. */
	void tick() {
		if ("true".equals(rules.get("doDaylightCycle")))
			time = (time + 1) % 24000;
	}

	List<String> describe() {
		return Arrays.asList("time " + time + ", difficulty " + difficulty + ", weather "
				+ (thundering ? "thunder" : storm ? "rain" : "clear") + ", pvp " + pvp, "rules " + rules,
				"spawn " + spawn, "border centre " + centerX + "," + centerZ + " size " + size);
	}

	@Override
	public String getName() {
		return "world";
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), k -> new StandInBlock(x, y, z));
	}

	@Override
	public boolean setSpawnLocation(int x, int y, int z) {
		spawn = new Location(this, x, y, z);
		return true;
	}

	@Override
	public WorldBorder getWorldBorder() {
		return this;
	}

	@Override
	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	@Override
	public boolean setGameRuleValue(String rule, String value) {
		// Any rule name is stored and true returned, whereas a server returns false for a name
		// that is not a game rule.
		rules.put(rule, value);
		return true;
	}

	@Override
	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public void setPVP(boolean pvp) {
		this.pvp = pvp;
	}

	@Override
	public Item dropItemNaturally(Location location, ItemStack item) {
		dropped.add(item);
		return new Item() {
			@Override
			public EntityType getType() {
				return EntityType.DROPPED_ITEM;
			}

			@Override
			public void sendMessage(String message) {
			}

			@Override
			public String getName() {
				return "Item";
			}
		};
	}

	@Override
	public void setCenter(double x, double z) {
		centerX = x;
		centerZ = z;
	}

	@Override
	public void setSize(double newSize) {
		// The size is stored as given, whereas a server clamps it to between 1 and 60000000.
		size = newSize;
	}

	/** The game moves the border over the given seconds; the stand-in sets it at once. */
	@Override
	public void setSize(double newSize, long seconds) {
		size = newSize;
	}

	class StandInBlock implements Block {
		private final int x;
		private final int y;
		private final int z;
		Material type = Material.AIR;
		byte data;

		StandInBlock(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		@Override
		public Material getType() {
			return type;
		}

		@Override
		public void setType(Material type) {
			this.type = type;
			data = 0;
		}

		@Override
		public void setData(byte data) {
			this.data = data;
		}

		/** The block drops itself; each call hands out a new list, as a server does, so editing it changes nothing. */
		@Override
		public Collection<ItemStack> getDrops() {
			return type == Material.AIR ? new ArrayList<>() : new ArrayList<>(Arrays.asList(new ItemStack(type)));
		}

		@Override
		public World getWorld() {
			return StandInWorld.this;
		}

		@Override
		public Location getLocation() {
			return new Location(StandInWorld.this, x, y, z);
		}
	}
}
