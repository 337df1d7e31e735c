package com.twitter.g25kubi.skywars;

import static com.twitter.g25kubi.skywars.TestServer.message;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.twitter.g25kubi.skywars.controllers.KitsController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class KitsCmdTest {

    @Test
    void kitMadeByCommandsIsBoughtAndGivenInAGame() throws Exception {
        StandInServer server = Setup.start();
        // A kit with a potion, as an owner may have: the new kit takes its items from the admin's inventory.
        Files.writeString(Path.of("plugins/SkyWars/kits/Brew.yml"), "items:\n  '0': {material: potion, potion_effect: 'SPEED;2;false;true'}\n  '1': {material: stone_sword}\n");
        // The new kit, with no items yet, loads nothing; the first save (Default's 4 items) is replaced by the second.
        List<String> said = Setup.admin(server, "/sw kits create Alch", "/sw kits cost 5", "/sw kits permission kit.alch", "/sw kits inventory load Alch",
                "/sw kits inventory load Default", "/sw kits inventory save", "drop Admin 0", "drop Admin 1", "drop Admin 2", "drop Admin 3",
                "/sw kits inventory load Brew", "/sw kits inventory save", "/sw kits save");
        assertEquals(List.of(message("kits.created"), message("kits.cost").replace("<cost>", "5"), message("kits.permission").replace("<permission>", "kit.alch"),
                message("kits.inventory.load"), message("kits.inventory.load"), message("kits.inventory.save"), message("kits.inventory.load"),
                message("kits.inventory.save"), message("kits.saved")), said);
        // A kit without items and one with a potion type in lower case, as an owner may write them: all kits still load.
        Files.writeString(Path.of("plugins/SkyWars/kits/Bare.yml"), "id: 7\n");
        Files.writeString(Path.of("plugins/SkyWars/kits/Tonic.yml"), "id: 8\nitems:\n  '0': {material: potion, potion_effect: 'speed;1;false;false'}\n");
        for (String line : new String[]{"join Steve", "join Alex", "money Steve 5", "perm Steve kit.alch"}) server.run(line);
        Setup.select(server, "Steve", "kits_normal_cosmetics", "select_kit_normal");
        assertTrue(KitsController.getController().getData().keySet().containsAll(List.of("Alch", "Bare", "Tonic")), KitsController.getController().getData().keySet().toString());
        assertTrue(TestServer.said("Steve").contains(message("purchased.kits").replace("<name>", "Alch")));
        Setup.play(server, "arena");
        PlayerInventory inventory = server.getPlayerExact("Steve").getInventory();
        ItemStack potion = inventory.getItem(inventory.first(Material.POTION));
        assertEquals(new PotionData(PotionType.SPEED, false, true), ((PotionMeta) potion.getItemMeta()).getBasePotionData());
        assertTrue(inventory.contains(Material.STONE_SWORD));
        assertFalse(inventory.contains(Material.COOKED_BEEF), "an item of the first save");
    }
}
