/*
 * JUnit tests that enable the plug-in on the test CraftServer inside a temporary plugins folder,
 * then check start-up, the reload command and the switch that removes the golden apple recipe.
 * Results come from the console's and players' recorded messages, the plug-in's gapples_enabled
 * field and the server's recipe list.
 */
package zone.norskas;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.inventory.Recipe;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BetterGoldenApplesTest {

    @TempDir
    Path plugins;

    @Test
    void startUpWritesTheDefaultConfigAndRegistersEverything() throws Exception {
        // A null config leaves the folder empty, so the plug-in must write its bundled default
        // config.yml itself.
        CraftServer server = Host.start(plugins, null);

        assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())),
                Files.readAllBytes(plugins.resolve("BetterGoldenApples/config.yml")));
        String log = String.join("\n", server.console.messages);
        // (?s) lets .* cross line breaks and matches() needs the whole log, so the three start-up
        // steps must appear in this order and the failed update check must be the very last line.
        assertTrue(log.matches("(?s).*Registered commands.*Registered listeners.*Cached data.*could not check for updates"), log);
    }

    @Test
    void reloadReadsTheChangedConfigForTheConsoleAndPermittedPlayers() throws Exception {
        CraftServer server = Host.start(plugins, null);
        BetterGoldenApples main = (BetterGoldenApples) server.plugin;
        Host.write(plugins, "Settings: {Gapples: {Enabled: false}}\nMessages: {Reload: ['&aReloaded in %ms%ms', done]}");

        CraftServer.CraftPlayer steve = server.join("Steve");
        server.dispatchCommand(steve, "bga reload");
        // Steve has no permissions, so the reload neither answers him nor rereads the file.
        assertEquals(Collections.emptyList(), steve.messages);
        assertTrue(main.gapples_enabled);

        server.dispatchCommand(server.console, "bga reload");
        List<String> log = server.console.messages;
        // Each Messages.Reload entry is sent as its own line, with &a turned into §a and %ms% into
        // the elapsed milliseconds.
        assertTrue(log.get(log.size() - 2).matches("§aReloaded in \\d+ms"), log.toString());
        assertEquals("done", log.get(log.size() - 1));
        assertFalse(main.gapples_enabled);

        CraftServer.CraftPlayer alex = server.join("Alex", "bga.reload");
        server.dispatchCommand(alex, "bga reload");
        assertEquals(2, alex.messages.size());
    }

    @Test
    void disableCraftingRemovesOnlyTheGoldenAppleRecipeAtStartUp() throws Exception {
        Host.write(plugins, "Settings: {Crapples: {Disable_Crafting: true}}");
        CraftServer server = new CraftServer(plugins.toFile());
        // The version is set before load, which Host.start can't do because it loads at once.
        server.version = "(MC: 1.14.4)";
        server.load();

        List<Material> results = new ArrayList<>();
        for (Iterator<Recipe> it = server.recipeIterator(); it.hasNext(); ) {
            results.add(it.next().getResult().getType());
        }
        // The server begins with a golden apple and a golden carrot recipe, so only the carrot may
        // remain.
        assertEquals(Collections.singletonList(Material.GOLDEN_CARROT), results);
    }
}
