// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

/**
 * Holds only header and copyDefaults of Bukkit's options.
 */
public class YamlConfigurationOptions {
    String header;
    boolean copyDefaults;

    public YamlConfigurationOptions header(String value) {
        header = value;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
