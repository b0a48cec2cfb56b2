/*
 * Ties spawner blocks to mob types through three Bukkit event handlers. A creative player
 * right-clicking a spawner with a spawn egg sets it through MobManager.setSpawner, either to the
 * vanilla EntityType named by the egg or, for a plugin item whose use effect is SPAWN_CUSTOM_MOB,
 * to that MVMob. When a spawner fires, a string stored under Util.getCustomMobKey() in its
 * persistent data container is read as a custom mob ID, and the spawned entity is handed to that
 * mob's spawnMob. Choosing a vanilla egg and breaking the block both remove that key.
 */
package com.github.tortelio.monstrorvm.listeners.blocks;

import com.github.tortelio.monstrorvm.api.items.ItemManager;
import com.github.tortelio.monstrorvm.api.items.MVItem;
import com.github.tortelio.monstrorvm.api.items.types.ItemUseEffectType;
import com.github.tortelio.monstrorvm.api.mobs.MVMob;
import com.github.tortelio.monstrorvm.api.mobs.MobManager;
import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SpawnEggMeta;
import org.bukkit.persistence.PersistentDataType;

public class Spawner implements Listener {

    /**
     * Uses the Spawn Egg in creative to change the entity type of the spawner
     *
     * @param event The PlayerInteractEvent
     */
    @EventHandler
    public void rightClickWithSpawnEgg(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Only creative players may retarget a spawner; in any other mode the handler returns
        // before the event is cancelled, so the egg's use is left as it is.
        if (!player.getGameMode().equals(GameMode.CREATIVE)) return;

        ItemStack item = player.getInventory().getItemInMainHand();
        Block clickedBlock = event.getClickedBlock();

        if (clickedBlock == null) return;
        if (!clickedBlock.getType().equals(Material.SPAWNER)) return;
        // The cast to CreatureSpawner relies on the SPAWNER type check just above.
        CreatureSpawner spawner = (CreatureSpawner) clickedBlock.getState();

        // Bukkit fires PlayerInteractEvent once per hand and getHand() is null for physical
        // actions; requiring HAND keeps the off-hand call from handling the same click a second
        // time.
        if (event.getHand() == null) return;
        if (!event.getHand().equals(EquipmentSlot.HAND)) return;

        if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;

        if (item.getItemMeta() instanceof SpawnEggMeta) {
            // The event is cancelled as soon as the held item is any spawn egg, before the
            // plugin-item checks, so an egg whose use effect is not a custom mob still does
            // nothing to the spawner.
            event.setCancelled(true);
            if (!ItemManager.isMVItem(item)) {
                // Clearing the custom mob ID first stops spawnerSpawn from replacing the new
                // vanilla type's spawns with a previously chosen custom mob.
                if (spawner.getPersistentDataContainer().has(Util.getCustomMobKey(), PersistentDataType.STRING))
                    spawner.getPersistentDataContainer().remove(Util.getCustomMobKey());
                // The entity type comes from the egg's material name, looked up by the entity's
                // name: for example ZOMBIE_SPAWN_EGG gives zombie, which is ZOMBIE, and
                // MOOSHROOM_SPAWN_EGG gives mooshroom, which is MUSHROOM_COW.
                EntityType type = EntityType.fromName(item.getType().toString().replace("_SPAWN_EGG", "").toLowerCase());
                MobManager.setSpawner(spawner, type);
                Util.sendActionBar(event.getPlayer(), "&aThis mob spawner will now spawn " + type);
            } else {
                // Each check below returns silently, so a plugin spawn egg without a
                // SPAWN_CUSTOM_MOB effect or with an unknown mobID leaves the spawner unchanged.
                MVItem cItem = ItemManager.getItem(ItemManager.getMVItemKey(item));
                if (cItem == null) return;
                if (cItem.useEffect == null) return;
                if (!cItem.useEffect.type.equals(ItemUseEffectType.SPAWN_CUSTOM_MOB)) return;
                MVMob mob = MobManager.getMob(cItem.useEffect.mobID);
                if (mob == null) return;
                MobManager.setSpawner(spawner, mob);
                Util.sendActionBar(event.getPlayer(), "&aThis mob spawner will now spawn " + mob.getColoredName());
            }
        }
    }

    /**
     * Spawns a custom entity instead of a normal entity
     *
     * @param event The SpawnerSpawnEvent
     */
    @EventHandler
    public void spawnerSpawn(SpawnerSpawnEvent event) {
        CreatureSpawner spawner = event.getSpawner();
        // Spawners without a custom mob ID keep their normal spawning.
        if (!spawner.getPersistentDataContainer().has(Util.getCustomMobKey(), PersistentDataType.STRING))
            return;
        MVMob mob = MobManager.getMob(spawner.getPersistentDataContainer().get(Util.getCustomMobKey(), PersistentDataType.STRING));
        if (mob == null) return;
        LivingEntity entity = (LivingEntity) event.getEntity();
        // The entity the spawner already produced is passed with the event location, and spawnMob
        // decides how it is turned into the custom mob.
        mob.spawnMob(event.getLocation(), entity);
    }

    /**
     * Removes the key in the spawner persistent data container when it is broken
     *
     * @param event The BlockBreakEvent
     */
    @EventHandler
    public void spawnerBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        // Only spawner blocks can carry the custom mob key, so every other broken block returns
        // here.
        if (!block.getType().equals(Material.SPAWNER)) return;
        CreatureSpawner spawner = (CreatureSpawner) block.getState();
        if (spawner.getPersistentDataContainer().has(Util.getCustomMobKey(), PersistentDataType.STRING))
            spawner.getPersistentDataContainer().remove(Util.getCustomMobKey());
    }
}
