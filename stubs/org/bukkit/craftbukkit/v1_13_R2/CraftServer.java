// Stand-in for a Minecraft 1.13 server: loads the plug-in from the classpath, runs its commands and
// scheduled tasks, and plays the host for the console, the players, their world and the recipes.
package org.bukkit.craftbukkit.v1_13_R2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class CraftServer implements Server {
    public final File pluginsFolder;
    public final Console console = new Console();
    public final CraftWorld world = new CraftWorld();
    public final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    /** Each scheduled task, with the tick it runs next and its period. */
    public final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    public long ticks;
    /**
     * A fixed string, where a real server reports its own build; tests overwrite it to act as
     * 1.14.4.
     */
    public String version = "git-Stand-in (MC: 1.13.2)";
    public PluginDescriptionFile description;
    public JavaPlugin plugin;
    private final PluginManager pluginManager = new PluginManager();
    /**
     * Holds just two result-only recipes, unlike a real server's full vanilla set; as on a real
     * server, removing through the iterator drops the recipe from this list.
     */
    private final List<Recipe> recipes = new ArrayList<>(Arrays.<Recipe>asList(
            () -> new ItemStack(Material.GOLDEN_APPLE), () -> new ItemStack(Material.GOLDEN_CARROT)));

    public CraftServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    /** Loads the plug-in that plugin.yml names, makes its commands and enables it. */
    public void load() throws ReflectiveOperationException {
        // the plug-in runs here from classes that are not shaded, so bStats is not relocated
        System.setProperty("bstats.relocatecheck", "false");
        description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        for (String name : description.getCommands().keySet()) {
            commands.put(name, new PluginCommand(name));
        }
        // Calls onEnable directly, without the onLoad a real server calls first.
        plugin.onEnable();
    }

    /** A player joins with the given permissions. */
    public CraftPlayer join(String name, String... permissions) {
        CraftPlayer player = new CraftPlayer(name, world);
        player.permissions.addAll(Arrays.asList(permissions));
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** One server tick: runs the tasks that are due. */
    public void tick() {
        ticks++;
        for (Map.Entry<BukkitRunnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
            if (task.getValue()[0] == ticks) {
                task.getValue()[0] += task.getValue()[1];
                task.getKey().run();
            }
        }
    }

    public String getVersion() {
        return version;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            // This reply repeats the whole line, unlike a real server's own unknown-command text,
            // and tests look for it.
            sender.sendMessage("Unknown command: " + commandLine);
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** Enables the plug-in in ./plugins, ticks 20 times a second and runs console lines until `stop`. */
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("plugins"));
        server.load();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) {
                lines.add(in.nextLine());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            Thread.sleep(50);
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.trim().equals("stop")) {
                    System.exit(0);
                }
                server.dispatchCommand(server.console, line);
            }
            server.tick();
        }
    }

    /** A sender that keeps the messages sent to it. */
    public static class Sender implements CommandSender {
        public final List<String> messages = new ArrayList<>();
        public final List<String> permissions = new ArrayList<>();
        private final String name;

        Sender(String name) {
            this.name = name;
        }

        public void sendMessage(String message) {
            messages.add(message);
        }

        public boolean hasPermission(String name) {
            return permissions.contains(name);
        }

        public String getName() {
            return name;
        }
    }

    /** The console: prints each message too, and has every permission. */
    public static class Console extends Sender implements ConsoleCommandSender {
        Console() {
            super("CONSOLE");
        }

        public void sendMessage(String message) {
            System.out.println(message);
            super.sendMessage(message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    }

    public static class CraftPlayer extends Sender implements Player {
        public Player killer;
        private final World world;
        private final Location location;

        CraftPlayer(String name, World world) {
            super(name);
            this.world = world;
            location = new Location(world, 0, 64, 0);
        }

        public Player getKiller() {
            return killer;
        }

        public World getWorld() {
            return world;
        }

        public Location getLocation() {
            return location;
        }
    }

    /** The world: keeps what is dropped in it. */
    public static class CraftWorld implements World {
        public final List<Item> drops = new ArrayList<>();

        /**
         * Keeps the very stack and location objects given, where a real world spawns an item
         * entity holding a copy.
         */
        public Item dropItem(Location location, ItemStack item) {
            Item drop = new Item() {
                public ItemStack getItemStack() {
                    return item;
                }

                public Location getLocation() {
                    return location;
                }
            };
            drops.add(drop);
            return drop;
        }
    }
}
