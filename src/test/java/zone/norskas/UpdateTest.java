/*
 * JUnit tests for the update check, with Settings.Update_Url pointing at a local file whose first
 * line names the latest release while version 1.0 runs. The bga version command checks again on
 * every call; the join notice only repeats the release the last check stored.
 */
package zone.norskas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateTest {

    @TempDir
    Path plugins;

    private Path latest;

    /** Starts with Settings.Update_Url at a file that names release 1.1, while 1.0 runs. */
    private CraftServer start() throws Exception {
        latest = Files.write(plugins.resolve("latest.txt"), "1.1\n".getBytes());
        // Host.start enables the plug-in, whose start-up check already reads 1.1 and stores it.
        return Host.start(plugins, "Settings: {Update_Url: '" + latest.toUri() + "'}");
    }

    private static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    @Test
    void versionCommandChecksAgainEachTime() throws Exception {
        CraftServer server = start();
        server.dispatchCommand(server.console, "bga version");
        assertEquals("§eBetter Golden Apples v1.0 §7- §6a newer release is out: §dv1.1", last(server.console.messages));

        Files.write(latest, "1.0\n".getBytes());
        server.dispatchCommand(server.console, "bga version");
        assertEquals("§eBetter Golden Apples v1.0 §7- §aup to date", last(server.console.messages));
        // The recheck that found 1.0 cleared the stored release, so a permitted player who joins
        // now is told nothing.
        assertEquals(Collections.emptyList(), server.join("Alex", "bga.version").messages);

        Files.delete(latest);
        CraftServer.CraftPlayer alex = server.join("Alex", "bga.version");
        server.dispatchCommand(alex, "bga version");
        // With the file gone the URL can't be opened, and the reply says the check failed.
        assertEquals(Collections.singletonList("§eBetter Golden Apples v1.0 §7- §ccould not check for updates"), alex.messages);

        CraftServer.CraftPlayer steve = server.join("Steve");
        server.dispatchCommand(steve, "bga version");
        // A player without permissions gets no reply at all.
        assertEquals(Collections.emptyList(), steve.messages);
    }

    @Test
    void joinTellsOnlyPlayersWithTheVersionPermissionOfANewerRelease() throws Exception {
        CraftServer server = start();
        // Deleting the file after start-up shows the join notice uses the stored 1.1 without
        // checking again.
        Files.delete(latest);

        assertEquals(Collections.singletonList("§eBetter Golden Apples §dv1.1 §eis out §7(running v1.0§7)"),
                server.join("Alex", "bga.version").messages);
        assertEquals(Collections.emptyList(), server.join("Steve").messages);
    }
}
