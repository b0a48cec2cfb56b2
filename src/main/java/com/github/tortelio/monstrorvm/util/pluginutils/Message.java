package com.github.tortelio.monstrorvm.util.pluginutils;

/**
 * The plugin's log messages, each a format text filled in by {@link #log(Object...)}.
 */
public enum Message {
    ITEM_REGISTERED("&aRegistered the item '%s'"),
    ITEM_REGISTERED_BY("&aRegistered the item '%s' from %s"),
    ITEM_UPDATED("&aUpdated the item '%s'"),
    ENCHANT_REGISTERED("&aRegistered the enchantment '%s'"),
    ENCHANT_REGISTERED_BY("&aRegistered the enchantment '%s' from %s"),
    ENCHANT_UPDATED("&aUpdated the enchantment '%s'"),
    ENCHANT_INFLICTED_HELD_BY_DEBUG("&7[DEBUG] %s held by %s inflicted %s with %s");

    private final String text;

    Message(String text) {
        this.text = text;
    }

    /**
     * Formats the message with the arguments and logs it.
     *
     * @param args The values for the message's placeholders
     */
    public void log(Object... args) {
        Util.log(String.format(text, args));
    }
}
