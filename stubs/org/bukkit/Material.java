// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
    /**
     * Only three of Bukkit's materials.
     */
    GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE, GOLDEN_CARROT;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
