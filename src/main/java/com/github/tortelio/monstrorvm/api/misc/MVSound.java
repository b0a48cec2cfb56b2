package com.github.tortelio.monstrorvm.api.misc;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;

/**
 * A sound with its category, volume and pitch.
 */
public class MVSound {
    public Sound sound;
    public SoundCategory category;
    public float volume;
    public float pitch;

    public MVSound(Sound sound, SoundCategory category, float volume, float pitch) {
        this.sound = sound;
        this.category = category;
        this.volume = volume;
        this.pitch = pitch;
    }

    /**
     * Plays the sound at a location, for everyone around it to hear.
     *
     * @param location Where the sound is played
     */
    public void playSound(Location location) {
        location.getWorld().playSound(location, sound, category, volume, pitch);
    }

    /**
     * Plays the sound for one player only.
     *
     * @param player The player who hears it
     */
    public void playSoundForPlayer(Player player) {
        player.playSound(player.getLocation(), sound, category, volume, pitch);
    }
}
