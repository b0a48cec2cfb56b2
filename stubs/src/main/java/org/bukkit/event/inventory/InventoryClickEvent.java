// Stand-in for the Bukkit server API: a player clicks a slot of an open inventory (the cursor is kept on the event).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();

    private final InventoryType.SlotType type;
    private final int rawSlot;
    private final ClickType click;
    private final InventoryAction action;
    private ItemStack cursor;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int rawSlot, ClickType click, InventoryAction action) {
        super(view);
        this.type = type;
        this.rawSlot = rawSlot;
        this.click = click;
        this.action = action;
    }

    public InventoryType.SlotType getSlotType() {
        return type;
    }

    public InventoryAction getAction() {
        return action;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack cursor) {
        this.cursor = cursor;
    }

    // The raw slot counts the top inventory's slots first, then the player's own.
    public int getSlot() {
        int top = getView().getTopInventory().getSize();
        // A bottom slot here is simply rawSlot minus the top size, whereas Bukkit's conversion
        // also reorders the player's part so that its hotbar comes after the main rows.
        return rawSlot < top ? rawSlot : rawSlot - top;
    }

    public Inventory getClickedInventory() {
        if (rawSlot < 0) {
            return null;
        }
        return rawSlot < getView().getTopInventory().getSize() ? getView().getTopInventory() : getView().getBottomInventory();
    }

    public ItemStack getCurrentItem() {
        Inventory clicked = getClickedInventory();
        return clicked == null ? null : clicked.getItem(getSlot());
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
