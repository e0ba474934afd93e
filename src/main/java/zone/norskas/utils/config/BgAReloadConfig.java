/*
 * Reloads the main plugin's YAML configuration from its config file into configC, then calls cache
 * so cached values match the new contents.
 */
package zone.norskas.utils.config;

import org.bukkit.configuration.file.YamlConfiguration;

import zone.norskas.BetterGoldenApples;

public class BgAReloadConfig {
    private BetterGoldenApples main;

    public BgAReloadConfig(BetterGoldenApples main) {
        this.main = main;
    }

    /**
     * Reload the plugin configuration of BgA
     */
    public void reloadConfigC() {
        // Assigned before cache() runs, so caching reads the freshly loaded configuration.
        this.main.configC = YamlConfiguration.loadConfiguration(this.main.config);
        // re-cache
        main.cache();
    }
}
