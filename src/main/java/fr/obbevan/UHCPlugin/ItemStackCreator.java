/*
 * Builds a Bukkit ItemStack through chained calls: a constructor creates or wraps one stack, each
 * setter changes that stack and returns this, and create hands back the same stack. The setters
 * that work on meta read the item meta, change it, and write it back with setItemMeta so the
 * change reaches the stack.
 */
package fr.obbevan.UHCPlugin;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.potion.PotionEffect;

public class ItemStackCreator {

	/**
	 * This is the one stack that every method edits in place. create returns this same reference,
	 * so calls made after create still change the stack the caller already holds.
	 */
	private ItemStack item;
	
	public ItemStackCreator(Material material) {
		this.item = new ItemStack(material, 1);
	}
	
	/**
	 * The amount is clamped to 1..64 before the stack is made: 100 becomes 64 and 0 becomes 1.
	 * setAmount applies the same bounds.
	 */
	public ItemStackCreator(Material material, int amount) {
		
		if(amount > 64)
			amount = 64;
		else if(amount < 1)
			amount = 1;
		
		this.item = new ItemStack(material,amount);
	}
	
	/**
	 * The given stack is wrapped without being copied, so each builder call also changes the
	 * caller's stack.
	 */
	public ItemStackCreator(ItemStack itemStack) {
		this.item = itemStack;
	}
	
	public ItemStack create() {
		return this.item;
	}
	
	public ItemStackCreator addPotionEffect(PotionEffect potionEffect) {
		
		// Only potion meta can hold custom effects. For any other item the call returns without
		// changing anything. The true flag lets the new effect replace an existing effect of the
		// same type.
		if(this.item.getItemMeta() instanceof PotionMeta) {
			PotionMeta meta = (PotionMeta) this.item.getItemMeta();
			meta.addCustomEffect(potionEffect, true);
			this.item.setItemMeta(meta);
		}
		
		return this;
	}
	
	public ItemStackCreator setAmount(int amount) {
		
		if(amount > 64)
			amount = 64;
		else if(amount < 1)
			amount = 1;
		
		this.item.setAmount(amount);
		
		return this;
	}
	
	public ItemStackCreator setData(byte data) {
		MaterialData materialData = this.item.getData();
		materialData.setData(data);
		this.item.setData(materialData);
		
		return this;
		
	}
	
	public ItemStackCreator addEnchant(Enchantment ench, int level) {
		this.item.addEnchantment(ench, level);
		
		return this;
	}
	
	public ItemStackCreator setDurability(short durability) {
		this.item.setDurability(durability);
		
		return this;
	}
	
	/**
	 * The varargs lore becomes the lore list, so calling with a name alone sets an empty lore.
	 */
	public ItemStackCreator setNameAndLore(String name, String... lore) {
		ItemMeta meta = this.item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(Arrays.asList(lore));
		this.item.setItemMeta(meta);
		
		return this;
	}
	
	public ItemStackCreator setName(String name) {
		ItemMeta meta = this.item.getItemMeta();
		meta.setDisplayName(name);
		this.item.setItemMeta(meta);
		
		return this;
	}
	
	public String getName() {
		return this.item.getItemMeta().getDisplayName();
	}
	
	public ItemStackCreator setLore(String... lore) {
		ItemMeta meta = this.item.getItemMeta();
		meta.setLore(Arrays.asList(lore));
		this.item.setItemMeta(meta);
		return this;
		
	}

	public ItemStackCreator addItemFlags(ItemFlag... flags) {
		ItemMeta meta = this.item.getItemMeta();
		meta.addItemFlags(flags);
		this.item.setItemMeta(meta);
		
		return this;
	}
	
}
