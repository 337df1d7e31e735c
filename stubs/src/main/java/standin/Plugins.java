/* Stand-in (not the real server): part of the stand-in server that runs the plug-ins; see the root README. */
package standin;

import java.io.IOException;
import java.util.Collection;

import com.grinderwolf.swm.api.SlimePlugin;
import com.grinderwolf.swm.api.StandInSlime;
import com.grinderwolf.swm.api.exceptions.WorldAlreadyExistsException;
import com.grinderwolf.swm.api.loaders.SlimeLoader;
import com.grinderwolf.swm.api.world.SlimeWorld;
import com.grinderwolf.swm.api.world.properties.SlimePropertyMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.VaultEconomy;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

/** The other plug-ins SkyWars uses, as stand-ins registered under their names (each can be left out at start). */
final class Plugins {
    private Plugins() {
    }

    static void register(StandInServer server, Collection<String> without) {
        add(server, without, new Vault(!without.contains("economy")), "Vault");
        add(server, without, new JavaPlugin() { }, "PlaceholderAPI");
        add(server, without, new Slime(), "SlimeWorldManager");
        add(server, without, new JavaPlugin() { }, "Parties");
    }

    private static void add(StandInServer server, Collection<String> without, JavaPlugin plugin, String name) {
        if (!without.contains(name)) server.register(plugin, new PluginDescriptionFile(name, "stand-in", plugin.getClass().getName()), null);
    }

    /** Vault, with an economy (balances per player, starting at 0) unless "economy" is left out. */
    static final class Vault extends JavaPlugin {
        private final boolean economy;

        Vault(boolean economy) {
            this.economy = economy;
        }

        @Override
        public void onEnable() {
            if (economy) getServer().getServicesManager().register(Economy.class, new VaultEconomy(), this, ServicePriority.Normal);
        }
    }

    /** SlimeWorldManager: the plug-in is its API, as plug-ins reach it by casting. */
    static final class Slime extends JavaPlugin implements SlimePlugin {
        private final StandInSlime api = new StandInSlime();

        public SlimeLoader getLoader(String dataSource) {
            return api.getLoader(dataSource);
        }

        public SlimeWorld createEmptyWorld(SlimeLoader loader, String name, boolean readOnly, SlimePropertyMap map) throws WorldAlreadyExistsException, IOException {
            return api.createEmptyWorld(loader, name, readOnly, map);
        }
    }
}
