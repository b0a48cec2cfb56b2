package com.github.tortelio.monstrorvm.api.recipes;

import com.github.tortelio.monstrorvm.api.items.ItemManager;
import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;

/**
 * A recipe to add to the server. Constructors only keep what they are given; the server's recipe
 * is built by {@link #getRecipe()}.
 */
public abstract class ItemRecipe {
    public String key;
    public ItemStack result;
    public int amount;

    public ItemRecipe(ItemStack result, int amount, String key) {
        this.result = result;
        this.amount = amount;
        this.key = key;
    }

    /**
     * @return The server's recipe for this, under this plugin's namespace and the recipe's key
     */
    public abstract Recipe getRecipe();

    protected NamespacedKey getNamespacedKey() {
        return new NamespacedKey(Util.getMain(), key);
    }

    protected ItemStack getResultStack() {
        ItemStack stack = result.clone();
        stack.setAmount(amount);
        return stack;
    }

    /**
     * @return An exact choice for an MV item, else a choice of the stack's material
     */
    protected static RecipeChoice getChoice(ItemStack item) {
        if (ItemManager.isMVItem(item)) return new RecipeChoice.ExactChoice(item);
        return new RecipeChoice.MaterialChoice(item.getType());
    }
}
