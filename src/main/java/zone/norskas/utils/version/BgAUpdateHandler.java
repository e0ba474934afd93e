package zone.norskas.utils.version;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

import zone.norskas.BetterGoldenApples;

/**
 * Checks for a newer release: the first line read from the address in Settings.Update_Url.
 */
public class BgAUpdateHandler {
    private BetterGoldenApples main;

    /**
     * The newer release that the last check found, or null when none is known.
     */
    public String newer;

    public BgAUpdateHandler(BetterGoldenApples main) {
        this.main = main;
    }

    /*
        update line on start-up
    */
    public void consoleMessage() {
        commandRequest(Bukkit.getConsoleSender());
    }

    /*
        check again and tell the sender the version and the update state
    */
    public void commandRequest(CommandSender cms) {
        String version = main.getDescription().getVersion();
        String state;
        newer = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(main.getConfigC().getString("Settings.Update_Url")).openStream(), StandardCharsets.UTF_8))) {
            String latest = in.readLine();
            if (latest == null) {
                throw new EOFException();
            }
            if (!latest.trim().equals(version)) {
                newer = latest.trim();
            }
            state = newer == null ? "§aup to date" : "§6a newer release is out: §dv" + newer;
        } catch (IOException e) {
            state = "§ccould not check for updates";
        }
        cms.sendMessage("§eBetter Golden Apples v" + version + " §7- " + state);
    }
}
