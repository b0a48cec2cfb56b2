package com.github.tortelio.monstrorvm.api.NBT.utils;

/**
 * Minecraft versions, used to mark since when a method is available.
 */
public enum MinecraftVersion {
    MC1_19_R1
}
