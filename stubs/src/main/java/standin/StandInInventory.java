// Stand-in for a Minecraft server's inventories (the Bukkit 1.12.2 Inventory, PlayerInventory and BrewerInventory).
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.BrewerInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Slots hold copies of what is put in them; a player's slot 0 is the hand, a brewing stand's slot 3 the ingredient. */
class StandInInventory implements PlayerInventory, BrewerInventory {
	private final String name;
	private final ItemStack[] slots;
	private final InventoryHolder holder;

	StandInInventory(String name, int size, InventoryHolder holder) {
		this.name = name;
		this.slots = new ItemStack[size];
		this.holder = holder;
	}

	String describe(String indent) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < slots.length; i++)
			if (slots[i] != null)
				text.append(indent).append("slot ").append(i).append(": ").append(slots[i]).append('\n');
		return text.length() == 0 ? indent + "empty\n" : text.toString();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public InventoryHolder getHolder() {
		return holder;
	}

	@Override
	public ItemStack getItem(int index) {
		return slots[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		slots[index] = item == null ? null : item.clone();
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			// Each stack takes the first empty slot whole and never merges with others, while
			// Bukkit's addItem first tops up similar stacks and splits by maximum stack size.
			int free = Arrays.asList(slots).indexOf(null);
			if (free < 0)
				left.put(i, items[i]);
			else
				setItem(free, items[i]);
		}
		return left;
	}

	@Override
	public ItemStack[] getContents() {
		return slots.clone();
	}

	@Override
	public boolean contains(Material material) {
		return Arrays.stream(slots).anyMatch(s -> s != null && s.getType() == material);
	}

	@Override
	public boolean containsAtLeast(ItemStack item, int amount) {
		return Arrays.stream(slots).filter(s -> s != null && s.isSimilar(item)).mapToInt(ItemStack::getAmount).sum() >= amount;
	}

	@Override
	public void remove(Material material) {
		for (int i = 0; i < slots.length; i++)
			if (slots[i] != null && slots[i].getType() == material)
				slots[i] = null;
	}

	/** Takes out the stacks equal to item, amount included. */
	@Override
	public void remove(ItemStack item) {
		for (int i = 0; i < slots.length; i++)
			if (item.equals(slots[i]))
				slots[i] = null;
	}

	@Override
	public void clear() {
		Arrays.fill(slots, null);
	}

	@Override
	public ItemStack getIngredient() {
		return slots[3];
	}
}
