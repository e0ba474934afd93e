// Stand-in for the Bukkit API.
package org.bukkit;

public class Location {
    public Location(World world, double x, double y, double z) {
    }
}
