// Stand-in for the Bukkit server API: meta of an item that takes damage (ItemMeta implements it here).
package org.bukkit.inventory.meta;

public interface Damageable {

    boolean hasDamage();

    int getDamage();

    void setDamage(int damage);
}
