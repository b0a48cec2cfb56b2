package com.github.tortelio.monstrorvm.listeners.player;

import com.github.tortelio.monstrorvm.customevents.ArmorEquipEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Fires an ArmorEquipEvent when a player puts armor on or takes it off; a cancelled
 * ArmorEquipEvent cancels the action.
 */
public class ArmorListener implements Listener {

    /**
     * Right-clicking a piece of armor from the hand puts it on when its slot is empty
     *
     * @param event The PlayerInteractEvent
     */
    @EventHandler
    public void rightClickArmor(PlayerInteractEvent event) {
        if (!event.getAction().equals(Action.RIGHT_CLICK_AIR) && !event.getAction().equals(Action.RIGHT_CLICK_BLOCK))
            return;
        ItemStack item = event.getItem();
        if (item == null) return;
        int slot = armorSlot(item.getType());
        if (slot < 0) return;
        Player player = event.getPlayer();
        if (!isEmpty(player.getInventory().getArmorContents()[slot])) return;

        ArmorEquipEvent armorEvent = new ArmorEquipEvent(player, null, item);
        Bukkit.getPluginManager().callEvent(armorEvent);
        if (armorEvent.isCancelled()) event.setCancelled(true);
    }

    /**
     * Clicking a piece into or out of an armor slot of the inventory
     *
     * @param event The InventoryClickEvent
     */
    @EventHandler
    public void clickArmorSlot(InventoryClickEvent event) {
        if (!event.getSlotType().equals(InventoryType.SlotType.ARMOR)) return;
        if (!(event.getWhoClicked() instanceof Player)) return;
        ItemStack oldPiece = event.getCurrentItem();
        ItemStack newPiece = event.getCursor();
        if (isEmpty(oldPiece) && isEmpty(newPiece)) return;

        ArmorEquipEvent armorEvent = new ArmorEquipEvent((Player) event.getWhoClicked(),
                isEmpty(oldPiece) ? null : oldPiece, isEmpty(newPiece) ? null : newPiece);
        Bukkit.getPluginManager().callEvent(armorEvent);
        if (armorEvent.isCancelled()) event.setCancelled(true);
    }

    /**
     * @return The index of the material's slot in the armor contents (boots 0 to helmet 3), or -1
     */
    private static int armorSlot(Material material) {
        String name = material.name();
        if (name.endsWith("_BOOTS")) return 0;
        if (name.endsWith("_LEGGINGS")) return 1;
        if (name.endsWith("_CHESTPLATE")) return 2;
        if (name.endsWith("_HELMET")) return 3;
        return -1;
    }

    private static boolean isEmpty(ItemStack item) {
        return item == null || item.getType().equals(Material.AIR);
    }
}
