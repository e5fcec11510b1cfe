/*
 * Holds one named inventory snapshot for each game use: a starting inventory with no entity type,
 * and a drop inventory for players and for each listed mob type. Each constant owns an
 * InventorySave in the public value field and a public doNaturalDrop flag. Both are mutable and
 * shared by every caller through the enum. display broadcasts the flag for every entry that has a
 * type, and getNames and getByName let a typed name select a constant.
 */
package fr.obbevan.UHCPlugin.game;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;

public enum Inventories {

	/**
	 * startInventory has a null type, which display uses to leave it out of the natural-drop list.
	 */
	startInventory("startInventory", null),
	playerDrop("playerDrop", EntityType.PLAYER),

	batDrop("batDrop", EntityType.BAT),
	blazeDrop("blazeDrop", EntityType.BLAZE),
	caveSpiderDrop("caveSpiderDrop", EntityType.CAVE_SPIDER),
	chickenDrop("chickenDrop", EntityType.CHICKEN),
	cowDrop("cowDrop", EntityType.COW),
	creeperDrop("creeperDrop", EntityType.CREEPER),
	enderDragonDrop("enderDragonDrop", EntityType.ENDER_DRAGON),
	endermanDrop("endermanDrop", EntityType.ENDERMAN),
	endermiteDrop("endermiteDrop", EntityType.ENDERMITE),
	ghastDrop("ghastDrop", EntityType.GHAST),
	guardianDrop("guardianDrop", EntityType.GUARDIAN),
	horseDrop("horseDrop", EntityType.HORSE),
	ironGolemDrop("ironGolemDrop", EntityType.IRON_GOLEM),
	magmaCubeDrop("magmaCubeDrop", EntityType.MAGMA_CUBE),
	mushroomCowDrop("mushroomCowDrop", EntityType.MUSHROOM_COW),
	ocelotDrop("ocelotDrop", EntityType.OCELOT),
	pigDrop("pigDrop", EntityType.PIG),
	pigZombieDrop("pigZombieDrop", EntityType.PIG_ZOMBIE),
	rabbitDrop("rabbitDrop", EntityType.RABBIT),
	sheepDrop("sheepDrop", EntityType.SHEEP),
	shulkerDrop("shulkerDrop", EntityType.SHULKER),
	silverFishDrop("silverFishDrop", EntityType.SILVERFISH),
	skeletonDrop("skeletonDrop", EntityType.SKELETON),
	slimeDrop("slimeDrop", EntityType.SLIME),
	snowmanDrop("snowmanDrop", EntityType.SNOWMAN),
	spiderDrop("spiderDrop", EntityType.SPIDER),
	squidDrop("squidDrop", EntityType.SQUID),
	villagerDrop("villagerDrop", EntityType.VILLAGER),
	witchDrop("witchDrop", EntityType.WITCH),
	witherDrop("witherDrop", EntityType.WITHER),
	wolfDrop("wolfDrop", EntityType.WOLF),
	zombieDrop("zombieDrop", EntityType.ZOMBIE);

	private String name;
	private EntityType type;
	
	/**
	 * Created empty in the constructor, so every constant has its own separate snapshot from class
	 * load onward.
	 */
	public InventorySave value;
	
	/**
	 * Defaults to true for every constant; display reports it for each constant that has an entity
	 * type.
	 */
	public boolean doNaturalDrop = true;

	private Inventories(String name,EntityType type){
		this.name = name;
		this.type = type;
		value = new InventorySave();
	}

	public String getName(){
		return name;
	}

	public EntityType getType() {
		return type;
	}
	/**
	 * Each entry is preceded by §r to reset the gold colour of the previous flag before the
	 * newline.
	 */
	public static void display(){
		String str = ChatColor.RED + "Natural drop :";
		for(Inventories c:Inventories.values()){
			if(c.type != null){
				str = str + "§r\n ";
				str = str + c.name + " : " + ChatColor.GOLD + c.doNaturalDrop;
			}
		}
		Bukkit.getServer().broadcastMessage(str);
	}
	
	public static ArrayList<String> getNames(){
		ArrayList<String> strs = new ArrayList<String>();
		for(Inventories c:Inventories.values()){
			strs.add(c.name);
		}
		return strs;
	}
	
	/**
	 * Case-insensitive key match returning the first constant in declaration order. It returns
	 * null when none matches, and s must not be null.
	 */
	public static Inventories getByName(String s){
		for(Inventories c:Inventories.values()){
			if(s.equalsIgnoreCase(c.name)){
				return c;
			}
		}
		return null;
	}
}
