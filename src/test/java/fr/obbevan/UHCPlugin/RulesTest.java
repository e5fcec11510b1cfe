/*
 * Checks the rules the plugin enforces on events that Console fires: damage cancelling and its
 * order, brewing ingredients tied to potion options, bans in opened containers, weather, portals,
 * auto smelting, mob drops and infinite TNT and dirt. Each event prints cancelled, done or brewed,
 * or the state it leaves, so most checks match whole blocks of lines in order.
 */
package fr.obbevan.UHCPlugin;

import static fr.obbevan.UHCPlugin.Console.assertHas;
import static fr.obbevan.UHCPlugin.Console.assertLacks;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The event rules; then the order of the damage rules, each brewing ingredient, the container filter. */
public class RulesTest
{
	@Test
	public void damageRulesFollowTheOptions() throws Exception
	{
		Console console = Console.twoTeams();
		console.run("uuhc config blastProtection true", "uuhc config noFallDamage true", "uuhc border invincibilityTime 6", "uuhc start", "tick 140");
		// After invincibility, void 3 takes 20 to 17, explosions and falls are cancelled by their
		// options, an attack of 2 gives 15, and Alice's hit is cancelled since the default
		// timeBeforePVP of ten minutes has not passed.
		assertHas(console.run("Alice damage VOID 3", "Alice damage BLOCK_EXPLOSION", "Alice damage ENTITY_EXPLOSION", "Alice damage FALL", "Alice damage ENTITY_ATTACK 2", "Alice hit Bob"),
				"Alice: health 17.0\nAlice: cancelled\nAlice: cancelled\nAlice: cancelled\nAlice: health 15.0\nBob: cancelled\n");
	}

	/** The void first, then pause, invincibility, and players, or their arrows, before timeBeforePVP. */
	@Test
	public void damageRulesApplyInOrder() throws Exception
	{
		Console console = Console.twoTeams();
		// Before any game falls are cancelled while the void still hurts, 20 to 16 with the
		// default amount of 4.
		assertHas(console.run("Alice damage FALL", "Alice damage VOID"), "Alice: cancelled\nAlice: health 16.0\n");
		console.run("uuhc border timeBeforePVP 8", "uuhc border invincibilityTime 6", "uuhc start");
		// Invincibility cancels the first fall; the start restored health, so the fall after seven
		// seconds takes 20 to 16, and hits and arrows stay cancelled before PVP at eight seconds.
		assertHas(console.run("Alice damage FALL", "tick 140", "Alice damage FALL", "Alice hit Bob", "Alice shoot Bob"),
				"Alice: cancelled\n[broadcast] you are no longer invincible !\nAlice: health 16.0\nBob: cancelled\nBob: cancelled\n");
		// In pause a fall is cancelled but the void takes 16 to 12; the resume's invincibility
		// cancels the next fall, and ten seconds later a hit takes Bob to 19 and an arrow to 18.
		assertHas(console.run("uuhc pause", "Alice damage FALL", "Alice damage VOID", "uuhc start", "Alice damage FALL", "tick 200", "Alice hit Bob", "Alice shoot Bob"),
				"Pause !\nAlice: cancelled\nAlice: health 12.0\nAlice: cancelled\n", "invincible !\nBob: health 19.0\nBob: health 18.0\n");
	}

	@Test
	public void mobsDropTheirSavedItems() throws Exception
	{
		Console console = new Console();
		console.run("join Alice", "Alice give BREAD 2", "Alice /uuhc inventory zombieDrop set");
		// The zombie adds the saved BREAD x2 to its FEATHER, a cow keeps only its own drop, and
		// with natural drop off the zombie drops the saved set alone.
		assertHas(console.run("mob ZOMBIE FEATHER", "mob COW FEATHER", "uuhc inventory zombieDrop doNaturalDrop false", "mob ZOMBIE FEATHER"),
				"drops: [FEATHER x1, BREAD x2]\ndrops: [FEATHER x1]\n", "drops: [BREAD x2]\n");
	}

	@Test
	public void brewingStopsWhenPotionsAreOff() throws Exception
	{
		Console console = new Console();
		// With potions off every ingredient is cancelled, NETHER_WARTS included.
		assertEquals("brewed\nallowPotions : false\ncancelled\ncancelled\n", console.run("brew SUGAR", "uuhc config allowPotions false", "brew SUGAR", "brew NETHER_WARTS"));
	}

	/** Spider eye and poison: BoardsAndTeamsTest. */
	@Test
	public void eachIngredientFollowsItsOwnOption() throws Exception
	{
		Console console = new Console();
		// One Console runs all pairs, so each pair sets its option back to true before the next;
		// NETHER_WARTS still brewing shows only the one ingredient is stopped, and the ingredient
		// name is the failure message.
		String[][] rules = { { "allowTier2Potions", "GLOWSTONE_DUST" }, { "allowLongPotions", "REDSTONE" }, { "allowSplashPotions", "SULPHUR" },
				{ "allowLingeringPotions", "DRAGONS_BREATH" }, { "allowHealingPotions", "SPECKLED_MELON" }, { "allowRegenerationPotions", "GHAST_TEAR" },
				{ "allowFireResistancePotions", "MAGMA_CREAM" }, { "allowStrengthPotions", "BLAZE_POWDER" }, { "allowSwiftnessPotions", "SUGAR" },
				{ "allowWaterBreathingPotions", "RAW_FISH" }, { "allowNightVisionPotions", "GOLDEN_CARROT" }, { "allowJumpPotions", "RABBIT_FOOT" },
				{ "allowInvisibilityAndBadPotions", "FERMENTED_SPIDER_EYE" } };
		for (String[] rule : rules)
			assertEquals(rule[1], rule[0] + " : false\ncancelled\nbrewed\n" + rule[0] + " : true\nbrewed\n",
					console.run("uuhc config " + rule[0] + " false", "brew " + rule[1], "brew NETHER_WARTS", "uuhc config " + rule[0] + " true", "brew " + rule[1]));
	}

	@Test
	public void openedContainersLoseBannedItems() throws Exception
	{
		Console console = new Console();
		console.run("join Alice");
		assertHas(console.run("Alice open ANVIL BREAD"), "slot 0: ANVIL x1\nslot 1: BREAD x1\n");
		// With allowAnvil false the anvil is taken out and BREAD stays at slot 1.
		assertEquals("allowAnvil : false\nslot 1: BREAD x1\n", console.run("uuhc config allowAnvil false", "Alice open ANVIL BREAD"));
	}

	@Test
	public void eachBanTakesOutItsOwnItemsOnly() throws Exception
	{
		String chest = "Alice open BREWING_STAND_ITEM SPECTRAL_ARROW ENCHANTMENT_TABLE WOOD_PICKAXE STONE_PICKAXE GOLD_PICKAXE IRON_PICKAXE DIAMOND_PICKAXE GOLDEN_APPLE:1:1 GOLDEN_APPLE BREAD";
		String[][] bans = { { "allowPotions false", "BREWING_STAND_ITEM" }, { "allowSpectralArrow false", "SPECTRAL_ARROW" }, { "allowEnchantingTable false", "ENCHANTMENT_TABLE" },
				{ "noPickaxes true", "PICKAXE", "PICKAXE", "PICKAXE", "PICKAXE", "PICKAXE" }, { "allowNotchApple false", "x1 :1" } };
		for (String[] ban : bans)
		{
			// Each ban gets a fresh Console so only that ban applies to the eleven stacks.
			String left = new Console().run("join Alice", "uuhc config " + ban[0], chest);
			assertLacks(left, ban[1]);
			// The notch apple prints with :1 and is banned alone, while the plain golden apple and
			// BREAD always stay.
			assertHas(left, "GOLDEN_APPLE x1\n", "BREAD x1");
			// Each marker after the option stands for one removed stack, so noPickaxes lists five
			// and leaves 11 - 5 = 6 slot lines.
			assertEquals(left, 11 - (ban.length - 1), left.split("slot ").length - 1);
		}
	}

	@Test
	public void rainAndNetherFollowTheirOptions() throws Exception
	{
		Console console = new Console();
		console.run("join Alice");
		// Rain is off by default, so rain and thunder turn to clear, and a portal goes through.
		assertHas(console.run("weather rain", "weather thunder", "Alice portal"), "weather: clear\nweather: clear\ndone\n");
		assertHas(console.run("uuhc config enableRain true", "uuhc config allowNether false", "weather rain", "weather thunder", "weather clear", "Alice portal"),
				"weather: rain\nweather: thunder\nweather: clear\ncancelled\n");
	}

	@Test
	public void autoSmeltTurnsOresIntoIngots() throws Exception
	{
		Console console = new Console();
		console.run("join Alice");
		// Only ores change: iron and gold give ingots, stone drops itself.
		assertHas(console.run("Alice break IRON_ORE", "uuhc config autoSmelt true", "Alice break IRON_ORE", "Alice break GOLD_ORE", "Alice break STONE"),
				"drops: [IRON_ORE x1]\nautoSmelt : true\ndrops: [IRON_INGOT x1]\ndrops: [GOLD_INGOT x1]\ndrops: [STONE x1]\n");
	}

	@Test
	public void infiniteTNTAndDirtKeepTheStack() throws Exception
	{
		Console console = new Console();
		console.run("join Alice");
		// Without infinityTNT placing the single TNT empties the hand; with it the stack stays at
		// one after two placings.
		assertHas(console.run("Alice give TNT", "Alice place", "uuhc config infinityTNT true", "uuhc config infinityDirt true", "Alice give TNT", "Alice place", "Alice place"),
				"hand: null\n", "hand: TNT x1\nhand: TNT x1\n");
		// Dirt keeps its stack only while infinityDirt is on.
		assertHas(console.run("uuhc config infinityTNT false", "Alice place", "Alice give DIRT", "Alice place", "Alice place", "uuhc config infinityDirt false", "Alice place"),
				"hand: null\nhand: DIRT x1\nhand: DIRT x1\ninfinityDirt : false\nhand: null\n");
	}
}
