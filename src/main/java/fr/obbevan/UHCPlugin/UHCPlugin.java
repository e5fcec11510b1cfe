/*
 * Runs a UHC game as a Bukkit plugin and enforces its rules by reacting to server events. onEnable
 * fills a name-to-color table, writes config defaults, registers the /uuhc command and this class
 * as listener, creates the GameManager, and starts a GameRunnable every 20 ticks. The first player
 * join builds a glass spawn box in that player's world and fixes the world's settings. Later
 * handlers read GameManager state (pause, invincibility, PVP timer) and Config toggles to cancel
 * or alter damage, brewing, chest loot, drops and config-menu clicks. Static fields instance,
 * overworld and isSetup hold state shared across these handlers.
 */
package fr.obbevan.UHCPlugin;

import fr.obbevan.UHCPlugin.commands.UhcCommand;
import fr.obbevan.UHCPlugin.game.Config;
import fr.obbevan.UHCPlugin.game.GameManager;
import fr.obbevan.UHCPlugin.game.GameRunnable;
import fr.obbevan.UHCPlugin.game.Inventories;
import fr.obbevan.UHCPlugin.scorboard.UScoreboardManager;

import java.util.HashMap;
import java.util.Map.Entry;

import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class UHCPlugin extends JavaPlugin implements Listener
{
	/**
	 * Set in onEnable, so getInstance returns null before the plugin is enabled.
	 */
	private static UHCPlugin instance;
	/**
	 * Assigned on the first join only; every later world operation here targets that player's
	 * world.
	 */
	public static World overworld;
	
	/**
	 * Being a HashMap, it iterates in hash order rather than in the order put in onEnable, so
	 * getColor's index follows that hash order.
	 */
	public static HashMap<String, ChatColor> colorMap = new HashMap<String, ChatColor>();
	
	/**
	 * These defaults are overwritten in onEnable by the config values, which are range-checked
	 * there.
	 */
	public int SIZE = 10;
	public int HEIGHT = 180;
	
	/**
	 * Stays true once the first join has built the spawn; nothing shown resets it, so generation
	 * happens at most once.
	 */
	private static boolean isSetup = false;
	
	/**
	 * Pre-incremented in getNewUid, so the first id handed out is 1.
	 */
	private int uidGenerator = 0;
	
	public void onEnable()
	{
		instance = this;
		
		colorMap.put("red",ChatColor.RED);
		colorMap.put("green",ChatColor.GREEN);
		colorMap.put("blue",ChatColor.BLUE);
		colorMap.put("gold",ChatColor.GOLD);
		colorMap.put("gray",ChatColor.GRAY);
		colorMap.put("aqua",ChatColor.AQUA);
		colorMap.put("yellow",ChatColor.YELLOW);
		colorMap.put("dark_red",ChatColor.DARK_RED);
		colorMap.put("dark_green",ChatColor.DARK_GREEN);
		colorMap.put("dark_blue",ChatColor.DARK_BLUE);
		colorMap.put("dark_gray",ChatColor.DARK_GRAY);
		colorMap.put("dark_aqua",ChatColor.DARK_AQUA);
		colorMap.put("dark_purple",ChatColor.DARK_PURPLE);
		colorMap.put("light_purple",ChatColor.LIGHT_PURPLE);
		colorMap.put("black",ChatColor.BLACK);
		colorMap.put("white",ChatColor.WHITE);
		
		// Copying defaults and then saving writes any missing default keys into the config file on
		// disk.
		this.getConfig().options().copyDefaults(true);
		saveConfig();
		
		this.getCommand("uuhc").setExecutor(new UhcCommand());
		this.getCommand("uuhc").setTabCompleter(new UhcCommand());
		this.getServer().getPluginManager().registerEvents(this, this);
		
		// Created before the replayed joins at the end of this method, which call
		// GameManager.getInstance().
		new GameManager();
		// Zero delay and a 20-tick period, which is about once a second at the normal 20 ticks per
		// second.
		new GameRunnable().runTaskTimer(this, 0, 20);
		
		Config.loadConfig();
		UScoreboardManager.init();
		
		// Read after Config.loadConfig; out-of-range values fall back, so spawnSize 0 or 150 gives
		// 10 and spawnHeight 300 gives 180.
		SIZE = this.getConfig().getInt("spawnSize",10);
		HEIGHT = this.getConfig().getInt("spawnHeight",180);
		
		if (SIZE<1 || SIZE>100)
			SIZE = 10;
		if (HEIGHT<1 || HEIGHT>250)
			HEIGHT = 180;
		
		System.out.println("[UC_UHC] enable");

		// Players already online when the plugin enables get the same setup, scoreboard and
		// GameManager join path through a synthetic event.
		for (Player p : getServer().getOnlinePlayers())
			onPlayerJoin(new PlayerJoinEvent(p,"internal"));
	}
	
	public void onDisable()
	{
		System.out.println("[UC_UHC] disable");
	}
	
	/**
	 * Builds a glass spawn box centred on x=0, z=0. With SIZE=10 the floor is 21x21 = 441 blocks
	 * at HEIGHT-1, with three blocks of air above it.
	 */
	private void generate()
	{
		// The spawn point is at y=HEIGHT, directly on top of the floor laid at HEIGHT-1.
		overworld.setSpawnLocation(0,HEIGHT,0);
		
		//for the ground
		for (int x = -SIZE;x<=SIZE; x++)
			for (int z = -SIZE;z<=SIZE; z++)
				overworld.getBlockAt(x,HEIGHT-1,z).setType(Material.STAINED_GLASS);
		
		//for the box
		for (int x = -SIZE;x<=SIZE; x++)
			for (int z = -SIZE;z<=SIZE; z++)
				for (int y = HEIGHT;y<=HEIGHT+2; y++)
					overworld.getBlockAt(x,y,z).setType(Material.AIR);
		
		//wall
		for (int x = -SIZE;x<=SIZE; x++)
			for (int y = HEIGHT-1;y<=HEIGHT+2; y++)
				{
					// The loop variable x serves as both the x and the z coordinate, so these four
					// calls build all four sides at ±(SIZE+1), each four blocks tall from HEIGHT-1
					// to HEIGHT+2.
					overworld.getBlockAt(x,y,-SIZE-1).setType(Material.GLASS);
					overworld.getBlockAt(x,y,SIZE+1).setType(Material.GLASS);
					overworld.getBlockAt(-SIZE-1,y,x).setType(Material.GLASS);
					overworld.getBlockAt(SIZE+1,y,x).setType(Material.GLASS);
				}
		for (int y = HEIGHT-1;y<=HEIGHT+2; y++)
			{
			// The side loops only span -SIZE..SIZE, so the four corner columns at ±(SIZE+1), e.g.
			// ±11 for SIZE=10, are filled here.
			overworld.getBlockAt(-SIZE-1,y,-SIZE-1).setType(Material.GLASS);
			overworld.getBlockAt(-SIZE-1,y,SIZE+1).setType(Material.GLASS);
			overworld.getBlockAt(SIZE+1,y,-SIZE-1).setType(Material.GLASS);
			overworld.getBlockAt(SIZE+1,y,SIZE+1).setType(Material.GLASS);
			}
		
		//spawnpoint
		overworld.getBlockAt(0,HEIGHT-1,0).setType(Material.STAINED_GLASS);
		// Data value of cyan dye tints the centre floor block to mark the spawn point.
		overworld.getBlockAt(0,HEIGHT-1,0).setData(DyeColor.CYAN.getData());
		
		System.out.println("[UC_UHC] initialized");
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e)
	{
		// Only the first joiner triggers setup, and that player's world becomes overworld.
		if (!isSetup)
		{
			overworld = e.getPlayer().getWorld();
			generate();
			
			// The 0.5 offsets put the player in the middle of the centre block rather than on its
			// corner.
			e.getPlayer().teleport(new Location(overworld,0.5,HEIGHT,0.5));
			overworld.getWorldBorder().setCenter(0,0);
			overworld.getWorldBorder().setSize(GameManager.getInstance().borderSize);
			
			overworld.setDifficulty(Difficulty.PEACEFUL);
			
			overworld.setGameRuleValue("doDaylightCycle", "false");
			overworld.setGameRuleValue("naturalRegeneration","true");
			// With the daylight cycle off, time stays at 6000 ticks, which is midday.
			overworld.setTime(6000);
			
			isSetup = true;
		}
		// Runs for every join, including replayed ones, so each player gets a scoreboard.
		UScoreboardManager.getNewScoreboard(e.getPlayer()).sendLine();
		GameManager.getInstance().onJoinPlayer(e.getPlayer());
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e)
	{
		UScoreboardManager.removeScoreboard(e.getPlayer());
	}
	
	@EventHandler(priority=EventPriority.NORMAL, ignoreCancelled = true)
    public void onRainStart(WeatherChangeEvent event)
    {
        // Only a change into rain is cancelled; a change back to clear weather still goes through.
        if (!Config.enableRain.getValue() && event.toWeatherState())
            event.setCancelled(true);
    }
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e)
	{
		GameManager.getInstance().onPlayerDeath(e);
	}
	
	@EventHandler(priority=EventPriority.NORMAL, ignoreCancelled = true)
    public void onThunderStart(ThunderChangeEvent event)
    {
		if( !Config.enableRain.getValue() && event.toThunderState()){
			event.setCancelled(true);
			}
    }
	
	@EventHandler(priority=EventPriority.NORMAL, ignoreCancelled = true)
	public void onPlayerInPortal(PlayerPortalEvent event){
		if( !Config.allowNether.getValue() ){
			event.setCancelled(true);
		   }
	}
	
	/**
	 * Bukkit also delivers EntityDamageByEntityEvent to this handler as a subclass, so entity
	 * damage passes these checks here and in the handler below. Checks are else-if, so the first
	 * match decides and void damage is checked first so nothing else can block it.
	 */
	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerTakeBlockDamage( EntityDamageEvent e){
		if (e.getEntityType() == EntityType.PLAYER){
			if (e.getCause() == DamageCause.VOID)
			{} //void damage always applies
			else if (GameManager.getInstance().isPause()){
				e.setCancelled(true);
			}
			else if (GameManager.getInstance().invincibilityLess > 0){
				e.setCancelled(true);
			}
			else if ((e.getCause() == DamageCause.BLOCK_EXPLOSION || e.getCause() == DamageCause.ENTITY_EXPLOSION ) && Config.blastProtection.getValue()){
				e.setCancelled(true);
			}
			else if (e.getCause() == DamageCause.FALL && Config.noFallDamage.getValue()){
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerTakeEntityDamage( EntityDamageByEntityEvent e){
		if (e.getEntityType() == EntityType.PLAYER){
			if (e.getCause() == DamageCause.VOID)
			{} //void damage always applies
			else if (GameManager.getInstance().isPause()){
				e.setCancelled(true);
			}
			else if (GameManager.getInstance().invincibilityLess > 0){
				e.setCancelled(true);
			}
			else if ((e.getCause() == DamageCause.BLOCK_EXPLOSION || e.getCause() == DamageCause.ENTITY_EXPLOSION ) && Config.blastProtection.getValue()){
				e.setCancelled(true);
			}
			else if (e.getCause() == DamageCause.FALL && Config.noFallDamage.getValue()){
				e.setCancelled(true);
			}
			else if ( (e.getDamager() instanceof Player || (e.getDamager() instanceof Projectile && ((Projectile) e.getDamager()).getShooter() instanceof Player)) && GameManager.getInstance().timeBeforePVP > GameManager.getInstance().timer){
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority=EventPriority.NORMAL, ignoreCancelled = true)
	public void onBrew(BrewEvent e){
		
		// A global ban cancels every brew; otherwise the first disallowed ingredient found in the
		// stand's contents cancels it.
		if (!Config.allowPotions.getValue()){
			e.setCancelled(true);
		}
		else if (!Config.allowTier2Potions.getValue() && e.getContents().contains(Material.GLOWSTONE_DUST)){
			e.setCancelled(true);
		}
		else if (!Config.allowLongPotions.getValue() && e.getContents().contains(Material.REDSTONE)){
			e.setCancelled(true);
		}
		else if (!Config.allowSplashPotions.getValue() && e.getContents().contains(Material.SULPHUR)){
			e.setCancelled(true);
		}
		else if (!Config.allowLingeringPotions.getValue() && e.getContents().contains(Material.DRAGONS_BREATH)){
			e.setCancelled(true);
		}
		else if (!Config.allowHealingPotions.getValue() && e.getContents().contains(Material.SPECKLED_MELON)){
			e.setCancelled(true);
		}
		else if (!Config.allowRegenerationPotions.getValue() && e.getContents().contains(Material.GHAST_TEAR)){
			e.setCancelled(true);
		}
		else if (!Config.allowFireResistancePotions.getValue() && e.getContents().contains(Material.MAGMA_CREAM)){
			e.setCancelled(true);
		}
		else if (!Config.allowStrengthPotions.getValue() && e.getContents().getIngredient().isSimilar (new ItemStack(Material.BLAZE_POWDER))){
			e.setCancelled(true);
		}
		else if (!Config.allowSwiftnessPotions.getValue() && e.getContents().contains(Material.SUGAR)){
			e.setCancelled(true);
		}
		else if (!Config.allowWaterBreathingPotions.getValue() && e.getContents().contains(Material.RAW_FISH)){
			e.setCancelled(true);
		}
		else if (!Config.allowNightVisionPotions.getValue() && e.getContents().contains(Material.GOLDEN_CARROT)){
			e.setCancelled(true);
		}
		else if (!Config.allowJumpPotions.getValue() && e.getContents().contains(Material.RABBIT_FOOT)){
			e.setCancelled(true);
		}
		else if (!Config.allowPoisonPotions.getValue() && e.getContents().contains(Material.SPIDER_EYE)){
			e.setCancelled(true);
		}
		else if (!Config.allowInvisibilityAndBadPotions.getValue() && e.getContents().contains(Material.FERMENTED_SPIDER_EYE)){
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onOpenChest(InventoryOpenEvent e)
	{
		// Only container inventories are filtered, not a player's own; banned items are removed
		// each time the container is opened.
		if (!(e.getInventory().getHolder() instanceof Player))
		{
			if (e.getInventory().contains(Material.BREWING_STAND_ITEM) && !Config.allowPotions.getValue())
				e.getInventory().remove(Material.BREWING_STAND_ITEM);
			if (e.getInventory().contains(Material.SPECTRAL_ARROW) && !Config.allowSpectralArrow.getValue())
				e.getInventory().remove(Material.SPECTRAL_ARROW);
			if (e.getInventory().contains(Material.ENCHANTMENT_TABLE) && !Config.allowEnchantingTable.getValue())
				e.getInventory().remove(Material.ENCHANTMENT_TABLE);
			if (e.getInventory().contains(Material.ANVIL) && !Config.allowAnvil.getValue())
				e.getInventory().remove(Material.ANVIL);
			if (e.getInventory().contains(Material.WOOD_PICKAXE) && (Config.noPickaxes.getValue()))
				e.getInventory().remove(Material.WOOD_PICKAXE);
			if (e.getInventory().contains(Material.STONE_PICKAXE) && (Config.noPickaxes.getValue()))
				e.getInventory().remove(Material.STONE_PICKAXE);
			if (e.getInventory().contains(Material.GOLD_PICKAXE) && (Config.noPickaxes.getValue()))
				e.getInventory().remove(Material.GOLD_PICKAXE);
			if (e.getInventory().contains(Material.IRON_PICKAXE) && (Config.noPickaxes.getValue()))
				e.getInventory().remove(Material.IRON_PICKAXE);
			if (e.getInventory().contains(Material.DIAMOND_PICKAXE) && (Config.noPickaxes.getValue()))
				e.getInventory().remove(Material.DIAMOND_PICKAXE);
			// An enchanted golden apple is a golden apple with durability 1; isSimilar matches
			// that data, so plain golden apples are kept.
			ItemStack test = new ItemStack(Material.GOLDEN_APPLE);
			test.setDurability((short) 1);
			if (e.getInventory().containsAtLeast(test, 1) && !Config.allowNotchApple.getValue())
				for (ItemStack item : e.getInventory().getContents())
					if (test.isSimilar(item))
						e.getInventory().remove(item);
		}
	}
	
	@EventHandler
	public void onBlockDrop(BlockBreakEvent e)
	{
		// With autoSmelt on, iron and gold ore drop exactly one ingot in place of their normal
		// drops; other blocks drop normally.
		if (Config.autoSmelt.getValue())
		{
			switch (e.getBlock().getType())
			{
			case IRON_ORE:
				e.setDropItems(false);
				e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.IRON_INGOT, 1));
				break;
			case GOLD_ORE:
				e.setDropItems(false);
				e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.GOLD_INGOT, 1));
				break;
			default:						
				break;
			}
		}
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e)
	{
		// Creative players are exempt, so an operator can still move while the game is paused.
		if (GameManager.getInstance().isPause() && e.getPlayer().getGameMode() != GameMode.CREATIVE)
			e.setCancelled(true);
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e)
	{
		if (GameManager.getInstance().isPause() && e.getPlayer().getGameMode() != GameMode.CREATIVE)
			e.setCancelled(true);
	}
	
	@EventHandler
	public void onPlayerInteractEntity(PlayerInteractEntityEvent e)
	{
		if (GameManager.getInstance().isPause() && e.getPlayer().getGameMode() != GameMode.CREATIVE)
			e.setCancelled(true);
	}
	
	@EventHandler
	public void onEntityMove(PlayerMoveEvent e)
	{
		if (GameManager.getInstance().isPause() && e.getPlayer().getGameMode() != GameMode.CREATIVE)
			e.setCancelled(true);
	}
	
	@EventHandler
	public void onPlayerPlaceBlock(BlockPlaceEvent e)
	{
		// Placing TNT or dirt sets the held stack's amount to 2 on each placement when its toggle
		// is on.
		if ( (Config.infinityTNT.getValue()) && (e.getBlock().getType() == Material.TNT)){
			e.getItemInHand().setAmount(2);
		}
		else if ( (Config.infinityDirt.getValue()) && (e.getBlock().getType() == Material.DIRT)){
			e.getItemInHand().setAmount(2);
		}
	}
	
	@EventHandler
	public void onPlayerBreakItem(PlayerItemBreakEvent e)
	{
		// Flint and steel is tied to the infinityTNT toggle, not to a separate one.
		if( (Config.infinityTNT.getValue()) && (e.getBrokenItem().getType() == Material.FLINT_AND_STEEL)){
			e.getBrokenItem().setAmount(2);
		}
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e)
	{
		// Player deaths are left alone here; only mobs get custom loot.
		if (e.getEntityType() == EntityType.PLAYER)
			return;
		
		// Only the first Inventories entry whose type matches the mob is applied, because of the
		// return after it.
		for (Inventories inventory : Inventories.values())
		{
			if (e.getEntityType() == inventory.getType())
			{
				// When doNaturalDrop is false the vanilla drops are cleared, so only the
				// configured items drop.
				if (!inventory.doNaturalDrop)
					e.getDrops().clear();
				
				for (Entry<Integer, ItemStack> entry : inventory.value.getContent().entrySet())
					e.getDrops().add(entry.getValue());
				return;
			}
		}
	}
	
	@EventHandler
	public void onPlayerClickInventory(InventoryClickEvent e)
	{
		if (e.getClickedInventory() == null)
			return;
		// The config menu is recognised by its title; cancelling stops players moving items out of
		// it.
		if (e.getClickedInventory().getName().equals(" - - - config - - - "))
		{
			e.setCancelled(true);
			if (GameManager.getInstance().isRunning())
			{
				e.getWhoClicked().sendMessage(ChatColor.RED+UHCPlugin.getInstance().getConfig().getString("onCommandExceptionRunning", "Can not be used when game started !"));
				return;
			}
			// Clicks on slots that match no config item give null and change nothing; a match
			// flips the option and redraws its item.
			Config c = Config.getByItem(e.getCurrentItem());
			if (c != null)
			{
				c.swapValue();
				e.setCurrentItem(c.getItem());
			}
		}
	}
	
	public int getNewUid()
	{
		uidGenerator++;
		return uidGenerator;
	}
	
	/**
	 * Counts i down across the entries and wraps around until it passes below zero, so the result
	 * is the entry at i modulo the map size. With 16 entries, i=0 gives the first entry and i=17
	 * the second; negative i gives WHITE.
	 */
	public ChatColor getColor(int i)
	{
		// cycles through the color map until the i-th entry is reached
		while (true)
		{
			if (i<0)
				return ChatColor.WHITE;
			for (Entry<String, ChatColor> e : colorMap.entrySet())
				if (--i<0)
					return e.getValue();
		}
	}
	
	public static UHCPlugin getInstance()
	{
		return instance;
	}
	
	/**
	 * True once the first join has built the spawn and configured the world.
	 */
	public static boolean isSetup()
	{
		return isSetup;
	}
}
