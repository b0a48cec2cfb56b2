// Stand-in for the Bukkit server API: a player, recording the sounds and messages sent to it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.BlockFace;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

public class Player extends HumanEntity {

    // What the player was sent, for tests to read.
    public final List<World.SoundPlay> sounds = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();

    private final String name;
    private final Spigot spigot = new Spigot();
    private boolean sneaking;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        this.sneaking = sneak;
    }

    // From the yaw: 0 south, 90 west, 180 north, 270 east.
    public BlockFace getFacing() {
        int quarter = Math.round(getLocation().getYaw() / 90f) & 3;
        return new BlockFace[] {BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST}[quarter];
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        sounds.add(new World.SoundPlay(sound, category, location.clone(), volume, pitch));
    }

    public void sendMessage(String message) {
        messages.add(message);
    }

    public Spigot spigot() {
        return spigot;
    }

    // The chat-component side of a player.
    public class Spigot {

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            // Colours, click and hover data are dropped; only the plain text is kept.
            String text = BaseComponent.toPlainText(components);
            (position == ChatMessageType.ACTION_BAR ? actionBar : messages).add(text);
        }
    }
}
