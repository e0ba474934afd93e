/*
 * Sends a joining player who holds bga.version a line naming the newer release and the running
 * version, reading the newer field that BgAUpdateHandler sets at each check instead of checking
 * again.
 */
package zone.norskas.utils.version;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import zone.norskas.BetterGoldenApples;

/**
 * Tells a joining player with bga.version of a newer release, from the last check.
 */
public class BgAUpdateNotification implements Listener {

    private BetterGoldenApples main;

    public BgAUpdateNotification(BetterGoldenApples main) {
        this.main = main;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // newer is null before any check and after one that failed or matched the running version,
        // so then nobody is told.
        if (main.handleUpdates.newer != null && e.getPlayer().hasPermission("bga.version")) {
            e.getPlayer().sendMessage("§eBetter Golden Apples §dv" + main.handleUpdates.newer + " §eis out §7(running v" + main.getDescription().getVersion() + "§7)");
        }
    }
}
