package zone.norskas;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_13_R2.CraftServer;

/**
 * Starts the stand-in server with the plug-in in a plugins folder, with the given config.yml (null:
 * the default from the jar).
 */
final class Host {

    static CraftServer start(Path plugins, String config) throws Exception {
        if (config != null) {
            write(plugins, config);
        }
        CraftServer server = new CraftServer(plugins.toFile());
        server.load();
        return server;
    }

    static void write(Path plugins, String config) throws Exception {
        Path folder = Files.createDirectories(plugins.resolve("BetterGoldenApples"));
        Files.write(folder.resolve("config.yml"), config.getBytes(StandardCharsets.UTF_8));
    }
}
