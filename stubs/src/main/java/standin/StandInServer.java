// Stand-in for a Minecraft server: it loads plugin jars, keeps one world and its players in memory, runs the
// scheduled tasks on a 20-tick clock and turns console lines into the players' and the world's actions.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ScoreboardManager, ItemFactory, CommandSender {
	private final File root;
	private final PrintStream out;
	private final StandInWorld world = new StandInWorld();
	private final Scoreboard mainBoard = new StandInScoreboard();
	private final Map<String, StandInPlayer> known = new HashMap<>();
	private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Plugin> plugins = new ArrayList<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private final List<Recipe> recipes = new ArrayList<>();
	private long tick;

	/** root holds the plugins' data folders (root/plugins/NAME); out takes everything the server prints. */
	public StandInServer(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		Bukkit.setServer(this);
		// Only these twelve recipes exist here, each just a result, while Bukkit's recipeIterator
		// walks every recipe the server knows.
		for (Material result : new Material[] { Material.ENCHANTMENT_TABLE, Material.ANVIL, Material.BREWING_STAND_ITEM,
				Material.SPECTRAL_ARROW, Material.WOOD_PICKAXE, Material.STONE_PICKAXE, Material.IRON_PICKAXE,
				Material.GOLD_PICKAXE, Material.DIAMOND_PICKAXE, Material.TNT, Material.BREAD, Material.GOLDEN_APPLE })
			recipes.add(() -> new ItemStack(result));
	}

	/** Loads a plugin jar (or a folder of classes): plugin.yml, its main class, its commands, then onEnable. */
	@SuppressWarnings("unchecked")
	public void load(File file) throws Exception {
		URLClassLoader loader = new PluginClassLoader(file.toURI().toURL(), getClass().getClassLoader());
		URL description = loader.findResource("plugin.yml");
		if (description == null)
			throw new IllegalArgumentException(file + " holds no plugin.yml");
		Map<String, Object> yml;
		try (InputStream in = description.openStream()) {
			yml = new Yaml().load(in);
		}
		String name = (String) yml.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(root, "plugins/" + name));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
		if (declared != null)
			declared.forEach((label, props) -> {
				PluginCommand command = new PluginCommand(label, plugin);
				Map<String, Object> p = props == null ? Collections.emptyMap() : props;
				Object aliases = p.getOrDefault("aliases", Collections.emptyList());
				command.setAliases(aliases instanceof List ? (List<String>) aliases : Collections.singletonList(aliases.toString()));
				command.setUsage(String.valueOf(p.getOrDefault("usage", "")));
				// A label already taken is overwritten here, while Bukkit keeps the first command
				// under that label and reaches the later one only through its plugin-name prefix.
				commands.put(label.toLowerCase(), command);
				for (String alias : command.getAliases())
					commands.putIfAbsent(alias.toLowerCase(), command);
			});
		plugins.add(plugin);
		out.println("Enabling " + name + " v" + yml.get("version"));
		// An exception from onEnable reaches load's caller here, while Bukkit logs it and disables
		// the plugin.
		plugin.onEnable();
	}

	public void stop() {
		// Plugins are disabled in load order here, while Bukkit disables them in reverse order.
		for (Plugin plugin : plugins)
			plugin.onDisable();
		out.println("Stopped");
	}

	/** Runs n game ticks: each runs the tasks that are due, then moves the world's clock. */
	public void runTicks(int n) {
		for (int i = 0; i < n; i++, tick++) {
			for (Task task : new ArrayList<>(tasks))
				if (task.next <= tick) {
					// A period below 1 repeats every tick here, while Bukkit's scheduler runs a
					// task with a negative period only once.
					task.next = tick + Math.max(1, task.period);
					try {
						task.runnable.run();
					} catch (RuntimeException e) {
						out.println("Task threw an exception:");
						e.printStackTrace(out);
					}
				}
			world.tick();
		}
	}

	/** Handles one console line; see the README for the lines it takes. */
	public void handle(String line) {
		line = line.replaceAll("^\\s+", "");
		String[] w = line.split("\\s+");
		try {
			switch (w[0]) {
			case "":
				return;
			case "join":
				join(w[1]);
				return;
			case "quit":
				StandInPlayer leaving = player(w[1]);
				call(new PlayerQuitEvent(leaving, w[1] + " left the game"));
				online.remove(w[1]);
				leaving.open = null;
				return;
			case "tick":
				runTicks(Integer.parseInt(w[1]));
				return;
			case "tab":
				complete(this, line.substring(4));
				return;
			case "mob":
				List<ItemStack> drops = new ArrayList<>();
				for (int i = 2; i < w.length; i++)
					drops.add(new ItemStack(Material.valueOf(w[i])));
				EntityType type = EntityType.valueOf(w[1]);
				call(new EntityDeathEvent(new Mob(type), drops));
				out.println("drops: " + drops);
				return;
			case "brew":
				StandInInventory stand = new StandInInventory("Brewing Stand", 4, null);
				for (int i = 0; i < 3; i++)
					stand.setItem(i, new ItemStack(Material.POTION));
				stand.setItem(3, new ItemStack(Material.valueOf(w[1])));
				out.println(call(new BrewEvent(stand)).isCancelled() ? "cancelled" : "brewed");
				return;
			case "weather":
				weather(w[1]);
				return;
			case "world":
				world.describe().forEach(out::println);
				return;
			case "block":
				StandInWorld.StandInBlock block = (StandInWorld.StandInBlock) world.getBlockAt(Integer.parseInt(w[1]),
						Integer.parseInt(w[2]), Integer.parseInt(w[3]));
				out.println(block.type + ":" + block.data);
				return;
			case "recipes":
				recipes.forEach(r -> out.print(r.getResult().getType() + " "));
				out.println();
				return;
			case "board":
				((StandInScoreboard) player(w[1]).scoreboard).describe().forEach(out::println);
				return;
			default:
				if (!command(this, line))
					act(player(w[0]), w, line.substring(w[0].length()).replaceAll("^\\s+", ""));
			}
		} catch (RuntimeException e) {
			out.println("Error: " + e);
		}
	}

	private void join(String name) {
		if (online.containsKey(name))
			throw new IllegalStateException(name + " is online already");
		StandInPlayer player = known.computeIfAbsent(name, n -> new StandInPlayer(this, n, world.spawn.clone(), mainBoard));
		online.put(name, player);
		call(new PlayerJoinEvent(player, name + " joined the game"));
	}

	private StandInPlayer player(String name) {
		StandInPlayer player = online.get(name);
		if (player == null)
			throw new IllegalArgumentException("no player " + name + " online");
		return player;
	}

	/** An action of a player: w[0] is the player's name, rest the line after it. */
	private void act(StandInPlayer p, String[] w, String rest) {
		ItemStack hand = p.inventory.getItem(0);
		switch (w[1]) {
		case "tab":
			complete(p, rest.substring(4));
			return;
		case "give":
			p.inventory.addItem(stack(w, 2));
			return;
		case "inv":
			print("", p.describe());
			return;
		case "open":
			StandInInventory chest = new StandInInventory("Chest", 27, null);
			for (int i = 2; i < w.length; i++)
				chest.addItem(stack(w[i].split(":"), 0));
			p.openInventory(chest);
			print("", chest.describe(""));
			return;
		case "click":
			int slot = Integer.parseInt(w[2]);
			if (p.open == null)
				throw new IllegalStateException(p.getName() + " has no inventory open");
			if (!call(new InventoryClickEvent(p.open, p, slot)).isCancelled())
				p.open.setItem(slot, null);
			out.println("slot " + slot + ": " + (p.open.getItem(slot) == null ? "empty" : p.open.getItem(slot)));
			return;
		case "break":
			StandInWorld.StandInBlock broken = (StandInWorld.StandInBlock) world.getBlockAt(p.location.getBlockX(),
					p.location.getBlockY() - 1, p.location.getBlockZ());
			broken.setType(Material.valueOf(w[2]));
			world.dropped.clear();
			BlockBreakEvent breaking = call(new BlockBreakEvent(broken, p));
			if (breaking.isCancelled()) {
				out.println("cancelled");
				return;
			}
			if (breaking.isDropItems())
				world.dropped.addAll(broken.getDrops());
			broken.setType(Material.AIR);
			out.println("drops: " + world.dropped);
			return;
		case "place":
			if (hand == null)
				throw new IllegalStateException(p.getName() + " holds nothing");
			org.bukkit.block.Block placed = world.getBlockAt(p.location.getBlockX(), p.location.getBlockY(), p.location.getBlockZ());
			placed.setType(hand.getType());
			if (call(new BlockPlaceEvent(placed, hand, p)).isCancelled())
				placed.setType(Material.AIR);
			else
				takeOne(p, hand);
			out.println("hand: " + p.inventory.getItem(0));
			return;
		case "wearout":
			if (hand == null)
				throw new IllegalStateException(p.getName() + " holds nothing");
			call(new PlayerItemBreakEvent(p, hand));
			takeOne(p, hand);
			hand.setDurability((short) 0);
			out.println("hand: " + p.inventory.getItem(0));
			return;
		case "damage":
			DamageCause cause = DamageCause.valueOf(w[2]);
			double amount = w.length > 3 ? Double.parseDouble(w[3]) : 4;
			// A fall is no block's doing: it comes as a plain damage event.
			hurt(p, call(cause == DamageCause.FALL ? new EntityDamageEvent(p, cause, amount) : new EntityDamageByBlockEvent(null, p, cause, amount)));
			return;
		case "hit":
		case "shoot":
			StandInPlayer victim = player(w[2]);
			for (StandInScoreboard.StandInTeam team : ((StandInScoreboard) p.scoreboard).teams.values())
				if (!team.friendlyFire && team.entries.contains(p.getName()) && team.entries.contains(victim.getName())) {
					out.println(victim.getName() + ": cancelled");
					return;
				}
			// A shot's damager is the arrow, which knows its shooter.
			hurt(victim, call(w[1].equals("hit") ? new EntityDamageByEntityEvent(p, victim, DamageCause.ENTITY_ATTACK, 1)
					: new EntityDamageByEntityEvent(new Arrow(p), victim, DamageCause.PROJECTILE, 1)));
			return;
		case "die":
			die(p, w.length > 2 ? player(w[2]) : null);
			return;
		case "move":
			done(call(new PlayerMoveEvent(p)));
			return;
		case "interact":
			done(call(w.length > 2 ? new PlayerInteractEntityEvent(p, player(w[2])) : new PlayerInteractEvent(p)));
			return;
		case "portal":
			done(call(new PlayerPortalEvent(p)));
			return;
		default:
			if (!command(p, rest))
				p.sendMessage("Unknown command. Type \"/help\" for help.");
		}
	}

	/** words[at] is a MATERIAL, then an optional amount and durability. */
	private static ItemStack stack(String[] words, int at) {
		return new ItemStack(Material.valueOf(words[at]), words.length > at + 1 ? Integer.parseInt(words[at + 1]) : 1,
				words.length > at + 2 ? Short.parseShort(words[at + 2]) : 0);
	}

	private void takeOne(StandInPlayer p, ItemStack hand) {
		hand.setAmount(hand.getAmount() - 1);
		p.inventory.setItem(0, hand.getAmount() > 0 ? hand : null);
	}

	private void done(Event event) {
		out.println(event.isCancelled() ? "cancelled" : "done");
	}

	private void hurt(StandInPlayer victim, EntityDamageEvent event) {
		if (!event.isCancelled())
			victim.health = Math.max(0, victim.health - event.getDamage());
		out.println(victim.getName() + ": " + (event.isCancelled() ? "cancelled" : "health " + victim.health));
	}

	/** The player dies with the inventory as drops, then respawns with what the event lets it keep. */
	private void die(StandInPlayer p, StandInPlayer killer) {
		List<ItemStack> drops = new ArrayList<>();
		for (ItemStack item : p.inventory.getContents())
			if (item != null)
				drops.add(item);
		p.killer = killer;
		PlayerDeathEvent event = call(new PlayerDeathEvent(p, drops, 0,
				p.getName() + (killer == null ? " died" : " was slain by " + killer.getName())));
		p.killer = null;
		if (event.getDeathMessage() != null)
			broadcastMessage(event.getDeathMessage());
		out.println("drops: " + drops);
		if (!event.getKeepInventory())
			p.inventory.clear();
		if (!event.getKeepLevel()) {
			p.level = 0;
			p.exp = 0;
		}
		p.health = 20;
		print("", p.getName() + " keeps level " + p.level + "\n" + p.inventory.describe(""));
	}

	private void weather(String to) {
		boolean clear = to.equals("clear");
		if (!to.equals("thunder") && !call(new WeatherChangeEvent(world, !clear)).isCancelled())
			world.storm = !clear;
		if (!to.equals("rain") && !call(new ThunderChangeEvent(world, !clear)).isCancelled())
			world.thundering = !clear;
		out.println("weather: " + (world.thundering ? "thunder" : world.storm ? "rain" : "clear"));
	}

	/** A command line typed by sender, with or without its slash; false when no command has that label. */
	private boolean command(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").trim().split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null)
			return false;
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace(out);
		}
		return true;
	}

	/** Prints the completions of a command line as typed so far; a trailing space starts an empty word. */
	private void complete(CommandSender sender, String typed) {
		String[] words = typed.replaceFirst("^/", "").split(" ", -1);
		PluginCommand command = commands.get(words[0].toLowerCase());
		List<String> found = command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		out.println("completions: " + (found == null ? "[]" : found));
	}

	@SuppressWarnings("unchecked")
	<T extends Event> T call(T event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)
					&& !(method.getAnnotation(EventHandler.class).ignoreCancelled() && event instanceof Cancellable && event.isCancelled()))
				try {
					method.invoke(handler[0], event);
				} catch (IllegalAccessException | InvocationTargetException e) {
					out.println("Could not pass event " + event.getClass().getSimpleName() + ":");
					(e.getCause() == null ? e : e.getCause()).printStackTrace(out);
				}
		}
		return event;
	}

	static String plain(String text) {
		return text.replaceAll("\u00A7.", "");
	}

	void print(String prefix, String text) {
		for (String line : plain(text).split("\n"))
			out.println(prefix + line);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are scanned, so a private or protected handler is never called,
		// while Bukkit also takes the listener class's own non-public methods.
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				handlers.add(new Object[] { listener, method });
		handlers.sort(Comparator.comparing(h -> ((Method) h[1]).getAnnotation(EventHandler.class).priority()));
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		Task scheduled = new Task(task, tick + delay, period);
		tasks.add(scheduled);
		return scheduled;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(online.values());
	}

	@Override
	public Player getPlayer(UUID id) {
		return online.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
	}

	/** A player who joined once, online or not; one who never joined has no name here. */
	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		return known.values().stream().filter(p -> p.getUniqueId().equals(id)).<OfflinePlayer>map(p -> p).findFirst().orElse(() -> null);
	}

	@Override
	public int broadcastMessage(String message) {
		print("[broadcast] ", message);
		return online.size();
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public ScoreboardManager getScoreboardManager() {
		return this;
	}

	@Override
	public Scoreboard getNewScoreboard() {
		return new StandInScoreboard();
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// Any size is accepted here, while Bukkit rejects a chest inventory whose size is not a
		// multiple of 9.
		return new StandInInventory(title, size, owner);
	}

	@Override
	public Iterator<Recipe> recipeIterator() {
		return recipes.iterator();
	}

	@Override
	public ItemFactory getItemFactory() {
		return this;
	}

	@Override
	public ItemMeta getItemMeta(Material material) {
		switch (material) {
		case AIR:
			return null;
		case POTION:
		case SPLASH_POTION:
		case LINGERING_POTION:
			return new StandInMeta.Potion();
		default:
			return new StandInMeta();
		}
	}

	/** The console's own messages are plain lines. */
	@Override
	public void sendMessage(String message) {
		print("", message);
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	private static class Task implements BukkitTask {
		final Runnable runnable;
		long next;
		final long period;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private static class Mob implements LivingEntity {
		private final EntityType type;

		Mob(EntityType type) {
			this.type = type;
		}

		@Override
		public EntityType getType() {
			return type;
		}

		@Override
		public void sendMessage(String message) {
		}

		@Override
		public String getName() {
			return type.name();
		}
	}

	private static class Arrow implements Projectile {
		private final ProjectileSource shooter;

		Arrow(ProjectileSource shooter) {
			this.shooter = shooter;
		}

		@Override
		public ProjectileSource getShooter() {
			return shooter;
		}

		@Override
		public EntityType getType() {
			return EntityType.ARROW;
		}

		@Override
		public void sendMessage(String message) {
		}

		@Override
		public String getName() {
			return "Arrow";
		}
	}

	/** Loads the plugin's own classes itself before asking the server's loader, so each load starts afresh. */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL url, ClassLoader parent) {
			super(new URL[] { url }, parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> found = findLoadedClass(name);
				if (found == null)
					try {
						// The jar's own copy of a class wins over the server's here, while
						// Bukkit's plugin class loader asks its parent first.
						found = findClass(name);
					} catch (ClassNotFoundException e) {
						found = super.loadClass(name, resolve);
					}
				return found;
			}
		}
	}
}
