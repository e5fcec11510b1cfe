/*
 * Defines the game's boolean rule toggles, each with a config key, a default value and an icon
 * item whose display name shows the current value in gold. loadConfig replaces the defaults with
 * values from the plugin's configuration file, keeping each default when its key is missing.
 * setValue and swapValue change values at runtime and rebuild the icon name text. getByName and
 * getByItem map a typed key or a clicked stack back to its constant, and display broadcasts every
 * key with its value. Values are held in the enum constants, so every caller shares one set of
 * settings.
 */
package fr.obbevan.UHCPlugin.game;

import fr.obbevan.UHCPlugin.ItemStackCreator;
import fr.obbevan.UHCPlugin.UHCPlugin;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Constant order sets the order used by display, getNames and both lookups. Every icon name is
 * label text followed by ChatColor.GOLD and the default value, a layout that setValue depends on
 * when it rebuilds the name.
 */
public enum Config {

	/**
	 * The first argument is the key read from the plugin config and matched by getByName. The
	 * second is the default, and it is repeated in the display name so the icon text matches the
	 * value before any load.
	 */
	friendlyFire("friendlyFire", true,new ItemStackCreator(Material.RED_ROSE).setNameAndLore("Friendly Fire " + ChatColor.GOLD + true,"if true allow friendly fire").create()),
	showDeathMessage("showDeathMessage", true,new ItemStackCreator(Material.SKULL_ITEM).setNameAndLore("Death Messages " + ChatColor.GOLD + true,"if true show death message").create()),
	enableRain("enableRain", false,new ItemStackCreator(Material.WATER_BUCKET).setNameAndLore("Rain " + ChatColor.GOLD + false,"if true raining is possible").create()),
	doDayNightCycle("doDayNightCycle", false,new ItemStackCreator(Material.WATCH).setNameAndLore("Day Light Cycle " + ChatColor.GOLD + false,"if false it will be an eternal day").create()),
	allowNether("allowNether", true,new ItemStackCreator(Material.NETHER_WARTS).setNameAndLore("Nether " + ChatColor.GOLD + true,"if true nether will be enable").create()),
	showHealth("showHealth", true,new ItemStackCreator(Material.APPLE).setNameAndLore("Show Health " + ChatColor.GOLD + true,"if true you will be able to see the health of all players").create()),

	/**
	 * PotionEffect(type, 1, 0) is a one-tick effect at amplifier 0 (level I), attached to the icon
	 * item.
	 */
	allowPotions("allowPotions", true,new ItemStackCreator(Material.POTION).addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 1, 0)).setNameAndLore("Potions " + ChatColor.GOLD + true,"allows you to make potions !").create()),
	allowTier2Potions("allowTier2Potions", true,new ItemStackCreator(Material.GLOWSTONE_DUST).setNameAndLore("Potions lv2 " + ChatColor.GOLD + true,"allows you to make lv2 potions !").create()),
	allowLongPotions("allowLongPotions", true,new ItemStackCreator(Material.REDSTONE).setNameAndLore("Long Potions " + ChatColor.GOLD + true,"allows you to make long potions !").create()),
	allowSplashPotions("allowSplashPotions", true,new ItemStackCreator(Material.SPLASH_POTION).addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 1, 0)).setNameAndLore("Slash Potions " + ChatColor.GOLD + true,"allows you to make splash potions !").create()),
	allowLingeringPotions("allowLingeringPotions", true,new ItemStackCreator(Material.LINGERING_POTION).addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 1, 0)).setNameAndLore("Lingering Potions " + ChatColor.GOLD + true,"allows you to make lingering potions !","(I don't know how you can in an UHC ...)").create()),

	allowHealingPotions("allowHealingPotions", true,new ItemStackCreator(Material.POTION).addPotionEffect(new PotionEffect(PotionEffectType.HEAL, 1, 0)).setNameAndLore("Healing Potions " + ChatColor.GOLD + true,"allows you to make healing potions !").create()),
	allowRegenerationPotions("allowRegenerationPotions", true,new ItemStackCreator(Material.POTION).addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 1, 0)).setNameAndLore("Regeneration Potions " + ChatColor.GOLD + true,"allows you to make regeneration potions !").create()),
	allowFireResistancePotions("allowFireResistancePotions", true,new ItemStackCreator(Material.POTION).addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 1, 0)).setNameAndLore("Fire Resistance Potions " + ChatColor.GOLD + true,"allows you to make fire resistance potions !").create()),
	allowStrengthPotions("allowStrengthPotions", true,new ItemStackCreator(Material.POTION).addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 1, 0)).setNameAndLore("Strength Potions " + ChatColor.GOLD + true,"allows you to make strength potions !").create()),
	allowSwiftnessPotions("allowSwiftnessPotions", true,new ItemStackCreator(Material.POTION).addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1, 0)).setNameAndLore("Swiftness Potions " + ChatColor.GOLD + true,"allows you to make swiftness potions !").create()),
	allowWaterBreathingPotions("allowWaterBreathingPotions", true,new ItemStackCreator(Material.POTION).addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 1, 0)).setNameAndLore("Water Breathing Potions " + ChatColor.GOLD + true,"allows you to make water breathing potions !").create()),
	allowNightVisionPotions("allowNightVisionPotions", true,new ItemStackCreator(Material.POTION).addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 1, 0)).setNameAndLore("Night Vision Potions " + ChatColor.GOLD + true,"allows you to make night vision potions !").create()),
	allowJumpPotions("allowJumpPotions", true,new ItemStackCreator(Material.POTION).addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 1, 0)).setNameAndLore("Leaping Potions " + ChatColor.GOLD + true,"allows you to make leaping potions !").create()),
	allowPoisonPotions("allowPoisonPotions", true,new ItemStackCreator(Material.POTION).addPotionEffect(new PotionEffect(PotionEffectType.POISON, 1, 0)).setNameAndLore("Poison Potions " + ChatColor.GOLD + true,"allows you to make poison potions !").create()),
	allowInvisibilityAndBadPotions("allowInvisibilityAndBadPotions", true,new ItemStackCreator(Material.POTION).addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1, 0)).setNameAndLore("Invisibility and Inverted Potions " + ChatColor.GOLD + true,"allows you to make invisibility and inverted potions !","(invisibility, harming, slowness and weakness)").create()),

	allowSpectralArrow("allowSpectralArrow", true,new ItemStackCreator(Material.SPECTRAL_ARROW).setNameAndLore("Spectral arrows " + ChatColor.GOLD + true,"allows you to make spectral arrows !").create()),
	/**
	 * Durability 1 selects the enchanted golden apple variant of GOLDEN_APPLE.
	 */
	allowNotchApple("allowNotchApple", true,new ItemStackCreator(Material.GOLDEN_APPLE).setDurability((short)1).setNameAndLore("Notch Apple " + ChatColor.GOLD + true,"allows you to make the notch apple !").create()),
	allowEnchantingTable("allowEnchantingTable", true,new ItemStackCreator(Material.ENCHANTMENT_TABLE).setNameAndLore("Enchantment Table " + ChatColor.GOLD + true,"allows you to make enchantment table !").create()),
	infinityLevels("infinityLevels", false,new ItemStackCreator(Material.EXP_BOTTLE).setNameAndLore("Infinite Levels " + ChatColor.GOLD + false,"makes you having infinite levels !").create()),
	allowAnvil("allowAnvil", true,new ItemStackCreator(Material.ANVIL).setNameAndLore("Anvil " + ChatColor.GOLD + true,"allows you to make anvil !").create()),
	autoSmelt("autoSmelt", false,new ItemStackCreator(Material.IRON_PICKAXE).setNameAndLore("Auto Smelt " + ChatColor.GOLD + false,"you do not need furnaces anymore !").create()),
	infinityTNT("infinityTNT", false,new ItemStackCreator(Material.TNT).setNameAndLore("Infinite TNT " + ChatColor.GOLD + false,"because tnt is just fun !").create()),
	noPickaxes("noPickaxes", false,new ItemStackCreator(Material.WOOD_PICKAXE).setNameAndLore("No pickaxes " + ChatColor.GOLD + false,"why should I use this kind of things ?").create()),
	blastProtection("blastProtection", false,new ItemStackCreator(Material.FIREBALL).setNameAndLore("Blast Protection " + ChatColor.GOLD + false,"explosions are not a problem anymore !").create()),
	noFallDamage("noFallDamage", false,new ItemStackCreator(Material.FEATHER).setNameAndLore("No Fall Damages " + ChatColor.GOLD + false,"I can fall !").create()),
	nightVision("nightVision", false,new ItemStackCreator(Material.GOLDEN_CARROT).setNameAndLore("Night Vision " + ChatColor.GOLD + false,"I can see everything !").create()),
	infinityDirt("infinityDirt", false,new ItemStackCreator(Material.DIRT).setNameAndLore("Infinite Dirt " + ChatColor.GOLD + false,"Too many dirt blocks !").create());
	
	/**
	 * Key used in the plugin configuration, in display output and by getByName.
	 */
	private String name;
	/**
	 * Current toggle state; it starts at the default given in the constant and is replaced by
	 * loadConfig and setValue.
	 */
	private boolean value;
	/**
	 * Icon built once when the enum class loads; getByItem compares clicked stacks against it.
	 */
	private ItemStack item;
	
	private Config(String name,boolean value,ItemStack item){
		this.name = name;
		this.value = value;
		this.item = item;
	}
	
	/**
	 * getBoolean(key, default) returns the current value when the key is absent, so missing keys
	 * keep their defaults. Going through setValue rather than assigning the field keeps the icon
	 * name in step with the value.
	 */
	public static void loadConfig(){
		for(Config c:Config.values()){
			c.setValue(UHCPlugin.getInstance().getConfig().getBoolean(c.name,c.value));
		}
	}
	
	/**
	 * Builds one string so all entries arrive as a single broadcast. Each entry begins with §r to
	 * reset the gold colour left by the previous value, then a newline and a space; for example
	 * the first entry reads " friendlyFire : true" with the value in gold.
	 */
	public static void display(){
		String str = ChatColor.RED + "Config :";
		for(Config c:Config.values()){
			str = str + "§r\n ";
			str = str + c.name + " : " + ChatColor.GOLD + c.value;
		}
		Bukkit.getServer().broadcastMessage(str);
	}
	
	public String getName(){
		return name;
	}
	
	public ItemStack getItem(){
		return item;
	}
	
	/**
	 * Returns early when the value is unchanged, so the name is rebuilt only on a real change. The
	 * name is split at its first '§', where the gold colour code begins, keeping only the label.
	 * For example "Friendly Fire §6true" set to false becomes "Friendly Fire " + GOLD + "false".
	 */
	public void setValue(boolean val){
		if(value == val){
			return;
		}else{
			value = val;
			ItemStackCreator it = new ItemStackCreator(item);
			it.setName(it.getName().split("§")[0] + ChatColor.GOLD + val);
		}
	}
	
	/**
	 * Flips the value through setValue so the icon name follows the new state.
	 */
	public void swapValue(){
		setValue(!value);
	}
	
	public boolean getValue(){
		return value;
	}
	
	/**
	 * Builds a new list on each call, in constant order, so callers may change it freely.
	 */
	public static ArrayList<String> getNames(){
		ArrayList<String> strs = new ArrayList<String>();
		for(Config c:Config.values()){
			strs.add(c.name);
		}
		return strs;
	}
	
	/**
	 * Case-insensitive match on the key that returns the first constant in declaration order. It
	 * returns null when nothing matches, and s must not be null.
	 */
	public static Config getByName(String s){
		for(Config c:Config.values()){
			if(s.equalsIgnoreCase(c.name)){
				return c;
			}
		}
		return null;
	}
	
	/**
	 * A null stack returns null without scanning. Matching uses ItemStack.equals, which compares
	 * type, amount, durability and meta. A stack whose name or lore differs from the stored icon
	 * therefore finds no constant.
	 */
	public static Config getByItem(ItemStack s){
		if(s == null){
			return null;
		}
		for(Config c:Config.values()){
			if(c.item.equals(s)){
				return c;
			}
		}	
		return null;
	}
}
