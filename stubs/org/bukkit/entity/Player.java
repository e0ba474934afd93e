// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Player extends HumanEntity {
    Player getKiller();

    World getWorld();

    Location getLocation();
}
