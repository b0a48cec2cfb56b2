// Stand-in for the Bukkit server API: the server console, keeping every line it printed.
package org.bukkit.command;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public class ConsoleCommandSender {

    // Every line printed to the console (messages and log records), colour codes stripped.
    public final List<String> lines = new ArrayList<>();

    public String getName() {
        return "CONSOLE";
    }

    public void sendMessage(String message) {
        print(message, null);
    }

    // Host side: prints a line (and a stack trace) to standard out and keeps it.
    public void print(String line, Throwable thrown) {
        String text = ChatColor.stripColor(line);
        if (thrown != null) {
            StringWriter trace = new StringWriter();
            thrown.printStackTrace(new PrintWriter(trace));
            text = text + System.lineSeparator() + trace.toString().stripTrailing();
        }
        synchronized (lines) {
            lines.add(text);
        }
        System.out.println(text);
    }
}
