// Stand-in for the Bukkit server API: an event's handler list (dispatch itself lives in the PluginManager).
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {

    // Removes the listener from the current server's plugin manager.
    public static void unregisterAll(Listener listener) {
        Bukkit.getServer().getPluginManager().unregister(listener);
    }
}
