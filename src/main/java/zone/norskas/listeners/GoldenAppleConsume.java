/*
 * Decides, each time a player eats something, whether a golden apple may be eaten. It sorts the
 * item into enchanted or regular, cancels eating when that kind is disabled, and enforces a
 * cooldown per player through the plugin's maps and its countdown tasks. When a cooldown starts,
 * it runs the configured console commands. Commands and cooldowns both apply only when the
 * cooldown is above 0 and the player lacks the bypass permission. secondsToString formats the
 * remaining time for the cooldown messages.
 */
package zone.norskas.listeners;

import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;

import zone.norskas.BetterGoldenApples;

public class GoldenAppleConsume implements Listener {
    private BetterGoldenApples main;
    public GoldenAppleConsume(BetterGoldenApples main) { this.main = main; }

    /**
     * Shared across all events handled by this single listener instance; it is reset at the start
     * of each event.
     */
    boolean enchanted;

    @EventHandler
    public void onConsume(PlayerItemConsumeEvent e) {

        Player p = e.getPlayer();

        // only applies to the item of this event
        enchanted = false;
        if (Material.getMaterial("ENCHANTED_GOLDEN_APPLE") != null) {
            if (e.getItem().getType() == Material.ENCHANTED_GOLDEN_APPLE) {
                enchanted = true;
            }
        }

        // && binds before ||, so this reads (GOLDEN_APPLE with durability 1) || enchanted.
        if (e.getItem().getType() == Material.GOLDEN_APPLE && e.getItem().getDurability() == 1 || enchanted) {
                // Cancelling the consume event keeps the apple in the player's hand and applies
                // none of its effects.
                if (!main.gapples_enabled) {
                    e.setCancelled(true);

                    for (String ma : main.getConfigC().getStringList("Messages.Gapples.Disabled")) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', ma));
                    }
                    return;
                } else if (main.gapples_cooldown > 0) {
                    // A player with the bypass permission eats freely: no cooldown is stored and
                    // no commands run.
                    if (!p.hasPermission(main.gapples_cooldown_bypass)) {
                        if (main.gappleCooldownTime.containsKey(p)) {
                            // The seconds left, as last decremented by the countdown task.
                            int time = main.gappleCooldownTime.get(p);

                            for (String ma : main.getConfigC().getStringList("Messages.Gapples.Cooldown")) {
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', ma).replace("%cooldown%", secondsToString(time)));
                            }

                            // Cancelled while on cooldown, so the apple is kept.
                            e.setCancelled(true);
                            return;
                        } else {
                            // The seconds must be stored before addToGappleCooldown, whose task reads
                            // and decrements them.
                            main.gappleCooldownTime.put(p, main.gapples_cooldown);
                            main.addToGappleCooldown(p);

                            // %user% is replaced with the eater's name, and each line runs as a
                            // console command.
                            for (String CMDs : main.getConfigC().getStringList("Settings.Gapples.Commands")) {
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), CMDs.replace("%user%", p.getName()));
                            }
                        }
                    }
                }
        } else if (e.getItem().getType() == Material.GOLDEN_APPLE) {
                if (!main.crapples_enabled) {
                    e.setCancelled(true);

                    for (String ma : main.getConfigC().getStringList("Messages.Crapples.Disabled")) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', ma));
                    }
                    return;
                } else if (main.crapples_cooldown > 0) {
                    if (!p.hasPermission(main.crapples_cooldown_bypass)) {
                        if (main.cooldownTime.containsKey(p)) {
                            int time = main.cooldownTime.get(p);

                            for (String ma : main.getConfigC().getStringList("Messages.Crapples.Cooldown")) {
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', ma).replace("%cooldown%", secondsToString(time)));
                            }

                            e.setCancelled(true);
                            return;
                        } else {
                            // Here the commands run before the cooldown is stored; the put still
                            // comes before addToCooldown, as the countdown task requires.
                            for (String CMDs : main.getConfigC().getStringList("Settings.Crapples.Commands")) {
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), CMDs.replace("%user%", p.getName()));
                            }

                            main.cooldownTime.put(p, main.crapples_cooldown);
                            main.addToCooldown(p);
                        }
                    }

                }
        }
    }

    /**
     * Splits the seconds into hours, leftover minutes and leftover seconds, then joins them as "N
     * Unit, " parts. For example, 3725 becomes 1 Hour, 2 Minutes, and 5 Seconds, and 7260 becomes
     * 2 Hours, and 1 Minute. An input of 0 returns an empty string.
     */
    public static String secondsToString(int seconds) {
        long hoursParsed = TimeUnit.SECONDS.toHours(seconds);
        long minutesParsed = TimeUnit.SECONDS.toMinutes(seconds) - (hoursParsed * 60);
        // toSeconds returns the input unchanged; subtracting the whole minutes leaves the
        // remainder, so for 3725 this gives 3725 - 62 * 60 = 5.
        long secondsParsed = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60);

        StringBuilder stringBuilder = new StringBuilder();

        if (hoursParsed > 0) {
            stringBuilder.append(hoursParsed);
            stringBuilder.append(" ");
            if (hoursParsed > 1) {
                stringBuilder.append("Hours, ");
            } else {
                stringBuilder.append("Hour, ");
            }
        }
        if (minutesParsed > 0) {
            // "and" comes before the minutes only when there are at least 2 hours and no seconds,
            // so 3660 gives 1 Hour, 1 Minute.
            if (hoursParsed > 1) {
                if (secondsParsed == 0) {
                    stringBuilder.append("and ");
                }
            }
            stringBuilder.append(minutesParsed);
            stringBuilder.append(" ");

            if (minutesParsed > 1) {
                stringBuilder.append("Minutes, ");
            } else {
                stringBuilder.append("Minute, ");
            }
        }
        if (secondsParsed > 0) {
            if (minutesParsed > 0 || hoursParsed > 0) {
                stringBuilder.append("and ");
            }
            stringBuilder.append(secondsParsed);
            stringBuilder.append(" ");

            if (secondsParsed > 1) {
                stringBuilder.append("Seconds");
            } else {
                stringBuilder.append("Second");
            }
        }

        String conversion = stringBuilder.toString();
        // Trimming removes the space after a trailing ", ", which leaves a bare comma that is then
        // cut off.
        conversion = conversion.trim();

        if (conversion.endsWith(",")) {
            conversion = conversion.substring(0, conversion.length() -1);
        }

        return conversion;
    }
}
