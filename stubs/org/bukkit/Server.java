// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Iterator;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;

/**
 * Declares just five of Bukkit's Server methods.
 */
public interface Server {
    String getVersion();

    ConsoleCommandSender getConsoleSender();

    PluginManager getPluginManager();

    Iterator<Recipe> recipeIterator();

    boolean dispatchCommand(CommandSender sender, String commandLine);
}
