/*
 * Marks a method with the MinecraftVersion it starts from; runtime retention lets reflection read
 * that version, and use is limited to methods.
 */
package com.github.tortelio.monstrorvm.api.NBT.utils.annotations;

import com.github.tortelio.monstrorvm.api.NBT.utils.MinecraftVersion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Shows starting version
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface AvailableSince {
    MinecraftVersion version();
}
