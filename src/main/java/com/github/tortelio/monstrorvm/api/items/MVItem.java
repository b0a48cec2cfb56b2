package com.github.tortelio.monstrorvm.api.items;

import com.github.tortelio.monstrorvm.api.NBT.NBTItem;
import com.github.tortelio.monstrorvm.api.enchantments.EnchantManager;
import com.github.tortelio.monstrorvm.api.enchantments.MVEnchant;
import com.github.tortelio.monstrorvm.api.misc.MVPotionEffect;
import com.github.tortelio.monstrorvm.listeners.bases.CustomItemBase;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.plugin.Plugin;

/**
 * A custom item: its stacks carry the item's key in the "MVItem" tag.
 */
public class MVItem {
    public String key;
    public Material material;
    public Plugin registeredBy;
    public CustomItemBase eventListener;
    public List<ItemEnchantInfo> enchants = new ArrayList<>();
    /**
     * Effects given to the player who consumes the item; null for none.
     */
    public List<MVPotionEffect> consumeEffect;
    /**
     * Effects given to the entity hit with the item; null for none.
     */
    public List<MVPotionEffect> attackEffect;
    /**
     * What using the item does; null for nothing.
     */
    public ItemUseEffect useEffect;

    /**
     * Create an MVItem
     *
     * @param key      The key of the item
     * @param material The material of the item's stacks
     */
    public MVItem(String key, Material material) {
        this.key = key;
        this.material = material;
    }

    /**
     * Adds an enchantment to the item's stacks
     *
     * @param enchantInfo The enchantment and its level
     * @return The current MVItem
     */
    public MVItem withEnchant(ItemEnchantInfo enchantInfo) {
        enchants.add(enchantInfo);
        return this;
    }

    /**
     * @return A new stack of this item, tagged with its key and carrying its enchantments
     */
    public ItemStack getItemStack() {
        ItemStack stack = new ItemStack(material);
        new NBTItem(stack).setString("MVItem", key);
        for (ItemEnchantInfo info : enchants) {
            if (info.customEnch) {
                MVEnchant enchant = EnchantManager.getCustomEnchant(info.enchant);
                if (enchant != null) EnchantManager.enchantItem(stack, enchant, info.level);
            } else if (stack.getItemMeta() instanceof EnchantmentStorageMeta) {
                EnchantmentStorageMeta meta = (EnchantmentStorageMeta) stack.getItemMeta();
                meta.addStoredEnchant(info.enchant, info.level, true);
                stack.setItemMeta(meta);
            } else stack.addUnsafeEnchantment(info.enchant, info.level);
        }
        return stack;
    }
}
