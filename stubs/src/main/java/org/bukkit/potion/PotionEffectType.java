// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.potion;

/**
 * Names each effect type directly, where Bukkit's constants hold numeric ids and get names from
 * server-registered types.
 */
public abstract class PotionEffectType {
	public static final PotionEffectType SPEED = new PotionEffectType("SPEED") {};
	public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectType("INCREASE_DAMAGE") {};
	public static final PotionEffectType HEAL = new PotionEffectType("HEAL") {};
	public static final PotionEffectType JUMP = new PotionEffectType("JUMP") {};
	public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION") {};
	public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType("FIRE_RESISTANCE") {};
	public static final PotionEffectType WATER_BREATHING = new PotionEffectType("WATER_BREATHING") {};
	public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY") {};
	public static final PotionEffectType NIGHT_VISION = new PotionEffectType("NIGHT_VISION") {};
	public static final PotionEffectType POISON = new PotionEffectType("POISON") {};

	private final String name;

	protected PotionEffectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
