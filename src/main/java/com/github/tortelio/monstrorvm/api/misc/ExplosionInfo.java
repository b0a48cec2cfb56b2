package com.github.tortelio.monstrorvm.api.misc;

/**
 * An explosion's percent chance, size and whether it sets fire.
 */
public class ExplosionInfo {
    public int chance;
    public int size;
    public boolean createsFire;

    public ExplosionInfo(int chance, int size, boolean createsFire) {
        this.chance = chance;
        this.size = size;
        this.createsFire = createsFire;
    }
}
