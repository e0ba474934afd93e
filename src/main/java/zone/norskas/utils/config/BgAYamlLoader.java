/*
 * Replaces the plug-in's cached configuration with a fresh read of its config.yml file, so edits
 * made on disk take effect at the next call.
 */
package zone.norskas.utils.config;

import org.bukkit.configuration.file.YamlConfiguration;

import zone.norskas.BetterGoldenApples;

public class BgAYamlLoader {
    private BetterGoldenApples main;

    public BgAYamlLoader(BetterGoldenApples main) {
        this.main = main;
    }

    /**
     * Load config.yml into the cached configuration of BgA
     */
    public void loadYaml() {
        main.configC = YamlConfiguration.loadConfiguration(main.config);
    }
}
