/*
 * Blocks taking a crafted golden apple out of a result slot when crafting that kind is turned off
 * in the cached settings. It sorts the item into regular or enchanted, cancels the click and sends
 * the matching message to every viewer of the inventory.
 */
package zone.norskas.listeners;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;

import zone.norskas.BetterGoldenApples;

public class Crafting implements Listener {

    private BetterGoldenApples main;

    public Crafting(BetterGoldenApples main) {
        this.main = main;
    }

    /**
     * Instance field shared by every click event this single listener handles; it is reset at the
     * start of each handled click.
     */
    boolean enchanted;

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // Only clicks on a result slot that holds an item are checked; all other clicks pass
        // through untouched.
        if (e.getSlotType() == InventoryType.SlotType.RESULT && e.getCurrentItem() != null) {
            // only applies to the item of this click
            enchanted = false;
            // The lookup guards the next line: on servers without this enum constant, referencing
            // it would fail at runtime.
            if (Material.getMaterial("ENCHANTED_GOLDEN_APPLE") != null) {
                if (e.getCurrentItem().getType() == Material.ENCHANTED_GOLDEN_APPLE) {
                    enchanted = true;
                }
            }

            // A golden apple whose durability is not 1 is the regular kind; on older servers,
            // GOLDEN_APPLE with durability 1 is the enchanted kind and falls through to the next
            // branch.
            if (e.getCurrentItem().getType() == Material.GOLDEN_APPLE && e.getCurrentItem().getDurability() != 1) {

                if (!main.crapples_crafting) {
                    // Cancelling the click keeps the result in the slot, so the player cannot take
                    // it.
                    e.setCancelled(true);

                    // The message goes to everyone viewing the inventory, not only to the player
                    // who clicked.
                    for (HumanEntity p : e.getViewers()) {
                        for (String ma : main.getConfigC().getStringList("Messages.Crapples.Disabled_Crafting")) {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', ma));
                        }
                    }
                    return;
                }
            } else if ((e.getCurrentItem().getType() == Material.GOLDEN_APPLE && e.getCurrentItem().getDurability() == 1) || enchanted) {
                if (!main.gapples_crafting) {
                    e.setCancelled(true);

                    for (HumanEntity p : e.getViewers()) {
                        for (String ma : main.getConfigC().getStringList("Messages.Gapples.Disabled_Crafting")) {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', ma));
                        }
                    }
                    return;
                }
            }
        }
    }
}
