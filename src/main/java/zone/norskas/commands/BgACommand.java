/*
 * Handles /bga. A reload recreates the data folder, reloads the config, times both steps and sends
 * the Messages.Reload lines with %ms% replaced; the version subcommand hands the sender to the
 * update handler.
 */
package zone.norskas.commands;

import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import zone.norskas.BetterGoldenApples;

public class BgACommand implements CommandExecutor {

    private BetterGoldenApples main;

    public BgACommand(BetterGoldenApples main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender cms, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("bga")) {
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("reload")) {
                    // A sender that is not a Player, such as the console, may reload without
                    // holding the permission.
                    if (cms.hasPermission("bga.reload") || !(cms instanceof Player)) {
                        long nt = System.nanoTime();
                        // The folder is recreated before reloading, so a deleted data folder is
                        // restored before the config is read again.
                        main.mkdir.execute();
                        main.rel.reloadConfigC();
                        nt = System.nanoTime() - nt;
                        int ms = (int) TimeUnit.NANOSECONDS.toMillis(nt);
                        for (String ma : main.getConfigC().getStringList("Messages.Reload")) {
                            // Color codes are translated before %ms% is substituted; a reload of
                            // 4.7 ms is reported as 4.
                            cms.sendMessage(ChatColor.translateAlternateColorCodes('&', ma).replace("%ms%", Integer.toString(ms)));
                        }
                        return true;
                    }
                } else if (args[0].equalsIgnoreCase("version") && cms.hasPermission("bga.version")) {
                    main.handleUpdates.commandRequest(cms);
                }
            }
        }
        // Every path other than a successful reload ends here with false, which Bukkit answers by
        // showing the command's usage text.
        return false;
    }
}
