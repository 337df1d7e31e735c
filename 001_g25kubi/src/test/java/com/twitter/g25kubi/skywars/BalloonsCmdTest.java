/*
 * An admin creates balloon Red with cost 5 and a permission by command, and writes its texture
 * straight into balloons.yml. After refresh and save, Steve, with exactly 5 money and the
 * permission, selects it and joins arena. A Giant then stands at the island's balloon point
 * holding a skull that carries the texture.
 */
package com.twitter.g25kubi.skywars;

import static com.twitter.g25kubi.skywars.TestServer.message;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.twitter.g25kubi.skywars.utilities.Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Giant;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class BalloonsCmdTest {

    @Test
    void balloonMadeByCommandsRisesOverTheIslandOfThePlayerWhoBoughtIt() throws Exception {
        StandInServer server = Setup.start();
        // Base64 of a JSON skin texture object; it goes into the file because no command here sets
        // it.
        String texture = Base64.getEncoder().encodeToString("{\"textures\":{\"SKIN\":{\"url\":\"http://textures.example/red\"}}}".getBytes());
        List<String> said = Setup.admin(server, "/sw balloons create Red", "/sw balloons cost 5", "/sw balloons permission balloon.red");
        File file = new File("plugins/SkyWars/balloons.yml");
        YamlConfiguration balloons = YamlConfiguration.loadConfiguration(file);
        balloons.set("Red.texture", texture);
        balloons.save(file);
        // Refresh comes after the file edit and before save, so the balloon the game uses has the
        // texture.
        said.addAll(Setup.admin(server, "/sw balloons refresh", "/sw balloons save"));
        assertEquals(List.of(message("balloons.created"), message("balloons.cost").replace("<cost>", "5"), message("balloons.permission").replace("<permission>", "balloon.red"),
                message("balloons.refresh"), message("balloons.saved")), said);
        for (String line : new String[]{"join Steve", "money Steve 5", "perm Steve balloon.red"}) server.run(line);
        Setup.select(server, "Steve", "balloons_cosmetics", "select_balloon");
        server.run("chat Steve /sw join arena");
        Giant giant = server.getWorld("arena").getEntitiesByClass(Giant.class).iterator().next();
        assertEquals(75.0, giant.getLocation().getY(), "at the island's balloon point");
        SkullMeta head = (SkullMeta) giant.getEquipment().getItemInHand().getItemMeta();
        // The skull keeps its profile in a private field, which is read by reflection.
        Field profile = head.getClass().getDeclaredField("profile");
        profile.setAccessible(true);
        // The profile holds the texture after Utils.encodeString, not the raw string from the
        // file.
        assertEquals(Utils.encodeString(texture), ((GameProfile) profile.get(head)).getProperties().get("textures").iterator().next().getValue());
    }
}
