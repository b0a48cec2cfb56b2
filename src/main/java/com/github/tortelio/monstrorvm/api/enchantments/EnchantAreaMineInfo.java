/*
 * Mutable holder of area-mining settings.
 */
package com.github.tortelio.monstrorvm.api.enchantments;

public class EnchantAreaMineInfo {
    public int size;
    public int indent;
    public boolean eachBlockDamagesTool;

    /**
     * Parameter order is indent then size, the reverse of the field order, so swapped arguments
     * compile silently.
     */
    public EnchantAreaMineInfo(int indent, int size, boolean eachBlockDamagesTool) {
        this.size = size;
        this.indent = indent;
        this.eachBlockDamagesTool = eachBlockDamagesTool;
    }
}
