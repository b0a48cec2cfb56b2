// Stand-in for the Bukkit server API: an anvil's inventory (two inputs and the result).
package org.bukkit.inventory;

public class AnvilInventory extends Inventory {

    private String renameText;
    private int repairCost;

    public AnvilInventory() {
        super(3);
    }

    public String getRenameText() {
        return renameText;
    }

    public int getRepairCost() {
        return repairCost;
    }

    public void setRepairCost(int repairCost) {
        this.repairCost = repairCost;
    }
}
