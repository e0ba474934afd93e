/*
 * JUnit tests that fire Bukkit events through the plugin manager of the test CraftServer and check
 * how the plug-in's listeners answer: whether the event was cancelled, which messages players got,
 * which commands ran and what the world dropped. Each test writes the config for the rule it
 * checks. A plain golden apple is handled as a crapple, while an enchanted one, or a golden apple
 * with durability 1, is a gapple.
 */
package zone.norskas;

import static org.bukkit.Material.ENCHANTED_GOLDEN_APPLE;
import static org.bukkit.Material.GOLDEN_APPLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.craftbukkit.v1_13_R2.CraftServer.CraftPlayer;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zone.norskas.listeners.GoldenAppleConsume;

class ListenersTest {

    @TempDir
    Path plugins;

    /**
     * Durability is the legacy data value; 1 on GOLDEN_APPLE is the pre-1.13 form of the enchanted
     * apple.
     */
    private static ItemStack apple(Material type, int durability) {
        ItemStack item = new ItemStack(type);
        item.setDurability((short) durability);
        return item;
    }

    /** Whether the player may eat the apple. */
    private static boolean eat(CraftPlayer player, ItemStack apple) {
        PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(player, apple);
        Bukkit.getPluginManager().callEvent(event);
        return !event.isCancelled();
    }

    /** Whether the viewers may take the item from the slot. */
    private static boolean take(List<HumanEntity> viewers, SlotType slot, ItemStack item) {
        InventoryClickEvent event = new InventoryClickEvent(viewers, slot, item);
        Bukkit.getPluginManager().callEvent(event);
        return !event.isCancelled();
    }

    @Test
    void disabledApplesAreNotEaten() throws Exception {
        CraftServer server = Host.start(plugins, "Settings: {Gapples: {Enabled: false}, Crapples: {Enabled: false}}\n"
                + "Messages: {Gapples: {Disabled: [no gapples]}, Crapples: {Disabled: [no crapples]}}");
        CraftPlayer steve = server.join("Steve");

        // Under the default 1.13.2 version string the enchanted apple is refused with the gapple
        // message and the plain one with the crapple message.
        assertFalse(eat(steve, apple(ENCHANTED_GOLDEN_APPLE, 0)));
        assertFalse(eat(steve, apple(GOLDEN_APPLE, 0)));
        // Changed only after start-up, so the third eat shows the gapple rule still holds when the
        // server reports 1.14.4.
        server.version = "(MC: 1.14.4)";
        assertFalse(eat(steve, apple(ENCHANTED_GOLDEN_APPLE, 0)));
        assertEquals(Arrays.asList("no gapples", "no crapples", "no gapples"), steve.messages);
    }

    @Test
    void gappleCooldownRunsCommandsAndEndsAfterItsSeconds() throws Exception {
        // A durability 1 golden apple counts as a gapple, so it falls under the cooldown the
        // enchanted apple started.
        cooldown("Gapple", apple(ENCHANTED_GOLDEN_APPLE, 0), apple(GOLDEN_APPLE, 1));
    }

    @Test
    void crappleCooldownRunsCommandsAndEndsAfterItsSeconds() throws Exception {
        cooldown("Crapple", apple(GOLDEN_APPLE, 0), apple(GOLDEN_APPLE, 0));
    }

    /** Eats first, second twice during the 2 second cooldown, then first again. */
    private void cooldown(String kind, ItemStack first, ItemStack second) throws Exception {
        CraftServer server = Host.start(plugins, "Settings: {" + kind + "s: {Enabled: true, Cooldown: 2, "
                + "Cooldown_Bypass: bga.bypass, Commands: ['give %user% gold']}}\n"
                + "Messages: {" + kind + "_Cooldown_Over: [over], " + kind + "s: {Cooldown: ['&cwait %cooldown%']}}");
        CraftPlayer steve = server.join("Steve");

        assertTrue(eat(steve, first));
        // The test server has no give command, so this console reply proves the configured command
        // ran from the console with %user% replaced by the eater's name.
        assertTrue(server.console.messages.contains("Unknown command: give Steve gold"));
        // Eats at ticks 0 and 20 of the 40 ticks that make up the 2 second cooldown, so the
        // remaining time reads 2 Seconds, then 1 Second, with &c already turned into §c.
        for (int tick = 0; tick < 40; tick++) {
            if (tick % 20 == 0) {
                assertFalse(eat(steve, second));
            }
            server.tick();
        }
        // After 40 ticks the cooldown has run out and its over message has been sent, so first may
        // be eaten again; this starts a new cooldown but sends no message.
        assertTrue(eat(steve, first));
        assertEquals(Arrays.asList("§cwait 2 Seconds", "§cwait 1 Second", "over"), steve.messages);

        CraftPlayer alex = server.join("Alex", "bga.bypass");
        // With the bypass permission both apples are eaten back to back, and no configured command
        // runs for Alex either.
        assertTrue(eat(alex, first) && eat(alex, second));
        assertFalse(server.console.messages.contains("Unknown command: give Alex gold"));
    }

    @Test
    void craftingGuardCancelsTakingADisabledAppleFromTheResultSlot() throws Exception {
        CraftServer server = Host.start(plugins, "Settings: {Gapples: {Crafting: false}, Crapples: {Crafting: true}}\n"
                + "Messages: {Gapples: {Disabled_Crafting: [no gapples]}, Crapples: {Disabled_Crafting: [no crapples]}}");
        CraftPlayer steve = server.join("Steve");
        CraftPlayer alex = server.join("Alex");
        List<HumanEntity> viewers = Arrays.asList(steve, alex);

        // Only the RESULT slot is guarded: a gapple there is refused in both forms, and every
        // viewer gets the gapple message.
        assertFalse(take(viewers, SlotType.RESULT, apple(ENCHANTED_GOLDEN_APPLE, 0)));
        assertFalse(take(viewers, SlotType.RESULT, apple(GOLDEN_APPLE, 1)));
        // Crapple crafting is still on, so a plain golden apple may be taken.
        assertTrue(take(viewers, SlotType.RESULT, apple(GOLDEN_APPLE, 0)));
        // A CONTAINER slot is not checked, and a null item passes without error.
        assertTrue(take(viewers, SlotType.CONTAINER, apple(ENCHANTED_GOLDEN_APPLE, 0)));
        assertTrue(take(viewers, SlotType.RESULT, null));
        assertEquals(Arrays.asList("no gapples", "no gapples"), alex.messages);

        // After the reload crapple crafting is off, so the same take is now refused and one
        // crapple message is added.
        Host.write(plugins, "Settings: {Crapples: {Crafting: false}}\nMessages: {Crapples: {Disabled_Crafting: [no crapples]}}");
        server.dispatchCommand(server.console, "bga reload");
        assertFalse(take(viewers, SlotType.RESULT, apple(GOLDEN_APPLE, 0)));
        assertEquals(Arrays.asList("no gapples", "no gapples", "no crapples"), steve.messages);
    }

    @Test
    void onlyAPlayerKilledByAPlayerDropsApples() throws Exception {
        CraftServer server = Host.start(plugins, "Extra: {Drop_Crapple_On_Death: true, Drop_Crapple_On_Death_Amount: 2, "
                + "Drop_Gapple_On_Death: true, Drop_Gapple_On_Death_Amount: 1}");
        CraftPlayer steve = server.join("Steve");

        Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(steve));
        assertTrue(server.world.drops.isEmpty());

        steve.killer = server.join("Alex");
        server.version = "(MC: 1.14.4)";
        // With a player killer, 2 golden apples drop for the crapple amount, then 1 enchanted
        // apple for the gapple amount, each at the very Location object of the dead player.
        Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(steve));
        List<Material> dropped = new ArrayList<>();
        for (Item drop : server.world.drops) {
            dropped.add(drop.getItemStack().getType());
            assertSame(steve.getLocation(), drop.getLocation());
        }
        assertEquals(Arrays.asList(GOLDEN_APPLE, GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE), dropped);
    }

    @Test
    void secondsToStringFollowsItsExamples() {
        // 3725 s is 3600 + 120 + 5, giving 1 hour, 2 minutes and 5 seconds; 7320 s is 2 hours and
        // 2 minutes with no seconds part, yet the and stays; 1 takes the singular and 0 gives an
        // empty string.
        assertEquals("1 Hour, 2 Minutes, and 5 Seconds", GoldenAppleConsume.secondsToString(3725));
        assertEquals("2 Hours, and 2 Minutes", GoldenAppleConsume.secondsToString(7320));
        assertEquals("1 Minute", GoldenAppleConsume.secondsToString(60));
        assertEquals("", GoldenAppleConsume.secondsToString(0));
    }
}
