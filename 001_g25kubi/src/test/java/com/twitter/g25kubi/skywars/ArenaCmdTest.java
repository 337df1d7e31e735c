/*
 * Builds a chest type Loot and an arena sky by commands, then plays sky at once. Loot takes its
 * items from a double chest made of two chests side by side, filled from the chest types Default
 * and Brew. The arena's map is copied from the world container folder worlds, while a folder named
 * sky beside it stays as it was. Two players then join, the game starts, and the arena's chest is
 * filled from Loot with Brew's potions only.
 */
package com.twitter.g25kubi.skywars;

import static com.twitter.g25kubi.skywars.TestServer.message;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** The arena and the chest type of its chest are set up by commands, and the arena is played at once. */
class ArenaCmdTest {

    @Test
    void arenaWithAChestTypeMadeByCommandsIsPlayedAtOnce() throws Exception {
        // The server keeps its worlds in a folder of their own, as bukkit.yml's world-container may set, beside a folder named as the arena.
        System.setProperty("standin.world-container", "worlds");
        // The property is set before the server starts, so the server sees it from the beginning.
        StandInServer server = Setup.start();
        // A plain folder named sky in the working directory. It must still hold notes.txt after
        // the arena's map is copied, because the world sky lives under worlds/.
        Files.createDirectories(Path.of("sky"));
        Files.writeString(Path.of("sky/notes.txt"), "kept");
        // Potions, as an owner may have them: the new chest type takes them from the double chest the admin looks at.
        Files.writeString(Path.of("plugins/SkyWars/chests/Brew.yml"),
                "normal:\n  '0': {material: potion, potion_effect: 'SPEED;2;false;true'}\n  '1': {material: splash_potion, potion_effect: 'INSTANT_HEAL;1;false;false'}\n");
        // An unknown type is refused; the first save of normal (Default's 12 items) is replaced by the second, from the emptied chest.
        List<String> said = Setup.admin(server, "setblock world 0 65 1 chest", "setblock world 1 65 1 chest", "/sw chests create Loot", "/sw chests min 2", "/sw chests max 3",
                "/sw chests items save nosuch", "/sw chests items load Brew nosuch", "/sw chests items load Default normal", "/sw chests items save normal",
                "setblock world 0 65 1 air", "setblock world 1 65 1 air", "setblock world 0 65 1 chest", "setblock world 1 65 1 chest",
                "/sw chests items load Brew normal", "/sw chests items save basic", "/sw chests items save normal", "/sw chests items save insane", "/sw chests items save refill", "/sw chests save");
        // Thirteen replies, one per command; the two nosuch commands both answer invalid-argument.
        assertEquals(List.of(message("chests.created").replace("<name>", "Loot"), message("chests.min-items"), message("chests.max-items"), message("error.invalid-argument"),
                message("error.invalid-argument"), message("chests.inventory.load"), message("chests.inventory.save"), message("chests.inventory.load"),
                message("chests.inventory.save"), message("chests.inventory.save"), message("chests.inventory.save"), message("chests.inventory.save"), message("chests.save")), said);
        // Only Brew's two entries remain under normal, so Default's twelve items from the first
        // save are gone.
        assertEquals(Set.of("0", "1"), YamlConfiguration.loadConfiguration(new File("plugins/SkyWars/chests/Loot.yml")).getConfigurationSection("normal").getKeys(false));

        // Each position command takes Admin's place from the tp just before it, e.g. island 2 from
        // 10 30 0 and the waiting lobby from 0 60 0. The first save comes before the lobby bounds
        // are set.
        said = Setup.admin(server, "/sw arena create sky", "/sw arena mode normal", "/sw arena teamsize 1", "/sw arena minimum 2", "/sw arena island 1",
                "tp Admin sky 0 40 0", "/sw arena balloon 1", "tp Admin sky 10 30 0", "/sw arena island 2", "tp Admin sky 10 40 0", "/sw arena balloon 2",
                "tp Admin sky 3 30 0", "setblock sky 3 31 1 chest", "/sw arena chest 1 Loot", "tp Admin sky 20 100 20", "/sw arena arena high",
                "tp Admin sky -20 0 -20", "/sw arena arena low", "tp Admin sky 5 50 0", "/sw arena spectator", "tp Admin sky 0 60 0", "/sw arena waitinglobby", "/sw arena save",
                "tp Admin sky 3 63 3", "/sw arena lobby high", "tp Admin sky -3 58 -3", "/sw arena lobby low", "/sw arena save");
        // The last four replies are the first save, lobby high, lobby low and the second save, so
        // size - 4 is the refused save.
        assertEquals(message("setup.arena.missing-components").replace("<value>", "boundary.lobby.high, boundary.lobby.low"), said.get(said.size() - 4));
        assertEquals(message("setup.arena.save").replace("<name>", "sky"), said.get(said.size() - 1));
        assertEquals(17, said.size(), "a reply to each step");
        // The chest placed in the sky world shows up in the copy under plugins/SkyWars/worlds/sky.
        assertTrue(Files.readString(Path.of("plugins/SkyWars/worlds/sky/blocks.txt")).contains("3 31 1 CHEST"), "map copied");
        assertTrue(Files.exists(Path.of("sky/notes.txt")), "folder beside the world container kept");
        YamlConfiguration arena = YamlConfiguration.loadConfiguration(new File("plugins/SkyWars/arenas/sky.yml"));
        assertEquals("sky 10.0 30.0 0.0 0.0 0.0", arena.getString("islands.2.spawn"));
        assertEquals("Loot", arena.getString("chests.1.type"));

        for (String line : new String[]{"join Steve", "join Alex", "chat Steve /sw join sky"}) server.run(line);
        // Y 60 is the height of the waiting lobby, which was set at 0 60 0.
        assertEquals(60.0, server.getPlayerExact("Steve").getLocation().getY(), "in the waiting lobby");
        server.run("chat Alex /sw join sky");
        // 300 ticks cover the countdown that follows the second player joining.
        server.run("tick 300");
        assertTrue(TestServer.said("Steve").stream().anyMatch(l -> l.startsWith("The game has started!")));
        List<ItemStack> items = Arrays.stream(((Chest) server.getWorld("sky").getBlockAt(3, 31, 1).getState()).getInventory().getContents()).filter(Objects::nonNull).toList();
        // The chest must not be empty and must hold no more than the chest type's max of 3 items.
        assertTrue(!items.isEmpty() && items.size() <= 3, items.toString());
        for (ItemStack item : items) {
            PotionData data = ((PotionMeta) item.getItemMeta()).getBasePotionData();
            // Each item is one of Brew's potions: speed upgraded but not extended, or plain
            // instant heal.
            assertTrue(data.equals(new PotionData(PotionType.SPEED, false, true)) || data.equals(new PotionData(PotionType.INSTANT_HEAL)), data.toString());
        }
    }
}
