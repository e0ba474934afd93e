package zone.norskas.datacollection;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics, handed on to bStats' own Metrics (shaded into this package in the jar).
 */
public class Metrics extends org.bstats.bukkit.Metrics {

    /**
     * The plugin's numeric id on bStats. These files don't hold it: put the id that bStats gives here.
     */
    private static final int BSTATS_ID = 0;

    public Metrics(JavaPlugin plugin) {
        super(plugin, BSTATS_ID);
    }
}
