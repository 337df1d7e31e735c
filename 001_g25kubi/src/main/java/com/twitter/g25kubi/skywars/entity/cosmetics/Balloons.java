/*
 * Spawns a balloon cosmetic made from entities: an invisible giant with no AI holding a textured
 * player head, and an invisible bat with no AI leashed to a fence at the spawn point. The texture
 * is encoded once when the object is built and reused on every spawn. The block beside the fence
 * is briefly made a barrier while the hitch spawns, and its type (and data on legacy servers) is
 * then put back.
 */
package com.twitter.g25kubi.skywars.entity.cosmetics;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.api.NMS;
import com.twitter.g25kubi.skywars.utilities.Utils;
import com.twitter.g25kubi.skywars.utilities.item.ItemStackBuilder;
import com.twitter.g25kubi.skywars.utilities.xseries.XMaterial;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Giant;
import org.bukkit.entity.LeashHitch;
import org.bukkit.material.MaterialData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Balloons extends Cosmetics {

    private final String texture;

    public Balloons(String subname, int id, int cost, String permission, String texture) {
        super(subname, id, cost, permission);
        // The texture goes through Utils.encodeString once here, so getTexture and spawn see the
        // encoded form, not the string passed in.
        this.texture = Utils.encodeString(texture);
    }

    /**
     * Gets the balloons texture.
     * @return Balloons texture
     */
    public String getTexture() {
        return this.texture;
    }

    /**
     * Spawns the balloon at a specific position
     * @param location Location to spawn the balloon
     */
    public void spawn(Location location) {
        NMS nms = SkyWars.getNMS();

        // The chunk is loaded (and generated if absent) before any entity or block is placed in
        // it.
        if(!location.getChunk().isLoaded()) {
            location.getChunk().load(true);
        }

        Giant balloon = location.getWorld().spawn(location, Giant.class);

        balloon.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 999));
        balloon.getEquipment().setItemInHand(new ItemStackBuilder(XMaterial.PLAYER_HEAD).setTexture(this.texture).build());
        balloon.setCustomNameVisible(false);
        balloon.setCanPickupItems(false);
        balloon.setNoDamageTicks(Integer.MAX_VALUE);
        nms.removeAI(balloon);

        // The bat sits relative to the giant's eye via Utils.getFixedSide with 4, then two blocks
        // lower; the leash ends on this bat.
        Bat bat = location.getWorld().spawn(Utils.getFixedSide(balloon.getEyeLocation(), 4).subtract(0, 2, 0), Bat.class);
        bat.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 999));
        bat.setCustomNameVisible(false);
        bat.setCanPickupItems(false);
        bat.setNoDamageTicks(Integer.MAX_VALUE);
        nms.removeAI(bat);

        // The fence gives the leash hitch a post to attach to.
        Block fence = location.clone().getBlock();
        fence.setType(XMaterial.OAK_FENCE.parseMaterial());

        Block barrier = location.clone().add(0.0, 0.0, 1.0).getBlock();

        // The state and material are taken before the barrier overwrites the block, so they can be
        // written back afterwards.
        BlockState blockState = barrier.getState();
        XMaterial material = XMaterial.matchXMaterial(blockState.getData().toItemStack());
        barrier.setType(Material.BARRIER);

        LeashHitch leashHitch = location.getWorld().spawn(location.clone(), LeashHitch.class);
        bat.setLeashHolder(leashHitch);

        // Restore the block that was temporarily replaced by the barrier
        barrier.setType(material.parseMaterial());
        // On legacy servers setType restores only the type, so the saved data value is written
        // back through the captured state.
        if(nms.isLegacy()) {
            blockState.setData(new MaterialData(material.parseMaterial(), material.getData()));
            blockState.update();
        }
    }

}
