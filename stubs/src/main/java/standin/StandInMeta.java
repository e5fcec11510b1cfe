// Stand-in for a Minecraft server's item meta (the Bukkit 1.12.2 ItemMeta and PotionMeta).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

class StandInMeta implements ItemMeta {
	private String displayName;
	private List<String> lore;
	private Set<ItemFlag> flags = new HashSet<>();
	private Map<Enchantment, Integer> enchants = new HashMap<>();
	List<PotionEffect> effects = new ArrayList<>();

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public void addItemFlags(ItemFlag... itemFlags) {
		flags.addAll(Arrays.asList(itemFlags));
	}

	@Override
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		// ignoreLevelRestriction is ignored, so every level is stored, while Bukkit refuses a
		// level outside the enchantment's range unless the flag is set.
		return !Objects.equals(enchants.put(ench, level), level);
	}

	@Override
	public StandInMeta clone() {
		try {
			StandInMeta copy = (StandInMeta) super.clone();
			copy.lore = lore == null ? null : new ArrayList<>(lore);
			copy.flags = new HashSet<>(flags);
			copy.enchants = new HashMap<>(enchants);
			copy.effects = new ArrayList<>(effects);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass())
			return false;
		StandInMeta other = (StandInMeta) obj;
		return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore)
				&& flags.equals(other.flags) && enchants.equals(other.enchants) && effects.equals(other.effects);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore, flags, enchants, effects);
	}

	@Override
	public String toString() {
		return (displayName == null ? "" : "\"" + StandInServer.plain(displayName) + "\"") + (effects.isEmpty() ? "" : " " + effects);
	}

	static class Potion extends StandInMeta implements PotionMeta {
		@Override
		public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
			if (effects.stream().anyMatch(e -> e.getType() == effect.getType())) {
				if (!overwrite)
					return false;
				// An overwritten effect moves to the end and reports true even when unchanged,
				// while Bukkit replaces it in place and returns false if nothing changes.
				effects.removeIf(e -> e.getType() == effect.getType());
			}
			return effects.add(effect);
		}

		@Override
		public Potion clone() {
			return (Potion) super.clone();
		}
	}
}
