// Stand-in for the Bukkit server API: meta of a spawn egg.
package org.bukkit.inventory.meta;

public class SpawnEggMeta extends ItemMeta {

    @Override
    public SpawnEggMeta clone() {
        return (SpawnEggMeta) super.clone();
    }
}
