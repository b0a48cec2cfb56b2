// Stand-in for the Bukkit server API: what a recipe slot accepts.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Tag;

/**
 * Bukkit's RecipeChoice extends Predicate<ItemStack> and Cloneable; this one extends neither.
 */
public interface RecipeChoice {

    boolean test(ItemStack item);

    // Accepts any stack of one of the materials.
    class MaterialChoice implements RecipeChoice {

        private final List<Material> choices;

        public MaterialChoice(Material... choices) {
            this(Arrays.asList(choices));
        }

        public MaterialChoice(List<Material> choices) {
            // Only emptiness is checked; Bukkit also rejects null and air materials.
            if (choices.isEmpty()) {
                throw new IllegalArgumentException("Must have at least one choice");
            }
            this.choices = new ArrayList<>(choices);
        }

        public MaterialChoice(Tag<Material> choices) {
            this(new ArrayList<>(choices.getValues()));
        }

        @Override
        public boolean test(ItemStack item) {
            // A null stack gives false here; Bukkit's test expects a non-null stack.
            return item != null && choices.contains(item.getType());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof MaterialChoice c && c.choices.equals(choices);
        }

        @Override
        public int hashCode() {
            return choices.hashCode();
        }

        @Override
        public String toString() {
            return "MaterialChoice" + choices;
        }
    }

    // Accepts a stack similar to one of the given stacks.
    class ExactChoice implements RecipeChoice {

        private final List<ItemStack> choices;

        public ExactChoice(ItemStack... choices) {
            this(Arrays.asList(choices));
        }

        public ExactChoice(List<ItemStack> choices) {
            if (choices.isEmpty()) {
                throw new IllegalArgumentException("Must have at least one choice");
            }
            this.choices = new ArrayList<>();
            for (ItemStack s : choices) {
                this.choices.add(s.clone());
            }
        }

        @Override
        public boolean test(ItemStack item) {
            for (ItemStack s : choices) {
                if (s.isSimilar(item)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ExactChoice c && c.choices.equals(choices);
        }

        @Override
        public int hashCode() {
            return choices.hashCode();
        }

        @Override
        public String toString() {
            return "ExactChoice" + choices;
        }
    }
}
