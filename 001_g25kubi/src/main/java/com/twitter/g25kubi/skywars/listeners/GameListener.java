/*
 * Enforces SkyWars rules for players known to PlayerController. While a player's game is in any
 * state other than PLAYING, it cancels their hunger, damage, block breaking and block placing;
 * during play it records stats such as blocks broken and placed, walked blocks, arrows shot and
 * hit, deaths and kills. Handlers look the player up by UUID, then branch on isPlaying and the
 * game's state. Hits between players set the victim's combat log target, and onPlayerDeath reads
 * that target back to credit a kill when Bukkit reports no killer. The move handler keeps players
 * inside the arena cuboid and turns a drop below its low point into a VOID death that the death
 * handler reports.
 */
package com.twitter.g25kubi.skywars.listeners;

import com.twitter.g25kubi.skywars.SkyWars;
import com.twitter.g25kubi.skywars.controllers.CriesController;
import com.twitter.g25kubi.skywars.controllers.HotbarController;
import com.twitter.g25kubi.skywars.controllers.KillEffectsController;
import com.twitter.g25kubi.skywars.controllers.PlayerController;
import com.twitter.g25kubi.skywars.controllers.TrailsController;
import com.twitter.g25kubi.skywars.creator.ConfigCreator;
import com.twitter.g25kubi.skywars.entity.GamePlayer;
import com.twitter.g25kubi.skywars.entity.cosmetics.Cries;
import com.twitter.g25kubi.skywars.entity.cosmetics.KillEffects;
import com.twitter.g25kubi.skywars.entity.cosmetics.Trails;
import com.twitter.g25kubi.skywars.enums.GameStates;
import com.twitter.g25kubi.skywars.enums.HotbarType;
import com.twitter.g25kubi.skywars.game.Game;
import com.twitter.g25kubi.skywars.utilities.Utils;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class GameListener implements Listener {

    /**
     * Runs the action of a PLAYING-type hotbar item that matches the held item, for a player in a
     * game, and cancels the item's normal use; isSimilar compares type and meta but ignores stack
     * size.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        GamePlayer gamePlayer = PlayerController.getController().get(event.getPlayer().getUniqueId());

        ItemStack itemStack = event.getItem();
        // Interactions with an empty hand or air return before any hotbar entry is checked.
        if (itemStack == null || itemStack.getType() == Material.AIR) return;

        // Every registered hotbar entry is tested and the loop does not stop on a match, so two
        // entries matching the same item would both run their actions.
        HotbarController.getController().getData().forEach(hotbar -> {
            if (gamePlayer.isPlaying() && hotbar.getHotbarType() == HotbarType.PLAYING) {
                if (itemStack.isSimilar(hotbar.getItemStack())) {
                    hotbar.action(gamePlayer);
                    event.setCancelled(true);
                }
            }
        });
    }

    /**
     * Hunger is frozen only for players whose game is not yet, or no longer, in PLAYING; players
     * outside a game, or in a running game, are left alone.
     */
    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (event.getEntity() instanceof Player) {
            GamePlayer gamePlayer = PlayerController.getController().get(event.getEntity().getUniqueId());
            if (gamePlayer.isPlaying()) {
                if (gamePlayer.getGame().getGameStates() != GameStates.PLAYING) {
                    event.setCancelled(true);
                    return;
                }
            }
        }
    }

    /**
     * HIGH priority runs this after NORMAL-priority handlers of the same event, so its pre-game
     * cancellation is applied after theirs.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onEntityDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player) {
            GamePlayer gamePlayer = PlayerController.getController().get(event.getEntity().getUniqueId());
            if (gamePlayer.isPlaying()) {
                if (gamePlayer.getGame().getGameStates() != GameStates.PLAYING) {
                    event.setCancelled(true);
                    return;
                }
            }
        }
    }

    @EventHandler
    public void onBlockBreakEvent(BlockBreakEvent event) {
        GamePlayer gamePlayer = PlayerController.getController().get(event.getPlayer().getUniqueId());

        if (gamePlayer.isPlaying()) {
            if (gamePlayer.getGame().getGameStates() != GameStates.PLAYING) {
                event.setCancelled(true);
                return;
            }
            // setBlockBreak(1) is called once per broken block during play.
            gamePlayer.getStats().setBlockBreak(1);

            Game game = gamePlayer.getGame();
            Location location = event.getBlock().getLocation();
            // The key is the broken block's location, which has integer coordinates and zero yaw
            // and pitch; Location equality compares world, coordinates, yaw and pitch, so a stored
            // chest key matches only if it was stored the same way.
            if (game.getChests().containsKey(location)) {
                game.getChests().remove(location);
            }
        }
    }

    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent event) {
        GamePlayer gamePlayer = PlayerController.getController().get(event.getPlayer().getUniqueId());

        if (gamePlayer.isPlaying()) {
            if (gamePlayer.getGame().getGameStates() != GameStates.PLAYING) {
                event.setCancelled(true);
                return;
            }
            // setBlockPlace(1) is called once per placed block during play.
            gamePlayer.getStats().setBlockPlace(1);
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Location from = event.getFrom();
        Location to = event.getTo();
        Player player = event.getPlayer();

        GamePlayer gamePlayer = PlayerController.getController().get(player.getUniqueId());

        if (gamePlayer.isPlaying()) {
            // Dead players are skipped, so moves made while dead count no walked blocks and are
            // never pushed back into the arena.
            if (gamePlayer.isDead()) return;

            Game game = gamePlayer.getGame();
            if (game.getGameStates() == GameStates.PLAYING) {

                // Moves that stay inside the same block, such as head turns, return here, so
                // walked blocks count block changes rather than distance: going from x 10.2 to
                // 10.9 adds nothing, while going from 10.9 to 11.1 adds one.
                if (from.getBlockX() == to.getBlockX()) {
                    if (from.getBlockY() == to.getBlockY()) {
                        if (from.getBlockZ() == to.getBlockZ()) return;
                    }
                }

                // The block change is counted before the arena check, so a step that is then
                // rejected still adds to walked blocks.
                gamePlayer.getStats().setWalkedBlocks(1);

                if (!game.getCuboidArena().contains(to)) {
                    // The player is sent back to the move's starting location instead of having
                    // the event cancelled.
                    player.teleport(from);
                    gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("error.not-leave-arena"));
                } else {
                    // Dropping below the arena's low point kills at once as a void death; fall
                    // distance is cleared first, so no fall damage comes with it.
                    if (to.getY() < game.getCuboidArena().getLowPoints().getY()) {
                        player.setFallDistance(0f);
                        // Recording a VOID cause before killing lets onPlayerDeath choose the void
                        // message and flag when no killer is credited; without it, the last real
                        // damage taken would decide the death message.
                        player.setLastDamageCause(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.VOID, player.getHealth()));
                        player.setHealth(0);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        GamePlayer gamePlayer = PlayerController.getController().get(player.getUniqueId());

        // Only players in a game are subject to the whitelist, and the game's own options decide
        // whether it is enabled.
        if (!gamePlayer.isPlaying()) return;

        ConfigurationSection section = gamePlayer.getGame().getGameOptions().getConfigurationSection("command-whitelist");

        if (!section.getBoolean("enabled")) return;

        List<String> list = section.getStringList("list");
        // Only the first word is checked, lowercased, so "/Spawn home" is tested as "/spawn".
        String command = event.getMessage().split(" ")[0].toLowerCase();

        // The plugin's own /sw command is always allowed. Other commands are stripped of every
        // slash before lookup, so "/spawn" must appear in the list as "spawn", in lowercase.
        if (!command.equals("/sw")) {
            if (!list.contains(command.replace("/", ""))) {
                gamePlayer.sendMessage(SkyWars.getMessages().getStringColor("error.command-disabled"));
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        Projectile projectile = event.getEntity();
        // Only snowballs, eggs and arrows shot by a player in a game get a trail, and only arrows
        // add to the shot counter.
        if (projectile instanceof Snowball || projectile instanceof Egg || projectile instanceof Arrow) {
            if (projectile.getShooter() instanceof Player) {
                Player player = (Player) projectile.getShooter();
                GamePlayer shooter = PlayerController.getController().get(player.getUniqueId());
                if (shooter.isPlaying()) {

                    if (projectile instanceof Arrow) {
                        shooter.getStats().setArrowShoot(1);
                    }

                    Trails trails = TrailsController.getController().getById(shooter.getCosmetics().getTrailSelect());
                    // A null lookup means the selected trail id matched no registered trail, and
                    // the projectile launches without one.
                    if (trails != null) {
                        trails.summon(projectile);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // The victim is looked up before the damager's type is known. The melee and projectile
        // branches apply the same team test, and a hit that passes it is recorded in the victim's
        // combat log.
        if (event.getEntity() instanceof Player) {
            GamePlayer entity = PlayerController.getController().get(event.getEntity().getUniqueId());
            if (event.getDamager() instanceof Player) {
                Player damager = (Player) event.getDamager();
                GamePlayer gamePlayer = PlayerController.getController().get(damager.getUniqueId());

                // Damage is cancelled when both players are in a game and share a team id; any
                // other hit is left as the other handlers left it (the lobby guard, for one).
                boolean hasTeam = false;

                if (gamePlayer.isPlaying() && entity.isPlaying()) {
                    if (gamePlayer.getGameTeam() != null) {
                        if (entity.getGameTeam() != null) {
                            if (gamePlayer.getGameTeam().getId().equals(entity.getGameTeam().getId())) {
                                hasTeam = true;
                            }
                        }
                    }

                    if (!hasTeam) {
                        // The combat log keeps the last in-game opponent who landed a hit;
                        // onPlayerDeath falls back to it when Bukkit gives no killer, for example
                        // after a knock into the void.
                        entity.getCombatLog().setTarget(gamePlayer);
                    }
                }
                if (hasTeam) event.setCancelled(true);
            } else {
                // Any projectile whose shooter is a player lands here, so snowball and egg hits
                // also reach setArrowHit.
                if (event.getDamager() instanceof Projectile) {

                    boolean hasTeam = false;

                    Projectile projectile = (Projectile) event.getDamager();
                    if (projectile.getShooter() instanceof Player) {
                        GamePlayer gamePlayer = PlayerController.getController().get(((Player) projectile.getShooter()).getUniqueId());

                        if (gamePlayer.isPlaying() && entity.isPlaying()) {
                            if (gamePlayer.getGameTeam() != null) {
                                if (entity.getGameTeam() != null) {
                                    if (gamePlayer.getGameTeam().getId().equals(entity.getGameTeam().getId())) {
                                        hasTeam = true;
                                    }
                                }
                            }

                            if (!hasTeam) {
                                gamePlayer.getStats().setArrowHit(1);
                                entity.getCombatLog().setTarget(gamePlayer);
                            }
                        }
                    }
                    if (hasTeam) event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        // Dropped experience and the vanilla death message are cleared for every death, even
        // outside a game, before any of the null checks below.
        event.setDroppedExp(0);
        event.setDeathMessage(null);

        Player death = event.getEntity();

        if (death == null) return;

        GamePlayer deathPlayer = PlayerController.getController().get(death.getUniqueId());

        if (deathPlayer == null) return;

        Game game = deathPlayer.getGame();

        if (game == null) return;

        // Bukkit's own killer comes first; the combat log target is used only when there is none
        // and isTimeCorrect accepts the log's timing.
        Player killer = death.getKiller();

        GamePlayer killerPlayer = null;

        if (killer != null) {
            killerPlayer = PlayerController.getController().get(killer.getUniqueId());
        } else {
            if (deathPlayer.getCombatLog().hasTarget()) {
                if (deathPlayer.getCombatLog().isTimeCorrect()) {
                    killerPlayer = deathPlayer.getCombatLog().getTarget();
                }
            }
        }

        ConfigCreator messages = SkyWars.getMessages();

        // With no credited killer, the death message comes from the last damage cause; with a
        // killer, the branch after this one handles kill credit, reward and cosmetics.
        if (killerPlayer == null) {
            EntityDamageEvent lastDamage = death.getLastDamageCause();
            EntityDamageEvent.DamageCause damageCause = lastDamage != null ? lastDamage.getCause() : EntityDamageEvent.DamageCause.CUSTOM;

            boolean voidDeath = false;

            String path = "unknown";

            // Causes not listed, and a death with no recorded damage, keep the "unknown" path, so
            // the "deaths.unknown" message is sent.
            switch (damageCause) {
                // With a low point at y 40, a fall death at block y 40 or lower reports as a void
                // death and sets the flag, while a fall death at y 41 reports as a fall.
                case FALL: {
                    path = "fall";
                    // Falling below the arena's lowest point counts as a void death
                    if (deathPlayer.getLocation().getBlockY() <= game.getCuboidArena().getLowPoints().getY()) {
                        path = "void";
                        voidDeath = true;
                    }
                    break;
                }
                case VOID: {
                    path = "void";
                    voidDeath = true;
                    break;
                }
                case FIRE_TICK: {
                    path = "burned";
                    break;
                }
                case LAVA: {
                    path = "lava";
                    break;
                }
                case BLOCK_EXPLOSION: {
                    path = "explosion";
                    break;
                }
                case DROWNING: {
                    path = "drowning";
                    break;
                }
                case SUFFOCATION: {
                    path = "suffocation";
                    break;
                }
            }

            // The game is told about the death before <count> is read below, so the broadcast
            // count reflects whatever the game holds after handling it.
            game.onGamePlayerDeath(deathPlayer, voidDeath);

            deathPlayer.getStats().setDeaths(1, game.getGameModes(), game.getGameTypes());

            deathPlayer.sendMessage(messages.getStringColor("deaths.announcement"));
            deathPlayer.sendTitle(messages.getStringColor("titles.death.title"), messages.getStringColor("titles.death.subtitle"));
            deathPlayer.sendActionBar(messages.getStringColor("actionbar.death"));

            game.sendMessage(game.getPlayers(),
                    messages.getStringColor("deaths." + path)
                            .replaceAll("<player>", death.getName())
                            .replaceAll("<count>", String.valueOf(game.getPlayersCount())));

            return;
        }

        // A credited kill always passes false as the void flag, even when the victim died in the
        // void.
        game.onGamePlayerDeath(deathPlayer, false);

        deathPlayer.getStats().setDeaths(1, game.getGameModes(), game.getGameTypes());

        deathPlayer.sendMessage(messages.getStringColor("deaths.announcement"));
        deathPlayer.sendTitle(messages.getStringColor("titles.death.title"), messages.getStringColor("titles.death.subtitle"));
        deathPlayer.sendActionBar(messages.getStringColor("actionbar.death"));

        game.sendMessage(game.getPlayers(),
                messages.getStringColor("deaths.player")
                        .replaceAll("<player>", death.getName())
                        .replaceAll("<killer>", killerPlayer.getName())
                        .replaceAll("<count>", String.valueOf(game.getPlayersCount())));

        // The kill is added to both the game's tally and the killer's kill stats.
        game.addKill(killerPlayer);
        killerPlayer.getStats().setKills(1, game.getGameModes(), game.getGameTypes());

        ConfigurationSection points = SkyWars.getGameSettings().getConfigurationSection("points.money");

        // The killer's money score comes from Utils.getRandomValue, using the per-kill min and max
        // under points.money in the game settings.
        killerPlayer.setScore(Utils.getRandomValue(points.getInt("per-kill.min"), points.getInt("per-kill.max")));

        killerPlayer.sendActionBar(messages.getStringColor("actionbar.kill").replaceAll("<player>", death.getName()));

        // The cry is the victim's own selected cosmetic, yet it is played to the killer; the kill
        // effect below is the killer's own selection. A null lookup skips that cosmetic.
        Cries cries = CriesController.getController().getById(deathPlayer.getCosmetics().getCriesSelect());

        if (cries != null) {
            cries.playSound(killerPlayer);
        }

        KillEffects killEffects = KillEffectsController.getController().getById(killerPlayer.getCosmetics().getKillEffectSelect());

        if (killEffects != null) {
            killEffects.start(killerPlayer);
        }
    }
}
