/*
 * Drops golden apples at a player's death location when a player did the killing. Whether to drop
 * plain or enchanted apples, and how many, is read from configC on each death rather than from the
 * cached fields.
 */
package zone.norskas.listeners;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

import zone.norskas.BetterGoldenApples;

public class DeathEvent implements Listener {

    private BetterGoldenApples main;

    public DeathEvent(BetterGoldenApples main) {
        this.main = main;
    }

    /**
     * Fields are rebuilt on every qualifying death, so nothing carries over between events.
     */
    ItemStack crapple;
    ItemStack gapple;

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        // getKiller is null for deaths not caused by a player, and instanceof is false for null,
        // so those deaths drop nothing.
        if (e.getEntity().getKiller() instanceof Player) {

            // From 1.13 on the enchanted apple is its own material. Older versions encode it as
            // GOLDEN_APPLE with durability 1.
            if (Material.getMaterial("ENCHANTED_GOLDEN_APPLE") != null) {
                gapple = new ItemStack(Material.ENCHANTED_GOLDEN_APPLE);
            } else {
                gapple = new ItemStack(Material.GOLDEN_APPLE);
                gapple.setDurability((short) 1);
            }
            crapple = new ItemStack(Material.GOLDEN_APPLE);

            if (main.getConfigC().getBoolean("Extra.Drop_Crapple_On_Death")) {
                // The amount is re-read on each loop check; 0, a negative value or a missing key
                // drops nothing, and 3 gives three separate single-apple drops.
                for (int i = 0; i < main.getConfigC().getInt("Extra.Drop_Crapple_On_Death_Amount"); i++) {
                    e.getEntity().getWorld().dropItem(e.getEntity().getLocation(), crapple);
                }
            }
            if (main.getConfigC().getBoolean("Extra.Drop_Gapple_On_Death")) {
                for (int i = 0; i < main.getConfigC().getInt("Extra.Drop_Gapple_On_Death_Amount"); i++) {
                    e.getEntity().getWorld().dropItem(e.getEntity().getLocation(), gapple);
                }
            }
        }
    }
}
