/*
 * Bukkit plugin entry point that loads config.yml, caches its settings into public fields, and
 * registers the /bga command and the event listeners, each of which gets this instance and reads
 * those fields and maps. onEnable runs the steps in a fixed order: the config is loaded first, the
 * cooldown maps are created before any listener can fire, and settings are cached after loading.
 * Each player's cooldown is a count of seconds in one map plus a repeating task in a paired map.
 * The task counts down once a second and, at zero, removes both entries and tells the player.
 */
package zone.norskas;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import zone.norskas.commands.BgACommand;
import zone.norskas.datacollection.Metrics;
import zone.norskas.listeners.Crafting;
import zone.norskas.listeners.DeathEvent;
import zone.norskas.listeners.GoldenAppleConsume;
import zone.norskas.utils.config.BgAMkDir;
import zone.norskas.utils.config.BgAReloadConfig;
import zone.norskas.utils.config.BgAYamlLoader;
import zone.norskas.utils.version.BgAUpdateHandler;
import zone.norskas.utils.version.BgAUpdateNotification;

public class BetterGoldenApples extends JavaPlugin implements Listener {

    /*
        declare variables
    */

    public File config = null;

    /**
     * Parsed configuration that every class reads through getConfigC; the listeners and the
     * command all share this one object.
     */
    public YamlConfiguration configC = new YamlConfiguration();

    /**
     * Crapple cooldown state: a player is on cooldown exactly while a key exists here, and the
     * value is the seconds left; the task map holds the timer that counts it down.
     */
    public HashMap<Player, Integer> cooldownTime;
    public HashMap<Player, BukkitRunnable> cooldownTask;

    /**
     * Gapple cooldowns, mirroring the crapple pair above.
     */
    public HashMap<Player, Integer> gappleCooldownTime;
    public HashMap<Player, BukkitRunnable> gappleCooldownTask;


    /**
     * Copies of config values made by cache(), so listeners avoid a config lookup on every event;
     * they reflect the config as it was at the last cache() call, and a missing key reads as
     * false.
     */
    public boolean gapples_enabled;
    public boolean crapples_enabled;

    /**
     * Cooldown length in seconds; the consume listener only enforces a cooldown when this is above
     * 0, and a missing key reads as 0.
     */
    public int gapples_cooldown;
    public int crapples_cooldown;

    /**
     * Permission node names; a player holding one skips that apple type's cooldown.
     */
    public String gapples_cooldown_bypass;
    public String crapples_cooldown_bypass;

    /**
     * Checked by the crafting listener; false cancels taking that apple from a result slot.
     */
    public boolean gapples_crafting;
    public boolean crapples_crafting;

    /**
     * Helpers are built during construction with this instance; they are only used once onEnable
     * runs.
     */
    public BgAMkDir mkdir = new BgAMkDir(this);
    public BgAReloadConfig rel = new BgAReloadConfig(this);
    private BgAYamlLoader loadyaml = new BgAYamlLoader(this);

    //Update Handler
    public BgAUpdateHandler handleUpdates = new BgAUpdateHandler(this);

    /*
        on enable
    */
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage(" ");
        Bukkit.getConsoleSender().sendMessage("§eBetter Golden Apples v" + version + " , freeware by §dExampleDev §e- §aExecuting startup sequence...");
        Bukkit.getConsoleSender().sendMessage(" ");
        // Must run first: cache and check13 read configC, which stays empty until the YAML is
        // loaded.
        generateFiles();
        registerMaps();
        registerCommands();
        registerListeners();
        // Reads its flag straight from configC rather than from the cached fields, so it does not
        // depend on cache having run.
        check13();
        cache();
        handleUpdates.consoleMessage();
        new Metrics(this);
    }

    /*
        cache config data
    */
    public void cache() {
        // nt and ms are shared scratch fields that every timed step overwrites. toMillis truncates,
        // so 1,800,000 ns is logged as 1 ms.
        nt = System.nanoTime();

        // getBoolean returns false for a missing key, so an absent setting disables the feature.
        gapples_enabled = getConfigC().getBoolean("Settings.Gapples.Enabled");
        crapples_enabled = getConfigC().getBoolean("Settings.Crapples.Enabled");

        gapples_cooldown = getConfigC().getInt("Settings.Gapples.Cooldown");
        crapples_cooldown = getConfigC().getInt("Settings.Crapples.Cooldown");

        gapples_cooldown_bypass = getConfigC().getString("Settings.Gapples.Cooldown_Bypass");
        crapples_cooldown_bypass = getConfigC().getString("Settings.Crapples.Cooldown_Bypass");

        gapples_crafting = getConfigC().getBoolean("Settings.Gapples.Crafting");
        crapples_crafting = getConfigC().getBoolean("Settings.Crapples.Crafting");

        nt = System.nanoTime() - nt;
        // toMillis truncates and the result is narrowed to int; for example, 2,500,000 ns logs as
        // 2 ms.
        ms = (int) TimeUnit.NANOSECONDS.toMillis(nt);
        Bukkit.getConsoleSender().sendMessage("§e[§a+§e] Cached data §7(took " + ms + "§7ms)");
    }

    /*
        create the data folder and load config.yml
    */
    public void generateFiles() {
        // The file is assigned first so it is already set when mkdir.execute and loadYaml run.
        config = new File(getDataFolder(), "config.yml");
        // The data folder is created before loading so that the YAML loader has a folder to read
        // from.
        mkdir.execute();
        loadyaml.loadYaml();
    }

    /*
        register HashMap(s)
    */
    private void registerMaps() {
        // The four maps must exist before registerListeners, because the consume listener reads
        // and writes them on every golden apple eaten.
        nt = System.nanoTime();
        cooldownTime = new HashMap<>();
        cooldownTask = new HashMap<>();

        gappleCooldownTime = new HashMap<>();
        gappleCooldownTask = new HashMap<>();
        nt = System.nanoTime() - nt;
        ms = (int) TimeUnit.NANOSECONDS.toMillis(nt);
        Bukkit.getConsoleSender().sendMessage("§e[§a+§e] Registered HashMaps §7(took " + ms + "§7ms)");
    }

    /*
        register command(s)
     */
    private void registerCommands() {
        nt = System.nanoTime();
        // getCommand returns null unless "bga" is declared in the plugin's plugin.yml, so that
        // declaration is a precondition of startup.
        getCommand("bga").setExecutor(new BgACommand(this));
        nt = System.nanoTime() - nt;
        ms = (int) TimeUnit.NANOSECONDS.toMillis(nt);
        Bukkit.getConsoleSender().sendMessage("§e[§a+§e] Registered commands §7(took " + ms + "§7ms)");
    }

    /*
        register listener(s)
    */
    private void registerListeners() {
        nt = System.nanoTime();
        // Each listener holds this instance so it can read the cached settings, the maps and
        // configC.
        Bukkit.getPluginManager().registerEvents(new GoldenAppleConsume(this), this);
        Bukkit.getPluginManager().registerEvents(new DeathEvent(this), this);
        Bukkit.getPluginManager().registerEvents(new Crafting(this), this);
        Bukkit.getPluginManager().registerEvents(new BgAUpdateNotification(this), this);
        nt = System.nanoTime() - nt;
        ms = (int) TimeUnit.NANOSECONDS.toMillis(nt);
        Bukkit.getConsoleSender().sendMessage("§e[§a+§e] Registered listeners §7(took " + ms + "§7ms)");
    }

    /*
        check new enchanted golden apple stuff
     */
    private void check13() {
        // True on 1.13 and every newer server.
        if (Material.getMaterial("ENCHANTED_GOLDEN_APPLE") != null) {
            // Only reached on servers that have the separate enchanted material; on older servers
            // this setting is not acted on here.
            if (getConfigC().getBoolean("Settings.Crapples.Disable_Crafting")) {
                // Remove every recipe that yields a golden apple
                Iterator<Recipe> it = getServer().recipeIterator();
                while (it.hasNext()) {
                    Recipe recipe = it.next();
                    // On those servers the enchanted apple has its own material, so only recipes
                    // for the plain golden apple match and are removed through the iterator.
                    if (recipe != null && recipe.getResult().getType() == Material.GOLDEN_APPLE) {
                        it.remove();
                    }
                }
            }
        }
    }

    /*
        things to do when player has a Gapples cooldown
    */
    public void addToGappleCooldown(final Player p) {
        // The task reads the map with get(p) - 1, so an entry for p must exist before the first
        // run, or the unboxing fails. With a cooldown of 3, the runs leave 2, then 1, then 0, and
        // at 0 both entries are removed.
        gappleCooldownTask.put(p, new BukkitRunnable() {
            public void run() {
                gappleCooldownTime.put(p, gappleCooldownTime.get(p) - 1);

                // Removing both entries at zero is what lets the consume listener start a fresh
                // cooldown, since it tests containsKey; cancel stops the timer.
                if (gappleCooldownTime.get(p) == 0) {
                    gappleCooldownTime.remove(p);
                    gappleCooldownTask.remove(p);

                    for (String ma : getConfigC().getStringList("Messages.Gapple_Cooldown_Over")) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', ma));
                    }
                    cancel();
                    return;
                }

            }
        });
        // The first run comes 20 ticks after scheduling and then every 20 ticks, which is one
        // second at the normal 20 ticks per second.
        gappleCooldownTask.get(p).runTaskTimer(this, 20L, 20L);
    }

    /*
        things to do when player has a Crapples cooldown
    */
    public void addToCooldown(final Player p) {
        // Same countdown as addToGappleCooldown, driven by the crapple maps and message;
        // cooldownTime must already hold p before the first run.
        cooldownTask.put(p, new BukkitRunnable() {
            public void run() {
                cooldownTime.put(p, cooldownTime.get(p) - 1);

                if (cooldownTime.get(p) == 0) {
                    cooldownTime.remove(p);
                    cooldownTask.remove(p);

                    for (String ma : getConfigC().getStringList("Messages.Crapple_Cooldown_Over")) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', ma));
                    }
                    cancel();
                    return;
                }

            }
        });
        cooldownTask.get(p).runTaskTimer(this, 20L, 20L);
    }

    //Return the loaded config
    public YamlConfiguration getConfigC() {
        return configC;
    }

    /**
     * Read once while the plugin object is constructed; it is only used in the startup banner.
     */
    private String version = getDescription().getVersion();
    private int ms;
    private long nt;

}
